/*
 * Runs a four-digit PIN keypad whose behavior depends on pinStep, read from the "pinType" extra: 1
 * and 2 set a new PIN in two entries, 3 checks the stored PIN, and 4 checks it before turning the
 * lock off. Touches on the digit keys build enteredPin, showDots mirrors its length, and the
 * fourth digit triggers checkPin, which either finishes the screen or clears the entry for another
 * try. The stored PIN and the lock flag live in AppStorage, where the settings screen reads them
 * after this screen returns.
 */
package com.zalnolia.client.balance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolia.client.balance.R;
import com.zalnolia.client.balance.THApp;
import com.zalnolia.client.balance.log.Logger;
import com.zalnolia.client.balance.storage.AppStorage;
import com.zalnolia.client.balance.util.AppUtils;

public class ActivityPin extends Activity implements View.OnClickListener, View.OnTouchListener {
	protected ImageView backIcon, rightIcon;
	protected TextView hintText;
	private Button key1, key2, key3, key4, key5, key6, key7, key8, key9, key0;
	private TextView pinDot1, pinDot2, pinDot3, pinDot4, titleText;
	private ImageView deleteKey, blankKey;

	/**
	 * Current mode: 1 is the first entry of a new PIN, 2 its confirmation, 3 an unlock check, 4 a
	 * check before disabling. onCreate sets it, and afterwards only checkPin and the back icon
	 * move it, between 1 and 2.
	 */
	private int pinStep = 3;
	/**
	 * Digits typed so far, never more than four characters.
	 */
	private String enteredPin = "";

	/**
	 * All digit keys and the delete key share this activity as touch listener, so onTouch tells
	 * them apart by view id. The blank key gets no listener and is disabled.
	 */
	private void bindKeys() {
		key0 = (Button) findViewById(R.id.zero);
		key0.setOnTouchListener(this);

		key1 = (Button) findViewById(R.id.one);
		key1.setOnTouchListener(this);

		key2 = (Button) findViewById(R.id.two);
		key2.setOnTouchListener(this);

		key3 = (Button) findViewById(R.id.three);
		key3.setOnTouchListener(this);

		key4 = (Button) findViewById(R.id.four);
		key4.setOnTouchListener(this);

		key5 = (Button) findViewById(R.id.five);
		key5.setOnTouchListener(this);

		key6 = (Button) findViewById(R.id.six);
		key6.setOnTouchListener(this);

		key7 = (Button) findViewById(R.id.seven);
		key7.setOnTouchListener(this);

		key8 = (Button) findViewById(R.id.eight);
		key8.setOnTouchListener(this);

		key9 = (Button) findViewById(R.id.nine);
		key9.setOnTouchListener(this);

		blankKey = (ImageView) findViewById(R.id.blank_key);
		blankKey.setImageDrawable(null);
		blankKey.setEnabled(false);

		deleteKey = (ImageView) findViewById(R.id.delete_key);
		deleteKey.setOnTouchListener(this);
	}

	/**
	 * The cases have no break, so they fall through and a length fills that many dots from the
	 * first: length 3 fills dots 3, 2 and 1. It never blanks a dot, and a length of 0 or above 4
	 * changes nothing.
	 */
	private void showDots(String code) {
		int digit = code.length();
		switch (digit) {
		case 4:
			pinDot4.setText("•");
		case 3:
			pinDot3.setText("•");
		case 2:
			pinDot2.setText("•");
		case 1:
			pinDot1.setText("•");
			break;
		default:
			break;
		}
	}

	/**
	 * Empties both the typed digits and all four dots, so the next touch starts again from the
	 * first dot.
	 */
	private void clearPin() {
		enteredPin = "";

		pinDot1.setText("");
		pinDot2.setText("");
		pinDot3.setText("");
		pinDot4.setText("");
	}

	private void checkPin() {
		String pincode = "";
		switch (pinStep) {
		// The first entry is saved as the PIN right away, and step 2 compares the confirmation
		// against this saved value.
		case 1:
			// 记录第一次输入的密码
			AppStorage.setPincode(enteredPin);
			clearPin();
			// 跳转到第二次输入
			pinStep = 2;

			// 更新界面显示
			titleText.setText(R.string.pin_enter_2);
			hintText.setText(R.string.pin_hint_2);
			break;

		// The lock is switched on only when the confirmation matches. A mismatch stays in step 2,
		// so the user retries only the confirmation.
		case 2:
			// 开启密码
			pincode = AppStorage.getPincode();
			if (enteredPin.equals(pincode)) {
				// 匹配了，则开启锁定功能
				AppStorage.setOpenPin(true);

				// 关闭界面
				setResult(RESULT_OK);
				finish();
			} else {
				// 不匹配，则提示
				AppUtils.showToast(R.string.pin_enter_not_match);
				// 清空，等待重新输入
				clearPin();
			}
			break;

		// A correct PIN finishes without setting a result, and a wrong one leaves the screen up
		// with an empty entry.
		case 3:
			// 主界面密码校验
			pincode = AppStorage.getPincode();
			if (enteredPin.equals(pincode)) {
				// 校验通过，则关闭
				finish();
			} else {
				// 不匹配，则提示
				AppUtils.showToast(R.string.pin_enter_not_match);
				// 清空，等待重新输入
				clearPin();
			}
			break;

		// Disabling requires the current PIN. On a match the lock flag is cleared and RESULT_OK is
		// returned.
		case 4:
			pincode = AppStorage.getPincode();
			if (enteredPin.equals(pincode)) {
				AppStorage.setOpenPin(false);

				// 关闭界面
				setResult(RESULT_OK);
				finish();
			} else {
				// 不匹配，则提示
				AppUtils.showToast(R.string.pin_enter_not_match);
				// 清空，等待重新输入
				clearPin();
			}
			break;
		}
	}

	/**
	 * A resource id of 0 hides the matching view. The icons become INVISIBLE and keep their layout
	 * space, while the text becomes GONE. titleRes is written into hintText, and both icons share
	 * one click listener.
	 */
	protected void setupHeader(View.OnClickListener listener, int titleRes, int backIconRes, int rightIconRes) {
		backIcon = (ImageView) findViewById(R.id.back_icon);
		if (backIconRes == 0) {
			backIcon.setVisibility(View.INVISIBLE);
		} else {
			backIcon.setVisibility(View.VISIBLE);
			backIcon.setImageResource(backIconRes);
			backIcon.setOnClickListener(listener);
		}

		rightIcon = (ImageView) findViewById(R.id.right_icon);
		if (rightIconRes == 0) {
			rightIcon.setVisibility(View.INVISIBLE);
		} else {
			rightIcon.setVisibility(View.VISIBLE);
			rightIcon.setImageResource(rightIconRes);
			rightIcon.setOnClickListener(listener);
		}

		hintText = (TextView) findViewById(R.id.hint_text);
		if (titleRes == 0) {
			hintText.setVisibility(View.GONE);
		} else {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(titleRes);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Step 3 has no case here, which matches onCreate giving the back icon no image in that
		// step.
		case R.id.back_icon:
			switch (pinStep) {
			case 1:
			case 4:
				// 取消设置
				setResult(RESULT_CANCELED);
				finish();
				break;
			// Restores the saved first entry with four dots. Because the entry is full, new digits
			// are ignored until the delete key shortens it.
			case 2:
				// 在第二次输入时，回到第一次输入状态
				// 首先获取原有的密码值，并显示在界面上
				enteredPin = AppStorage.getPincode();
				showDots(enteredPin);
				// 回到第一次输入状态
				pinStep = 1;

				// 更新界面显示
				titleText.setText(R.string.pin_enter_1);
				hintText.setText(R.string.pin_hint_1);
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The step defaults to 3 when there is no intent or no "pinType" extra, so a plain launch asks
	 * for the existing PIN.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pin_enter);

		pinDot1 = (TextView) findViewById(R.id.pin_dot_1);
		pinDot2 = (TextView) findViewById(R.id.pin_dot_2);
		pinDot3 = (TextView) findViewById(R.id.pin_dot_3);
		pinDot4 = (TextView) findViewById(R.id.pin_dot_4);

		pinStep = 3;
		Intent intent = getIntent();
		if (intent != null) {
			pinStep = intent.getIntExtra("pinType", 3);
		}
		if (pinStep == 3) {
			setupHeader(this, R.string.pin_hint_1, 0, 0);
		} else {
			setupHeader(this, R.string.pin_hint_1, R.drawable.btn_dialog_back, 0);
		}

		titleText = (TextView) findViewById(R.id.title_text);

		// Step 2 has no case because it is only reached from step 1 inside this screen.
		switch (pinStep) {
		case 1:
			// 设置密码
			titleText.setText(R.string.pin_enter_1);
			break;

		case 3:
			// 输入密码
			hintText.setText(R.string.pin_hint_3);
			titleText.setText(R.string.pin_enter_3);
			break;

		case 4:
			// 关闭密码
			hintText.setText(R.string.pin_hint_4);
			titleText.setText(R.string.pin_enter_4);
			break;
		}

		bindKeys();
	}

	/**
	 * Back is consumed only in step 3, so the unlock screen cannot be left with the back key.
	 * Other keys and steps go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (pinStep == 3) {
				// 阻止系统默认行为
				return true;
			}
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Pausing the PIN screen clears the flag that asks for it.
		if (THApp.pinRequired) {
			THApp.pinRequired = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Acts only on ACTION_DOWN and returns false, so the views still receive the rest of the
	 * gesture.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int digit = 0;
			switch (v.getId()) {
			// After the last digit is removed, the dot at the new length plus one is blanked: "12"
			// becomes "1" and dot 2 is cleared. On an empty entry it clears dot 1 again.
			case R.id.delete_key:
				if (enteredPin.length() > 0) {
					enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
				}

				int length = enteredPin.length();
				switch (length) {
				case 0:
					pinDot1.setText("");
					pinDot1.requestFocus();
					break;
				case 1:
					pinDot2.setText("");
					pinDot2.requestFocus();
					break;
				case 2:
					pinDot3.setText("");
					pinDot3.requestFocus();
					break;
				case 3:
					pinDot4.setText("");
					pinDot4.requestFocus();
					break;
				}
				break;

			default:
				// Digits are ignored while four are already entered, which keeps the entry at four
				// characters at most.
				if (enteredPin.length() == 4) {
					break;
				}

				// 记录输入的值
				switch (v.getId()) {
				case R.id.zero:
					digit = 0;
					break;
				case R.id.one:
					digit = 1;
					break;
				case R.id.two:
					digit = 2;
					break;
				case R.id.three:
					digit = 3;
					break;
				case R.id.four:
					digit = 4;
					break;
				case R.id.five:
					digit = 5;
					break;
				case R.id.six:
					digit = 6;
					break;
				case R.id.seven:
					digit = 7;
					break;
				case R.id.eight:
					digit = 8;
					break;
				case R.id.nine:
					digit = 9;
					break;
				}
				// String concatenation appends the digit's decimal character, so touching 7 after
				// "12" gives "127".
				enteredPin += digit;
				Logger.debug("pinCode length : " + enteredPin.length());
				
				// 显示输入进度
				showDots(enteredPin);

				// 如果输入完整的密码，则进行校验
				if (enteredPin.length() == 4) {
					// Each step of checkPin either finishes the screen or clears the entry for the
					// next attempt.
					checkPin();
				}
				break;
			}
			break;

		default:
			break;
		}
		return false;
	}
}
