/*
 * Connects a 0 to 100 seek bar with the control view's player. While the bar moves it shows the
 * matching time. At touch start it removes queued message 0 and records the starting point. On
 * release it reports the chosen timestamp through the callback and posts message 0 again.
 */
package unnamed;

import android.widget.SeekBar;

import com.ui.pack.EyeVideoViewControlView;

public class ProgressSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {
	public ProgressSeekListener(EyeVideoViewControlView videoViewControlView) {
		controlView = videoViewControlView;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if ((EyeVideoViewControlView.getSeekBar(controlView) != null)
				&& (EyeVideoViewControlView.getPlayer(controlView) != null)) {
			// Duration is read again from the player on every change, and the time shown is that
			// percentage of it. At progress 40 with duration 90000, formatTime receives 36000.
			EyeVideoViewControlView.setTotalDuration(
					controlView,
					EyeVideoViewControlView.getPlayer(controlView)
							.getDuration());
			EyeVideoViewControlView.getTimeText(controlView)
					.setText(
							EyeVideoViewControlView.formatTime(
									controlView,
									(progress * EyeVideoViewControlView
											.getTotalDuration(controlView)) / 100L));
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		if ((EyeVideoViewControlView.getCallback(controlView) != null)
				&& (EyeVideoViewControlView.getPlayer(controlView) != null)) {
			EyeVideoViewControlView.getCallback(controlView)
					.onPlayingChanged(true);
			// Dropping queued message 0 keeps that update from running while the user holds the
			// thumb.
			EyeVideoViewControlView.getUpdateHandler(controlView)
					.removeMessages(0);
			EyeVideoViewControlView
					.setStartProgress(controlView, seekBar.getProgress());
			EyeVideoViewControlView.setStartTimestamp(
					controlView,
					EyeVideoViewControlView.getPlayer(controlView)
							.getPlayingTimestamp());
		}
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		if ((EyeVideoViewControlView.getCallback(controlView) != null)
				&& (EyeVideoViewControlView.getPlayer(controlView) != null)) {
			EyeVideoViewControlView.setTotalDuration(controlView, EyeVideoViewControlView.getPlayer(controlView).getDuration());
			int progress = seekBar.getProgress();
			long playingTimestamp = (progress * EyeVideoViewControlView.getTotalDuration(controlView)) / 100L;
			EyeVideoViewControlView.setSeekTimestamp(controlView, playingTimestamp);
			EyeVideoViewControlView.setProgress(controlView, progress);
			long startTimestamp = progress * EyeVideoViewControlView.getTotalDuration(controlView);
			EyeVideoViewControlView.getCallback(controlView).onProgressUpdate(
					EyeVideoViewControlView.getSeekTimestamp(controlView), progress);

			if (progress == 100) {
				EyeVideoViewControlView.getPlayButton(controlView).setEnabled(false);
			}
			// Message 0 is posted only after the new position has been reported, which restarts
			// the updates removed in onStartTrackingTouch.
			EyeVideoViewControlView.getUpdateHandler(controlView).sendEmptyMessage(0);
			EyeVideoViewControlView.getCallback(controlView).onPlayingChanged(false);
		}
	}

	final EyeVideoViewControlView controlView;
}
