package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * Stand-in for the wheel library's array adapter: the items are the given values, shown as text.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	/**
	 * An index outside the items throws here, while the library's adapter returns null.
	 */
	@Override
	protected CharSequence getItemText(int index) {
		return String.valueOf(items[index]);
	}
}
