package kankan.wheel.widget.a;

import android.content.Context;

/**
 * Stand-in for the wheel library's array adapter: the items are the given strings.
 */
public class c extends b {
	private String[] items;

	public c(Context context, String[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items[index];
	}
}
