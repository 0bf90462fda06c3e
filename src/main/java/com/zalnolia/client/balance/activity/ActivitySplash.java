/*
 * Runs the launch screen. It prepares folders, the card database, crash reporting and the device
 * UDID, then, unless the app is already in the foreground, starts a version check, the heartbeat
 * service and Baidu push. The version result either shows an upgrade dialog or schedules message 0
 * on the handler so the splash lasts at least 2000 ms in total. splashEndTime is set before the
 * check starts, so the delay is measured from launch rather than from when the answer arrives.
 */
package com.zalnolia.client.balance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.zalnolia.client.balance.R;
import com.zalnolia.client.balance.THApp;
import com.zalnolia.client.balance.database.CardDatabase;
import com.zalnolia.client.balance.log.Logger;
import com.zalnolia.client.balance.push.PushConfig;
import com.zalnolia.client.balance.storage.AppStorage;
import com.zalnolia.client.balance.net.ApiTask;
import com.zalnolia.client.balance.net.TaskListener;
import com.zalnolia.client.balance.model.group.Option;
import com.zalnolia.client.balance.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class ActivitySplash extends Activity implements DialogInterface.OnCancelListener,
		DialogInterface.OnClickListener, TaskListener {

	private Handler handler = new SplashHandler(this);
	/**
	 * The earliest time the splash may hand over: creation time plus 2000 ms.
	 */
	private long splashEndTime;

	private Option upgradeInfo;
	private AlertDialog upgradeDialog, forceUpgradeDialog;

	/**
	 * Waits only for what is left of the 2000 ms. A check answered after 500 ms gives a 1500 ms
	 * delay, and one answered after 3000 ms gives 0 because negative values are clamped.
	 */
	private void navigateAfterDelay() {
		long lastTime = splashEndTime - System.currentTimeMillis();
		if (lastTime < 0) {
			lastTime = 0;
		}
		Logger.debug("lastTime:" + lastTime);
		handler.sendEmptyMessageDelayed(0, lastTime);
	}

	/**
	 * Request code 100 brings the outcome back to onActivityResult, which decides whether to
	 * continue.
	 */
	private void startUpgrade() {
		Intent intent = new Intent(this, ActivityUpgrade.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", upgradeInfo.apkUrl);
		bundle.putLong("size", upgradeInfo.fileSize);
		intent.putExtras(bundle);
		startActivityForResult(intent, 100);
	}
	
	private void startHeartBeat() {
		Intent intent = new Intent(this, HeartBeat.class);
		intent.putExtra("operation", 0);
		startService(intent);
	}

	@Override
	public void onTaskCancel(int operation) {
	}

	@Override
	public void onTaskResult(int operation, Object result) {
		switch (operation) {
		// An upgrade is offered only for a non-null Option with index 0 and hasNew set. The break
		// skips the delayed entry, so the dialog callbacks decide what happens next.
		case 103:
			if (result != null) {
				// 记录升级信息
				upgradeInfo = (Option) result;
				// 如果得到升级信息
				if (upgradeInfo.index == 0 && upgradeInfo.hasNew) {
					// 如果是强制升级
					if (upgradeInfo.force) {
						// 显示强制更新提示
						showDialog(2);
					} else {
						// 显示更新提示
						showDialog(1);
					}
					break;
				}
			}
			// 没有得到升级信息，或者不需要升级，则延时进入
			navigateAfterDelay();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Whatever the upgrade screen returned, a forced upgrade or missing info closes the
		// splash; an optional upgrade continues into the app.
		case 100:
			if (upgradeInfo == null) {
				// 关闭
				finish();
				break;
			}

			if (upgradeInfo.force) {
				// 强制升级，就关闭
				finish();
			} else {
				// 不需要强制升级，则延时进入
				navigateAfterDelay();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Only the optional dialog can be cancelled, since the forced one is built not cancelable.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		if (dialog == upgradeDialog) {
			// 选择取消，则直接进入
			navigateAfterDelay();
		}
	}

	/**
	 * Dialogs are told apart by identity against the fields set in onCreateDialog. The forced
	 * dialog's negative button closes the splash instead of continuing.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog == upgradeDialog) {
			if (which == AlertDialog.BUTTON_POSITIVE) {
				// 选择了升级，则开始升级
				startUpgrade();
			} else {
				// 取消
				navigateAfterDelay();
			}
		} else if (dialog == forceUpgradeDialog) {
			if (which == AlertDialog.BUTTON_POSITIVE) {
				// 选择了升级，则开始升级
				startUpgrade();
			} else {
				// 取消升级，则关闭
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		THApp.initFolders();
		
		Logger.debug("Activity Splash my process : " + android.os.Process.myPid());

		CardDatabase.getInstance().init(this);
		CardDatabase.getInstance().commitEmptyTransaction();

		// 捕获代码中抛出的未处理异常
		MobclickAgent.setCatchUncaughtExceptions(true);
		// 关闭调试模式
		MobclickAgent.setDebugMode(false);

		// 设置UDID
		if (TextUtils.isEmpty(AppStorage.getUdid())) {
			AppStorage.setUdid(AppUtils.getDeviceId());
		}

		// When the app is already in the foreground, the splash only closes and skips the version
		// check, heartbeat and push registration.
		Logger.debug("THApp.isAppOnForground : " + THApp.appInForeground);

		// 判断应用是否在前端
		if (THApp.appInForeground) {
			// 应用已在前端，仅仅关闭当前界面
			finish();
		} else {
			// 计算结束时间
			splashEndTime = System.currentTimeMillis() + 2000;
			
			//检查版本更新
			new ApiTask(this, 103).execute();

			// 开始心跳连接
			startHeartBeat();
			
			// 注册Baidu push推送
			PushManager.startWork(getApplicationContext(), 0, 
					PushConfig.getMetaValue(this, "api_key"));
		}
	}

	/**
	 * showDialog builds each id once through this method and then reuses it, which keeps the
	 * dialog fields matching the instances passed to the callbacks. The forced dialog cannot be
	 * dismissed with back, which leaves only its two buttons.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder;
		switch (id) {
		case 1:
			// 普通提示
			builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.upgrade_title)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setMessage(getString(R.string.upgrade_message))
					.setOnCancelListener(this)
					.setPositiveButton(R.string.ok, this)
					.setNegativeButton(R.string.cancel, this);
			upgradeDialog = builder.create();
			dialog = upgradeDialog;
			break;
		case 2:
			// 强制升级
			builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.upgrade_title)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setMessage(getString(R.string.upgrade_message_forced))
					.setCancelable(false)
					.setPositiveButton(R.string.ok, this)
					.setNegativeButton(R.string.cancel, this);
			forceUpgradeDialog = builder.create();
			dialog = forceUpgradeDialog;
			break;
		}
		return dialog;
	}

	/**
	 * Push start and stop calls are paired with the activity's own start and stop.
	 */
	@Override
	public void onStart() {
		super.onStart();
		PushManager.activityStarted(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		PushManager.activityStoped(this);
	}

}
