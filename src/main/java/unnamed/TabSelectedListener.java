package unnamed;

/** A tab of the main screen's bars was chosen (its tab number). */
public interface TabSelectedListener {
	void onMenuItemSelected(int item);
}
