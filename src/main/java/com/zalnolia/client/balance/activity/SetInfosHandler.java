/*
 * Any message, whatever its what value, makes the activity's wheel container visible on the thread
 * of the looper this handler is bound to.
 */
package com.zalnolia.client.balance.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 收到消息后显示滚轮区域
 */
class SetInfosHandler extends Handler {

    final ActivityCardSetInfos infos;

    /**
     * 构造方法
     *
     * @param infos 自定义卡信息页面
     */
    SetInfosHandler(ActivityCardSetInfos infos) {
        this.infos = infos;
    }

    @Override
    public void handleMessage(Message msg) {
        infos.wheelContainer.setVisibility(View.VISIBLE);
    }
}
