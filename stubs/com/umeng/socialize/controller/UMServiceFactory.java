package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Umeng social SDK, whose service can't be had here: it hands the text to the
 * system's share chooser.
 */
public class UMServiceFactory {

	public static void shareTo(Activity activity, String text, byte[] image) {
		// The image is dropped, unlike the SDK, which shares it too.
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(send, null));
	}
}
