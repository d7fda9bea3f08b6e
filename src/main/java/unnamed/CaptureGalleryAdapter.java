/*
 * Feeds a gallery from the activity's pathArray, read afresh on every call, so the count and items
 * follow whatever array the activity holds at that moment.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.pritevo.def.CaptureGalleryActivity;

/** One full-screen picture for each path of the capture viewer. */
public class CaptureGalleryAdapter extends BaseAdapter {
	private Context context;
	private CaptureGalleryActivity activity;

	public CaptureGalleryAdapter(Context context, CaptureGalleryActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.pathArray.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.pathArray[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled view only when it is already an ImageView.
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A sample size of 2 decodes half the width and height, a quarter of the pixels, to save
		// memory on large captures.
		opts.inSampleSize = 2;
		// decodeFile gives null for a missing or unreadable file, which leaves the view empty; the
		// file is decoded again on every call.
		imageView.setImageBitmap(BitmapFactory.decodeFile(activity.pathArray[position], opts));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
				Gallery.LayoutParams.MATCH_PARENT));
		return imageView;
	}
}
