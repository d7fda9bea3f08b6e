/*
 * Static helpers sharing process-wide state: init must store a context before getNetworkType is
 * called, and isDoubleClick remembers the last view and click time between calls.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.View;

public class ClickUtils {
	private static Context context = null;
	private static View lastView = null;
	private static long lastClickTime = 0;

	public static void init(Context ctx) {
		context = ctx;
	}

	/** True when the same view was clicked less than interval ms before. */
	public static boolean isDoubleClick(View v, long interval) {
		long now = SystemClock.uptimeMillis();
		if (v == lastView && now - lastClickTime < interval) {
			// Clearing lastView makes a third quick click start a new pair: with interval 500,
			// clicks at 0, 300 and 600 ms give false, true, false.
			lastView = null;
			return true;
		}
		lastView = v;
		lastClickTime = now;
		return false;
	}

	/** -1 no network, 1 Wi-Fi, 0 another network. */
	public static int getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
	}
}
