package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The saved devices: one live list, loaded once from SharedPreferences, as soon as the manager is made (with the
 * context the app sets at its start). Other code holds the DeviceInfo objects and the list itself, so neither is ever
 * replaced.
 */
public class DeviceManager {
	private static final String tag = DeviceManager.class.getSimpleName();
	private static final String prefsName = "deviceParam";
	private static final String listKey = "device_list";

	private static DeviceManager instance = null;

	private final LinkedList<DeviceInfo> devices = new LinkedList<DeviceInfo>();
	private Context context = null;
	private SharedPreferences.Editor editor = null;
	private boolean loaded = false;
	private DeviceInfo renamed = null;

	private DeviceManager() {
		init(ContextHolder.context);
		loadDevices();
	}

	public static synchronized DeviceManager getInstance() {
		if (instance == null) {
			instance = new DeviceManager();
		}
		return instance;
	}

	public synchronized void init(Context ctx) {
		context = ctx;
	}

	public synchronized void releaseActivity(Context activity) {
		if (context == activity) {
			context = null;
		}
	}

	public synchronized boolean isLoaded() {
		return loaded;
	}

	public synchronized void refreshDevices() {
		loadDevices();
	}

	public synchronized LinkedList<DeviceInfo> loadDevices() {
		if (!loaded && context != null) {
			String saved = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(listKey, "[]");
			try {
				JSONArray array = new JSONArray(saved);
				for (int i = 0; i < array.length(); i++) {
					JSONObject entry = array.getJSONObject(i);
					DeviceInfo device = new DeviceInfo(entry.getString("deviceName"));
					device.setType(entry.optInt("type"));
					device.setDeviceId(entry.optString("deviceId"));
					device.setServerHost(entry.optString("serverHost"));
					device.setServerPort(entry.optInt("serverPort"));
					device.setLoginUser(entry.optString("loginUser"));
					device.setLoginPassword(entry.optString("loginPassword"));
					device.setChannelCount((byte) entry.optInt("channelCount"));
					device.setAlarmState(entry.optInt("alarmState"));
					device.setHostName(entry.has("hostName") ? entry.getString("hostName") : null);
					device.setDeviceInfo(entry.optString("deviceInfo"));
					devices.add(device);
				}
			} catch (JSONException e) {
				Logger.error(tag, "loadDevices " + e);
			}
			loaded = true;
		}
		return devices;
	}

	public synchronized LinkedList<DeviceInfo> getDevices() {
		return devices;
	}

	public synchronized int getCount() {
		return devices.size();
	}

	/** The device with this name, else the one with this ID (with or without its "|..." suffix), else null. */
	public synchronized DeviceInfo findDevice(String key) {
		for (DeviceInfo device : devices) {
			if (device.getDeviceName().equals(key)) {
				return device;
			}
		}
		for (DeviceInfo device : devices) {
			String id = device.getDeviceId();
			int cut = id.indexOf("|");
			if (id.length() > 0 && (id.equals(key) || (cut != -1 && id.substring(0, cut).equals(key)))) {
				return device;
			}
		}
		return null;
	}

	/** The device with this name; a new one if there is none (it takes the place of a device named in reserveName). */
	public synchronized DeviceInfo getDevice(String name) {
		DeviceInfo device = findDevice(name);
		if (device == null) {
			if (renamed != null) {
				device = renamed;
				device.setDeviceName(name);
			} else {
				device = new DeviceInfo(name);
				devices.add(device);
			}
		}
		renamed = null;
		return device;
	}

	/** The next device that getDevice creates is this one under its new name. */
	public synchronized void reserveName(String oldName) {
		renamed = findDevice(oldName);
	}

	public synchronized boolean isInUse(String deviceId) {
		for (DeviceInfo device : devices) {
			if (device.getDeviceId().equals(deviceId)) {
				return true;
			}
		}
		return false;
	}

	public synchronized void saveDevice(String key) {
		if (findDevice(key) != null) {
			store();
		}
	}

	public synchronized void deleteDevice(String name) {
		DeviceInfo device = findDevice(name);
		if (device != null) {
			devices.remove(device);
			store();
		}
	}

	public synchronized void flush() {
		if (editor != null) {
			editor.commit();
			editor = null;
		}
	}

	private void store() {
		if (context == null) {
			return;
		}
		JSONArray array = new JSONArray();
		try {
			for (DeviceInfo device : devices) {
				JSONObject entry = new JSONObject();
				entry.put("deviceName", device.getDeviceName());
				entry.put("type", device.getType());
				entry.put("deviceId", device.getDeviceId());
				entry.put("serverHost", device.getServerHost());
				entry.put("serverPort", device.getServerPort());
				entry.put("loginUser", device.getLoginUser());
				entry.put("loginPassword", device.getLoginPassword());
				entry.put("channelCount", device.getChannelCount());
				entry.put("alarmState", device.getAlarmState());
				entry.put("hostName", device.getHostName());
				entry.put("deviceInfo", device.getDeviceInfo());
				array.put(entry);
			}
		} catch (JSONException e) {
			Logger.error(tag, "saveDevice " + e);
			return;
		}
		if (editor == null) {
			editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		}
		editor.putString(listKey, array.toString());
	}
}
