/*
 * Shows twelve icons next to a tapped card row and records the one picked for the card named in
 * the "cardId" extra. onCreate wires each icon to the touch listener. When a positive "top" extra
 * is given, it also computes a top margin that keeps the box within the list's height. A
 * touch-down on an icon maps the icon's index to an icon number, saves it through AppStorage and
 * the card table, broadcasts UPDATE_CARDS and returns the number as the "icon" result. A touch
 * that reaches the activity itself cancels.
 */
package com.zalnolia.client.balance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalnolia.client.balance.R;
import com.zalnolia.client.balance.storage.AppStorage;
import com.zalnolia.client.balance.database.CardDatabase;
import com.zalnolia.client.balance.log.Logger;
import com.zalnolia.client.balance.util.AppUtils;

public class ActivityCardIconSelector extends BaseActivity implements OnTouchListener {
	/**
	 * The order matters, because onTouch turns the array index into the stored icon number.
	 */
	private static final int[] iconIds = new int[] { R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4, R.id.icon5,
			R.id.icon6, R.id.icon7, R.id.icon8, R.id.icon9, R.id.icon10, R.id.icon11, R.id.icon12 };
	/**
	 * Parallel to iconIds, filled in onCreate.
	 */
	private ImageView iconViews[] = new ImageView[iconIds.length];
	private String cardId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_icon_selector);

		for (int i = 0; i < iconIds.length; i++) {
			iconViews[i] = (ImageView) findViewById(iconIds[i]);
			iconViews[i].setOnTouchListener(this);
		}
		cardId = getIntent().getStringExtra("cardId");

		LinearLayout box = (LinearLayout) findViewById(R.id.icon_selector_box);

		// ActivityCardManager sends the row's top plus 50dp.
		int top = getIntent().getIntExtra("top", 0);
		if (top > 0) { // prevent icons from extending off of screen
			final DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			final float scale = dm.density;
			// Uses the list height, or the display height minus 100dp when that extra is absent,
			// plus 50dp.
			int screenHeight = getIntent().getIntExtra("listViewHeight", dm.heightPixels - (int) (100 * scale)) + (int) (50 * scale);
			int topMargin = 0;
			// Treats the row as ending 90dp below top. 278 places the box 8dp below top.
			int bottom = (int) (top + 90 * scale);
			int boxTop = top + (int) (8 * scale);
			int boxHeight = AppUtils.measureHeight(box);
			// If the box would overflow, it is bottom-aligned 8dp under bottom, clamped to 0 above
			// and to screenHeight below. Example at density 2 with top 600, list 900 and box 500:
			// screenHeight 1000, boxTop 616, bottom 780; 1116 > 1000, so topMargin is 796 - 500 =
			// 296.
			if (boxTop + boxHeight > screenHeight) {
				if (bottom + (int) (8 * scale) - boxHeight < 0) {
					topMargin = 0;
				} else {
					if (bottom + (int) (8 * scale) > screenHeight) {
						topMargin = screenHeight - boxHeight;
					} else {
						topMargin = bottom + (int) (8 * scale) - boxHeight;
					}
				}
			} else {
				topMargin = boxTop;
			}
			Logger.debug("topMargin:" + topMargin + " top:" + top + " space:" + (int) (8 * scale) + " bottom:" + bottom
					+ " boxHeight:" + boxHeight + " lvHeight:" + screenHeight);
			// Copies the box's current params to keep its size, then sets the margins, 40dp on the
			// left.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(box.getLayoutParams());
			lp.topMargin = topMargin;
			lp.leftMargin = (int) (40 * scale);
			box.setLayoutParams(lp);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Logger.debug("ActivityCardIconSelector : onTouch : " + v.getId());
			for (int i = 0; i < iconIds.length; i++) {
				Logger.debug(i + " : " + iconIds[i]);
				if (iconIds[i] == v.getId()) {
					// Index 0 to 10 maps to icon numbers 2 to 12, and the last index maps to 1. So
					// icon1 stores 2 and icon12 stores 1.
					i = (i == iconIds.length - 1) ? 1 : (i + 2);
					// The same number goes to AppStorage, the card table and the result intent.
					AppStorage.logIcon(cardId, i);
					CardDatabase.getInstance().executeSql(CardDatabase.getInstance().getCardUpdateIconSql(cardId, i));
					Intent data = new Intent("com.zalnolia.client.balance.UPDATE_CARDS");
					data.putExtra("cardId", cardId);
					sendBroadcast(data);
					Intent intent = new Intent();
					intent.putExtra("icon", i);
					setResult(RESULT_OK, intent);
					finish();
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Reaches the activity only when no view consumed the touch, for example outside the box, and
	 * closes it as cancelled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		setResult(RESULT_CANCELED);
		finish();
		return true;
	}

}
