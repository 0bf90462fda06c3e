/*
 * Feeds the intro pager one page for each view in activity.pages plus one final page,
 * footerLayout. Each page's own view is added to the container and returned as its key, so
 * isViewFromObject can match views to keys by identity. destroyItem removes the same view.
 * Example: with 3 pages the count is 4, and position 3 is the footer.
 */
package com.zalnolia.client.balance.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zalnolia.client.balance.log.Logger;

/**
 * 试用说明页面的适配器
 * 用于管理每一页的信息
 */
public class NewUserPagerAdapter extends PagerAdapter {

    final ActivityNewUser activity;

    /**
     * 构造方法
     *
     * @param activity 试用说明页面
     */
    public NewUserPagerAdapter(ActivityNewUser activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.pages.size() + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.debug("instantiateItem position : " + position);
        Object item;

        // The position one past the last page index always maps to the footer.
        if (position == activity.pages.size()) {
            ((ViewPager) container).addView(activity.footerLayout);
            item = activity.footerLayout;
        } else {
            ((ViewPager) container).addView(activity.pages.get(position));
            item = activity.pages.get(position);
        }

        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.debug("destroyItem position : " + position);

        if (position == activity.pages.size()) {
            ((ViewPager) container).removeView(activity.footerLayout);
        } else {
            ((ViewPager) container).removeView(activity.pages.get(position));
        }
    }
}
