package unnamed;

import android.os.Handler;
import android.os.Message;

import com.video.h264.EyeVideoView;

/** Stops the blinking of the talk icon (sent by TalkTimerTask). */
public class VideoUiHandler extends Handler {
	final EyeVideoView view;

	public VideoUiHandler(EyeVideoView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (EyeVideoView.getTalkAnimation(view) != null && EyeVideoView.isTalking(view)) {
			EyeVideoView.getTalkAnimation(view).cancel();
		}
	}
}
