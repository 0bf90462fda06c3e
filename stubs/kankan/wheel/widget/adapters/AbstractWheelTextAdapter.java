package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the wheel library's text adapter, the base of ArrayWheelAdapter and
 * NumericWheelAdapter: one TextView an item.
 */
public abstract class AbstractWheelTextAdapter {
	protected Context context;
	private int textSize = 24;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/** Sets the text size of the items, in sp. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/** The view of item index, or null for an index outside the items. */
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		text.setText(getItemText(index));
		configureTextView(text);
		return text;
	}

	/** Styles an item's text; subclasses add their own styling. */
	protected void configureTextView(TextView text) {
		text.setGravity(Gravity.CENTER);
		text.setTextColor(0xFF585858);
		text.setTextSize(textSize);
	}
}
