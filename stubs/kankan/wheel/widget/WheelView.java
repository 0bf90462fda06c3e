package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Stand-in for the wheel library (not served by any registry): shows the current item between its
 * neighbours; a vertical drag moves one item per item height, telling the changed listeners at
 * each step and the scrolling listeners when the drag starts and ends.
 */
public class WheelView extends LinearLayout {
	private AbstractWheelTextAdapter adapter;
	private int currentItem;
	private float lastY;
	private ArrayList<OnWheelChangedListener> changedListeners = new ArrayList<OnWheelChangedListener>();
	private ArrayList<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		showItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Moves to index at once (animated makes no difference here). An index outside the adapter
	 * leaves the current item as it is.
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		showItems();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changedListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changedListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void showItems() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		// Only three slots are shown here, where the library's wheel shows five items by default.
		for (int i = currentItem - 1; i <= currentItem + 1; i++) {
			View item = adapter.getItem(i, null, this);
			// Before the first item and after the last one the slot stays empty.
			addView(item != null ? item : new TextView(getContext()));
		}
	}

	private int itemHeight() {
		View item = getChildAt(1);
		int height = item != null ? item.getHeight() : 0;
		return height > 0 ? height : (int) (40 * getResources().getDisplayMetrics().density);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		switch (event.getAction()) {
		// Scrolling listeners hear of a start on every touch down, even a tap, while the library
		// tells them when the drag first moves.
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging up brings the later items.
			int height = itemHeight();
			int steps = (int) ((lastY - event.getY()) / height);
			if (steps != 0) {
				lastY -= steps * height;
				setCurrentItem(Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + steps)), true);
			}
			break;
		// With no fling or snapping after release, the finish comes at once, while the library
		// reports it once the wheel settles.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			break;
		}
		return true;
	}
}
