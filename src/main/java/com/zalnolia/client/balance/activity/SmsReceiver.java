/*
 * Watches incoming SMS for the verification code. It builds SmsMessage objects from the raw PDUs
 * and picks messages from one fixed sender whose body has at least 8 characters. From each match
 * it stores characters 5 to 8 in activity.verifyCode and posts message 1 to the activity's
 * timeoutHandler.
 */
package com.zalnolia.client.balance.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.zalnolia.client.balance.log.Logger;

/**
 * 接收短信并自动填值并自动校验
 */
class SmsReceiver extends BroadcastReceiver {

    final ActivityBindMobile activity;

    /**
     * 构造方法
     *
     * @param activity 绑定主页面
     */
    SmsReceiver(ActivityBindMobile activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            Logger.debug("SMS: " + intent.getAction());

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The "pdus" extra holds one byte array per PDU of the incoming message, which is
                // why each entry is cast to byte[] below.
                Object[] pdus = (Object[]) bundle.get("pdus");
                SmsMessage[] smsMessages = new SmsMessage[pdus.length];

                for (int i = 0; i < pdus.length; i++) {
                    // Each PDU becomes its own SmsMessage, so a long message split into several
                    // parts is checked part by part.
                    smsMessages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                }

                for (SmsMessage msg : smsMessages) {
                    // Only messages from this one sender, long enough to hold the code, are used.
                    // Each match overwrites verifyCode and posts message 1, which calls
                    // requestVerifyCode.
                    if (msg.getOriginatingAddress().equals("106900000000") && msg.getMessageBody().length() >= 8) {
                        // Example: the body "ABCD1234xyz" yields the code "1234"; the length check
                        // above ensures substring(4, 8) cannot run past the end.
                        String content = msg.getMessageBody();
                        Logger.debug("SMS: " + content);
                        // 截取短信内容中第5到第8个字符作为验证码
                        activity.verifyCode = content.substring(4, 8);

                        // The code is not checked here; the handler runs requestVerifyCode on the
                        // handler's thread.
                        activity.timeoutHandler.sendEmptyMessage(1);
                    }
                }
            }
        }
    }
}
