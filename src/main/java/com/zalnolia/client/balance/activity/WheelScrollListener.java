package com.zalnolia.client.balance.activity;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * 滚轮滚动监听，在 onScrollingFinished 回调中刷新日期文字。
 */
class WheelScrollListener implements OnWheelScrollListener {

    final ActivityCardSetInfos infos;

    /**
     * 构造方法
     *
     * @param infos 自定义卡信息页面
     */
    WheelScrollListener(ActivityCardSetInfos infos) {
        this.infos = infos;
    }

    /**
     * Left empty, because the date text is refreshed only from onScrollingFinished.
     */
    @Override
    public void onScrollingStarted(WheelView wheel) {
        // nothing to do
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        infos.updateDateText();
    }
}
