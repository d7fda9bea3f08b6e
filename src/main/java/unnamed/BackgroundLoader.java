package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** The idle picture of the video views, decoded once and shared. */
public class BackgroundLoader {
	private static Bitmap background = null;

	/** The view's style flag does not change the picture. */
	public static Bitmap load(Context ctx, boolean style) {
		if (background == null || background.isRecycled()) {
			background = BitmapFactory.decodeResource(ctx.getResources(), DrawableIds.video_background);
		}
		return background;
	}

	public static void release() {
		background = null;
	}
}
