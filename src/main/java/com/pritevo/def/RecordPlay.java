package com.pritevo.def;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Window;

import com.dorberio.adapter.RecordFile;
import com.pritevo.PPACAM.R;
import com.ui.pack.EyeVideoViewControlView;
import com.umeng.analytics.MobclickAgent;
import com.video.h264.EyeVideoView;

import unnamed.AppConfig2;
import unnamed.ParamBase;
import unnamed.RecordPlayController;
import unnamed.RecordPlayDialogListener;
import unnamed.VideoViewListener;

/**
 * Plays one recording found by the record search ({@link SearchPage}) from the device.
 */
public class RecordPlay extends Activity implements VideoViewListener {

	private EyeVideoView player;
	private EyeVideoViewControlView controlView;
	private AlertDialog endDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recordplay);
		player = (EyeVideoView) findViewById(R.id.record_player);
		controlView = (EyeVideoViewControlView) findViewById(R.id.record_control);
		controlView.setCallback(new RecordPlayController(this));
		controlView.setPlayer(player);

		String recordName = getIntent().getStringExtra("recordName");
		RecordFile recordFile = (RecordFile) getIntent().getSerializableExtra("recordFile");
		AppConfig2.currentRecordFile = recordFile;
		ParamBase source = ParamBase.create(recordName, (byte) (recordFile.channel - 1));
		player.requestSource(source, 2, 0, true, null, source.getInt(), false, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		player.stopPlayback(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public static EyeVideoView getPlayer(RecordPlay activity) {
		return activity.player;
	}

	// The player stopped for good: the file ended or the connection failed
	@Override
	public void onIdentStop(ParamBase ident) {
		if (endDialog == null && !isFinishing()) {
			endDialog = new AlertDialog.Builder(this).setMessage(R.string.record_play_end)
					.setPositiveButton(R.string.IDS_Sure, new RecordPlayDialogListener(this)).setCancelable(false).show();
		}
	}

	@Override
	public void onAllStopped() {
	}

	@Override
	public void onIdentStart(ParamBase ident) {
	}

	@Override
	public void onIdentPlayDone(ParamBase ident, int state) {
	}

	@Override
	public void onIdentRunChanged(ParamBase ident, boolean talking) {
	}

	@Override
	public void onIdentRemove(ParamBase ident) {
	}
}
