package unnamed;

import android.net.wifi.WifiManager;

import com.dorberio.adapter.RecordFile;

public class AppConfig2 {
	// start, screens, files
	public static final boolean TRIAL_MODE = true;
	public static final int[] TRIAL_DATE = { 2026, 8, 1 };
	public static boolean skipServiceInit = false;
	public static final int COM_SEARCH = 5;
	public static final String COM_SEARCH_RESULT = "search_result";
	public static final boolean ALARM_ENABLED = true;
	public static final boolean showPlayMode = true;
	public static final int defaultViewNums = 4;
	public static String[] playingDevices = new String[4];
	public static String[] recordPaths = { "", "", "", "", "", "", "", "", "" };
	public static RecordFile currentRecordFile = null;
	public static final int recordType = 0;
	public static final int timeoutValue = 0;

	// LAN search and addresses
	public static WifiManager.MulticastLock multicastLock = null;
	public static String localHost = null;
	public static String lanMulticastAddress = "235.10.10.10";
	public static String lanBroadcastAddress = "255.255.255.255";
	public static String lbsHost = "lbs.server.example";
	public static String lbsFallbackAddress = "203.0.113.36";
	public static String publicAddressUrl = "http://www.ip138.com/ips1388.asp";
	// alarm push server (PushConnection)
	public static String pushHost = "127.0.0.1";
	public static int pushPort = 28700;

	public static void acquire() {
		if (multicastLock != null && !multicastLock.isHeld()) {
			multicastLock.acquire();
		}
	}

	public static void release() {
		if (multicastLock != null && multicastLock.isHeld()) {
			multicastLock.release();
		}
	}

	// debug switches
	public static final boolean debugEnabled = false;
	public static final boolean verboseLog = false;
	public static final boolean logKeepAlive = false;

	// UID handling and connection strategy
	public static final boolean stripUidSuffix = true;
	public static final boolean splitDeviceName = true;
	public static final boolean uidLoginMode = false;
	public static final boolean mangleAddress = false;
	public static final String addressSuffix = "";
	public static final boolean rememberIntranet = false;
	public static final boolean skipWlanConnect = false;
	public static final boolean useLoginReply = false;
	public static final boolean skipFailedOpenUdp = false;
	public static final boolean forceForwarding = false;
	public static final boolean tryTerminalIntPort = false;
	public static final boolean skipForwardingConnect = false;
	public static final boolean useAltEncoding = false;
	public static final boolean connectOnlineDevices = false;
	public static final boolean clearOfflineAddresses = true;

	// identity check and login
	public static final int defaultStreamType = 2;
	public static final String authFailMessage = "AuthFreeDevice";
	public static final String authBlockedMessage = "AuthBlockedDevice";
	public static final String checkNameAlt = "AuthAltDevice";
	public static final String defaultLoginName = "";
	public static final String loginNameAlt1 = "";
	public static final String loginNameAlt2 = "";
	public static final String clientVersion = "1.0";
	public static final int authMode = 0;
	public static final String loginUserSuffix = "";
	public static final boolean intModeLogin = false;
	public static final boolean keepDeviceInfo = false;

	// media
	public static final boolean useHardwareDecode = false;
	public static final boolean audioPaused = false;
	public static final boolean audioRequestEnabled = false;
	public static final boolean sendAudioRequest = false;
	public static final boolean skipTalkCheck = false;
	public static final boolean altChannelLabel = false;
	public static final boolean defaultShowBackground = true;
	public static final boolean showIndex = false;
	public static final boolean showStreamInfo = true;
}
