package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * Stand-in for the wheel library's numeric adapter: the items are the numbers from min to max.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	private int min;
	private int max;

	public NumericWheelAdapter(Context context, int min, int max) {
		super(context);
		this.min = min;
		this.max = max;
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}

	/**
	 * There is no range check here, while the library's adapter gives null for an outside index.
	 */
	@Override
	protected CharSequence getItemText(int index) {
		return String.valueOf(min + index);
	}
}
