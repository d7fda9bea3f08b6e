package unnamed;

import com.video.h264.EyeVideoView;

import java.util.TimerTask;

/** Ends the talk icon's blinking some seconds after it began. */
public class TalkTimerTask extends TimerTask {
	final EyeVideoView view;

	public TalkTimerTask(EyeVideoView view) {
		this.view = view;
	}

	@Override
	public void run() {
		EyeVideoView.handlerOf(view).sendEmptyMessage(0);
	}
}
