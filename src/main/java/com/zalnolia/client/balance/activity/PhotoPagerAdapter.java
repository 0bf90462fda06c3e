/*
 * Shows the views in the activity's photos list as ViewPager pages. The count is the list's size,
 * and instantiateItem adds the view at that position to the pager and returns it as the page's
 * key. destroyItem takes that key and removes it again. Because the key is the view itself,
 * isViewFromObject compares by identity.
 */
package com.zalnolia.client.balance.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 查看照片页面的适配器，每张照片一页
 */
class PhotoPagerAdapter extends PagerAdapter {

    final ActivityPhotoViewer activity;

    PhotoPagerAdapter(ActivityPhotoViewer activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = activity.photos.get(position);
        ((ViewPager) container).addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
