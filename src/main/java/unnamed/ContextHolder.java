/*
 * Keeps one Context in a static field, null until init is called.
 */
package unnamed;

import android.content.Context;

public class ContextHolder {
	public static Context context = null;

	public static void init(Context ctx) {
		context = ctx;
	}
}
