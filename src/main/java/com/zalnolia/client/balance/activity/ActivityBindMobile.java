/*
 * Screen that binds a phone number in two steps that share one input field. In step 0 a valid
 * number starts request 601 and a delayed handler message, registers an SMS receiver and shows a
 * waiting dialog. A success result (index 0) switches to step 1. In step 1 the typed code and the
 * number go out as request 602; on success the number is saved and the screen finishes with
 * RESULT_OK. Back and the left control return from step 1 to step 0, and the receiver is dropped
 * on finish or on destroy.
 */
package com.zalnolia.client.balance.activity;

import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnolia.client.balance.R;
import com.zalnolia.client.balance.log.Logger;
import com.zalnolia.client.balance.net.ApiTask;
import com.zalnolia.client.balance.net.TaskListener;
import com.zalnolia.client.balance.model.Item;
import com.zalnolia.client.balance.model.entry.account.Card;
import com.zalnolia.client.balance.storage.AppStorage;
import com.zalnolia.client.balance.util.AppUtils;

public class ActivityBindMobile extends BaseActivity implements
		View.OnClickListener, TaskListener {
	private EditText mobileInput;
	private Button submitButton;
	private TextView statusText;
	private TextView hintText;
	
	/**
	 * Built lazily and set to null on dismiss, so each show after a dismiss builds a fresh dialog.
	 */
	Dialog progressDialog;

	/**
	 * 0 asks for the number and 1 asks for the code; onBackPressed and onClick both branch on it.
	 */
	private int step = 0;
	String verifyCode;
	private String mobileNumber;
	 Handler timeoutHandler = new BindMobileHandler(this);
	int countdown = 0;
	private SmsReceiver smsReceiver;

	private void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new Dialog(this);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			progressDialog.setContentView(R.layout.dialog_waiting);
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}

	/**
	 * Step 1 empties the input so the same field takes the code. Values other than 0 and 1 only
	 * update the field.
	 */
	final void setStep(int step) {
		this.step = step;
		switch (step) {
		case 0:
			statusText.setText(R.string.input_mobile_number);
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(R.string.input_mobile_hint);
			submitButton.setBackgroundResource(R.drawable.sub_high_bg);
			break;

		case 1:
			mobileInput.setText("");
			statusText.setText(R.string.input_send_code);
			hintText.setVisibility(View.GONE);
			submitButton.setBackgroundResource(R.drawable.get_code);
			break;

		}
	}

	final void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Unregistering first nulls the field, so the check below always passes and at most one
	 * receiver is registered at a time.
	 */
	private void registerSmsReceiver() {
		unregisterSmsReceiver();
		if(smsReceiver == null) {
			smsReceiver = new SmsReceiver(this);
			IntentFilter filter = new IntentFilter(
					"android.provider.Telephony.SMS_RECEIVED");
			registerReceiver(smsReceiver, filter);
		}
	}

	final void unregisterSmsReceiver() {
		if(smsReceiver != null) {
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}

	}

	final void requestVerifyCode() {
		Card card = new Card();
		// The code travels in holder and the number in number of the Card sent as request 602.
		card.holder = this.verifyCode;
		card.number = this.mobileNumber;
		new ApiTask(this, 602).execute(card);
	}

	private void finishVerify() {
		unregisterSmsReceiver();
		dismissProgressDialog();
		setResult(RESULT_OK);
		finish();
		Logger.debug("finishMobileVerify");
	}

	public void sendSmsCode() {
		// Resets the counter and queues message 0 one second ahead on the handler; a failed 601
		// result removes that message again.
		this.countdown = 0;
		timeoutHandler.sendEmptyMessageDelayed(0, 1000L);
		new ApiTask(this, 601).execute(
				mobileNumber);
		Logger.debug("startRequestSendSMS " + mobileNumber);
	}

	@Override
	public void onTaskCancel(int action) {

	}

	@Override
	public void onTaskResult(int action, Object result) {
		switch (action) {
		case 601:
			// An index of 0 counts as success and anything else shows the result's label; a null
			// result shows the network error text.
			if (result != null) {
				if (((Item) result).index == 0) {
					// This break leaves the switch, so only the failure paths reach
					// dismissProgressDialog below.
					setStep(1);
					break;
				} else {
					timeoutHandler.removeMessages(0);
					AppUtils.showText(((Item) result).label);
				}
			} else {
				AppUtils.showText("网络连接失败，请稍后重试！");
			}

			dismissProgressDialog();
			return;

		case 602:
			if (result != null) {
				if (((Item) result).index == 0) {
					AppStorage.setMobile(mobileNumber);
					finishVerify();
				} else {
					AppUtils.showText(((Item) result).label);
				}
			} else {
				AppUtils.showText("网络连接失败，请稍后重试！");
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (step == 1)
			setStep(0);
		else
			super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left:
			if (step == 1) {
				setStep(0);
			} else {
				finish();
			}
			break;

		case R.id.right_button:
			switch (step) {
			case 0:
				// An empty or invalid number does nothing here, and no message is shown.
				mobileNumber = mobileInput.getText().toString();
				if (!TextUtils.isEmpty(mobileNumber) && AppUtils.isValidPhone(mobileNumber)) {
					sendSmsCode();
					registerSmsReceiver();
					showProgressDialog();
				}
				break;

			case 1:
				verifyCode = mobileInput.getText().toString();
				if (!TextUtils.isEmpty(verifyCode)) {
					requestVerifyCode();
				}
				break;
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_mobile);
		Logger.debug("ActivityBindMobile");
		setHeader(this, R.string.bind_mobile, R.drawable.back_bg, 0);
		this.statusText = ((TextView) findViewById(R.id.status_text));
		this.hintText = ((TextView) findViewById(R.id.hint_text));
		this.mobileInput = ((EditText) findViewById(R.id.mobile_input));
		this.submitButton = ((Button) findViewById(R.id.right_button));
		this.submitButton.setOnClickListener(this);
		setStep(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Covers leaving the screen by back or the left control, where finishVerify never ran to
		// unregister the receiver.
		unregisterSmsReceiver();
	}
}
