/*
 * Shows the card list with reorderable rows and routes touches to other screens. onCreate builds
 * the adapter and the DragSortListView. It loads cards from CardDatabase ordered by the ids in
 * PrefsStore, with the rest appended, and registers a CardUpdateReceiver for UPDATE_CARDS and
 * ADD_CARD. A long press enters edit mode, which turns on dragging and changes the header; the
 * right header button leaves it. Touches on row parts open the icon selector, dial the contact,
 * post a card id to the handler, or select and remove cards. With no cards, it opens the card type
 * selector as a first run and finishes.
 */
package com.zalnolia.client.balance.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;

import com.mobeta.android.dslv.DragSortListView;
import com.umeng.analytics.MobclickAgent;
import com.zalnolia.client.balance.R;
import com.zalnolia.client.balance.adapter.BalanceListAdapter;
import com.zalnolia.client.balance.database.CardDatabase;
import com.zalnolia.client.balance.log.Logger;
import com.zalnolia.client.balance.model2.Card;
import com.zalnolia.client.balance.util.PrefsStore;

import java.util.ArrayList;

public class ActivityCardManager extends BaseActivity implements OnClickListener, OnTouchListener, OnItemClickListener,
		OnItemLongClickListener {
	/* card list */
	DragSortListView listView;
	BalanceListAdapter cardAdapter;
	/**
	 * Its getCards supplies the user's saved card order for loadCards.
	 */
	PrefsStore cardOrderStore = new PrefsStore();
	private DragSortListView.DropListener dropListener = new CardDragListener(this);
	private DragSortListView.RemoveListener removeListener = new CardRemoveListener(this);
	/* receiver for updating cards */
	private CardUpdateReceiver cardReceiver;
	/**
	 * Receives the what=0 messages, carrying a cardId, that type-label touches send.
	 */
	private Handler handler = new CardManagerHandler(this);

	/**
	 * Finishes only on a first run, so the empty list is not left underneath.
	 */
	final void startCardTypeSelector(boolean isFirstRun) {
		Intent intent = new Intent(this, ActivityCardTypeSelector.class);
		intent.putExtra("isFirst", isFirstRun); // If it's true, user can't back
												// to ActivityCardManager
		startActivity(intent);
		if (isFirstRun) {
			finish();
		}
	}

	/**
	 * Toggles the adapter back, turns dragging off and restores the normal header.
	 */
	final void exitEditMode() {
		cardAdapter.toggleEditMode();
		listView.setDragEnabled(false);
		setHeader(this, R.string.balance_list, R.drawable.teal_header_bg, R.drawable.yellow_little_button_bg);
	}

	final void loadCards() {
		// Clears first so that a reload does not duplicate rows.
		cardAdapter.clearItems();
		ArrayList<Card> cards = CardDatabase.getInstance().readAllCards();
		// Null or empty hides the list and starts the first-run selector, which finishes this
		// activity.
		if (cards == null || cards.size() == 0) {
			/* No cards yet: go to ActivityCardTypeSelector */
			listView.setVisibility(View.GONE);
			startCardTypeSelector(true);
		} else {
			/* Check whether user defined card order to sort cards */
			listView.setVisibility(View.VISIBLE);
			String[] storedIds = cardOrderStore.getCards();
			if ((storedIds != null) && (storedIds.length > 0)) {
				// Each stored id, in order, moves its card into the adapter. Stored [b,a] with
				// cards [a,b,c] adds b, then a, leaving [c]. Stored ids with no matching card are
				// skipped.
				for (int i = 0; i < storedIds.length; i++) {
					for (int j = 0; j < cards.size(); j++) {
						if (storedIds[i].equals(cards.get(j).id)) {
							cardAdapter.addItem(cards.get(j));
							cards.remove(j);
						}
					}
				}
			}
			// Cards without a stored position follow in database order.
			for (int i = 0; i < cards.size(); i++) {
				cardAdapter.addItem(cards.get(i));
			}
		}
	}

	private void registerCardReceiver() {
		// Dropping any earlier receiver first means a repeat call never registers twice, and
		// cardReceiver is then null.
		unregisterCardReceiver();
		if (cardReceiver == null) {
			cardReceiver = new CardUpdateReceiver(this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.zalnolia.client.balance.UPDATE_CARDS");
			intentFilter.addAction("com.zalnolia.client.balance.ADD_CARD");
			registerReceiver(cardReceiver, intentFilter);
		}
	}

	private void unregisterCardReceiver() {
		if (cardReceiver != null) {
			unregisterReceiver(cardReceiver);
			cardReceiver = null;
		}
	}

	/**
	 * Returns the display density used to convert dp values to pixels.
	 */
	public float getDensity() {
		// At density 2.0, the 50dp offset in onTouch becomes 100px.
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.density;
	}

	@Override
	public void onClick(View v) {
		// Left opens settings. Right leaves edit mode, or starts adding a card otherwise.
		switch (v.getId()) {
		case R.id.left:
			Intent intent = new Intent(this, ActivitySetting.class);
			startActivity(intent);
			break;
		case R.id.right:
			if (cardAdapter.isEditMode()) {
				exitEditMode();
			} else {
				startCardTypeSelector(false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_manager);
		setHeader(this, R.string.balance_list, R.drawable.teal_header_bg, R.drawable.yellow_little_button_bg);

		/* Card List */
		cardAdapter = new BalanceListAdapter(this);
		cardAdapter.setTouchListener(this);
		listView = (DragSortListView) findViewById(android.R.id.list);
		listView.setDropListener(dropListener);
		listView.setRemoveListener(removeListener);
		listView.setAdapter(cardAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		// Loads before registering, and loadCards may already have finished the activity when
		// there are no cards.
		loadCards();
		registerCardReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterCardReceiver();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignored in edit mode. The item id is cast and used as the adapter index.
		if (!cardAdapter.isEditMode() && (parent == listView)) {
			Intent intent = new Intent(this, ActivityCardDetail.class);
			Bundle bundle = new Bundle();

			bundle.putString("cardId", cardAdapter.getItemAt((int) id).id);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning true consumes the long press, so no click follows the switch into edit mode.
		if (!cardAdapter.isEditMode() && (parent == listView)) {
			cardAdapter.toggleEditMode();
			setHeader(this, R.string.balance_list, 0, R.drawable.yellow_button_bg);
			listView.setDragEnabled(true);
			return true;
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics session calls are kept paired with onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean consumed = false;
		// Only ACTION_DOWN acts. Every other action returns false.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.type_icon:
				// The type icon, type label and note carry their adapter position as the tag.
				int position = (Integer) v.getTag();
				final View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
				Intent intent = new Intent(this, ActivityCardIconSelector.class);
				intent.putExtra("cardId", cardAdapter.getItemAt(position).id);
				// The selector places its icon box from this row top plus 50dp and the list
				// height.
				intent.putExtra("top", row.getTop() + (int) (50 * getDensity()));
				intent.putExtra("listViewHeight", listView.getHeight());
				startActivityForResult(intent, 50);
				break;
			case R.id.note_text:
				String phone = cardAdapter.getItemAt((Integer) v.getTag()).contact;
				// ACTION_CALL dials the card's contact string as a tel: URI.
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
				consumed = true;
				break;
			case R.id.type_label:
				String cardId = cardAdapter.getItemAt((Integer) v.getTag()).id;
				int wantedPosition = (Integer) v.getTag();
				// Subtracting the header count keeps the visibility check in adapter positions.
				int firstPosition = listView.getFirstVisiblePosition()
						- listView.getHeaderViewsCount();
				int wantedChild = wantedPosition - firstPosition;
				// Say, first visible position is 8, you want position 10, wantedChild will now be 2
				// So that means your view is child #2 in the ViewGroup:
				if (wantedChild < 0 || wantedChild >= listView.getChildCount()) {
					Logger.warn("Unable to get view for desired position, because it's not being displayed on screen.");
				} else {
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("cardId", cardId);
					msg.setData(b);
					// The handler reads the card id from the data bundle.
					msg.what = 0;
					handler.sendMessage(msg);
					consumed = true;
				}
				break;
			case R.id.delete_icon:
				// The delete icon's tag is a card id. While a row is selected, dragging is off.
				cardAdapter.setSelectedId((String) v.getTag());
				if (cardAdapter.hasSelection()) {
					listView.setDragEnabled(false);
				} else {
					listView.setDragEnabled(true);
				}
				consumed = true;
				break;
			case R.id.selected_icon:
				// The tag is a card id. Its index is found and passed to removeItem, then the
				// selection is cleared and dragging restored. Consumed only for a non-empty tag.
				String tag = (String) v.getTag();
				if (!TextUtils.isEmpty(tag)) {
					for (int i = 0; i < cardAdapter.getCount(); i++) {
						if (cardAdapter.getItemAt(i).id.equals(tag)) {
							listView.removeItem(i);
							listView.setDragEnabled(true);
							cardAdapter.setSelectedId("");
							break;
						}
					}
					consumed = true;
				}
				break;
			}
		}
		// The type icon returns false. Note, type label, delete and selected icons return true only
		// when they acted.
		return consumed;
	}
}
