/*
 * Runs a one-second countdown on ActivityBindMobile's progress dialog and forwards verify-code
 * requests to it. Message 0 raises the countdown bar by one step and posts itself again one second
 * later through the activity's timeoutHandler. When countdown reaches 30, it unregisters the SMS
 * receiver, dismisses the dialog and moves to step 1. Message 1 calls requestVerifyCode. No
 * message has any effect once the activity is finishing.
 */
package com.zalnolia.client.balance.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.zalnolia.client.balance.R;

/**
 * 发送手机识别码，并更新倒计时进度条
 */
class BindMobileHandler extends Handler {

    final ActivityBindMobile activity;

    /**
     * 构造方法
     *
     * @param activity 绑定主页面
     */
    BindMobileHandler(ActivityBindMobile activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!Thread.currentThread().isInterrupted() && !activity.isFinishing()) {
            switch (msg.what) {
                case 0:
                    if (activity.countdown < 30) {
                        // If the dialog is gone or hidden, nothing is rescheduled and the
                        // countdown stops where it is.
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            ProgressBar progress = (ProgressBar) activity.progressDialog.findViewById(R.id.countdown_progress);
                            // The pre-increment stores the new count back on the activity before
                            // it is shown, so 30 messages reach the limit.
                            progress.setProgress(++activity.countdown);
                            activity.timeoutHandler.sendEmptyMessageDelayed(0, 1000);
                        }
                    } else {
                        activity.unregisterSmsReceiver();
                        activity.dismissProgressDialog();
                        activity.setStep(1);
                    }
                    break;

                case 1:
                    activity.requestVerifyCode();
                    break;
            }
        }
    }
}
