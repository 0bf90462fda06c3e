/*
 * Robolectric tests for the card screens. They cover picking a type and name for a new card, the
 * first balance or count, and the detail screen with its records and editors. They also cover
 * check-ins, the info editor with its date wheels, and the VIP rights editor. Every test starts
 * with freshApp on a new Application, and most cards are made through CardListTest.saveCard.
 * Screens are driven by clicks and presses. Outcomes are read back from CardDatabase, AppStorage's
 * data log and Robolectric shadows.
 */
package com.zalnolia.client.balance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnolia.client.balance.R;
import com.zalnolia.client.balance.TestSupport;
import com.zalnolia.client.balance.database.CardDatabase;
import com.zalnolia.client.balance.model2.BalanceInfo;
import com.zalnolia.client.balance.model2.Card;
import com.zalnolia.client.balance.storage.AppStorage;
import com.zalnolia.client.balance.util.PrefsStore;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding a card and the screens that change one. */
@RunWith(RobolectricTestRunner.class)
public class CardEditTest {
	private CardDatabase db;

	@Before
	public void setUp() throws Exception {
		TestSupport.freshApp();
		db = CardDatabase.getInstance();
	}

	/**
	 * Every card screen here is opened with this Intent carrying the cardId extra.
	 */
	private static Intent forCard(String id) {
		return new Intent().putExtra("cardId", id);
	}

	/**
	 * Reads the text shown by a TextView by id as a plain String.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String lastBroadcast() {
		// Copies the shadow's broadcast list and returns the action of the newest. At least one
		// broadcast must have been sent, or get throws.
		ArrayList<Intent> sent = new ArrayList<Intent>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents());
		return sent.get(sent.size() - 1).getAction();
	}

	@Test
	public void addingACardStoresItAndGoesOnByType() throws Exception {
		// Type one shows the name input. Confirming with an empty name, or with one containing an
		// apostrophe, stores nothing, as the count of 0 below shows.
		ActivityCardTypeSelector selector = TestSupport.start(ActivityCardTypeSelector.class, null);
		selector.findViewById(R.id.btn_card_type_one).performClick();
		EditText name = selector.findViewById(R.id.card_type_account_name_input);
		assertEquals(View.VISIBLE, name.getVisibility());
		selector.findViewById(R.id.right).performClick();
		name.setText("咖啡'卡");
		selector.findViewById(R.id.right).performClick();
		assertEquals(selector.getString(R.string.tip_except_for_illegal), ShadowToast.getTextOfLatestToast());
		assertEquals(0, db.countCards());

		name.setText("咖啡卡");
		selector.findViewById(R.id.right).performClick();
		// The valid name stores the card. Its id is 40 lowercase hex digits, and it comes first in
		// the saved card order. An ADD_CARD broadcast goes out, and the data log gets an AddCard
		// line with id, type and name.
		Card card = db.readAllCards().get(0);
		assertTrue(card.id.matches("[0-9a-f]{40}"));
		assertEquals(1, card.type);
		assertEquals("咖啡卡", card.name);
		assertEquals(card.id, new PrefsStore().getCards()[0]);
		assertEquals("com.zalnolia.client.balance.ADD_CARD", lastBroadcast());
		assertTrue(AppStorage.readDataLog().contains(",AddCard," + card.id + ",1,咖啡卡,"));
		// A type 1 card goes on to the first-balance screen with its type and id, and the selector
		// finishes.
		Intent next = TestSupport.nextStarted(selector);
		assertEquals(ActivityCardFirstSetBalance.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("cardType", 0));
		assertEquals(card.id, next.getStringExtra("cardId"));
		assertTrue(selector.isFinishing());

		// Type three goes to the rights screen instead of the balance screen.
		ActivityCardTypeSelector vip = TestSupport.start(ActivityCardTypeSelector.class, null);
		vip.findViewById(R.id.btn_card_type_three).performClick();
		((EditText) vip.findViewById(R.id.card_type_account_name_input)).setText("会员卡");
		vip.findViewById(R.id.right).performClick();
		assertEquals(ActivityCardSetRight.class.getName(), TestSupport.nextStarted(vip).getComponent().getClassName());
	}

	@Test
	public void theFirstCardFlowReturnsToTheListOnceACardExists() throws Exception {
		// With isFirst, the balance screen is started for a result and the selector stays open.
		// Even a cancelled result then leads to the card list, since the card is already stored,
		// and only then does the selector finish.
		ActivityCardTypeSelector selector = TestSupport.start(ActivityCardTypeSelector.class,
				new Intent().putExtra("isFirst", true));
		selector.findViewById(R.id.btn_card_type_two).performClick();
		((EditText) selector.findViewById(R.id.card_type_account_name_input)).setText("洗车");
		selector.findViewById(R.id.right).performClick();
		Intent balance = shadowOf(selector).getNextStartedActivityForResult().intent;
		assertFalse(selector.isFinishing());
		shadowOf(selector).receiveResult(balance, Activity.RESULT_CANCELED, null);
		assertEquals(ActivityCardManager.class.getName(), TestSupport.nextStarted(selector).getComponent().getClassName());
		assertTrue(selector.isFinishing());
	}

	@Test
	public void firstBalanceKeypadTakesFiveDigitsAndTwoDecimals() throws Exception {
		CardListTest.saveCard("money", 1, "咖啡", 0);
		ActivityCardFirstSetBalance screen = TestSupport.start(ActivityCardFirstSetBalance.class,
				forCard("money").putExtra("cardType", 1));
		// A zero after the point counts.
		TestSupport.press(screen.findViewById(R.id.button_decimal_point));
		TestSupport.press(screen.findViewById(R.id.button0));
		TestSupport.press(screen.findViewById(R.id.button5));
		assertEquals("0.05", text(screen, R.id.text_view_amount));
		TestSupport.press(screen.findViewById(R.id.button_clear));
		// Keys 0 1 2 3 4 5 6 . 6 7 8 give 12345.67. The leading 0 is dropped, the sixth whole
		// digit 6 is refused, and of the three decimals only 6 and 7 are kept.
		int[] keys = { R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
				R.id.button6, R.id.button_decimal_point, R.id.button6, R.id.button7, R.id.button8 };
		for (int key : keys) {
			TestSupport.press(screen.findViewById(key));
		}
		assertEquals("12345.67", text(screen, R.id.text_view_amount));
		// Confirming writes the balance and one check-in of the same amount; the log line carries
		// the amount, then the balance.
		screen.findViewById(R.id.right).performClick();
		// Floats are compared within 0.001 because 12345.67 has no exact float value.
		assertEquals(12345.67f, db.readOneCard("money").balance, 0.001f);
		BalanceInfo record = db.readCheckins("money").get(0);
		assertEquals(12345.67f, record.amount, 0.001f);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(AppStorage.readDataLog().contains(",Checkin,money,12345.67,12345.67\n"));
	}

	@Test
	public void firstCountTakesWholeNumbersAndZeroStoresNothing() throws Exception {
		CardListTest.saveCard("count", 2, "洗车", 0);
		ActivityCardFirstSetBalance screen = TestSupport.start(ActivityCardFirstSetBalance.class,
				forCard("count").putExtra("cardType", 2));
		// A count card hides the point key but keeps its space (INVISIBLE, not GONE), and 0 4 2
		// shows 42 with the leading zero dropped.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.button_decimal_point).getVisibility());
		TestSupport.press(screen.findViewById(R.id.button0));
		TestSupport.press(screen.findViewById(R.id.button4));
		TestSupport.press(screen.findViewById(R.id.button2));
		assertEquals("42", text(screen, R.id.text_view_amount));
		TestSupport.press(screen.findViewById(R.id.button_clear));
		assertEquals("0", text(screen, R.id.text_view_amount));
		// Confirming a count of 0 finishes with RESULT_CANCELED and writes no check-in.
		screen.findViewById(R.id.right).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		assertEquals(0, db.readCheckins("count").size());
	}

	private Card cardWithRecords() {
		// Stores a type 1 card with balance 29.5 and fills its other fields through the update
		// SQL. It then adds two check-ins one day (86400000 ms) apart: +50 to 50, then -20.5 to
		// 29.5, so the second is the newer.
		Card card = CardListTest.saveCard("money", 1, "咖啡", 29.5f);
		card.number = "NO.1";
		card.expired = "2030-1-1";
		card.contact = "021-1234";
		card.icon = 7;
		db.executeSql(db.getCardUpdateOthersSql(card));
		float[][] records = { { 50, 50 }, { -20.5f, 29.5f } };
		for (int i = 0; i < records.length; i++) {
			BalanceInfo record = new BalanceInfo();
			record.cardId = "money";
			record.time = 1700000000000L + i * 86400000L;
			record.amount = records[i][0];
			record.balance = records[i][1];
			db.executeSql(db.getCheckinInsertSql(record));
		}
		return card;
	}

	@Test
	public void detailShowsTheCardAndItsRecordsNewestFirst() throws Exception {
		cardWithRecords();
		ActivityCardDetail detail = TestSupport.start(ActivityCardDetail.class, forCard("money"));
		// The detail shows the balance with two decimals and maps the stored icon number 7 to
		// icon_s7; the empty-records view is hidden.
		assertEquals("咖啡", text(detail, R.id.text_detail_name));
		assertEquals(detail.getString(R.string.label_prepaid), text(detail, R.id.text_detail_type));
		assertEquals("¥29.50", text(detail, R.id.text_detail_balance));
		assertEquals("NO.1", text(detail, R.id.text_detail_note));
		assertEquals("2030-1-1", text(detail, R.id.text_detail_remark));
		assertEquals(R.drawable.icon_s7,
				shadowOf(((ImageView) detail.findViewById(R.id.image_card_icon)).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, detail.findViewById(R.id.layout_detail_records_empty).getVisibility());

		ListView list = detail.findViewById(R.id.list_detail_records);
		ListAdapter records = list.getAdapter();
		// Two records make four adapter rows, with the newer record at position 1 and the older at
		// position 2.
		assertEquals(4, records.getCount());
		View newest = records.getView(1, null, list);
		TextView amount = newest.findViewById(R.id.amountText);
		assertEquals("-20.50", amount.getText().toString());
		// A negative change shows with a minus sign, a positive one with a plus, and each has its
		// own text colour. The remark shows the balance after that record.
		assertEquals(0xffb20000, amount.getCurrentTextColor());
		assertEquals("余:29.50", ((TextView) newest.findViewById(R.id.remarkText)).getText().toString());
		// The expected weekday is taken from the same instant in the default time zone, so the
		// check holds whatever zone the host uses.
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(1700000000000L + 86400000L);
		String[] weekdays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		assertTrue(((TextView) newest.findViewById(R.id.timeText)).getText().toString()
				.startsWith(weekdays[day.get(Calendar.DAY_OF_WEEK) - 1] + " "));
		TextView older = records.getView(2, null, list).findViewById(R.id.amountText);
		assertEquals("+50.00", older.getText().toString());
		assertEquals(0xff468c00, older.getCurrentTextColor());

		// The toggle reveals the details block and changes its own text to the hide label.
		detail.findViewById(R.id.text_detail_toggle).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_detail_details).getVisibility());
		assertEquals(detail.getString(R.string.hide_detail), text(detail, R.id.text_detail_toggle));
	}

	@Test
	public void detailCallsTheContactAndOpensTheEditors() throws Exception {
		cardWithRecords();
		ActivityCardDetail detail = TestSupport.start(ActivityCardDetail.class, forCard("money"));
		// With a contact set, the phone text asks before calling. The positive button starts
		// ACTION_CALL with a tel: URI of that number.
		detail.findViewById(R.id.text_detail_phone).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(detail.getString(R.string.dialog_message_phone, "021-1234"), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		Intent call = TestSupport.nextStarted(detail);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:021-1234", call.getDataString());

		detail.findViewById(R.id.right).performClick();
		Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(ActivityCardSetInfos.class.getName(), edit.getComponent().getClassName());
		// The test edits the row itself before handing back RESULT_OK. The new name and expiry on
		// screen therefore show that the detail reloads the card from the database on that result.
		Card card = db.readOneCard("money");
		card.name = "新咖啡";
		card.expired = "2031-2-3";
		db.executeSql(db.getCardUpdateOthersSql(card));
		shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, null);
		assertEquals("新咖啡", text(detail, R.id.text_detail_name));
		assertEquals("2031-2-3", text(detail, R.id.text_detail_remark));

		detail.findViewById(R.id.button_detail_action).performClick();
		Intent checkin = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(ActivityCardCheckin.class.getName(), checkin.getComponent().getClassName());
		// Same for a check-in: the balance set directly in the row, 9, shows as ¥9.00 once the
		// result arrives.
		db.executeSql(db.getCardUpdateBalanceSql("money", 9));
		shadowOf(detail).receiveResult(checkin, Activity.RESULT_OK, null);
		assertEquals("¥9.00", text(detail, R.id.text_detail_balance));

		detail.findViewById(R.id.image_card_icon).performClick();
		Intent icon = shadowOf(detail).getNextStartedActivityForResult().intent;
		// The icon screen's result carries the new number in the icon extra, here 4. The detail
		// takes it from the intent and shows icon_s4.
		shadowOf(detail).receiveResult(icon, Activity.RESULT_OK, new Intent().putExtra("icon", 4));
		assertEquals(R.drawable.icon_s4,
				shadowOf(((ImageView) detail.findViewById(R.id.image_card_icon)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aCardFromContactsOffersTheTypeAndAnEmptyContactOpensTheEditor() throws Exception {
		// A card of type 0, as made from contacts, hides the info block and shows the header's
		// right text. That text opens the type selector for a result, passing the card's id.
		CardListTest.saveCard("shop", 0, "商家", 0);
		ActivityCardDetail detail = TestSupport.start(ActivityCardDetail.class, forCard("shop"));
		assertEquals(View.GONE, detail.findViewById(R.id.layout_detail_info).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.text_header_right).getVisibility());
		detail.findViewById(R.id.text_header_right).performClick();
		Intent type = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(ActivityCardTypeSelector.class.getName(), type.getComponent().getClassName());
		assertEquals("shop", type.getStringExtra("cardId"));

		// Saving before a type is picked changes nothing.
		ActivityCardTypeSelector selector = TestSupport.start(ActivityCardTypeSelector.class, type);
		selector.findViewById(R.id.right).performClick();
		assertEquals(null, shadowOf(selector).getNextStartedActivityForResult());
		assertEquals(0, db.readOneCard("shop").type);
		// Picking type two updates the existing card rather than making a new one, and goes on
		// with cardType 2.
		selector.findViewById(R.id.btn_card_type_two).performClick();
		selector.findViewById(R.id.right).performClick();
		assertEquals(2, db.readOneCard("shop").type);
		assertEquals(2, shadowOf(selector).getNextStartedActivityForResult().intent.getIntExtra("cardType", 0));
		// After the result, the detail shows the info block and the empty-records view, and shows
		// the balance as a count of 0.
		shadowOf(detail).receiveResult(type, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_detail_info).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_detail_records_empty).getVisibility());
		assertEquals("0次", text(detail, R.id.text_detail_balance));

		// With no contact stored, the phone text opens the info editor instead of asking to call.
		detail.findViewById(R.id.text_detail_phone).performClick();
		assertEquals(ActivityCardSetInfos.class.getName(),
				shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void checkinClampsAtZeroAndStoresTheRealChange() throws Exception {
		// A type 1 card holding 30 starts with the minus sign.
		CardListTest.saveCard("money", 1, "咖啡", 30);
		ActivityCardCheckin checkin = TestSupport.start(ActivityCardCheckin.class, forCard("money"));
		assertEquals("-", text(checkin, R.id.text_sign));
		// A zero after the point counts.
		TestSupport.press(checkin.findViewById(R.id.image_keypad_pointer));
		TestSupport.press(checkin.findViewById(R.id.button_keypad_0));
		TestSupport.press(checkin.findViewById(R.id.button_keypad_5));
		// Point, 0, 5 is 0.05, leaving 29.95.
		assertEquals("¥29.95", text(checkin, R.id.text_amount_new));
		TestSupport.press(checkin.findViewById(R.id.image_keypad_clear));
		TestSupport.press(checkin.findViewById(R.id.button_keypad_5));
		TestSupport.press(checkin.findViewById(R.id.button_keypad_0));
		// 50 typed against 30 shows 50.00, but the new balance stops at 0.00.
		assertEquals("50.00", text(checkin, R.id.text_amount));
		assertEquals("¥0.00", text(checkin, R.id.text_amount_new));
		checkin.findViewById(R.id.right).performClick();
		// The stored change is -30, the real drop from 30 to 0, not the -50 typed. The log prints
		// the floats as Java does, -30.0 and 0.0.
		assertEquals(0f, db.readOneCard("money").balance, 0);
		assertEquals(-30f, db.readCheckins("money").get(0).amount, 0);
		assertTrue(AppStorage.readDataLog().contains(",Checkin,money,-30.0,0.0\n"));
		assertEquals(Activity.RESULT_OK, shadowOf(checkin).getResultCode());
		assertTrue(checkin.isFinishing());
	}

	@Test
	public void checkinWithoutAChangeStoresNothing() throws Exception {
		// A count card starts with the plus sign, and confirming with nothing typed neither
		// finishes nor stores a record.
		CardListTest.saveCard("count", 2, "洗车", 0);
		ActivityCardCheckin checkin = TestSupport.start(ActivityCardCheckin.class, forCard("count"));
		assertEquals("+", text(checkin, R.id.text_sign));
		checkin.findViewById(R.id.right).performClick();
		assertFalse(checkin.isFinishing());
		assertEquals(0, db.readCheckins("count").size());
		// Clear drops the typed change, so confirm stores none.
		TestSupport.press(checkin.findViewById(R.id.button_keypad_2));
		TestSupport.press(checkin.findViewById(R.id.image_keypad_clear));
		checkin.findViewById(R.id.right).performClick();
		assertFalse(checkin.isFinishing());
		assertEquals(0, db.readCheckins("count").size());
		// Typing 3 shows a new count of 3, and confirming stores 3 as the balance.
		TestSupport.press(checkin.findViewById(R.id.button_keypad_3));
		assertEquals("3次", text(checkin, R.id.text_amount_new));
		checkin.findViewById(R.id.right).performClick();
		assertEquals(3f, db.readOneCard("count").balance, 0);
	}

	/** A drag on a wheel by the given number of items (positive: later items). */
	private static void drag(ViewGroup wheel, int items) {
		// One row is the height of the wheel's second child, or 40 dp when layout gave it none.
		// The finger goes down at y 5000 and moves up by items rows: items 1 with 40 px rows ends
		// at 4960. A negative count moves the finger down instead.
		int height = wheel.getChildAt(1).getHeight();
		float to = 5000 - items * (height > 0 ? height : 40 * wheel.getResources().getDisplayMetrics().density);
		long now = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 5000, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, to, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, to, 0));
	}

	@Test
	public void editInfoSavesOnlyChangedFieldsAndTheExpiryFromTheWheels() throws Exception {
		CardListTest.saveCard("money", 1, "咖啡", 0);
		ActivityCardSetInfos infos = TestSupport.start(ActivityCardSetInfos.class, forCard("money"));
		((EditText) infos.findViewById(R.id.card_info_name_input)).setText("咖,啡");
		// A comma in the name is refused with the same toast as the apostrophe, and the screen
		// stays open.
		infos.findViewById(R.id.right).performClick();
		assertEquals(infos.getString(R.string.tip_except_for_illegal), ShadowToast.getTextOfLatestToast());
		assertFalse(infos.isFinishing());

		((EditText) infos.findViewById(R.id.card_info_name_input)).setText("新咖啡");
		((EditText) infos.findViewById(R.id.card_info_note_input)).setText("NO.9");
		((EditText) infos.findViewById(R.id.card_info_remark_input)).setText("13800138000");
		// Focusing the date text brings up the wheels, and waitFor runs the looper until they are
		// visible.
		infos.findViewById(R.id.card_info_date_text).requestFocus();
		TestSupport.waitFor(() -> infos.wheelContainer.getVisibility() == View.VISIBLE);

		// Next year's February: the day wheel holds that month's days, so the last is its length.
		Calendar today = Calendar.getInstance();
		// Calendar months count from 0, so 1 - MONTH moves from the current month to February: in
		// October (9) the drag is -8 rows. Dragging the day 40 rows passes the end of any month
		// and stops on its last day, 28 or 29.
		drag(infos.yearWheel, 1);
		drag(infos.monthWheel, 1 - today.get(Calendar.MONTH));
		drag(infos.dayWheel, 40);
		Calendar february = Calendar.getInstance();
		february.set(today.get(Calendar.YEAR) + 1, Calendar.FEBRUARY, 1);
		// The date text is year-2-day with no zero padding.
		String expiry = (today.get(Calendar.YEAR) + 1) + "-2-" + february.getActualMaximum(Calendar.DAY_OF_MONTH);
		assertEquals(expiry, text(infos, R.id.card_info_date_text));

		// Saving writes all four changed fields, sends UPDATE_CARDS and logs one UpdateCard line
		// in the order name, expiry, contact, number. The remark input fills contact, and the note
		// input fills number.
		infos.findViewById(R.id.right).performClick();
		Card card = db.readOneCard("money");
		assertEquals("新咖啡", card.name);
		assertEquals("NO.9", card.number);
		assertEquals("13800138000", card.contact);
		assertEquals(expiry, card.expired);
		assertEquals("com.zalnolia.client.balance.UPDATE_CARDS", lastBroadcast());
		assertTrue(AppStorage.readDataLog().contains(",UpdateCard,money,新咖啡," + expiry + ",13800138000,NO.9\n"));
		assertEquals(Activity.RESULT_OK, shadowOf(infos).getResultCode());

		// Opened again with nothing changed, saving finishes with RESULT_CANCELED.
		ActivityCardSetInfos unchanged = TestSupport.start(ActivityCardSetInfos.class, forCard("money"));
		unchanged.findViewById(R.id.right).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).getResultCode());
		assertTrue(unchanged.isFinishing());
	}

	@Test
	public void anExpiryNotAfterTodayIsRefused() throws Exception {
		CardListTest.saveCard("money", 1, "咖啡", 0);
		ActivityCardSetInfos infos = TestSupport.start(ActivityCardSetInfos.class, forCard("money"));
		// A drag of 0 rows is a touch without movement, yet it still sets the date text, here to
		// today. Saving refuses that date with a toast, and the screen stays open.
		drag(infos.dayWheel, 0);
		Calendar today = Calendar.getInstance();
		assertEquals(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DATE),
				text(infos, R.id.card_info_date_text));
		infos.findViewById(R.id.right).performClick();
		assertEquals(infos.getString(R.string.invalide_bill_day), ShadowToast.getTextOfLatestToast());
		assertFalse(infos.isFinishing());
	}

	@Test
	public void vipRightsAreSavedWhenChangedAndCancelLeavesThem() throws Exception {
		CardListTest.saveCard("vip", 3, "会员", 0);
		// The rights text is put in the row first, so the editor opens with it. A comma is
		// refused, while a plain value is saved and logged as a Priv line.
		db.executeSql(db.getCardUpdateRightSql("vip", "九折"));
		ActivityCardSetRight rights = TestSupport.start(ActivityCardSetRight.class, forCard("vip"));
		EditText input = rights.findViewById(R.id.private_props_name_input);
		assertEquals("九折", input.getText().toString());
		input.setText("八折,免费停车");
		rights.findViewById(R.id.right).performClick();
		assertEquals(rights.getString(R.string.tip_except_for_illegal), ShadowToast.getTextOfLatestToast());
		input.setText("八折");
		rights.findViewById(R.id.right).performClick();
		assertEquals("八折", db.readOneCard("vip").right);
		assertTrue(AppStorage.readDataLog().contains(",Priv,vip,八折\n"));
		assertEquals(Activity.RESULT_OK, shadowOf(rights).getResultCode());

		ActivityCardSetRight cancelled = TestSupport.start(ActivityCardSetRight.class, forCard("vip"));
		((EditText) cancelled.findViewById(R.id.private_props_name_input)).setText("七折");
		// The cancel button finishes with RESULT_CANCELED and leaves the stored rights as they
		// were, whatever was typed.
		cancelled.findViewById(R.id.private_props_cancel_button).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		assertEquals("八折", db.readOneCard("vip").right);
	}
}
