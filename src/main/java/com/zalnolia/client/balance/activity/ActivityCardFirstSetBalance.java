/*
 * Lets the user key in a card's starting balance on an on-screen keypad and saves it. Touches on
 * the digit, point and clear views rebuild the text in amountText. cardType picks between two
 * modes: a two-decimal amount rebuilt by arithmetic, with decimalState counting the decimal places
 * entered, or a whole number built by appending digits. Confirming a non-zero amount turns it into
 * a BalanceInfo, which is stored, written to the card and checkin tables and broadcast as
 * UPDATE_CARDS before finishing with RESULT_OK. Cancel, a zero amount or empty text finish without
 * saving.
 */
package com.zalnolia.client.balance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolia.client.balance.R;
import com.zalnolia.client.balance.model2.BalanceInfo;
import com.zalnolia.client.balance.storage.AppStorage;
import com.zalnolia.client.balance.database.CardDatabase;
import com.zalnolia.client.balance.log.Logger;
import com.zalnolia.client.balance.util.AppUtils;

public class ActivityCardFirstSetBalance extends BaseActivity implements OnClickListener, OnTouchListener {
	private TextView amountText, titleText;
	/**
	 * It only moves forward: the point key turns 0 into 1, and digits turn 1 into 2 and 2 into 3.
	 * Only clear resets it to 0. In state 3 a digit leaves the amount unchanged.
	 */
	private int decimalState = 0; // 0: no decimal point yet; 1: decimal point
									// entered; 2: one decimal digit; 3: two
									// decimal digits
	// Control buttons
	private Button cancelButton, digitButton0, digitButton1, digitButton2, digitButton3, digitButton4, digitButton5,
			digitButton6, digitButton7, digitButton8, digitButton9;
	private ImageView decimalPointView, clearButton;
	/**
	 * Comes from the "cardType" extra and defaults to 1.
	 */
	private int cardType; // 1: amount with two decimals; 2: whole numbers only

	@Override
	public void onClick(View v) {
		// The cancel paths finish without setting a result.
		switch (v.getId()) {
		case R.id.left:
		case R.id.button_cancel:
			finish();
			break;
		case R.id.right:
			String amountStr = amountText.getText().toString();
			if (!TextUtils.isEmpty(amountStr)) {
				// "0.00" or "0" parses to 0 and leaves without saving; "12.50" gives 12.5.
				float balance = Float.parseFloat(amountStr);
				if (balance == 0) {
					finish();
					break;
				}
				// On a first balance, the amount loaded and the resulting balance are the same
				// value.
				BalanceInfo record = new BalanceInfo();
				record.time = System.currentTimeMillis();
				record.cardId = getIntent().getStringExtra("cardId");
				record.amount = balance;
				record.balance = balance;

				// store the record
				AppStorage.logCheckin(record);

				// update database
				CardDatabase.getInstance().executeSql(CardDatabase.getInstance().getCardUpdateBalanceSql(record.cardId, record.balance));
				// Runs after the card's balance update and writes the checkin row for the same
				// record.
				CardDatabase.getInstance().executeSql(CardDatabase.getInstance().getCheckinInsertSql(record));

				// broadcast update all views
				Intent data = new Intent("com.zalnolia.client.balance.UPDATE_CARDS");
				// ActivityCardManager registers a receiver for this action, and the extra names
				// which card changed.
				data.putExtra("cardId", record.cardId);
				sendBroadcast(data);

				// RESULT_OK is set only on the saving path. The finish below also runs for empty
				// text, with no result set.
				setResult(RESULT_OK);
			}
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_first_set_balance);

		// Input the amount of loaded money
		cardType = getIntent().getIntExtra("cardType", 1);

		amountText = (TextView) findViewById(R.id.text_view_amount);
		titleText = (TextView) findViewById(R.id.title_text);
		// Type 2 starts from the whole-number text "0". Any other type starts from "0.00".
		if (cardType == 2) {
			setHeader(this, R.string.retailer_title, R.drawable.green_header_bg, R.drawable.yellow_button_bg);
			titleText.setText(R.string.def_balance_r);
			amountText.setText("0");
		} else {
			setHeader(this, R.string.load_money, R.drawable.green_header_bg, R.drawable.yellow_button_bg);
			titleText.setText(R.string.def_balance);
			amountText.setText("0.00");
		}

		// Cancel is the only view given a click listener here. The keypad keys use touch
		// listeners.
		cancelButton = (Button) findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(this);
		initViews();
	}

	/**
	 * Init views for input amount of balance
	 */
	private void initViews() {
		digitButton0 = (Button) findViewById(R.id.button0);
		digitButton0.setOnTouchListener(this);
		digitButton1 = (Button) findViewById(R.id.button1);
		digitButton1.setOnTouchListener(this);
		digitButton2 = (Button) findViewById(R.id.button2);
		digitButton2.setOnTouchListener(this);
		digitButton3 = (Button) findViewById(R.id.button3);
		digitButton3.setOnTouchListener(this);
		digitButton4 = (Button) findViewById(R.id.button4);
		digitButton4.setOnTouchListener(this);
		digitButton5 = (Button) findViewById(R.id.button5);
		digitButton5.setOnTouchListener(this);
		digitButton6 = (Button) findViewById(R.id.button6);
		digitButton6.setOnTouchListener(this);
		digitButton7 = (Button) findViewById(R.id.button7);
		digitButton7.setOnTouchListener(this);
		digitButton8 = (Button) findViewById(R.id.button8);
		digitButton8.setOnTouchListener(this);
		digitButton9 = (Button) findViewById(R.id.button9);
		digitButton9.setOnTouchListener(this);
		decimalPointView = (ImageView) findViewById(R.id.button_decimal_point);
		decimalPointView.setOnTouchListener(this);
		// The point key is shown only for type 1, the only type whose digits go through the
		// decimal arithmetic.
		if (cardType == 1) {
			decimalPointView.setVisibility(View.VISIBLE);
		} else {
			decimalPointView.setVisibility(View.INVISIBLE);
		}
		clearButton = (ImageView) findViewById(R.id.button_clear);
		clearButton.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// -1 marks a touch that is not on a digit key.
		int digit = -1;
		String digitStr = null;
		float money = 0;
		// Only ACTION_DOWN acts. Returning false everywhere lets each view's own touch handling
		// run as well.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		switch (v.getId()) {
		case R.id.button1:
			digit = 1;
			break;
		case R.id.button2:
			digit = 2;
			break;
		case R.id.button3:
			digit = 3;
			break;
		case R.id.button4:
			digit = 4;
			break;
		case R.id.button5:
			digit = 5;
			break;
		case R.id.button6:
			digit = 6;
			break;
		case R.id.button7:
			digit = 7;
			break;
		case R.id.button8:
			digit = 8;
			break;
		case R.id.button9:
			digit = 9;
			break;
		case R.id.button0:
			digit = 0;
			break;
		case R.id.button_decimal_point:
			// set decimalState
			if (decimalState == 0) {
				decimalState = 1;
			}
			return false;
		case R.id.button_clear:
			// Clear restores the type's starting text and the integer-entry state.
			amountText.setText("");
			if (cardType == 2) {
				amountText.setText("0");
			} else {
				amountText.setText("0.00");
			}
			decimalState = 0;
			return false;
		}

		if (digit != -1) {
			if (cardType == 1) {
				digitStr = amountText.getText().toString();
				// A leading zero on the empty "0.00" amount is ignored; after the point it counts.
				if ((digit == 0) && (decimalState == 0) && (digitStr.equals("0.00"))) {
					return false;
				} else {
					money = Float.parseFloat(digitStr);
				}
				switch (decimalState) {
				case 0:
					// The point's index equals the count of integer digits. "1234.00" (index 4)
					// accepts a fifth digit, but "12345.00" (index 5) rejects any more.
					if (digitStr.indexOf('.') <= 4) {
						// Shifts the integer part left, so 12.00 with 3 gives 123.
						money = money * 10 + digit;
					} else {
						return false;
					}
					break;
				case 1:
					// 12 with 5 gives 12.5, and the next digit goes to hundredths.
					money = money + digit * 0.1f;
					decimalState = 2;
					break;
				case 2:
					// 12.5 with 3 gives 12.53, and later digits are ignored.
					money = money + digit * 0.01f;
					decimalState = 3;
					break;
				}
				Logger.debug("money = " + money);
				// The text written here is what the next key press parses.
				amountText.setText(AppUtils.formatDecimal(money));
			} else {
				// On "0", the first non-zero digit replaces it and 0 is ignored. "0" then 7 then 5
				// gives "75".
				if (amountText.getText().toString().equals("0")) {
					if (digit != 0) {
						amountText.setText(digit + "");
					}
				} else {
					amountText.append(digit + "");
				}
			}
		}

		return false;
	}

}
