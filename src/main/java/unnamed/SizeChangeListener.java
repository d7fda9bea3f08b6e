/*
 * Callback that takes a new width and height as two ints.
 */
package unnamed;

public interface SizeChangeListener {
	void onSizeChanged(int w, int h);
}
