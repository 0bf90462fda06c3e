/*
 * Builds the settings screen: phone binding and data sync, usage totals from CardDatabase,
 * feedback, sharing, and switches for the PIN lock and contact sync. The binding, share, PIN and
 * contact-scan screens are started with request codes 40, 50, 60 and 70. onActivityResult
 * refreshes the matching part by rereading AppStorage, without looking at resultCode. Sync runs as
 * ApiTask operation 101, and its outcome reaches onTaskResult, which shows a toast and, on
 * success, broadcasts ADD_CARD.
 */
package com.zalnolia.client.balance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolia.client.balance.R;
import com.zalnolia.client.balance.database.CardDatabase;
import com.zalnolia.client.balance.log.Logger;
import com.zalnolia.client.balance.storage.AppStorage;
import com.zalnolia.client.balance.net.ApiTask;
import com.zalnolia.client.balance.net.TaskListener;
import com.zalnolia.client.balance.model.Item;
import com.zalnolia.client.balance.umeng.FeedbackHelper;
import com.zalnolia.client.balance.util.AppUtils;
import com.umeng.socialize.controller.UMServiceFactory;

public class ActivitySetting extends BaseActivity implements View.OnClickListener, TaskListener {
	private TextView phoneText, cardCountText, balanceText, useCountText, feedbackText, versionText, shareText, shareWeixinText;
	private Button bindPhoneButton;
	private RelativeLayout phoneLayout;

	private ImageView pinSwitch, scanSwitch;

	/**
	 * The phone icon is removed once a number is stored; nothing here puts it back when the number
	 * is empty.
	 */
	private void refreshPhone() {
		String mobile = AppStorage.getMobile();
		phoneText.setText(mobile);

		// 根据是否有手机号码，设置电话图标的显示状态
		if (!TextUtils.isEmpty(AppStorage.getMobile())) {
			phoneText.setCompoundDrawablePadding(0);
			phoneText.setCompoundDrawables(null, null, null, null);
		}
	}

	/**
	 * Both switch icons are drawn from the stored flags, so calling these after another screen
	 * changes a flag keeps them in step.
	 */
	private void refreshPinSwitch() {
		boolean isOpen = AppStorage.isOpenPin();
		if (isOpen) {
			pinSwitch.setImageResource(R.drawable.icon_switch_on);
		} else {
			pinSwitch.setImageResource(R.drawable.icon_switch_off);
		}
	}

	private void refreshScanSwitch() {
		boolean isOpen = AppStorage.isSyncContacts();
		if (isOpen) {
			scanSwitch.setImageResource(R.drawable.icon_switch_on);
		} else {
			scanSwitch.setImageResource(R.drawable.icon_switch_off);
		}
	}

	@Override
	public void onTaskCancel(int operation) {
	}

	@Override
	public void onTaskResult(int operation, Object result) {
		switch (operation) {
		// Success needs a non-null Item with index 0. The break inside the if leaves the switch
		// before the failure toast, so a null result or any other index shows sync_failed.
		case 101:
			// 同步结果
			if (result != null) {
				Item item = (Item) result;
				if (item.index == 0) {
					Logger.debug("sync data completed~~");
					// 发送广播，刷新界面数据
					sendBroadcast(new Intent("com.zalnolia.client.balance.ADD_CARD"));
					// 显示成功提示
					AppUtils.showToast(R.string.sync_success);
					break;
				}

			}
			// 显示失败提示
			AppUtils.showToast(R.string.sync_failed);
			break;

		default:
			break;
		}
	}

	/**
	 * Each case rereads AppStorage, so a cancelled child screen still leads to a correct redraw.
	 * Case 40 then syncs only if a number is now bound, and case 70 falls into default, which does
	 * nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 40:
			// 刷新电话号码
			refreshPhone();
			// 如果不为空，就同步数据
			if (!TextUtils.isEmpty(AppStorage.getMobile())) {
				new ApiTask(this, this, 101, R.string.message_sync_data, false).execute();
			}
			break;

		case 60:
			// 刷新状态
			refreshPinSwitch();
			break;

		case 70:
			refreshScanSwitch();
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;

		// The row opens binding only while no number is stored; once a number is bound, taps do
		// nothing.
		case R.id.bind_mobile_layout:
			if (TextUtils.isEmpty(AppStorage.getMobile())) {
				startActivityForResult(new Intent(this, ActivityBindMobile.class), 40);
			}
			break;

		// With no number bound this opens binding, whose result triggers the sync; with a number
		// it syncs at once.
		case R.id.bind_phone_button:
			if (TextUtils.isEmpty(AppStorage.getMobile())) {
				startActivityForResult(new Intent(this, ActivityBindMobile.class), 40);
			} else {
				new ApiTask(this, this, 101, R.string.message_sync_data, false).execute();
			}
			break;

		case R.id.feedback:
			FeedbackHelper helper = new FeedbackHelper(this);
			helper.startFeedbackActivity();
			break;

		case R.id.share_friend:
			Intent intent = new Intent(this, ActivityShareToWeixin.class);
			startActivityForResult(intent, 50);
			// Slides the share sheet up; the sheet slides itself down when it closes.
			overridePendingTransition(R.anim.slide_up_in, 0);
			break;

		case R.id.share_weibo:
			UMServiceFactory.shareTo(this, getString(R.string.umeng_share), null);
			break;

		// An enabled lock opens the PIN screen in disable mode (4), otherwise in set-up mode (1).
		// The switch is redrawn in onActivityResult.
		case R.id.pin_switch:
			boolean openPin = AppStorage.isOpenPin();
			intent = new Intent(this, ActivityPin.class);
			if (openPin) {
				intent.putExtra("pinType", 4);
			} else {
				intent.putExtra("pinType", 1);
			}
			startActivityForResult(intent, 60);
			break;
		// Turning sync off takes effect here, but turning it on is left to the scan screen, which
		// stores the flag itself.
		case R.id.scan_switch:
			boolean enabled = AppStorage.isSyncContacts();
			if (enabled) {
				// 取消同步
				AppStorage.setSyncContacts(false);
				// 刷新界面状态
				refreshScanSwitch();
			} else {
				// 开启同步
				intent = new Intent(this, ActivityScanContact.class);
				startActivityForResult(intent, 70);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting);

		// 设置头部
		setHeader(this, R.string.activity_setting_title, R.drawable.btn_header_back, 0);

		// 绑定手机相关
		bindPhoneButton = (Button) findViewById(R.id.bind_phone_button);
		bindPhoneButton.setOnClickListener(this);
		phoneLayout = (RelativeLayout) findViewById(R.id.bind_mobile_layout);
		phoneLayout.setOnClickListener(this);
		phoneText = (TextView) findViewById(R.id.bind_mobile_value_text);
		refreshPhone();

		// 使用情况统计
		cardCountText = (TextView) findViewById(R.id.card_count_text);
		// The totals are read once, when the screen is created, and later syncs do not refresh
		// them. The unit suffixes are appended as literal text after the numbers.
		cardCountText.setText(getString(R.string.setting_card_count) + CardDatabase.getInstance().countCards() + "张");
		balanceText = (TextView) findViewById(R.id.balance_total_text);
		balanceText.setText(getString(R.string.setting_balance_total) + AppUtils.formatDecimal(CardDatabase.getInstance().sumBalanceOfType1()) + "元");
		useCountText = (TextView) findViewById(R.id.use_total_text);
		useCountText.setText(getString(R.string.setting_use_total) + CardDatabase.getInstance().sumBalanceOfType2() + "次");

		// 意见反馈
		feedbackText = (TextView) findViewById(R.id.feedback);
		feedbackText.setOnClickListener(this);

		// 显示当前版本信息
		versionText = (TextView) findViewById(R.id.current_version);
		versionText.setText(AppUtils.getVersionName());

		// 分享给亲友
		shareText = (TextView) findViewById(R.id.share_weibo);
		shareText.setOnClickListener(this);
		shareWeixinText = (TextView) findViewById(R.id.share_friend);
		shareWeixinText.setOnClickListener(this);

		// 初始化pin开关状态
		pinSwitch = (ImageView) findViewById(R.id.pin_switch);
		pinSwitch.setOnClickListener(this);
		refreshPinSwitch();

		// 初始化scan开关状态
		scanSwitch = (ImageView) findViewById(R.id.scan_switch);
		scanSwitch.setOnClickListener(this);
		refreshScanSwitch();
	}
}
