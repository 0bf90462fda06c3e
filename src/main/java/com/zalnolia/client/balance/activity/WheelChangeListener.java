/*
 * On any change to a wheel it is attached to, it has the activity recompute the day wheel from its
 * year, month and day wheels; the wheel and value arguments are not used.
 */
package com.zalnolia.client.balance.activity;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * 滚轮的值发生变化时，刷新日期滚轮
 */
class WheelChangeListener implements OnWheelChangedListener {

    final ActivityCardSetInfos infos;

    /**
     * 构造方法
     *
     * @param infos 自定义卡信息页面
     */
    WheelChangeListener(ActivityCardSetInfos infos) {
        this.infos = infos;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        infos.refreshDayWheel(infos.yearWheel, infos.monthWheel, infos.dayWheel);
    }
}
