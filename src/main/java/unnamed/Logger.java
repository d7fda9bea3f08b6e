/*
 * Static wrappers over android.util.Log, one per level; log does the same as debug.
 */
package unnamed;

import android.util.Log;

public class Logger {

	public static void verbose(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	/** The line of the code that calls this method. */
	public static int lineNumber() {
		// Index 0 of the trace is this method, where the Throwable is created, so index 1 is its
		// caller.
		return new Throwable().getStackTrace()[1].getLineNumber();
	}
}
