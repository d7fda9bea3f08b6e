package unnamed;

import android.os.Handler;
import android.os.Message;

import com.video.h264.EyeVideoView;

/** Shows a caption (a string id; -1 clears it) in a video view; 0 restores its title. */
public class VideoStatusHandler extends Handler {
	final EyeVideoView view;

	public VideoStatusHandler(EyeVideoView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			view.setTextRun(false);
		} else {
			EyeVideoView.setViewText(view, msg.what);
		}
	}
}
