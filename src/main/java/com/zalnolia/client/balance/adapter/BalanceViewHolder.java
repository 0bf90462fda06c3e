/*
 * Caches one balance row's child views, stored in the row's tag and reused when the row is
 * recycled.
 */
package com.zalnolia.client.balance.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BalanceViewHolder {
	TextView titleText;
	TextView valueText;
	ImageView checkIcon;
	ImageView selectedIcon;
	ImageView typeIcon;
	TextView typeLabel;
	TextView noteText;
	ImageView deleteIcon;
}
