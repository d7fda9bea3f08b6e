/*
 * Startup wiring that hands this application to several helper classes before any screen runs,
 * starts the service initializer unless AppConfig2.skipServiceInit is set, and brackets the
 * process with sudt.startupAll(0) and sudt.cleanupAll(0).
 */
package com;

import base.BaseApplication;

import com.udt.sudt;

import unnamed.ServiceInitializer;
import unnamed.InitCallback;
import unnamed.SoftSettingStore;
import unnamed.DeviceSearch;
import unnamed.MacAddressUtil;
import unnamed.ViewConstants;
import unnamed.AppConfig;
import unnamed.AppConfig2;
import unnamed.ContextHolder;
import unnamed.ClickUtils;

public class AppApplication extends BaseApplication implements InitCallback {
	private final String tag = AppApplication.class.getSimpleName();

	@Override
	public void onCreate() {
		super.onCreate();
		ViewConstants.init(this);
		ContextHolder.init(this);
		SoftSettingStore.setContext(this);
		AppConfig.session = new MacAddressUtil(this);
		// This object is passed as the completion callback, and its onInitFinished body is empty.
		if (!AppConfig2.skipServiceInit) {
			ServiceInitializer.getInstance().init(getApplicationContext(), this);
		}

		ClickUtils.init(this);
		sudt.startupAll(0);

		DeviceSearch.setContext(this);
	}

	@Override
	public void onInitFinished() {

	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		sudt.cleanupAll(0);
	}
}
