package unnamed;

/** A tab of the main screen's bars was chosen (its tab number). */
public interface MainTabClickListener2 {
	void onMenuItemSelected(int item);
}
