/*
 * Shows one card, read by the "cardId" extra, in a ListView whose header holds the card's details
 * and whose rows are its check-in records. refreshView picks the layout by card.type. Type 0 shows
 * the expanded detail fields and the header action text, types 1 and 2 show a balance and records,
 * and type 3 shows the date held in card.right. Clicks open other screens with the card id, and
 * onActivityResult re-reads the card from CardDatabase and refreshes the affected views. Tapping a
 * stored phone number goes through a confirm dialog before the call is placed, and the photos are
 * reloaded in every onResume.
 */
package com.zalnolia.client.balance.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolia.client.balance.R;
import com.zalnolia.client.balance.adapter.DetailListAdapter;
import com.zalnolia.client.balance.database.CardDatabase;
import com.zalnolia.client.balance.log.Logger;
import com.zalnolia.client.balance.model2.BalanceInfo;
import com.zalnolia.client.balance.model2.Card;
import com.zalnolia.client.balance.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class ActivityCardDetail extends BaseActivity implements
		DialogInterface.OnClickListener, View.OnClickListener {

	/**
	 * These values are request codes passed to startActivityForResult and must stay distinct.
	 * REQUEST_CHECKIN serves both the check-in and the expiry-date screens.
	 */
	private static final int REQUEST_CHECKIN = 20;
	private static final int REQUEST_EDIT_INFOS = 30;
	private static final int REQUEST_CHANGE_CARDTYPE = 60;
	private static final int REQUEST_SELECT_ICON = 50;

	/**
	 * Id passed to showDialog. onCreateDialog builds the call dialog for it once, and
	 * onPrepareDialog refreshes its message before every later showing.
	 */
	private static final int DIALOG_CALL_ID = 0x02;

	private View headerView;
	private View footerView;
	private ListView listView;
	private DetailListAdapter recordsAdapter;

	private TextView nameText;
	private TextView typeText;
	private TextView balanceText;
	private Button actionButton;
	private RelativeLayout infoLayout;
	private RelativeLayout recordsLayout;
	private RelativeLayout emptyLayout;
	private TextView toggleText;
	private TextView actionText;
	private ImageView iconImage;

	private LinearLayout detailsLayout;

	private ImageView frontImage;
	private ImageView backImage;
	private TextView expiryText;
	private TextView numberText;
	private TextView phoneText;

	private Card card;

	/**
	 * dialogMessage carries the text from onClick into onCreateDialog. callDialog lets
	 * onClick(DialogInterface) tell the call dialog's buttons apart from those of any other
	 * dialog.
	 */
	private String dialogMessage;
	private AlertDialog callDialog;

	/**
	 * Runs from onCreate and again after a type change, so it sets visibility in both branches
	 * instead of relying on layout defaults. For type 0 the details start expanded, matching the
	 * hide label and the dropdown icon. A type outside 0 to 3 only gets the info block and the
	 * footer shown.
	 */
	private void refreshView() {
		Logger.debug("cardtype:" + card.type);
		if (card.type == 0) {
			actionText.setVisibility(View.VISIBLE);
			actionText.setOnClickListener(this);

			detailsLayout.setVisibility(View.VISIBLE);
			toggleText.setText(R.string.hide_detail);
			toggleText.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources()
							.getDrawable(R.drawable.ic_actionbar_dropdown),
					null);

			recordsLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			infoLayout.setVisibility(View.GONE);
			footerView.setVisibility(View.GONE);
		} else {
			actionText.setVisibility(View.GONE);

			infoLayout.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);
			switch (card.type) {
			case 1: // prepaid
				typeText.setText(R.string.label_prepaid);
				balanceText
						.setText(getString(R.string.lable_rmb_unit)
								+ AppUtils
										.formatDecimal(card.balance));
				actionButton.setBackgroundResource(R.drawable.button_prepaid);

				// loadRecords re-queries the check-ins and also chooses between the records list
				// and the empty notice.
				loadRecords();
				break;
			case 2: // counting
				typeText.setText(R.string.label_count);
				balanceText.setText((int) card.balance
						+ getString(R.string.lable_unit));
				actionButton
						.setBackgroundResource(R.drawable.button_count_check);

				loadRecords();
				break;
			case 3: // expiry date
				recordsLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.GONE);

				footerView.setVisibility(View.GONE);

				typeText.setText(R.string.label_expdate);
				// An empty date shows the no-settings hint instead of blank text.
				if (TextUtils.isEmpty(card.right)) {
					balanceText.setText("");
					balanceText.setHint(R.string.no_settings);
				} else {
					balanceText.setText(card.right);
				}
				actionButton.setBackgroundResource(R.drawable.button_date_check);
				break;
			}
		}
	}

	/**
	 * Reads every check-in for the card and hands the list to the adapter; a null or empty result
	 * shows the empty layout.
	 */
	private void loadRecords() {
		recordsLayout.setVisibility(View.VISIBLE);
		ArrayList<BalanceInfo> records = CardDatabase.getInstance()
				.readCheckins(card.id);
		recordsAdapter.setRecords(records);
		if (records == null || records.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	private void startCapture(boolean isFront) {
		Intent intent = new Intent(ActivityCardDetail.this,
				ActivityCardCapture.class);
		Bundle args = new Bundle();
		args.putString("cardId", card.id);
		args.putBoolean("isFront",
				isFront);
		intent.putExtras(args);

		startActivity(intent);
	}

	/**
	 * Each side is loaded only if its file exists. A missing file clears the image, so a picture
	 * removed since the last resume does not stay on screen.
	 */
	private void loadImages() {
		String imageFront = buildCardImagePath(card.id, true);
		File front = new File(imageFront);
		if (front.exists()) {
			frontImage.setImageBitmap(AppUtils.getRoundCornerBitmap(imageFront));
		} else {
			frontImage.setImageBitmap(null);
		}

		String imageBack = buildCardImagePath(card.id, false);
		File back = new File(imageBack);
		if (back.exists()) {
			backImage.setImageBitmap(AppUtils.getRoundCornerBitmap(imageBack));
		} else {
			backImage.setImageBitmap(null);
		}
	}

	/**
	 * The animation runs one millisecond per density-independent pixel of height: 300 px at
	 * density 2.0 lasts 150 ms.
	 */
	public static void collapse(final View v) {
		final int initialHeight = v.getMeasuredHeight();

		Animation anim = new CollapseAnimation(v, initialHeight);
		anim.setDuration((int) (initialHeight / v.getContext().getResources()
				.getDisplayMetrics().density));
		v.startAnimation(anim);
	}

	private void openInfoEditor() {
		Intent intent = new Intent(ActivityCardDetail.this,
				ActivityCardSetInfos.class);
		intent.putExtras(buildArgs());

		startActivityForResult(intent, REQUEST_EDIT_INFOS);
	}

	private Bundle buildArgs() {
		Bundle args = new Bundle();
		args.putString("cardId", card.id);

		return args;
	}

	/**
	 * Measures the view for its full height, then sets its height to 0 and makes it visible before
	 * the animation starts, so it grows from nothing to targetHeight. The duration follows the
	 * same rule as collapse.
	 */
	public static void expand(final View v) {
		v.measure(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		final int targetHeight = v.getMeasuredHeight();

		v.getLayoutParams().height = 0;
		v.setVisibility(View.VISIBLE);

		Animation anim = new ExpandAnimation(v, targetHeight);
		anim.setDuration((int) (targetHeight / v.getContext().getResources()
				.getDisplayMetrics().density));
		v.startAnimation(anim);
	}

	/**
	 * An existing photo opens the viewer with only the card id and name, not the side. A missing
	 * photo starts the capture screen for the side that was tapped.
	 */
	public void openPhoto(boolean isFront) {
		String path = buildCardImagePath(card.id, isFront);
		File image = new File(path);

		if (image.exists()) {
			Intent intent = new Intent(ActivityCardDetail.this,
					ActivityPhotoViewer.class);
			intent.putExtra("cardId", card.id);
			intent.putExtra("cardName", card.name);
			startActivity(intent);
		} else {
			startCapture(isFront);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch acts only on RESULT_OK, so a cancelled child screen leaves the view
		// unchanged.
		switch (requestCode) {
		case REQUEST_CHECKIN:
			if (resultCode == RESULT_OK) {
				// The empty notice is hidden first, and loadRecords shows it again if there are
				// still no records.
				emptyLayout.setVisibility(View.GONE);

				// The card is re-read by the intent's id so that the value saved by the child
				// screen is shown.
				card = CardDatabase.getInstance().readOneCard(
						getIntent().getStringExtra("cardId"));

				switch (card.type) {
				case 1:
					balanceText.setText(getString(R.string.lable_rmb_unit)
							+ AppUtils.formatDecimal(card.balance));
					loadRecords();
					break;
				case 2:
					balanceText.setText((int) card.balance
							+ getString(R.string.lable_unit));
					loadRecords();
					break;
				case 3:
					// For type 3 the child screen was ActivityCardSetRight, and the new date in
					// card.right replaces the balance text.
					balanceText.setText(card.right);
					break;
				}
			}
			break;
		case REQUEST_EDIT_INFOS:
			if (resultCode == RESULT_OK) {
				card = CardDatabase.getInstance().readOneCard(
						getIntent().getStringExtra("cardId"));
				// Only the text fields and the phone icon are refreshed here; the icon is added
				// when a contact exists.
				nameText.setText(card.name);

				expiryText.setText(card.expired);

				numberText.setText(card.number);

				phoneText.setText(card.contact);
				if (!TextUtils.isEmpty(card.contact)) {
					phoneText
							.setCompoundDrawablesWithIntrinsicBounds(
									getResources()
											.getDrawable(
													R.drawable.ic_actionbar_phone),
									null, null, null);
				}
			}
			break;
		case REQUEST_SELECT_ICON:
			if (resultCode == RESULT_OK) {
				// The icon number comes from the result, with 1 as the default, and it updates
				// only the in-memory card and the image. For example, 5 shows the drawable named
				// icon_s5.
				int icon = data.getIntExtra("icon", 1);
				card.icon = icon;
				iconImage.setImageResource(AppUtils.getDrawableId("icon_s"
						+ icon));
			}
			break;
		case REQUEST_CHANGE_CARDTYPE:
			if (resultCode == RESULT_OK) {
				// A type change re-reads the card and runs refreshView, which lays out the screen
				// for the new type.
				card = CardDatabase.getInstance().readOneCard(
						getIntent().getStringExtra("cardId"));
				refreshView();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the call dialog is handled. Its positive button places the call with ACTION_CALL,
		// using the number shown at the moment of the click.
		if (dialog == callDialog) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + phoneText.getText().toString()));

				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.text_detail_phone:
			// A stored number asks for confirmation first; with no number, the editor opens so one
			// can be entered.
			if (!TextUtils.isEmpty(phoneText.getText().toString())) {

				dialogMessage = getString(R.string.dialog_message_phone,
						phoneText.getText().toString());
				showDialog(DIALOG_CALL_ID);
			} else {
				openInfoEditor();
			}
			break;
		case R.id.text_detail_remark:
		case R.id.text_detail_note:
		case R.id.right:
			openInfoEditor();
			break;
		case R.id.text_detail_toggle:
			// The toggle decides by the details' current visibility and switches the label and the
			// arrow to match.
			if (detailsLayout.getVisibility() == View.VISIBLE) {
				collapse(detailsLayout);

				toggleText.setText(R.string.show_detail);
				toggleText
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								null,
								getResources()
										.getDrawable(
												R.drawable.ic_actionbar_dropdown_hl),
								null);
			} else {
				expand(detailsLayout);

				toggleText.setText(R.string.hide_detail);
				toggleText
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								null,
								getResources()
										.getDrawable(
												R.drawable.ic_actionbar_dropdown),
								null);
			}
			break;
		case R.id.image_detail_photo_front:
			openPhoto(true);
			break;
		case R.id.image_detail_photo_back:
			openPhoto(false);
			break;
		case R.id.button_detail_action:
			Intent intent;
			// Expiry-date cards open the date screen and all others open the check-in keypad. Both
			// report under REQUEST_CHECKIN, and the result branch tells them apart by card.type.
			if (card.type == 3) {
				intent = new Intent(ActivityCardDetail.this,
						ActivityCardSetRight.class);
			} else {
				intent = new Intent(ActivityCardDetail.this,
						ActivityCardCheckin.class);
			}
			intent.putExtras(buildArgs());

			startActivityForResult(intent, REQUEST_CHECKIN);
			break;
		// refreshView shows this header text and sets its listener only for type 0 cards, so the
		// type selector is reached from that state.
		case R.id.text_header_right:
			Intent cardTypeIntent = new Intent(ActivityCardDetail.this,
					ActivityCardTypeSelector.class);
			cardTypeIntent.putExtra("cardName",
					card.name);
			cardTypeIntent.putExtra("cardId", card.id);

			startActivityForResult(cardTypeIntent, REQUEST_CHANGE_CARDTYPE);
			break;
		case R.id.image_card_icon:
			Intent iconIntent = new Intent(ActivityCardDetail.this,
					ActivityCardIconSelector.class);
			iconIntent.putExtra("cardId", card.id);

			startActivityForResult(iconIntent, REQUEST_SELECT_ICON);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_detail);

		setHeader(ActivityCardDetail.this, R.string.title_card_detail,
				R.drawable.header_back, R.drawable.header_edit);

		listView = (ListView) findViewById(R.id.list_detail_records);
		// The header and footer are added before setAdapter, which older platform versions require
		// for a ListView.
		headerView = LayoutInflater.from(ActivityCardDetail.this).inflate(
				R.layout.list_header_card_detail, null);
		listView.addHeaderView(headerView);

		footerView = LayoutInflater.from(ActivityCardDetail.this).inflate(
				R.layout.list_footer_payment, null);
		listView.addFooterView(footerView);

		// The card must be loaded before the adapter is built, because the adapter takes
		// card.type.
		card = CardDatabase
				.getInstance()
				.readOneCard(
						getIntent().getStringExtra("cardId"));

		recordsAdapter = new DetailListAdapter(ActivityCardDetail.this, card.type);
		listView.setAdapter(recordsAdapter);

		nameText = (TextView) headerView.findViewById(R.id.text_detail_name);
		nameText.setText(card.name);

		typeText = (TextView) headerView.findViewById(R.id.text_detail_type);
		balanceText = (TextView) headerView
				.findViewById(R.id.text_detail_balance);

		actionButton = (Button) headerView.findViewById(R.id.button_detail_action);
		actionButton.setOnClickListener(this);

		iconImage = (ImageView) headerView.findViewById(R.id.image_card_icon);
		// Icon numbers from 2 to 12 map to the drawable named icon_s plus the number, for example
		// 7 to icon_s7. Any other value shows the default card icon.
		if (card.icon < 2 || card.icon > 12) {
			iconImage.setImageResource(R.drawable.card_icon_default_card);
		} else {
			iconImage
					.setImageResource(AppUtils.getDrawableId("icon_s"
							+ card.icon));
		}
		iconImage.setOnClickListener(this);

		// actionText is looked up in the activity layout, not in the list header.
		actionText = (TextView) findViewById(R.id.text_header_right);

		infoLayout = (RelativeLayout) headerView
				.findViewById(R.id.layout_detail_info);

		recordsLayout = (RelativeLayout) headerView
				.findViewById(R.id.layout_detail_records);

		emptyLayout = (RelativeLayout) headerView
				.findViewById(R.id.layout_detail_records_empty);

		detailsLayout = (LinearLayout) headerView
				.findViewById(R.id.layout_detail_details);

		toggleText = (TextView) headerView.findViewById(R.id.text_detail_toggle);
		toggleText.setOnClickListener(this);

		frontImage = (ImageView) headerView
				.findViewById(R.id.image_detail_photo_front);
		frontImage.setOnClickListener(this);

		backImage = (ImageView) headerView
				.findViewById(R.id.image_detail_photo_back);
		backImage.setOnClickListener(this);

		expiryText = (TextView) headerView.findViewById(R.id.text_detail_remark);
		numberText = (TextView) headerView.findViewById(R.id.text_detail_note);
		phoneText = (TextView) headerView.findViewById(R.id.text_detail_phone);
		phoneText.setOnClickListener(this);

		// refreshView runs only after every view it touches, and the adapter that loadRecords
		// uses, have been set up.
		refreshView();

		// Each empty detail field shows the no-settings hint instead of blank text.
		if (TextUtils.isEmpty(card.expired)) {
			expiryText.setText("");
			expiryText.setHint(R.string.no_settings);
		} else {
			expiryText.setText(card.expired);
		}
		expiryText.setOnClickListener(this);

		if (TextUtils.isEmpty(card.number)) {
			numberText.setText("");
			numberText.setHint(R.string.no_settings);
		} else {
			numberText.setText(card.number);
		}
		numberText.setOnClickListener(this);

		if (TextUtils.isEmpty(card.contact)) {
			phoneText.setText("");
			phoneText.setHint(R.string.no_settings);
		} else {
			phoneText.setText(card.contact);
			phoneText
					.setCompoundDrawablesWithIntrinsicBounds(
							getResources()
									.getDrawable(R.drawable.ic_actionbar_phone),
							null, null, null);
		}
		phoneText.setOnClickListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than DIALOG_CALL_ID returns null.
		Dialog dialog = null;
		AlertDialog.Builder builder;
		switch (id) {
		case DIALOG_CALL_ID:
			builder = new AlertDialog.Builder(ActivityCardDetail.this)
					.setTitle(R.string.dialog_title_alert)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setMessage(dialogMessage)
					.setPositiveButton(R.string.dialog_button_confirm,
							ActivityCardDetail.this)
					.setNegativeButton(R.string.dialog_button_cancel,
							ActivityCardDetail.this);
			callDialog = builder.create();
			dialog = callDialog;
			break;
		}
		return dialog;
	}

	@Override
	@Deprecated
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DIALOG_CALL_ID:
			// The message is rebuilt from the current phone text, because the dialog built the
			// first time is reused for later showings.
			dialogMessage = getString(R.string.dialog_message_phone, phoneText
					.getText().toString());
			callDialog.setMessage(dialogMessage);
			break;
		default:
			super.onPrepareDialog(id, dialog);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Photos reload on every resume, which covers both the first start and the return from the
		// capture screen.
		loadImages();
	}
}
