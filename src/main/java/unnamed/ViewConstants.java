package unnamed;

import android.content.Context;

/** Number of video views the grid builds (SoftSetting offers 1 or 4). */
public class ViewConstants {
	public static int VIEW_COUNT = 4;

	public static void init(Context ctx) {
	}
}
