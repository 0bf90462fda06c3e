package kankan.wheel.widget;

/**
 * Stand-in for the wheel library's scrolling listener: a is called when a drag starts, b when it
 * ends.
 */
public interface d {
	void a(WheelView wheel);

	void b(WheelView wheel);
}
