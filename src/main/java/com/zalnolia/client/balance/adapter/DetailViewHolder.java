/*
 * Caches one detail row's four text views in the row's tag.
 */
package com.zalnolia.client.balance.adapter;

import android.widget.TextView;

class DetailViewHolder {
	TextView dateText;
	TextView timeText;
	TextView amountText;
	TextView remarkText;

}
