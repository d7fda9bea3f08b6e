package com.pritevo.def;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.widget.TextView;

import com.dorberio.adapter.AlarmMessage;
import com.pritevo.PPACAM.R;

import java.util.LinkedList;

import unnamed.CancelAlarmListener;
import unnamed.Logger;
import unnamed.SeeAlarmListener;

/**
 * The alarm screen: shows the first queued alarm and rings until the last one is seen or cancelled. See opens
 * the live view of the alarm's device and channel; Cancel drops the alarm. Alarms are queued by PushConnection,
 * on the main thread.
 */
public class MessageActivity extends Activity {
	private static final String tag = MessageActivity.class.getSimpleName();
	private static final LinkedList<AlarmMessage> alarmMessages = new LinkedList<AlarmMessage>();

	public MediaPlayer player;

	public static LinkedList<AlarmMessage> getAlarmMessages() {
		return alarmMessages;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_activity);
		if (alarmMessages.isEmpty()) {
			finish();
			return;
		}
		TextView text = (TextView) findViewById(R.id.message_text);
		text.setText(alarmMessages.getFirst().alarmInfo());
		findViewById(R.id.message_see).setOnClickListener(new SeeAlarmListener(this, text));
		findViewById(R.id.message_cancel).setOnClickListener(new CancelAlarmListener(this, text));
		player = new MediaPlayer();
		try {
			player.setDataSource(this, Settings.System.DEFAULT_ALARM_ALERT_URI);
			player.setLooping(true);
			player.prepare();
			player.start();
		} catch (Exception e) {
			Logger.error(tag, "alarm sound " + e);
		}
	}

	@Override
	protected void onDestroy() {
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}
}
