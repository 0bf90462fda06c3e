/*
 * List adapter for balance cards, with a normal mode and an edit mode that holds at most one
 * selected card id. Callers fill the list through the add, insert, update and remove methods, and
 * each of these refreshes the list. getView binds each row and attaches the single shared touch
 * listener to the row's icons. It tags those icons so the listener can tell which row was touched:
 * with card ids in edit mode and with Integer positions in normal mode.
 */
package com.zalnolia.client.balance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolia.client.balance.R;
import com.zalnolia.client.balance.model2.Card;
import com.zalnolia.client.balance.util.AppUtils;

import java.util.ArrayList;

public class BalanceListAdapter extends BaseAdapter {
	private Context context;
	private View.OnTouchListener touchListener;

	/**
	 * getItems hands out this live list; changes made through it do not call notifyDataSetChanged.
	 */
	private ArrayList<Card> items = new ArrayList<Card>();

	private boolean editMode = false;
	/**
	 * The empty string means nothing is selected.
	 */
	private String selectedId = "";

	public BalanceListAdapter(Context context) {
		this.context = context;
	}

	public Card getItemAt(int position) {
		if ((position >= 0) && (position < this.items.size())) {
			return this.items.get(position);
		}
		return null;
	}

	/**
	 * Leaving edit mode clears the selection, so a later return to edit mode starts with none.
	 */
	public void toggleEditMode() {
		this.editMode = (!this.editMode);
		if (!this.editMode) {
			this.selectedId = "";
		}
		notifyDataSetChanged();
	}

	public void setTouchListener(View.OnTouchListener listener) {
		this.touchListener = listener;
	}

	public void addItem(Card item) {
		if (item != null) {
			this.items.add(item);
			notifyDataSetChanged();
		}
	}

	/**
	 * position must lie from 0 to the current size, or ArrayList throws IndexOutOfBoundsException.
	 */
	public void insertItem(Card item, int position) {
		if (item != null) {
			this.items.add(position, item);
			notifyDataSetChanged();
		}
	}

	/**
	 * Toggles: passing the current id clears the selection, and any other id replaces it.
	 */
	public void setSelectedId(String id) {
		if (this.selectedId.equals(id)) {
			this.selectedId = "";
		} else {
			this.selectedId = id;
		}
		notifyDataSetChanged();
	}

	/**
	 * Replaces the first card whose id equals item.id and refreshes the list; with no match
	 * nothing changes. item and its id must not be null.
	 */
	public void updateItem(Card item) {
		for (int i = 0; i < this.items.size(); i++) {
			if (!item.id.equals(this.items.get(i).id))
				continue;
			this.items.set(i, item);
			notifyDataSetChanged();
			break;
		}
	}

	public boolean isEditMode() {
		return this.editMode;
	}

	/**
	 * Removes the first card equal to item by Card.equals, and refreshes even if nothing was
	 * removed.
	 */
	public void removeItem(Card item) {
		if (item != null) {
			this.items.remove(item);
			notifyDataSetChanged();
		}
	}

	public boolean hasSelection() {
		return !this.selectedId.equals("");
	}

	public ArrayList<Card> getItems() {
		return this.items;
	}

	public void clearItems() {
		this.items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they shift when cards are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Card item = this.items.get(position);
		// A recycled row already carries its holder in its tag, so only new rows are inflated and
		// have their views looked up.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_balance, null);
			BalanceViewHolder holder = new BalanceViewHolder();
			holder.titleText = ((TextView) convertView.findViewById(R.id.title_text));
			holder.valueText = ((TextView) convertView.findViewById(R.id.value_text));
			holder.checkIcon = ((ImageView) convertView.findViewById(R.id.check_icon));
			holder.selectedIcon = ((ImageView) convertView
					.findViewById(R.id.selected_icon));
			holder.typeIcon = ((ImageView) convertView
					.findViewById(R.id.type_icon));
			holder.typeLabel = ((TextView) convertView.findViewById(R.id.type_label));
			holder.noteText = ((TextView) convertView.findViewById(R.id.note_text));
			holder.deleteIcon = ((ImageView) convertView
					.findViewById(R.id.delete_icon));
			convertView.setTag(holder);
		}
		
		BalanceViewHolder holder = (BalanceViewHolder) convertView.getTag();

		holder.titleText.setText(item.name);
		// type: 0 = none, 1 = money, 2 = points, 3 = text only
		if (item.type == 3) {
			holder.valueText.setHint(R.string.tap_to_snap_card);

		} else {
			holder.valueText.setHint("");
		}
		// Types outside 0 to 3 leave whatever text a recycled row had. Type 2 truncates the
		// balance, so 12.9 shows as 12 followed by the point text.
		switch (item.type) {
		case 0:
			holder.valueText.setText("");
			break;
		case 1:
			holder.valueText.setText(this.context.getString(R.string.money)
					+ AppUtils.formatDecimal(item.balance));
			break;
		case 2:
			holder.valueText.setText((int) item.balance
					+ this.context.getString(R.string.point));
			break;
		case 3:
			holder.valueText.setText(item.right);
		}

		// Both modes set the visibility of every icon in the row, so a recycled row does not carry
		// over another row's visibility.
		if (this.editMode) {
			holder.typeIcon.setVisibility(View.GONE);
			holder.typeLabel.setVisibility(View.GONE);
			holder.noteText.setVisibility(View.GONE);
			
			holder.deleteIcon.setVisibility(View.VISIBLE);
			holder.deleteIcon.setOnTouchListener(this.touchListener);
			holder.deleteIcon.setTag(item.id);
			// Only the selected card's selectedIcon gets the listener and the id tag; other cards
			// show the plain check icon.
			if (this.selectedId.equals(item.id)) {
				holder.deleteIcon.setImageResource(R.drawable.delete_active_bg);
				holder.checkIcon.setVisibility(View.GONE);
				holder.selectedIcon.setVisibility(View.VISIBLE);
				holder.selectedIcon
						.setOnTouchListener(this.touchListener);
				holder.selectedIcon.setTag(item.id);
			} else {
				holder.deleteIcon.setImageResource(R.drawable.delete_bg);
				holder.checkIcon.setVisibility(View.VISIBLE);
				holder.selectedIcon.setVisibility(View.GONE);
			}
		} else {
			holder.checkIcon.setVisibility(View.GONE);
			holder.selectedIcon.setVisibility(View.GONE);
			holder.deleteIcon.setVisibility(View.GONE);
			
			if (item.type == 0
					|| item.type == 3) {
				holder.typeLabel.setVisibility(View.GONE);
			} else {
				holder.typeLabel.setVisibility(View.VISIBLE);
				holder.typeLabel.setOnTouchListener(this.touchListener);
				holder.typeLabel.setTag(Integer.valueOf(position));
				
				if (item.type == 1) {
					holder.typeLabel.setBackgroundResource(R.drawable.type_mark_money_bg);
				} else {
					holder.typeLabel.setBackgroundResource(R.drawable.type_mark_point_bg);
				}
			}
			
			if (TextUtils.isEmpty(item.contact)) {
				holder.noteText.setVisibility(View.GONE);
			} else {
				holder.noteText.setVisibility(View.VISIBLE);
				holder.noteText.setOnTouchListener(this.touchListener);
				holder.noteText.setTag(Integer.valueOf(position));
			}
			
			holder.typeIcon.setVisibility(View.VISIBLE);
			// Icons 2 to 12 map to drawables named icon_s plus the number, so 5 gives icon_s5; any
			// other value shows bank_other.
			if ((item.icon < 2) || (item.icon > 12)) {
				holder.typeIcon.setImageResource(R.drawable.bank_other);
			} else {
				holder.typeIcon.setImageResource(AppUtils.getDrawableId("icon_s" + item.icon));
			}

			holder.typeIcon.setOnTouchListener(this.touchListener);
			holder.typeIcon.setTag(Integer.valueOf(position));

		}

		return convertView;
	}
}
