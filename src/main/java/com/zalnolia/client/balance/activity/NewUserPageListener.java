package com.zalnolia.client.balance.activity;

import android.support.v4.view.ViewPager;

import com.zalnolia.client.balance.log.Logger;

/**
 * 切换试用说明页面时处理的事件
 * 1.切换页码指示图
 */
class NewUserPageListener implements ViewPager.OnPageChangeListener {

    final ActivityNewUser activity;

    /**
     * 构造方法
     *
     * @param activity 试用说明页面
     */
    NewUserPageListener(ActivityNewUser activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Logger.warn("onPageSelected page " + position);
        // position indexes indicatorImages directly, so the array needs one image for each page
        // position the pager can select.
        activity.pageIndicator.setImageResource(ActivityNewUser.indicatorImages[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
