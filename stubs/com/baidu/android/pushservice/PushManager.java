package com.baidu.android.pushservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Baidu push SDK, whose service can't be had here: startWork binds this install
 * and hands the ids to the app's receiver; it delivers no messages.
 */
public class PushManager {

	/**
	 * The app id comes from the api key, the channel id from this install's device id (kept on the
	 * first start), the user id from both, so every start of one install gets the same ids.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences prefs = context.getSharedPreferences("pushservice", Context.MODE_PRIVATE);
		String device = prefs.getString("device", null);
		if (device == null) {
			device = UUID.randomUUID().toString();
			prefs.edit().putString("device", device).commit();
		}
		// loginType is ignored and no push service is contacted, unlike the SDK, where these ids
		// come back from Baidu's push server.
		Intent bind = new Intent(PushMessageReceiver.ACTION_BIND).setPackage(context.getPackageName());
		bind.putExtra("error_code", 0);
		bind.putExtra("app_id", id(apiKey));
		bind.putExtra("user_id", id(apiKey + device));
		bind.putExtra("channel_id", id(device));
		bind.putExtra("request_id", UUID.randomUUID().toString());
		context.sendBroadcast(bind);
	}

	private static String id(String text) {
		return Long.toString(UUID.nameUUIDFromBytes(String.valueOf(text).getBytes()).getMostSignificantBits() & Long.MAX_VALUE);
	}

	public static void activityStarted(Activity activity) {
	}

	public static void activityStoped(Activity activity) {
	}
}
