package unnamed;

import android.util.Base64;

/** Text form of the identity check's encrypted fields: URL-safe Base64. */
public class CipherUtil {
	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.URL_SAFE | Base64.NO_WRAP);
	}

	public static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP);
	}
}
