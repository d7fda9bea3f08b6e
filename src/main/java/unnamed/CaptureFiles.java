package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * The local captures: snapshots in ROOT/image/device/channel/time.jpg, recordings in ROOT/video/device/channel/time.mp4
 * with their thumbnail time.jpg beside them. ROOT is PPACAM on the external storage.
 */
public class CaptureFiles {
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
			Logger.error("CaptureFiles", "writeJpeg " + e);
			return false;
		}
	}

	public static boolean saveSnapshot(Bitmap bm, String device, int channel) {
		return writeJpeg(bm, new File(getFolder("image", device, channel), getTimeName() + ".jpg"));
	}

	/** Moves the captures of a device to its new name. */
	public static void rename(String oldName, String newName) {
		for (String kind : new String[] { "image", "video" }) {
			File root = new File(Environment.getExternalStorageDirectory(), "PPACAM/" + kind);
			new File(root, oldName).renameTo(new File(root, newName));
		}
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

	private static File[] list(String path) {
		File[] list = new File(Environment.getExternalStorageDirectory(), "PPACAM/" + path).listFiles();
		if (list == null) {
			return new File[0];
		}
		Arrays.sort(list);
		return list;
	}

	/** The device folders of the snapshots. */
	public static File[] listImageFiles() {
		return list("image");
	}

	public static File[] listImageFolders() {
		return list("image");
	}

	/** The channel folders of a device. */
	public static File[] listImageSubfolders(String device) {
		return list("image/" + device);
	}

	public static File[] listImageFilesIn(String device) {
		return list("image/" + device);
	}

	/** The snapshots of a device's channel. */
	public static File[] listImagesAt(String device, int channel) {
		return list("image/" + device + "/" + channel);
	}

	public static File[] listVideoFiles() {
		return list("video");
	}

	public static File[] listVideoFolders() {
		return list("video");
	}

	public static File[] listVideoSubfolders(String device) {
		return list("video/" + device);
	}

	public static File[] listVideoFilesIn(String device) {
		return list("video/" + device);
	}

	public static File[] listVideosAt(String device, int channel) {
		return list("video/" + device + "/" + channel);
	}

	public static boolean isImageFile(File file) {
		return file.isFile() && file.getName().endsWith(".jpg");
	}

	public static boolean isVideoFile(File file) {
		return file.isFile() && file.getName().endsWith(".mp4");
	}

	public static File getThumbnailFile(File video) {
		String name = video.getName();
		return new File(video.getParentFile(), name.substring(0, name.lastIndexOf('.')) + ".jpg");
	}

	public static String getSizeString(File file) {
		long size = file.length();
		if (size < 1024 * 1024) {
			return String.format(Locale.US, "%.1fKB", size / 1024.0);
		}
		return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024));
	}

	/** Deletes a capture with its thumbnail, or a folder with all it holds. */
	public static void deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		if (isVideoFile(file)) {
			getThumbnailFile(file).delete();
		}
		file.delete();
	}

	public static File[] removeElement(File[] list, int index) {
		File[] result = new File[list.length - 1];
		System.arraycopy(list, 0, result, 0, index);
		System.arraycopy(list, index + 1, result, index, list.length - index - 1);
		return result;
	}
}
