/*
 * Switches the bottom indicator when a photo page is selected: the first page shows ic_lock_empty
 * and every later page shows ic_lock_full. Scroll callbacks do nothing.
 */
package com.zalnolia.client.balance.activity;

import android.support.v4.view.ViewPager;

import com.zalnolia.client.balance.R;

/**
 * 切换页面时，切换底部的指示图标
 *
 */
class PhotoPageListener implements ViewPager.OnPageChangeListener {

    final ActivityPhotoViewer activity;

    /**
     * 构造方法
     *
     * @param activity 查看并锁定照片页面
     */
    PhotoPageListener(ActivityPhotoViewer activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing;
    }

    @Override
    public void onPageSelected(int index) {
        // Only index 0 gets the empty lock; all other indexes share the full lock.
        if (index == 0) {
            activity.pageIndicator.setImageResource(R.drawable.ic_lock_empty);
        } else {
            activity.pageIndicator.setImageResource(R.drawable.ic_lock_full);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing;
    }

}
