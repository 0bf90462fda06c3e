package com.zalnolia.client.balance.activity;

import kankan.wheel.widget.WheelView;

/**
 * 滚轮滚动监听，在 b 回调中刷新日期文字。
 */
class WheelScrollListener implements kankan.wheel.widget.d {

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
     * Left empty, because the date text is refreshed only from b.
     */
    @Override
    public void a(WheelView wheel) {
        // nothing to do
    }

    @Override
    public void b(WheelView wheel) {
        infos.updateDateText();
    }
}
