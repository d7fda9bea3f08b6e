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
					JSONObject o = array.getJSONObject(i);
					DeviceInfo d = new DeviceInfo(o.getString("deviceName"));
					d.setType(o.optInt("type"));
					d.setDeviceId(o.optString("deviceId"));
					d.setServerHost(o.optString("serverHost"));
					d.setServerPort(o.optInt("serverPort"));
					d.setLoginUser(o.optString("loginUser"));
					d.setLoginPassword(o.optString("loginPassword"));
					d.setChannelCount((byte) o.optInt("channelCount"));
					d.setAlarmState(o.optInt("alarmState"));
					d.setHostName(o.has("hostName") ? o.getString("hostName") : null);
					d.setDeviceInfo(o.optString("deviceInfo"));
					devices.add(d);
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
		for (DeviceInfo d : devices) {
			if (d.getDeviceName().equals(key)) {
				return d;
			}
		}
		for (DeviceInfo d : devices) {
			String id = d.getDeviceId();
			int cut = id.indexOf("|");
			if (id.length() > 0 && (id.equals(key) || (cut != -1 && id.substring(0, cut).equals(key)))) {
				return d;
			}
		}
		return null;
	}

	/** The device with this name; a new one if there is none (it takes the place of a device named in reserveName). */
	public synchronized DeviceInfo getDevice(String name) {
		DeviceInfo d = findDevice(name);
		if (d == null) {
			if (renamed != null) {
				d = renamed;
				d.setDeviceName(name);
			} else {
				d = new DeviceInfo(name);
				devices.add(d);
			}
		}
		renamed = null;
		return d;
	}

	/** The next device that getDevice creates is this one under its new name. */
	public synchronized void reserveName(String oldName) {
		renamed = findDevice(oldName);
	}

	public synchronized boolean isInUse(String deviceId) {
		for (DeviceInfo d : devices) {
			if (d.getDeviceId().equals(deviceId)) {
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
		DeviceInfo d = findDevice(name);
		if (d != null) {
			devices.remove(d);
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
			for (DeviceInfo d : devices) {
				JSONObject o = new JSONObject();
				o.put("deviceName", d.getDeviceName());
				o.put("type", d.getType());
				o.put("deviceId", d.getDeviceId());
				o.put("serverHost", d.getServerHost());
				o.put("serverPort", d.getServerPort());
				o.put("loginUser", d.getLoginUser());
				o.put("loginPassword", d.getLoginPassword());
				o.put("channelCount", d.getChannelCount());
				o.put("alarmState", d.getAlarmState());
				o.put("hostName", d.getHostName());
				o.put("deviceInfo", d.getDeviceInfo());
				array.put(o);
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
