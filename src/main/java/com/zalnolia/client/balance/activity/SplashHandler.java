/*
 * Acts on message 0 once the splash has waited. It picks the next screen from AppStorage flags and
 * then always finishes the splash.
 */
package com.zalnolia.client.balance.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zalnolia.client.balance.storage.AppStorage;

/**
 * 启动页延时结束后，进入试用说明或卡片列表
 */
class SplashHandler extends Handler {

    final ActivitySplash activity;

    /**
     * 构造方法
     *
     * @param activity 启动页面
     */
    SplashHandler(ActivitySplash activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 0 leaves the splash: the guide on the first run, else the card list, with the
        // PIN asked over it while the lock is on.
        if (msg.what == 0 && !activity.isFinishing()) {
            // The old-user flag is set before the guide starts, so only the very first run sees
            // the guide; StartTest launches twice to check this.
            if (!AppStorage.isOldUser()) {
                AppStorage.setOldUser(true);
                activity.startActivity(new Intent(activity, ActivityNewUser.class));
            } else {
                activity.startActivity(new Intent(activity, ActivityCardManager.class));
                if (AppStorage.isOpenPin()) {
                    activity.startActivity(new Intent(activity, ActivityPin.class));
                }
            }
            activity.finish();
        }
    }
}
