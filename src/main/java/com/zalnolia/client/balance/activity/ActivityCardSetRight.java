/*
 * Edits one card's right text. onCreate loads the card named by the "cardId" extra and shows its
 * right in an input field, and onClick either saves or cancels. Saving updates card.right, records
 * the change with AppStorage.logPriv, writes it with the card's right-update SQL and broadcasts
 * UPDATE_CARDS with the card id.
 */
package com.zalnolia.client.balance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalnolia.client.balance.R;
import com.zalnolia.client.balance.database.CardDatabase;
import com.zalnolia.client.balance.model2.Card;
import com.zalnolia.client.balance.storage.AppStorage;
import com.zalnolia.client.balance.util.AppUtils;

/**
 * 私有设置界面
 */
public class ActivityCardSetRight extends BaseActivity implements View.OnClickListener {

	private Card card;
	private EditText rightEdit;
	private Button cancelButton;

	/**
	 * Back and cancel both return RESULT_CANCELED. Save rejects commas and single quotes. A
	 * changed right is logged, written, broadcast and returns RESULT_OK. An unchanged one
	 * returns RESULT_CANCELED.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left:
		case R.id.private_props_cancel_button:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case R.id.right:
			String rightString = rightEdit.getText().toString();
			// Empty text becomes "" before the comparison, so a card whose right is null still
			// counts as changed when saved empty.
			if (TextUtils.isEmpty(rightString)) {
				rightString = "";
			}
			if (!rightString.equals(card.right)) {
				// The comma and quote check runs only on a changed value. When the check fails,
				// the toast is shown and the screen stays open with nothing written.
				if (rightString.indexOf(",") != -1 || rightString.indexOf("'") != -1) {
					AppUtils.showToast(R.string.tip_except_for_illegal);
					break;
				}
				// The in-memory card is updated first; the change is then logged, written and
				// broadcast, in that order.
				card.right = rightString;
				AppStorage.logPriv(card.id, rightString);
				CardDatabase.getInstance().executeSql(
						CardDatabase.getInstance().getCardUpdateRightSql(card.id, rightString));
				Intent intent = new Intent("com.zalnolia.client.balance.UPDATE_CARDS");
				intent.putExtra("cardId", card.id);
				sendBroadcast(intent);
				setResult(Activity.RESULT_OK);
			} else {
				setResult(Activity.RESULT_CANCELED);
			}
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_props);
		// The "cardId" extra must name an existing card; its right fills the field below.
		card = CardDatabase.getInstance().readOneCard(getIntent().getStringExtra("cardId"));
		setHeader(this, R.string.tip_private_settings, R.drawable.card_header_back_icon,
				R.drawable.card_header_save_icon);
		rightEdit = (EditText) findViewById(R.id.private_props_name_input);
		rightEdit.setText(card.right);
		// The cancel button and the header's back item share one branch in onClick.
		cancelButton = (Button) findViewById(R.id.private_props_cancel_button);
		cancelButton.setOnClickListener(this);
	}

}
