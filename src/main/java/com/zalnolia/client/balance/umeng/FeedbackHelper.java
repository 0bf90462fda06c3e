/*
 * Keeps an activity and, when asked, opens the Umeng FeedbackAgent's feedback screen from it.
 */
package com.zalnolia.client.balance.umeng;

import android.app.Activity;

import com.umeng.fb.FeedbackAgent;

/**
 * Opens the Umeng feedback conversation.
 */
public class FeedbackHelper {
	private Activity activity;

	public FeedbackHelper(Activity activity) {
		this.activity = activity;
	}

	public void startFeedbackActivity() {
		new FeedbackAgent(activity).startFeedbackActivity();
	}
}
