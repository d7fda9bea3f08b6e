/*
 * Lets the user set the clock of a device picked from DeviceManager by the "current" intent extra.
 * onCreate binds the four input fields and then prefills them from the phone's own hour format,
 * zone offset and clock. The sync button's TimeSyncApplyListener calls back through applyTime,
 * which parses the fields and passes the values to a DeviceConnection whose result goes to a
 * TimeSyncResultListener. bindViews must run before loadCurrentTime, because loadCurrentTime
 * writes into the fields that bindViews looks up.
 */
package com.pritevo.def;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pritevo.PPACAM.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Locale;

import unnamed.TimeSyncApplyListener;
import unnamed.TimeSyncResultListener;
import unnamed.DeviceConnection;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;

public class DSetTimeSyncActivity extends Activity {
	private static final String tag = DSetTimeSyncActivity.class
			.getSimpleName();
	private EditText hourFormatEdit, zoneEdit, secondsEdit, microsecondsEdit;
	private final Context context = this;

	public static String getTag() {
		return tag;
	}

	/**
	 * Static entry points that let listener classes outside this class reach the private apply
	 * step and the context.
	 */
	public static void applyTime(DSetTimeSyncActivity activity) {
		activity.applyTimeSettings();
	}

	public static Context getContext(DSetTimeSyncActivity activity) {
		return activity.context;
	}

	private void bindViews() {
		hourFormatEdit = (EditText) findViewById(R.id.editText_istwelve);
		zoneEdit = (EditText) findViewById(R.id.editText_zone);
		secondsEdit = (EditText) findViewById(R.id.editText_sec);
		microsecondsEdit = (EditText) findViewById(R.id.editText_usec);

		Button syncButton = (Button) findViewById(R.id.button_sync);
		syncButton.setOnClickListener(new TimeSyncApplyListener(this));
	}

	private void loadCurrentTime() {
		Intent intent = getIntent();
		String current = intent.getStringExtra("current");
		target = DeviceManager.getInstance().findDevice(current);
		// Prefilling happens only when the device is found; otherwise the fields keep their layout
		// defaults.
		if (target != null) {

			String string = android.provider.Settings.System.getString(
					getContentResolver(), android.provider.Settings.System.TIME_12_24);
			if ("24".equals(string)) {
				hourFormatEdit.setText("24");
			} else {
				hourFormatEdit.setText("12");
			}
			Calendar calendar = Calendar.getInstance(Locale.getDefault());
			int offset = calendar.get(Calendar.ZONE_OFFSET);
			// Converts the zone offset from milliseconds to whole hours by integer division:
			// 28800000 ms gives 8, and a half-hour zone such as 19800000 ms truncates to 5.
			int hours = offset / 60 / 60 / 1000;
			zoneEdit.setText("" + hours);
			secondsEdit.setText("" + System.currentTimeMillis() / 1000);
			// Seconds since the epoch, plus the leftover milliseconds scaled to microseconds; a
			// remainder of 456 ms becomes 456000.
			microsecondsEdit.setText("" + System.currentTimeMillis() % 1000 * 1000);
		}
	}

	DeviceInfo target = null;
	private byte hourFormat;
	private int seconds;
	private int microseconds;
	private byte timeZone;

	private void applyTimeSettings() {
		TimeSyncResultListener callback = new TimeSyncResultListener(this);
		DeviceConnection messenger = new DeviceConnection(callback, target);

		String string = hourFormatEdit.getText().toString();
		// Only the exact text "24" selects code 0; anything else, including an empty field, sends
		// 1.
		if (string.equals("24")) {
			hourFormat = 0;
		} else {
			hourFormat = 1;
		}

		try {
			int zone = Integer.parseInt(zoneEdit.getText().toString());
			// The masked value is cast to one signed byte, so -5 keeps its value and 300 wraps to
			// 44.
			timeZone = (byte) (zone & 0xFF);

			seconds = Integer.parseInt(secondsEdit.getText().toString());
			microseconds = Integer.parseInt(microsecondsEdit.getText().toString());
		} catch (NumberFormatException e) {
			// Any field that fails to parse shows a toast and returns before requestTimeSync, so
			// nothing is sent.
			Toast.makeText(this, " TimeSync Fail!", Toast.LENGTH_LONG).show();
			return;
		}

		messenger.requestTimeSync(hourFormat, timeZone, seconds,
				microseconds);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		setContentView(R.layout.dset_timesync);
		bindViews();
		loadCurrentTime();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the onResume call so the analytics agent records each pause and resume of
		// this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
