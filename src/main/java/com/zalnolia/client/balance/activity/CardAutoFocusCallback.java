/*
 * Takes the picture only after a successful autofocus, with the JPEG delivered to the activity's
 * pictureCallback; a failed focus takes nothing.
 */
package com.zalnolia.client.balance.activity;

import android.hardware.Camera;

import com.zalnolia.client.balance.log.Logger;

/**
 * 自动对焦回调
 */
class CardAutoFocusCallback implements Camera.AutoFocusCallback {

    final ActivityCardCapture activity;

    /**
     * 构造方法
     *
     * @param activity 卡片照相页面
     */
    CardAutoFocusCallback(ActivityCardCapture activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Logger.debug("==takePicture== autoFocus " + success);
        if (success) {
            camera.takePicture(null, null, activity.pictureCallback);
        }
    }
}
