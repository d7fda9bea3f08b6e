/*
 * Callback with a single method that takes no arguments, onTouchEnd.
 */
package unnamed;

public interface SmoothScrollListener {
	void onTouchEnd();
}
