/*
 * Keeps process-wide host tables that are built on first use, with default port and flag values.
 * Each table starts with two fixed names and then adds every distinct host name found on the
 * loaded devices, comparing names without case. hosts and hostNames are built separately, and
 * getPorts and getPortFlags size their arrays from them, so the matching host table must be built
 * first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;

public class HostList {
	private static final String TAG = HostList.class.getSimpleName();
	private static String[] hosts = null;
	private static int[] ports = null;
	private static String[] hostNames = null;
	private static int[] portFlags = null;
	
	/**
	 * Returns the 0-based position of host, matched without case, and builds the table on first
	 * use; an unknown host is appended and its new position is returned.
	 */
	public static int indexOfHost(final String host) {
		if (hosts == null) {
			final ArrayList<String> hostList = new ArrayList<String>();
			hostList.add("s31.server.example");
			hostList.add("a07.server.example");
			DeviceManager dm = DeviceManager.getInstance();
			// Checked only when assertions are enabled.
			assert (dm.isLoaded());
			LinkedList<DeviceInfo> deviceList = dm.getDevices();
			if (deviceList != null && !deviceList.isEmpty()) {
				for (int i = 0; i < deviceList.size(); i++) {
					DeviceInfo di = deviceList.get(i);
					String tempHost = di.getHostName();
					if (tempHost != null && !tempHost.equals("")) {
						addHost(hostList, tempHost, di);
					}
				}
			}
			int nLength = hostList.size();
			hosts = new String[nLength];
			for (int i = 0; i < nLength; i++) {
				hosts[i] = hostList.get(i);
			}
		}
		int count = hosts.length;
		for (int i = 0; i < count; i++) {
			if (host.equalsIgnoreCase(hosts[i]))
				return i;
		}
		// Appending sets hosts and hostNames to the same grown array and resets every port and
		// flag entry to its default, which discards any earlier arrays.
		String[] newList = new String[count + 1];
		for (int i = 0; i < count; i++) {
			newList[i] = hosts[i];
		}
		newList[count] = host;
		hosts = newList;
		hostNames = newList;
		ports = new int[count + 1];
		portFlags = new int[count + 1];
		for (int i = 0; i < count + 1; i++) {
			ports[i] = 28622;
			portFlags[i] = 28678;
		}
		return count;
	}

	/**
	 * Reuses an existing entry when the name matches without case and otherwise appends; either
	 * way di gets the 1-based index, so a third entry gives 3.
	 */
	private static void addHost(ArrayList<String> hostList, String tempHost, DeviceInfo di) {
		int listSize = hostList.size();
		for (int i = 0; i < listSize; i++) {
			if (hostList.get(i).equalsIgnoreCase(tempHost)) {
				if (di != null)
					di.setHostIndex(i + 1);
				return;
			}
		}
		hostList.add(tempHost);
		if (di != null)
			di.setHostIndex(hostList.size());
	
	}

	public static String[] getHosts() {
		if (hosts == null) {
			final ArrayList<String> hostList = new ArrayList<String>();
			hostList.add("s31.server.example");
			hostList.add("a07.server.example");
			DeviceManager dm = DeviceManager.getInstance();
			assert (dm.isLoaded());
			LinkedList<DeviceInfo> deviceList = dm.getDevices();
			if (deviceList != null && !deviceList.isEmpty()) {
				for (int i = 0; i < deviceList.size(); i++) {
					DeviceInfo di = deviceList.get(i);
					String tempHost = di.getHostName();
					if (tempHost != null && !tempHost.equals("")) {
						addHost(hostList, tempHost, di);
					}
				}
			}
			int nLength = hostList.size();
			hosts = new String[nLength];
			for (int i = 0; i < nLength; i++) {
				hosts[i] = hostList.get(i);
			}
			return hosts;
		}
		return hosts;
	}

	/**
	 * hosts must already exist through getHosts or indexOfHost, because its length sizes the
	 * result.
	 */
	public static int[] getPorts() {
		if (ports == null) {
			ports = new int[hosts.length];
			for (int i = 0; i < ports.length; i++) {
				ports[i] = 28622;
			}
			return ports;
		}
		return ports;
	}
	
	/**
	 * Builds its own list with null devices, so the host indexes stored on devices are left
	 * untouched.
	 */
	public static String[] getHostNames() {
		if (hostNames == null) {
			final ArrayList<String> hostList = new ArrayList<String>();
			hostList.add("s31.server.example");
			hostList.add("a07.server.example");
			DeviceManager dm = DeviceManager.getInstance();
			assert (dm.isLoaded());
			LinkedList<DeviceInfo> deviceList = dm.getDevices();
			if (deviceList != null && !deviceList.isEmpty()) {
				for (int i = 0; i < deviceList.size(); i++) {
					String tempHost = deviceList.get(i).getHostName();
					if (tempHost != null && !tempHost.equals("")) {
						addHost(hostList, tempHost, null);
					}
				}
			}
			int nLength = hostList.size();
			hostNames = new String[nLength];
			for (int i = 0; i < nLength; i++) {
				hostNames[i] = hostList.get(i);
			}
			return hostNames;
		}
		return hostNames;
	}

	/**
	 * Sized from hostNames, so getHostNames or indexOfHost must run first.
	 */
	public static int[] getPortFlags() {
		if (portFlags == null) {
			portFlags = new int[hostNames.length];
			for (int i = 0; i < portFlags.length; i++) {
				portFlags[i] = 28678;
			}
			return portFlags;
		}
		return portFlags;
	}
}
