package com.pritevo.def;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.pritevo.PPACAM.R;
import com.sydefen.comm.EyeSocket;

import java.util.Timer;

import unnamed.AlarmCloseClickListener;
import unnamed.AlarmOpenClickListener;
import unnamed.AppConfig2;
import unnamed.AutoSearchThread;
import unnamed.CancelClickListener;
import unnamed.DeleteCancelListener;
import unnamed.DeleteConfirmListener;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.ChannelBoxClickListener;
import unnamed.ModeOneClickListener;
import unnamed.ModeThreeClickListener;
import unnamed.ModeTwoClickListener;
import unnamed.NameTextWatcher;
import unnamed.OctetBlockRecord;
import unnamed.PacketBuilder;
import unnamed.PacketHeader;
import unnamed.PlayDeviceClickListener;
import unnamed.PortTextWatcher;
import unnamed.ServerTextWatcher;
import unnamed.ShortIntHeader;
import unnamed.ShortPairHeader;
import unnamed.ShortVectorHeader;
import unnamed.ShowDialogClickListener;
import unnamed.SydeFenAddHandler;
import unnamed.SydeFenAddSaveListener;
import unnamed.TimeSyncClickListener;
import unnamed.TimeoutTask;
import unnamed.UiHandler;

/**
 * Adds a device (by ID, by IP and port, or by ID and server) or edits the one named in "current": its fields stay
 * locked until Edit, which also shows Delete. Detect asks the device for its channel count; the alarm radios turn
 * the device's alarm push on or off.
 */
public class SydeFenAdd extends Activity {
	private static final int[] channelBoxIds = { R.id.add_ch1, R.id.add_ch4, R.id.add_ch8, R.id.add_ch16, R.id.add_ch32 };
	private static final int[] channelValues = { 1, 4, 8, 16, 32 };

	public boolean isNewDevice;
	public String originalName;
	public String currentItemName;
	public SharedPreferences prefs;
	public Handler errorHandler;
	public Handler uiHandler;
	public RadioButton alarmOpenButton;
	public RadioButton alarmCloseButton;
	public int alarmResult = -1;
	public volatile boolean closing;
	public volatile boolean keepReading;
	public volatile boolean loggedIn;
	public boolean retried;
	public EyeSocket socket;
	public int requestType;

	private ProgressDialog progressDialog;
	private boolean running;
	private int channelCount;
	private int channel;
	private int channelWaitCount;
	private int addMode;
	private int alarmState;
	private int alarmAction;
	private int savedIndex;
	private int sequence = 1;
	private String[] runningDevices;
	private EditText recordNameEdit, uidEdit, serverEdit, portEdit, userEdit, passwordEdit;
	private RadioButton[] modeButtons;
	private RadioGroup channelGroup;
	private View uidLayout, ipLayout;
	private Button saveButton, deleteButton, autoButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sydefenadd);
		prefs = getSharedPreferences(ListActivity.shareFile, MODE_PRIVATE);
		errorHandler = new SydeFenAddHandler(this);
		uiHandler = new UiHandler(this);
		Intent intent = getIntent();
		currentItemName = intent.getStringExtra("current");
		originalName = currentItemName;
		isNewDevice = currentItemName == null;
		addMode = intent.getIntExtra("addMode", 1);
		runningDevices = intent.getStringArrayExtra("isRuns");

		recordNameEdit = (EditText) findViewById(R.id.add_name);
		uidEdit = (EditText) findViewById(R.id.add_uid);
		serverEdit = (EditText) findViewById(R.id.add_server);
		portEdit = (EditText) findViewById(R.id.add_port);
		userEdit = (EditText) findViewById(R.id.add_user);
		passwordEdit = (EditText) findViewById(R.id.add_password);
		uidLayout = findViewById(R.id.layout_uid);
		ipLayout = findViewById(R.id.layout_ip);
		channelGroup = (RadioGroup) findViewById(R.id.add_channels);
		alarmOpenButton = (RadioButton) findViewById(R.id.add_alarm_open);
		alarmCloseButton = (RadioButton) findViewById(R.id.add_alarm_close);
		saveButton = (Button) findViewById(R.id.add_save);
		deleteButton = (Button) findViewById(R.id.add_delete);
		autoButton = (Button) findViewById(R.id.add_auto);
		modeButtons = new RadioButton[] { (RadioButton) findViewById(R.id.add_mode_uid),
				(RadioButton) findViewById(R.id.add_mode_ip), (RadioButton) findViewById(R.id.add_mode_id) };

		findViewById(R.id.add_back).setOnClickListener(new CancelClickListener(this));
		saveButton.setOnClickListener(new SydeFenAddSaveListener(this));
		findViewById(R.id.add_edit).setOnClickListener(new PlayDeviceClickListener(this));
		deleteButton.setOnClickListener(new ShowDialogClickListener(this));
		findViewById(R.id.add_timesync).setOnClickListener(new TimeSyncClickListener(this));
		modeButtons[0].setOnClickListener(new ModeOneClickListener(this));
		modeButtons[1].setOnClickListener(new ModeTwoClickListener(this));
		modeButtons[2].setOnClickListener(new ModeThreeClickListener(this));
		for (int id : channelBoxIds) {
			findViewById(id).setOnClickListener(new ChannelBoxClickListener(this));
		}
		uidEdit.addTextChangedListener(new NameTextWatcher(this));
		serverEdit.addTextChangedListener(new ServerTextWatcher(this));
		portEdit.addTextChangedListener(new PortTextWatcher(this));
		alarmOpenButton.setOnClickListener(new AlarmOpenClickListener(this));
		alarmCloseButton.setOnClickListener(new AlarmCloseClickListener(this));
		autoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startAutoDetect();
			}
		});

		deleteButton.setVisibility(View.GONE);
		if (isNewDevice) {
			findViewById(R.id.add_edit).setVisibility(View.GONE);
			findViewById(R.id.add_timesync).setVisibility(View.GONE);
			findViewById(R.id.layout_alarm).setVisibility(View.GONE);
			if (intent.getStringExtra("uid") != null) {
				uidEdit.setText(intent.getStringExtra("uid"));
			}
			setChannel(this, 1);
			setAddModeOf(this, addMode);
		} else {
			loadDeviceOf(this, currentItemName);
			setFieldsEnabledOf(this, false);
		}
	}

	/** What Save does. */
	public void commitDevice() {
		new SydeFenAddSaveListener(this).onClick(null);
	}

	public void closeSocket() {
		if (socket != null) {
			socket.close(true);
			socket = null;
		}
		keepReading = false;
	}

	private void startAutoDetect() {
		String port = portEdit.getText().toString();
		if (addMode == 2 && (serverEdit.getText().length() == 0 || port.length() == 0 || parsePort(port) > 65535 || parsePort(port) < 0)) {
			errorHandler.sendEmptyMessage(5);
			return;
		}
		if (addMode != 2 && uidEdit.getText().length() == 0) {
			Toast.makeText(this, R.string.uid_null, Toast.LENGTH_SHORT).show();
			return;
		}
		requestType = 1;
		closing = false;
		keepReading = true;
		channelWaitCount = 0;
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getText(R.string.dev_auto_running));
		progressDialog.setCancelable(false);
		progressDialog.show();
		running = true;
		new AutoSearchThread(this, "auto").start();
		Timer t = new Timer();
		t.schedule(new TimeoutTask(this, t), 0, 1000);
	}

	/**
	 * Connects to the device the fields name and logs in, then reads its answers until the exchange ends: the login
	 * answer (then errorHandler msg 4), the device info with the channel count (msg 3), the alarm answer. A failed
	 * connection or login is tried once more, then reported with msg 4.
	 */
	public void connectAndReceive() {
		DeviceInfo target = new DeviceInfo(recordNameEdit.getText().toString());
		fillDeviceFrom(this, target);
		EyeSocket s = new EyeSocket(target);
		socket = s;
		boolean failed = !s.connect(null, 0);
		if (!failed) {
			// a live login (sub stream): the device then sends its info
			byte[] login = PacketBuilder.buildLoginPacket(target.getDeviceId(),
					target.getLoginUser() + AppConfig2.loginUserSuffix, target.getLoginPassword(), new byte[] { 1 },
					requestType == 2 ? 3 : 1, 0, sequence++);
			failed = !s.write(login, 0, login.length, true) || !receive(s);
		}
		if (failed && !closing && keepReading) {
			if (!retried) {
				retried = true;
				connectAndReceive();
			} else {
				errorHandler.sendEmptyMessage(4);
			}
		}
	}

	/** Reads packets until an answer ends the exchange (true) or the link fails (false). */
	private boolean receive(EyeSocket s) {
		byte[] buf = new byte[65536];
		int have = 0;
		while (keepReading && !closing) {
			int n = s.read(buf, have, buf.length - have);
			if (n <= 0) {
				return false;
			}
			have += n;
			try {
				while (have >= PacketHeader.size()) {
					int end = PacketHeader.parse(buf, 0).packetLength + 4;
					if (end > buf.length) {
						return false;
					}
					if (have < end) {
						break;
					}
					for (int off = PacketHeader.size(); off + ShortIntHeader.size() <= end;) {
						ShortIntHeader tlv = ShortIntHeader.parse(buf, off);
						off += ShortIntHeader.size();
						if (tlv.type == 42) {
							if (ShortPairHeader.parse(buf, off).first != 1) {
								return false;
							}
							loggedIn = true;
							errorHandler.sendEmptyMessage(4);
						} else if (tlv.type == 70 || tlv.type == 71) {
							channelCount = OctetBlockRecord.parse(buf, off).channelCount;
							errorHandler.sendEmptyMessage(3);
						} else if (tlv.type == 1008) {
							alarmResult = ShortVectorHeader.parse(buf, off).head;
							keepReading = false;
						}
						off += tlv.length;
					}
					System.arraycopy(buf, end, buf, 0, have - end);
					have -= end;
				}
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}

	public AlertDialog.Builder createDeleteDialog(Context context) {
		String alertString = getResources().getText(R.string.sure_delete_device) + currentItemName + "?";
		return new AlertDialog.Builder(context)
		.setTitle(alertString)
		.setPositiveButton(R.string.IDS_Sure, new DeleteConfirmListener(this))
		.setNegativeButton(R.string.IDS_Dispos, new DeleteCancelListener(this));
	}

	public static ProgressDialog getProgressDialog(SydeFenAdd activity) {
		return activity.progressDialog;
	}

	public static void setProgressDialog(SydeFenAdd activity, ProgressDialog dialog) {
		activity.progressDialog = dialog;
	}

	public static boolean isRunning(SydeFenAdd activity) {
		return activity.running;
	}

	public static void setRunning(SydeFenAdd activity, boolean running) {
		activity.running = running;
	}

	/** The channel count the device reported. */
	public static int getChannelCount(SydeFenAdd activity) {
		return activity.channelCount;
	}

	/** The device's channel count, as chosen or detected; checks its box. */
	public static void setChannel(SydeFenAdd activity, int count) {
		activity.channel = count;
		activity.channelGroup.clearCheck();
		for (int i = 0; i < channelValues.length; i++) {
			if (channelValues[i] == count) {
				activity.channelGroup.check(channelBoxIds[i]);
			}
		}
	}

	public static int[] getChannelBoxIds(SydeFenAdd activity) {
		return channelBoxIds;
	}

	public static int[] getChannelValues(SydeFenAdd activity) {
		return channelValues;
	}

	public static int getChannelWaitCount(SydeFenAdd activity) {
		return activity.channelWaitCount;
	}

	public static void setChannelWaitCount(SydeFenAdd activity, int count) {
		activity.channelWaitCount = count;
	}

	public static EditText getRecordNameEdit(SydeFenAdd activity) {
		return activity.recordNameEdit;
	}

	public static EditText getUidEdit(SydeFenAdd activity) {
		return activity.uidEdit;
	}

	public static EditText getServerEdit(SydeFenAdd activity) {
		return activity.serverEdit;
	}

	public static EditText getPortEdit(SydeFenAdd activity) {
		return activity.portEdit;
	}

	/** The port number the text holds, or -1 where it holds no number that fits an int. */
	public static int parsePort(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** 1 by ID, 2 by IP and port, 3 by ID and server. */
	public static int getAddMode(SydeFenAdd activity) {
		return activity.addMode;
	}

	public static void setAddModeOf(SydeFenAdd activity, int mode) {
		activity.addMode = mode;
		for (int i = 0; i < activity.modeButtons.length; i++) {
			activity.modeButtons[i].setChecked(i == mode - 1);
		}
		activity.uidLayout.setVisibility(mode != 2 ? View.VISIBLE : View.GONE);
		activity.ipLayout.setVisibility(mode != 1 ? View.VISIBLE : View.GONE);
	}

	public static void showUidLayoutOf(SydeFenAdd activity) {
		setAddModeOf(activity, 1);
	}

	public static void showIpLayoutOf(SydeFenAdd activity) {
		setAddModeOf(activity, 2);
	}

	public static void showIdLayoutOf(SydeFenAdd activity) {
		setAddModeOf(activity, 3);
	}

	/** Another device has the name entered. */
	public static boolean isNameTakenOf(SydeFenAdd activity) {
		String name = activity.recordNameEdit.getText().toString();
		for (DeviceInfo d : DeviceManager.getInstance().getDevices()) {
			if (d.getDeviceName().equals(name) && !name.equals(activity.originalName)) {
				return true;
			}
		}
		return false;
	}

	/** Another device reached by IP has the server and port entered. */
	public static boolean isAddressTakenOf(SydeFenAdd activity) {
		String server = activity.serverEdit.getText().toString();
		String port = activity.portEdit.getText().toString();
		for (DeviceInfo d : DeviceManager.getInstance().getDevices()) {
			if (!d.getDeviceName().equals(activity.originalName) && d.getDeviceId().length() == 0
					&& d.getServerHost().equals(server) && String.valueOf(d.getServerPort()).equals(port)) {
				return true;
			}
		}
		return false;
	}

	/** A device other than exceptName has the ID entered. */
	public static boolean isUidTakenOf(SydeFenAdd activity, String exceptName) {
		String uid = activity.uidEdit.getText().toString();
		for (DeviceInfo d : DeviceManager.getInstance().getDevices()) {
			if (uid.length() > 0 && d.getDeviceId().equals(uid) && !d.getDeviceName().equals(exceptName)) {
				return true;
			}
		}
		return false;
	}

	/** Copies the fields into d. */
	public static void fillDeviceFrom(SydeFenAdd activity, DeviceInfo d) {
		String port = activity.portEdit.getText().toString();
		d.setDeviceId(activity.addMode != 2 ? activity.uidEdit.getText().toString() : "");
		d.setServerHost(activity.addMode != 1 ? activity.serverEdit.getText().toString() : "");
		d.setServerPort(Math.max(parsePort(port), 0));
		d.setLoginUser(activity.userEdit.getText().toString());
		d.setLoginPassword(activity.passwordEdit.getText().toString());
		d.setChannelCount((byte) activity.channel);
		d.setType(activity.addMode);
		d.setAlarmState(activity.alarmState);
	}

	public static void updateDevice(SydeFenAdd activity, String name) {
		DeviceManager manager = DeviceManager.getInstance();
		fillDeviceFrom(activity, manager.findDevice(name));
		manager.saveDevice(name);
		manager.flush();
	}

	/** Index of the device just added. */
	public static void setSavedIndex(SydeFenAdd activity, int index) {
		activity.savedIndex = index;
	}

	public static String[] getRunningDevices(SydeFenAdd activity) {
		return activity.runningDevices;
	}

	public static void setFieldsEnabledOf(SydeFenAdd activity, boolean enabled) {
		View[] views = { activity.recordNameEdit, activity.uidEdit, activity.serverEdit, activity.portEdit, activity.userEdit, activity.passwordEdit,
				activity.modeButtons[0], activity.modeButtons[1], activity.modeButtons[2], activity.autoButton, activity.saveButton };
		for (View v : views) {
			v.setEnabled(enabled);
		}
		for (int id : channelBoxIds) {
			activity.findViewById(id).setEnabled(enabled);
		}
	}

	public static void showDeleteButtonOf(SydeFenAdd activity) {
		activity.deleteButton.setVisibility(View.VISIBLE);
	}

	/** The alarm push of the device: 0 off, 1 on. */
	public static int getAlarmState(SydeFenAdd activity) {
		return activity.alarmState;
	}

	/** Sets and saves the alarm state of the device edited; the push service starts again to register it anew. */
	public static void setAlarmState(SydeFenAdd activity, int state) {
		activity.alarmState = state;
		DeviceManager manager = DeviceManager.getInstance();
		DeviceInfo d = manager.findDevice(activity.currentItemName);
		if (d != null) {
			d.setAlarmState(state);
			manager.saveDevice(activity.currentItemName);
			manager.flush();
			if (!AppConfig2.skipServiceInit) {
				activity.startService(new Intent(activity, PushService.class));
			}
		}
	}

	public static void toggleAlarmOf(SydeFenAdd activity, int currentType) {
		activity.uiHandler.sendEmptyMessage(currentType == 0 ? 2 : 1);
	}

	/**
	 * Asks the device to turn its alarm push on (action 2) or off (1) and waits for its answer in alarmResult (-1
	 * none): true if it is 2 after on, 4 after off. Runs on a worker thread.
	 */
	public static boolean sendAlarmRequest(SydeFenAdd activity, int action) {
		activity.requestType = 2;
		activity.alarmAction = action;
		activity.alarmResult = -1;
		activity.closing = false;
		activity.keepReading = true;
		activity.retried = false;
		activity.connectAndReceive();
		activity.closeSocket();
		return activity.alarmResult == (action == 2 ? 2 : 4);
	}

	/** After the login: 1 waits for the device info, 2 sends the alarm request (off the UI thread). */
	public static void startFetchChannelsOf(final SydeFenAdd activity, int type) {
		final EyeSocket s = activity.socket;
		if (type == 2 && s != null) {
			new Thread("alarm request") {
				@Override
				public void run() {
					try {
						ShortVectorHeader request = new ShortVectorHeader();
						request.head = (short) activity.alarmAction;
						byte[] data = request.toPacket(activity.sequence++);
						s.write(data, 0, data.length, true);
					} catch (Exception e) {
						s.close(true);
					}
				}
			}.start();
		}
	}

	/** Shows the saved device. */
	public static void loadDeviceOf(SydeFenAdd activity, String name) {
		DeviceInfo d = DeviceManager.getInstance().findDevice(name);
		activity.recordNameEdit.setText(d.getDeviceName());
		activity.uidEdit.setText(d.getDeviceId());
		activity.serverEdit.setText(d.getServerHost());
		activity.portEdit.setText(String.valueOf(d.getServerPort()));
		activity.userEdit.setText(d.getLoginUser());
		activity.passwordEdit.setText(d.getLoginPassword());
		setChannel(activity, d.getChannelCount());
		setAddModeOf(activity, d.getType());
		activity.alarmState = d.getAlarmState();
		(activity.alarmState == 1 ? activity.alarmOpenButton : activity.alarmCloseButton).setChecked(true);
	}

	public static void goBack(SydeFenAdd activity) {
		activity.finish();
	}
}
