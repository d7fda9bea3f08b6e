package unnamed;

import java.io.File;
import java.util.ArrayList;

/** Keeps the folders and the videos of a list; drops the thumbnails lying beside the videos. */
public class VideoFileFilter {
	public static File[] filter(File[] list) {
		ArrayList<File> kept = new ArrayList<File>();
		for (File file : list) {
			if (file.isDirectory() || CaptureFiles.isVideoFile(file)) {
				kept.add(file);
			}
		}
		return kept.toArray(new File[kept.size()]);
	}
}
