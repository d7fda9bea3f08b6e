/*
 * A lazily created singleton whose init stores the context, asks Android to start PushService and
 * then calls the callback.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.pritevo.def.PushService;

/** Starts the alarm push service when the application starts. */
public class ServiceInitializer {
	private static ServiceInitializer instance = null;
	private Context context = null;

	public static synchronized ServiceInitializer getInstance() {
		if (instance == null) {
			instance = new ServiceInitializer();
		}
		return instance;
	}

	/**
	 * startService returns before the service runs, so onInitFinished does not wait for it; cb
	 * must not be null.
	 */
	public void init(Context ctx, InitCallback cb) {
		context = ctx;
		ctx.startService(new Intent(ctx, PushService.class));
		cb.onInitFinished();
	}
}
