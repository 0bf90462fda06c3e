package kankan.wheel.widget;

/**
 * Stand-in for the wheel library's scrolling listener: onScrollingStarted is called when a drag
 * starts, onScrollingFinished when it ends.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
