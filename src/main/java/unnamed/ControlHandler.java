/*
 * Acts on messages for one video control view: message 2 re-enables its play button, and message 0
 * hides the progress layout when the player reports zero duration, shows it otherwise, then
 * refreshes the view's progress.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ui.pack.EyeVideoViewControlView;

public class ControlHandler extends Handler {
	public ControlHandler(EyeVideoViewControlView videoViewControlView) {
		controlView = videoViewControlView;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			if ((EyeVideoViewControlView.getPlayButton(controlView) != null)) {
				EyeVideoViewControlView.getPlayButton(controlView).setEnabled(true);
			}
			break;
		case 0:
			// With either the button or the player null, message 0 is dropped and the layout is
			// left as it was.
			if ((EyeVideoViewControlView.getPlayButton(controlView) != null)
					&& (EyeVideoViewControlView.getPlayer(controlView) != null)) {
				if (EyeVideoViewControlView.getPlayer(controlView).getDuration() == 0L) {
					EyeVideoViewControlView.getProgressLayout(controlView).setVisibility(View.GONE);
				} else {
					EyeVideoViewControlView.getProgressLayout(controlView).setVisibility(View.VISIBLE);
				}
				EyeVideoViewControlView.updateProgress(controlView);
			}
			break;
		}
	}

	final EyeVideoViewControlView controlView;
}
