/*
 * Lets the user change a card's stored balance or count with an on-screen keypad, and saves the
 * change. onCreate reads the card named by the "cardId" extra and shows its balance as both the
 * old and the new value. It calls bindViews only after that, because bindViews needs the card
 * type. Each key press in onTouch edits the typed amount in amountText, and updateTotal turns that
 * text and the sign into newAmount and the new-balance display. Confirming in onClick writes the
 * new balance and a check-in record, broadcasts an update for the card and returns RESULT_OK to
 * the caller.
 */
package com.zalnolia.client.balance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.client.balance.R;
import com.zalnolia.client.balance.database.CardDatabase;
import com.zalnolia.client.balance.log.Logger;
import com.zalnolia.client.balance.model2.BalanceInfo;
import com.zalnolia.client.balance.model2.Card;
import com.zalnolia.client.balance.storage.AppStorage;
import com.zalnolia.client.balance.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class ActivityCardCheckin extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {

	private TextView oldAmountText;
	private TextView newAmountText;
	private TextView oldAmountLabel;
	private TextView newAmountLabel;
	private TextView unitLabel;
	private TextView signText;
	private TextView amountText;
	private Button minusButton;
	private Button plusButton;
	private LinearLayout inputLayout;
	private Button key1Button;
	private Button key2Button;
	private Button key3Button;
	private Button key4Button;
	private Button key5Button;
	private Button key6Button;
	private Button key7Button;
	private Button key8Button;
	private Button key9Button;
	private Button zeroButton;
	private ImageView moneyIcon;
	private ImageView clearIcon;

	/**
	 * Direction of the typed amount: 1 adds it to the balance and -1 subtracts it. onCreate starts
	 * at -1 for any non-zero balance and at 1 for an empty card.
	 */
	private int sign = 1;

	private Card card;
	/**
	 * originalAmount is the balance read at start and is never changed afterwards. newAmount is
	 * recomputed by updateTotal and may go below zero; only onClick clamps it.
	 */
	private float originalAmount = 0;
	private float newAmount = 0;
	//金额输入精度状态：0输入整数位，1下一位为角，2下一位为分，3输入结束
	private int inputState = 0;

	/**
	 * Registers the digit keys, the decimal pointer and the clear icon for touch rather than
	 * click, so onTouch handles them as soon as they are pressed. It reads card.type, so the card
	 * must be loaded first.
	 */
	private void bindViews() {
		zeroButton = (Button) findViewById(R.id.button_keypad_0);
		zeroButton.setOnTouchListener(this);

		key1Button = (Button) findViewById(R.id.button_keypad_1);
		key1Button.setOnTouchListener(this);

		key2Button = (Button) findViewById(R.id.button_keypad_2);
		key2Button.setOnTouchListener(this);

		key3Button = (Button) findViewById(R.id.button_keypad_3);
		key3Button.setOnTouchListener(this);

		key4Button = (Button) findViewById(R.id.button_keypad_4);
		key4Button.setOnTouchListener(this);

		key5Button = (Button) findViewById(R.id.button_keypad_5);
		key5Button.setOnTouchListener(this);

		key6Button = (Button) findViewById(R.id.button_keypad_6);
		key6Button.setOnTouchListener(this);

		key7Button = (Button) findViewById(R.id.button_keypad_7);
		key7Button.setOnTouchListener(this);

		key8Button = (Button) findViewById(R.id.button_keypad_8);
		key8Button.setOnTouchListener(this);

		key9Button = (Button) findViewById(R.id.button_keypad_9);
		key9Button.setOnTouchListener(this);

		moneyIcon = (ImageView) findViewById(R.id.image_keypad_pointer);
		moneyIcon.setOnTouchListener(this);
		// type 1: prepaid card, amounts with decimals
		if (card.type == 1) {
			moneyIcon.setVisibility(View.VISIBLE);
		} else {
			moneyIcon.setVisibility(View.INVISIBLE);
		}

		clearIcon = (ImageView) findViewById(R.id.image_keypad_clear);
		clearIcon.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.right:
			// Nothing is saved when the amount is unchanged, for example after the clear icon has
			// reset newAmount, and the screen then stays open.
			if (newAmount != originalAmount) {
				BalanceInfo checkin = new BalanceInfo();

	            // A negative result is stored as zero, so the recorded change can never exceed the
	            // old balance: a balance of 10 minus 15 gives newAmount -5, which is saved as 0
	            // with amount -10.
	            if (newAmount < 0) {
	                newAmount = 0;
	            }
				checkin.amount = newAmount - originalAmount;
				Logger.debug("amount = " + checkin.amount);
				checkin.balance = newAmount;
				checkin.cardId = card.id;
				checkin.time = System.currentTimeMillis();

				// The card's balance row is updated before the check-in row is inserted, and
				// CardDatabase builds both statements from the same checkin values.
				CardDatabase.getInstance().executeSql(
						CardDatabase.getInstance().getCardUpdateBalanceSql(
								checkin.cardId, checkin.balance));
				CardDatabase.getInstance().executeSql(
						CardDatabase.getInstance().getCheckinInsertSql(checkin));
				AppStorage.logCheckin(checkin);
				// The broadcast carries the card id so listeners can refresh that one card;
				// RESULT_OK then lets the calling screen reload its own view.
				Intent intent = new Intent("com.zalnolia.client.balance.UPDATE_CARDS");
				intent.putExtra("cardId", card.id);
				sendBroadcast(intent);

				setResult(RESULT_OK);
				finish();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_checkin);

		card = CardDatabase
				.getInstance()
				.readOneCard(
						getIntent().getStringExtra("cardId"));

		setHeader(ActivityCardCheckin.this, R.string.title_adjust_eletric,
				R.drawable.header_cancel, R.drawable.header_confirm);

		amountText = (TextView) findViewById(R.id.text_amount);
		signText = (TextView) findViewById(R.id.text_sign);
		unitLabel = (TextView) findViewById(R.id.label_card_unit);

		oldAmountText = (TextView) findViewById(R.id.text_amount_old);
		oldAmountLabel = (TextView) findViewById(R.id.label_old_amount);

		newAmountText = (TextView) findViewById(R.id.text_amount_new);
		newAmountLabel = (TextView) findViewById(R.id.label_new_amount);

		inputLayout = (LinearLayout) findViewById(R.id.layout_input);
		inputLayout.setVisibility(View.GONE);

		minusButton = (Button) findViewById(R.id.button_sign_minus);
		minusButton.setOnTouchListener(this);

		plusButton = (Button) findViewById(R.id.button_sign_plus);
		plusButton.setOnTouchListener(this);

		// Both amounts start equal, so confirming without any input saves nothing.
		originalAmount = card.balance;
        newAmount = originalAmount;
        if (originalAmount == 0) {
			sign = 1;
		} else {
			sign = -1;
		}
		// updateSign has to run after plusButton and minusButton are assigned, because it sets
		// their backgrounds.
		updateSign();

		// type 2: counting card, whole units
		if (card.type == 2) {
			unitLabel.setText(R.string.lable_unit);
			// The int cast truncates, so a count of 7.9 shows as 7.
			oldAmountText.setText((int) originalAmount
					+ getString(R.string.lable_unit));
			newAmountText.setText((int) newAmount
					+ getString(R.string.lable_unit));
			oldAmountLabel.setText(R.string.lable_old_amount_unit);
			newAmountLabel.setText(R.string.lable_new_amount_unit);
			amountText.setText("0");
		} else {
			unitLabel.setText(R.string.lable_rmb_unit);
			oldAmountText.setText(getString(R.string.lable_rmb_unit)
					+ AppUtils.formatDecimal(originalAmount));
			newAmountText.setText(getString(R.string.lable_rmb_unit)
					+ AppUtils.formatDecimal(newAmount));

			oldAmountLabel.setText(R.string.lable_old_amount);
			newAmountLabel.setText(R.string.lable_new_amount);
			amountText.setText("0.00");
		}

		
		// bindViews runs last because it branches on card.type to set the pointer icon's
		// visibility.
		bindViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Shows the current sign, gives the chosen button the up drawable and gives the other button
	 * the down drawable.
	 */
	private void updateSign() {
		if (sign == 1) {
			signText.setText("+");
			plusButton.setBackgroundResource(R.drawable.button_circle_up);
			minusButton.setBackgroundResource(R.drawable.button_circle_down);
		} else {
			signText.setText("-");
			minusButton.setBackgroundResource(R.drawable.button_circle_up);
			plusButton.setBackgroundResource(R.drawable.button_circle_down);
		}
	}

	/**
	 * Applies the typed amount to originalAmount rather than to the previous newAmount, so
	 * repeated calls never add up. The display never goes below zero: a balance of 3 minus 5 gives
	 * newAmount -2 but shows 0.00, or 0 of the unit. Counting cards are truncated with an int
	 * cast.
	 */
	private void updateTotal() {
		String current = amountText.getText().toString();
		// Empty text leaves newAmount as it was.
		if (!TextUtils.isEmpty(current)) {
			if (sign == -1) {
				newAmount = originalAmount - Float.parseFloat(current);
			} else {
				newAmount = originalAmount + Float.parseFloat(current);
			}

			if (card.type == 1) {
				if (newAmount > 0) {
					newAmountText
							.setText(getString(R.string.lable_rmb_unit)
									+ AppUtils.formatDecimal(newAmount));
				} else {
					newAmountText.setText(getString(R.string.lable_rmb_unit)
							+ "0.00");
				}
			} else {
				if (newAmount > 0) {
					newAmountText.setText((int) newAmount
							+ getString(R.string.lable_unit));
				} else {
					newAmountText.setText("0" + getString(R.string.lable_unit));
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN acts, so a key takes effect when it is pressed. Returning false leaves
		// the rest of the gesture to the view's own handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int num = -1;
			String current;
			switch (v.getId()) {
			case R.id.button_keypad_0:
				num = 0;
				break;
			case R.id.button_keypad_1:
				num = 1;
				break;
			case R.id.button_keypad_2:
				num = 2;
				break;
			case R.id.button_keypad_3:
				num = 3;
				break;
			case R.id.button_keypad_4:
				num = 4;
				break;
			case R.id.button_keypad_5:
				num = 5;
				break;
			case R.id.button_keypad_6:
				num = 6;
				break;
			case R.id.button_keypad_7:
				num = 7;
				break;
			case R.id.button_keypad_8:
				num = 8;
				break;
			case R.id.button_keypad_9:
				num = 9;
				break;
			case R.id.button_sign_minus:
				// Changing the sign recomputes the total from the text already typed.
				sign = -1;
				updateSign();
				updateTotal();
				return false;
			case R.id.button_sign_plus:
				sign = 1;
				updateSign();
				updateTotal();
				return false;
			case R.id.image_keypad_pointer:
				// The pointer only moves input from whole units to tenths. Once decimals have
				// started it does nothing, so the only way back to whole digits is clearing.
				if (inputState == 0) {
					inputState = 1;
				}
				return false;
			// Shows the original balance again, drops the typed change and restarts
			// whole-number input.
			case R.id.image_keypad_clear:
				newAmount = originalAmount;
				amountText.setText("");
				if (card.type == 2) {
					newAmountText.setText((int) originalAmount
							+ getString(R.string.lable_unit));
					amountText.setText("0");
				} else {
					newAmountText.setText(getString(R.string.lable_rmb_unit)
							+ AppUtils.formatDecimal(originalAmount));
					amountText.setText("0.00");
				}
				// With inputState back at 0, the pointer can be used again.
				inputState = 0;
				inputLayout.setVisibility(View.GONE);
				return false;
			}

			// num stays -1 for any view not listed above; that skips the digit step but still runs
			// updateTotal.
			if (num != -1) {
				if (card.type == 1) {
					current = amountText.getText().toString();
					// a leading zero changes nothing
					if (num == 0 && inputState == 0 && current.equals("0.00")) {
						return false;
					}
					// The shown text is parsed back into a number and rebuilt, so each digit is
					// applied by arithmetic rather than appended.
					float value = Float.parseFloat(current);
					switch (inputState) {
					case 0:
						// integer part already at its maximum length
						if (current.indexOf('.') > 4) {
							return false;
						}

						if (inputLayout.getVisibility() == View.GONE) {
							inputLayout.setVisibility(View.VISIBLE);
						}
						// Whole digits shift left, so 12.00 followed by 3 becomes 123. The first
						// digit also reveals the input layout.
						value *= 10;
						value += num;
						break;
					case 1:
						// After the pointer, 5.00 followed by 3 becomes 5.3 and state 2, and then
						// 7 gives 5.37 and state 3. In state 3 no case matches, so any later digit
						// leaves the value unchanged.
						value = value + 0.1f * num;
						inputState = 2;
						break;
					case 2:
						value = value + 0.01f * num;
						inputState = 3;
						break;
					}

					Logger.debug("money = " + value);
					amountText.setText(AppUtils.formatDecimal(value));
				} else {
					current = amountText.getText().toString();
					// Counting cards keep plain digit text: the first non-zero digit replaces the
					// initial "0" and later digits are appended, with no length limit here.
					if (current.equals("0")) {
						if (num == 0) {
							return false;
						}
						amountText.setText("" + num);
						inputLayout.setVisibility(View.VISIBLE);
					} else {
						amountText.append("" + num);
					}
				}
			}
			
			// Each handled digit is followed by a recomputation, so the new-balance display always
			// tracks the typed text.
			updateTotal();
		}
		return false;
	}
}
