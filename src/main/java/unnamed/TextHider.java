package unnamed;

import com.video.h264.EyeVideoView;

/** Ends a timed caption of a video view and shows its title again. */
public class TextHider implements Runnable {
	final EyeVideoView view;

	public TextHider(EyeVideoView view) {
		this.view = view;
	}

	@Override
	public void run() {
		EyeVideoView.setViewText(view, -1);
		view.setTextRun(false);
	}
}
