package com.baidu.android.pushservice;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Baidu push SDK, whose service can't be had here: it takes the calls the app
 * makes and delivers no messages.
 */
public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}

	public static void activityStarted(Activity activity) {
	}

	public static void activityStoped(Activity activity) {
	}
}
