package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The local captures: snapshots in ROOT/image/device/channel/time.jpg, recordings in ROOT/video/device/channel/time.mp4
 * with their thumbnail time.jpg beside them. ROOT is PPACAM on the external storage.
 */
public class DeviceNameRegistry {
	private static File getFolder(String kind, String device, int channel) {
		File folder = new File(Environment.getExternalStorageDirectory(), "PPACAM/" + kind + "/" + device + "/" + channel);
		folder.mkdirs();
		return folder;
	}

	private static String getTimeName() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	private static boolean writeJpeg(Bitmap bm, File file) {
		try (FileOutputStream out = new FileOutputStream(file)) {
			return bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			Logger.error("DeviceNameRegistry", "writeJpeg " + e);
			return false;
		}
	}

	public static boolean saveSnapshot(Bitmap bm, String device, int channel) {
		return writeJpeg(bm, new File(getFolder("image", device, channel), getTimeName() + ".jpg"));
	}

	/** A new recording file (not yet created) of this device and channel; its thumbnail is written now. */
	public static File createRecordFile(Bitmap thumb, String device, int channel, int type, Context ctx) {
		File folder = getFolder("video", device, channel);
		if (!folder.isDirectory()) {
			return null;
		}
		String name = getTimeName();
		if (thumb != null) {
			writeJpeg(thumb, new File(folder, name + ".jpg"));
		}
		return new File(folder, name + ".mp4");
	}
}
