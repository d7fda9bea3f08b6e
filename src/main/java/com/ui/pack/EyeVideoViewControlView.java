/*
 * Drives the playback control bar of an EyeVideoView: button presses go to a PlayerCallback, and a
 * Handler refreshes the seek bar and time label from the player's position and duration. setPlayer
 * sends message 0 at once, updateProgress sends message 0 again a second after each run, and
 * onDetachedFromWindow clears the queue to end that loop. The static accessors give the handler
 * and the seek listener, which are other classes, access to the private views and playback fields.
 */
package com.ui.pack;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pritevo.PPACAM.R;
import com.video.h264.EyeVideoView;

import unnamed.ControlHandler;
import unnamed.PlayerCallback;
import unnamed.ProgressSeekListener;

/**
 * Control bar of record playback: play/pause, faster, slower and the time bar of the player.
 */
public class EyeVideoViewControlView extends LinearLayout implements View.OnClickListener {

	private EyeVideoView player;
	private PlayerCallback callback;
	private ImageButton playButton;
	private View progressLayout;
	private SeekBar seekBar;
	private TextView timeText;
	private Handler updateHandler = new ControlHandler(this);
	/**
	 * Refreshed from the player on every updateProgress call and also settable through
	 * setTotalDuration.
	 */
	private long totalDuration = 0;
	private long startTimestamp = 0;
	private long seekTimestamp = 0;
	private int startProgress = 0;
	private int progress = 0;
	/**
	 * Flips on each play-button press that reaches a callback; it starts false, so the first such
	 * press calls onPause.
	 */
	private boolean paused = false;

	public EyeVideoViewControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.record_control, this, true);
		playButton = (ImageButton) findViewById(R.id.record_play_pause);
		progressLayout = findViewById(R.id.record_progress_layout);
		seekBar = (SeekBar) findViewById(R.id.record_seek);
		timeText = (TextView) findViewById(R.id.record_time);
		// A range of 0 to 100 matches the percentage that updateProgress computes.
		seekBar.setMax(100);
		seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
		playButton.setOnClickListener(this);
		findViewById(R.id.record_fast).setOnClickListener(this);
		findViewById(R.id.record_slow).setOnClickListener(this);
	}

	public void setPlayer(EyeVideoView player) {
		this.player = player;
		// Sending message 0 here starts the refresh only once a player is set; updateProgress
		// reads player without a null check.
		updateHandler.sendEmptyMessage(0);
	}

	public void setCallback(PlayerCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// Without a callback a press changes nothing, not even the paused flag or the button
		// image.
		if (callback == null) {
			return;
		}
		if (v == playButton) {
			// pause and resume alternate; the button waits a second before it takes the next press
			if (paused) {
				callback.onStop();
			} else {
				callback.onPause();
			}
			paused = !paused;
			// While paused the button shows the play icon, otherwise the pause icon.
			playButton.setImageResource(paused ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause);
			playButton.setEnabled(false);
			updateHandler.sendEmptyMessageDelayed(2, 1000);
		} else if (v.getId() == R.id.record_fast) {
			callback.onSeek(2);
		} else if (v.getId() == R.id.record_slow) {
			callback.onError(2);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Passing null removes every pending message, including the self-resending refresh, so no
		// update runs against a detached view.
		updateHandler.removeCallbacksAndMessages(null);
	}

	private String formatTime(long ms) {
		// Gives current and total separated by a slash, for example 00:01:05/00:10:00 for 65000 of
		// 600000.
		return clock(ms) + "/" + clock(totalDuration);
	}

	private static String clock(long ms) {
		long s = ms / 1000;
		// Hours are not wrapped at 24: 3725000 gives s = 3725 and 01:02:05, and 90000000 gives
		// 25:00:00.
		return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	// Accessors used by the update handler and the seek listener

	public static void updateProgress(EyeVideoViewControlView cv) {
		long ts = cv.player.getPlayingTimestamp();
		cv.totalDuration = cv.player.getDuration();
		if (cv.totalDuration > 0) {
			// Percentage played, for example 30000 of 120000 gives 25; ts * 100 is computed in
			// long before the cast. The guard skips this while the duration is 0 or less, avoiding
			// a division by zero, but the time label below is still updated.
			cv.seekBar.setProgress((int) (ts * 100 / cv.totalDuration));
		}
		cv.timeText.setText(cv.formatTime(ts));
		// Re-sending message 0 after a second keeps the refresh going; only onDetachedFromWindow
		// stops it.
		cv.updateHandler.sendEmptyMessageDelayed(0, 1000);
	}

	public static ImageButton getPlayButton(EyeVideoViewControlView cv) {
		return cv.playButton;
	}

	public static EyeVideoView getPlayer(EyeVideoViewControlView cv) {
		return cv.player;
	}

	public static View getProgressLayout(EyeVideoViewControlView cv) {
		return cv.progressLayout;
	}

	public static SeekBar getSeekBar(EyeVideoViewControlView cv) {
		return cv.seekBar;
	}

	public static TextView getTimeText(EyeVideoViewControlView cv) {
		return cv.timeText;
	}

	public static String formatTime(EyeVideoViewControlView cv, long ms) {
		return cv.formatTime(ms);
	}

	public static void setTotalDuration(EyeVideoViewControlView cv, long duration) {
		cv.totalDuration = duration;
	}

	public static long getTotalDuration(EyeVideoViewControlView cv) {
		return cv.totalDuration;
	}

	public static PlayerCallback getCallback(EyeVideoViewControlView cv) {
		return cv.callback;
	}

	public static Handler getUpdateHandler(EyeVideoViewControlView cv) {
		return cv.updateHandler;
	}

	public static void setStartProgress(EyeVideoViewControlView cv, int value) {
		cv.startProgress = value;
	}

	public static void setStartTimestamp(EyeVideoViewControlView cv, long value) {
		cv.startTimestamp = value;
	}

	public static void setSeekTimestamp(EyeVideoViewControlView cv, long value) {
		cv.seekTimestamp = value;
	}

	public static long getSeekTimestamp(EyeVideoViewControlView cv) {
		return cv.seekTimestamp;
	}

	public static void setProgress(EyeVideoViewControlView cv, int value) {
		cv.progress = value;
	}
}
