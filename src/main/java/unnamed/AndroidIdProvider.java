/*
 * Reads the Settings.Secure ANDROID_ID through the stored Context, passing "android_id" to the
 * parent constructor.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

public class AndroidIdProvider extends IdTracker {
    private Context context;
    public AndroidIdProvider(Context context) {
        super("android_id");
        this.context = context;
    }
    @Override
    public String getAndroidId() {
        String id = null;
        // Any exception from the lookup is dropped, so callers get null.
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return id;
    }
}
