/*
 * Holds an Android Context given at construction and exposes nothing else.
 */
package unnamed;

import android.content.Context;

public class MacAddressUtil {
	private final Context context;

	public MacAddressUtil(Context ctx) {
		context = ctx;
	}
}
