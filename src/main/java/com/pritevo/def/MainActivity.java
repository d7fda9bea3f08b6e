package com.pritevo.def;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.EditText;

import com.pritevo.PPACAM.R;
import com.ui.pack.AllViewSet;
import com.ui.pack.FrameShowPTZ;
import com.ui.pack.MainTab_scrolTab;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.LinkedList;

import unnamed.AddTypeCancelListener;
import unnamed.AddTypeListener;
import unnamed.AppConfig2;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.DeviceSearch;
import unnamed.DevicesRunnable;
import unnamed.ExitCancelListener;
import unnamed.ExitOkListener;
import unnamed.FrameBuffer;
import unnamed.FrameShowCtrlListener;
import unnamed.FrameTabClickListener;
import unnamed.MainHandler;
import unnamed.MainTabClickListener;
import unnamed.MulticastLocker;
import unnamed.ParamBase;
import unnamed.PasswordCancelListener;
import unnamed.PasswordOkListener;
import unnamed.ServiceListener;
import unnamed.SoftSettingStore;
import unnamed.StatusCallback;
import unnamed.MainUpdateListener;

/** The live-view screen: the video grid, the device/channel and PTZ panels and the tab bar. */
public class MainActivity extends Activity implements ServiceListener, StatusCallback {
	public MulticastLocker controller;
	private AllViewSet viewSet;
	private MainTab_scrolTab mainTab;
	private FrameShowPTZ frameView;
	private final Handler handler = new MainHandler(this);
	private final Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			refreshPlaybackState();
		}
	};

	public static AllViewSet getViewSet(MainActivity activity) {
		return activity.viewSet;
	}

	public static MainTab_scrolTab getMainTab(MainActivity activity) {
		return activity.mainTab;
	}

	public static FrameShowPTZ getFrameView(MainActivity activity) {
		return activity.frameView;
	}

	public static Handler getHandler(MainActivity activity) {
		return activity.handler;
	}

	public static void runExitApp(MainActivity activity) {
		activity.viewSet.stopAll();
		DeviceSearch.setStopped(true);
	}

	public static void runShowPasswordDialog(MainActivity activity, int type) {
		EditText edit = new EditText(activity);
		edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		new AlertDialog.Builder(activity)
		.setTitle(type == 0 ? R.string.main_lock_title : R.string.main_unlock_title)
		.setView(edit)
		.setPositiveButton(R.string.IDS_Sure, new PasswordOkListener(activity, edit, type))
		.setNegativeButton(R.string.IDS_Dispos, new PasswordCancelListener(activity))
		.show();
	}

	public static void runShowRunningList(MainActivity activity) {
		ArrayList ids = activity.viewSet.getAllPlayIdent();
		String[] names = new String[ids.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((ParamBase) ids.get(i)).getValue();
		}
		Intent intent = new Intent(activity, ListActivity.class);
		intent.putExtra("isRuns", names);
		activity.startActivity(intent);
	}

	public static void runShowAddTypeDialog(MainActivity activity) {
		new AlertDialog.Builder(activity)
		.setTitle(R.string.add_type)
		.setItems(R.array.add_type_arr, new AddTypeListener(activity))
		.setNegativeButton(R.string.IDS_Btn_Quit, new AddTypeCancelListener(activity))
		.show();
	}

	public void startPage(int page) {
		Intent intent;
		if (page == 4) {
			intent = new Intent(this, ListActivity.class);
			intent.putExtra("comefrom", AppConfig2.COM_SEARCH);
		} else {
			intent = new Intent(this, HelpAndFeedbackActivity.class);
		}
		startActivity(intent);
	}

	/** Ticks the channels of the panel's device that play in the grid. */
	public void refreshPlaybackState() {
		DeviceInfo device = frameView.getSelectDevice();
		if (device == null) {
			return;
		}
		ArrayList channels = new ArrayList();
		ArrayList ids = viewSet.getAllPlayIdent();
		for (int i = 0; i < ids.size(); i++) {
			ParamBase p = (ParamBase) ids.get(i);
			if (device.getDeviceName().equals(p.getValue())) {
				channels.add(Integer.valueOf(p.getByte()));
			}
		}
		frameView.setChannelChecks(channels);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// the grid calls back as soon as it has its views: the bar and the panel come first
		mainTab = (MainTab_scrolTab) findViewById(R.id.main_tab);
		frameView = (FrameShowPTZ) findViewById(R.id.main_frameshow);
		viewSet = (AllViewSet) findViewById(R.id.main_viewset);
		mainTab.setOnMainTab_FlipTabTabClickListener(new MainTabClickListener(this));
		frameView.setOnMainTab_FlipTabTabClickListener(new FrameTabClickListener(this));
		frameView.setOnFrameShowCtrlListener(new FrameShowCtrlListener(this));
		frameView.setDevices(DeviceManager.getInstance().getDevices());
		viewSet.setCallback(this);
		UmengUpdateAgent.setUpdateListener(new MainUpdateListener(this));
		playFromIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		playFromIntent(intent);
	}

	// "alarm" and "list_play" name the device in recordName, a search result in current
	private void playFromIntent(Intent intent) {
		String name = intent.getStringExtra("recordName");
		if (name == null) {
			name = intent.getStringExtra("current");
		}
		if (name != null) {
			viewSet.startPlayAndFocus(name, intent.getIntExtra("channel", 0));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		viewSet.setPlayCount(SoftSettingStore.loadViewNums());
		viewSet.setVideoStyle(SoftSettingStore.isVideoStyle());
		if (SoftSettingStore.loadSoftSettings()[1]) {
			FrameBuffer.setModeOne();
		} else {
			FrameBuffer.setModeTwo();
		}
		handler.post(new DevicesRunnable(this, DeviceManager.getInstance().getDevices()));
		DeviceSearch.refreshAllStatus(this);
		viewSet.resumeAll();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		viewSet.pauseAll();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		viewSet.setBackground(newConfig);
		AllViewSet.setNeedRelayout(viewSet, true);
		viewSet.requestLayout();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
			.setTitle(R.string.main_exit_title)
			.setPositiveButton(R.string.IDS_Sure, new ExitOkListener(this))
			.setNegativeButton(R.string.IDS_Dispos, new ExitCancelListener(this))
			.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onFocusChanged(ParamBase ident) {
		if (ident != null) {
			frameView.selectDeviceWithChannels(DeviceManager.getInstance().findDevice(ident.getValue()), 0, null);
			refreshPlaybackState();
		}
	}

	@Override
	public void onFocusStatus(boolean audio, boolean talk, int talkImageVisibility, boolean recording) {
		mainTab.setSounded(audio);
		mainTab.setTalked(talk);
		mainTab.setRecorded(recording);
	}

	@Override
	public void onIdentStart(ParamBase ident) {
		refreshPlaybackState();
	}

	@Override
	public void onIdentRunChanged(ParamBase ident, boolean running) {
		if (ident != null && ident == viewSet.getFocusePlayIdent()) {
			mainTab.setTalked(running);
		}
	}

	@Override
	public void onIdentStop(ParamBase ident) {
		refreshPlaybackState();
	}

	// the view is released to play another source: tick its channels once that one runs
	@Override
	public void onIdentRemove(ParamBase ident) {
		handler.post(refreshTask);
	}

	@Override
	public void onRecordStopped() {
		mainTab.setRecorded(false);
	}

	@Override
	public void onDeviceStatus(DeviceInfo deviceInfo, int status) {
		frameView.updateDeviceStatus(deviceInfo, status);
	}

	@Override
	public void onLbsStatus(boolean isOnline) {
	}
}
