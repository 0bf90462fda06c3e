/*
 * Robolectric tests of the card list screen, its edit mode and the icon picker, each run on a
 * fresh app built in setUp. Cards are seeded through saveCard, which writes the row, the other
 * fields and the order the way the screens do, so the list reads them back as real data. openList
 * starts ActivityCardManager and idles the looper so the rows exist; row and rowText then look up
 * views inside one list child. Taps go through TestSupport and Robolectric shadows, and outcomes
 * are checked in the database, the saved order, the data log and the intents the screens start.
 */
package com.zalnolia.client.balance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.zalnolia.client.balance.R;
import com.zalnolia.client.balance.TestSupport;
import com.zalnolia.client.balance.database.CardDatabase;
import com.zalnolia.client.balance.model2.BalanceInfo;
import com.zalnolia.client.balance.model2.Card;
import com.zalnolia.client.balance.storage.AppStorage;
import com.zalnolia.client.balance.util.PrefsStore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The card list, its edit mode and the icon picker. */
@RunWith(RobolectricTestRunner.class)
public class CardListTest {
	private CardDatabase db;

	@Before
	public void setUp() throws Exception {
		TestSupport.freshApp();
		// Fetched after freshApp, so the field holds the instance this test's app uses.
		db = CardDatabase.getInstance();
	}

	/** A card stored as the screens store one: its row, then its other fields, then its order. */
	static Card saveCard(String id, int type, String name, float balance) {
		CardDatabase db = CardDatabase.getInstance();
		Card card = new Card();
		card.id = id;
		card.type = type;
		card.name = name;
		card.balance = balance;
		// The insert only creates the row; PrefsStore then records the card so the list has it in
		// its saved order.
		db.executeSql(db.getCardInsertSql(card));
		new PrefsStore().saveCard(card);
		// Returns the card as read back, so callers get the fields exactly as the database holds
		// them, not the object built here.
		return db.readOneCard(id);
	}

	/**
	 * getChildAt counts laid-out children, so a position matches a list row only while the list
	 * sits at its top, as it does in these short lists.
	 */
	private static View row(ActivityCardManager manager, int position, int id) {
		return manager.listView.getChildAt(position).findViewById(id);
	}

	private static String rowText(ActivityCardManager manager, int position, int id) {
		return ((TextView) row(manager, position, id)).getText().toString();
	}

	private static ActivityCardManager openList() {
		ActivityCardManager manager = TestSupport.start(ActivityCardManager.class, null);
		// Without this idle the list has no children yet and row would fail on a null child.
		TestSupport.idle();
		return manager;
	}

	@Test
	public void listShowsEachCardByTypeInTheSavedOrderAndOpensItsScreens() throws Exception {
		// The vip card gets its contact, icon and right through their own update statements; the
		// right text then takes the place of a balance in its row.
		Card vip = saveCard("vip", 3, "会员", 0);
		vip.contact = "021-1234";
		vip.icon = 5;
		db.executeSql(db.getCardUpdateOthersSql(vip));
		db.executeSql(db.getCardUpdateRightSql("vip", "九折"));
		saveCard("money", 1, "咖啡", 12.5f);
		saveCard("count", 2, "洗车", 7.9f);
		// The saved order names only count and then money; vip is left out, and the list is
		// expected to show it after them, at position 2.
		new PrefsStore().saveCards(new ArrayList<Card>(Arrays.asList(db.readOneCard("count"), db.readOneCard("money"))));

		ActivityCardManager manager = openList();
		assertEquals("洗车", rowText(manager, 0, R.id.title_text));
		// A type 2 card shows a whole count: 7.9 is shown as 7次, so the fraction is dropped rather
		// than rounded.
		assertEquals("7次", rowText(manager, 0, R.id.value_text));
		// A type 1 card shows money with two decimals: 12.5 becomes ¥12.50.
		assertEquals("¥12.50", rowText(manager, 1, R.id.value_text));
		assertEquals("会员", rowText(manager, 2, R.id.title_text));
		assertEquals("九折", rowText(manager, 2, R.id.value_text));
		// The type label is hidden on the type 3 row; on the type 2 row at position 0 it is the
		// button that opens check-in below.
		assertEquals(View.GONE, row(manager, 2, R.id.type_label).getVisibility());
		assertEquals(R.drawable.icon_s5,
				shadowOf(((ImageView) row(manager, 2, R.id.type_icon)).getDrawable()).getCreatedFromResId());

		// An item click opens the detail screen for the card in that row, passed as cardId.
		manager.listView.performItemClick(manager.listView.getChildAt(1), 1, 1);
		Intent detail = TestSupport.nextStarted(manager);
		assertEquals(ActivityCardDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("money", detail.getStringExtra("cardId"));

		TestSupport.press(row(manager, 0, R.id.type_label));
		// Check-in is started for a result, so its intent is read from the for-result queue rather
		// than through nextStarted.
		Intent checkin = shadowOf(manager).getNextStartedActivityForResult().intent;
		assertEquals(ActivityCardCheckin.class.getName(), checkin.getComponent().getClassName());
		assertEquals("count", checkin.getStringExtra("cardId"));

		// Tapping the note text of a card with a contact dials that contact at once with
		// ACTION_CALL.
		TestSupport.press(row(manager, 2, R.id.note_text));
		Intent call = TestSupport.nextStarted(manager);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:021-1234", call.getDataString());

		TestSupport.press(row(manager, 1, R.id.type_icon));
		Intent picker = TestSupport.nextStarted(manager);
		assertEquals(ActivityCardIconSelector.class.getName(), picker.getComponent().getClassName());
		assertEquals("money", picker.getStringExtra("cardId"));

		manager.findViewById(R.id.left).performClick();
		assertEquals(ActivitySetting.class.getName(), TestSupport.nextStarted(manager).getComponent().getClassName());
		// Adding a card here passes isFirst false; the last test shows it true once no cards
		// remain.
		manager.findViewById(R.id.right).performClick();
		Intent add = TestSupport.nextStarted(manager);
		assertEquals(ActivityCardTypeSelector.class.getName(), add.getComponent().getClassName());
		assertFalse(add.getBooleanExtra("isFirst", true));
	}

	@Test
	public void editModeMovesAndRemovesCards() throws Exception {
		saveCard("a", 1, "A", 1);
		saveCard("b", 1, "B", 2);
		saveCard("c", 1, "C", 3);
		// A check-in for card a, so removal can be shown to delete that card's records as well.
		BalanceInfo record = new BalanceInfo();
		record.cardId = "a";
		record.time = 1;
		record.amount = 1;
		record.balance = 1;
		db.executeSql(db.getCheckinInsertSql(record));

		ActivityCardManager manager = openList();
		// A long press on one row switches the whole adapter into edit mode, showing a delete icon
		// on each row.
		manager.onItemLongClick(manager.listView, manager.listView.getChildAt(0), 0, 0);
		TestSupport.idle();
		assertTrue(manager.cardAdapter.isEditMode());
		assertEquals(View.VISIBLE, row(manager, 0, R.id.delete_icon).getVisibility());

		// The drop listener is read by reflection from DragSortListView's private field and called
		// directly, in place of a drag gesture from position 0 to 2.
		Field drop = DragSortListView.class.getDeclaredField("mDropListener");
		drop.setAccessible(true);
		((DragSortListView.DropListener) drop.get(manager.listView)).drop(0, 2);
		// Moving a from the top to the end leaves b, c, a in the saved order.
		assertEquals(Arrays.asList("b", "c", "a"), Arrays.asList(new PrefsStore().getCards()));
		// A second, freshly opened list shows A at position 2, so the move was stored and not only
		// held by the first adapter.
		assertEquals("A", openList().cardAdapter.getItemAt(2).name);

		// Lets the first list lay out again after the drop, so its rows match the new order before
		// they are pressed.
		TestSupport.idle();
		// Removal takes two taps: the delete icon reveals the row's selected icon, and tapping
		// that confirms.
		TestSupport.press(row(manager, 2, R.id.delete_icon));
		assertEquals(View.VISIBLE, row(manager, 2, R.id.selected_icon).getVisibility());
		TestSupport.press(row(manager, 2, R.id.selected_icon));
		// The removal is awaited rather than asserted at once, until the card count falls from 3
		// to 2.
		TestSupport.waitFor(() -> db.countCards() == 2);
		assertNull(db.readOneCard("a"));
		assertEquals(0, db.readCheckins("a").size());
		assertEquals(Arrays.asList("b", "c"), Arrays.asList(new PrefsStore().getCards()));
		assertTrue(AppStorage.readDataLog().contains(",RemoveCard,a\n"));
	}

	@Test
	public void removingTheLastCardOpensTheFirstCardScreen() throws Exception {
		saveCard("only", 2, "唯一", 3);
		ActivityCardManager manager = openList();
		manager.onItemLongClick(manager.listView, manager.listView.getChildAt(0), 0, 0);
		TestSupport.idle();
		TestSupport.press(row(manager, 0, R.id.delete_icon));
		TestSupport.press(row(manager, 0, R.id.selected_icon));
		// With no cards left the manager finishes itself and opens the type selector, so the test
		// waits for that first.
		TestSupport.waitFor(manager::isFinishing);
		Intent first = TestSupport.nextStarted(manager);
		assertEquals(ActivityCardTypeSelector.class.getName(), first.getComponent().getClassName());
		assertTrue(first.getBooleanExtra("isFirst", false));
		assertEquals(0, db.countCards());
	}

	/** A tap on the screen at the view's place (or, with no view, at the bottom right corner). */
	private static void tap(Activity activity, View view) {
		// Fallback point used when view is null, away from the picker's icons, so the tap lands
		// outside them.
		int[] at = { 300, 450 };
		if (view != null) {
			// Replaces the fallback with the view's top left corner in window coordinates.
			view.getLocationInWindow(at);
		}
		long now = SystemClock.uptimeMillis();
		// Down and up at the same point, 2 pixels inside that corner, make a tap on the view; both
		// share one timestamp.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0] + 2, at[1] + 2, 0));
	}

	@Test
	public void iconPickerStoresTheChosenIconAndAnOutsideTouchCancels() throws Exception {
		saveCard("card", 1, "卡", 0);
		// The same intent starts all three pickers below, each for the same card.
		Intent intent = new Intent().putExtra("cardId", "card").putExtra("top", 120).putExtra("listViewHeight", 400);
		ActivityCardIconSelector picker = TestSupport.start(ActivityCardIconSelector.class, intent);
		tap(picker, picker.findViewById(R.id.icon1));
		// Tapping icon1 stores 2, and icon12 stores 1 below, so the stored number is not the
		// view's suffix.
		assertEquals(2, db.readOneCard("card").icon);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(2, shadowOf(picker).getResultIntent().getIntExtra("icon", 0));
		// Each chosen icon is logged as an Icon line with the card id and the stored number.
		assertTrue(AppStorage.readDataLog().endsWith(",Icon,card,2\n"));
		assertTrue(picker.isFinishing());

		ActivityCardIconSelector last = TestSupport.start(ActivityCardIconSelector.class, intent);
		tap(last, last.findViewById(R.id.icon12));
		assertEquals(1, db.readOneCard("card").icon);

		ActivityCardIconSelector cancelled = TestSupport.start(ActivityCardIconSelector.class, intent);
		// A tap outside the icons cancels, finishes the picker and leaves the stored icon at 1.
		tap(cancelled, null);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		assertTrue(cancelled.isFinishing());
		assertEquals(1, db.readOneCard("card").icon);

		// The list shows a stored icon 1 as the default, 2 to 12 as icon_sN.
		ActivityCardManager manager = openList();
		assertEquals(R.drawable.bank_other,
				shadowOf(((ImageView) row(manager, 0, R.id.type_icon)).getDrawable()).getCreatedFromResId());
	}
}
