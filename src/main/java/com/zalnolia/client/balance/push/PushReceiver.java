/*
 * Acts only on a successful bind (error code 0), and a failed bind changes nothing. The three ids
 * are stored in AppStorage, then ApiTask request 104 is run with userId before channelId. Note
 * that this order differs from the one used for storage.
 */
package com.zalnolia.client.balance.push;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.zalnolia.client.balance.net.ApiTask;
import com.zalnolia.client.balance.storage.AppStorage;

/**
 * Takes the push service's bind result: keeps the ids and reports them to the server.
 */
public class PushReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId) {
		if (errorCode == 0) {
			AppStorage.setPushIds(appid, channelId, userId);
			new ApiTask(null, 104).execute(userId, channelId);
		}
	}
}
