/*
 * Wraps a WifiManager given at construction and passes connection-info queries straight through to
 * it.
 */
package com.sydefen.comm;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiConnect {
	private final WifiManager wifiManager;

	public WifiConnect(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}

	public WifiInfo getConnectionInfo() {
		return wifiManager.getConnectionInfo();
	}
}
