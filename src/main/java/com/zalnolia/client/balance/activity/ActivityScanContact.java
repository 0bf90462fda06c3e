/*
 * Shows a contact scan prompt. Pressing scan turns contact syncing on in AppStorage and runs a
 * ContactsLoader task that reports back through onLoaded. onLoaded turns the count into the
 * activity result, broadcasts ADD_CARD when contacts were found, shows any hint and closes the
 * screen. The back icon cancels a running scan and returns RESULT_CANCELED.
 */
package com.zalnolia.client.balance.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zalnolia.client.balance.R;
import com.zalnolia.client.balance.contacts.ContactsCallback;
import com.zalnolia.client.balance.contacts.ContactsLoader;
import com.zalnolia.client.balance.storage.AppStorage;
import com.zalnolia.client.balance.util.AppUtils;

public class ActivityScanContact extends BaseActivity implements View.OnClickListener, ContactsCallback {
	private Button actionButton, scanButton;
	private ImageView backButton;
	/**
	 * The single loader kept so it can be cancelled; each scan replaces it.
	 */
	private ContactsLoader scanTask;

	private void startScan() {
		cancelScan();
		scanTask = new ContactsLoader(this, this);
		scanTask.execute();
	}

	/**
	 * Only a task whose status is RUNNING is cancelled and dropped; a finished or pending task
	 * stays referenced.
	 */
	private void cancelScan() {
		if (scanTask != null && scanTask.getStatus() == AsyncTask.Status.RUNNING) {
			scanTask.cancel(true);
			scanTask = null;
		}
	}

	/**
	 * A cancelled scan sets no result and leaves the screen open.
	 */
	@Override
	public void onCancelled() {
	}

	/**
	 * A negative count means the scan failed. A count of 0 succeeds without a broadcast, and a
	 * positive count also asks ADD_CARD listeners to refresh.
	 */
	@Override
	public void onLoaded(int count, String hint) {
		// 根据记录数，设置相应的结果
		if (count >= 0) {
			if (count > 0) {
				// 发送广播，刷新
				sendBroadcast(new Intent("com.zalnolia.client.balance.ADD_CARD"));
			}
			// 扫描成功
			setResult(RESULT_OK);
		} else {
			// 扫描失败
			setResult(RESULT_CANCELED);
		}

		// 有提示，则显示
		if (!TextUtils.isEmpty(hint)) {
			AppUtils.showText(hint);
		}

		// 关闭
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_icon:
			cancelScan();
			setResult(RESULT_CANCELED);
			finish();
			break;
		// The sync flag is stored before the scan starts, whatever the scan's outcome.
		case R.id.scan_contact:
			// 设置为允许从通讯录同步
			AppStorage.setSyncContacts(true);
			// 开始扫描
			startScan();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_scan_contact);

		scanButton = (Button) findViewById(R.id.scan_contact);
		scanButton.setOnClickListener(this);

		// 隐藏actionbutton的内容
		actionButton = (Button) findViewById(R.id.action_button);
		actionButton.setVisibility(View.GONE);

		backButton = (ImageView) findViewById(R.id.back_icon);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.drawable.btn_dialog_back);
	}
}
