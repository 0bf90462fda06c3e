package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Baidu push SDK's receiver base, whose service can't be had here: the app's
 * receiver extends it, and a bind result that PushManager.startWork broadcasts is handed to onBind.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
	static final String ACTION_BIND = "com.baidu.android.pushservice.action.BIND";

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId);

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only bind is dispatched; the SDK receiver also dispatches messages, notifications and
		// unbinds.
		if (ACTION_BIND.equals(intent.getAction())) {
			onBind(context, intent.getIntExtra("error_code", 0), intent.getStringExtra("app_id"),
					intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"),
					intent.getStringExtra("request_id"));
		}
	}
}
