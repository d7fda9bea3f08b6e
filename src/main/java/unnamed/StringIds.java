/*
 * Gives the string resource ids of the video view's captions fixed names in one class. Each
 * constant holds the id of the R.string entry with the same name, so the texts come from the app's
 * string resources and these ids are what a caption setter receives.
 */
package unnamed;

import com.pritevo.PPACAM.R;

/** Caption texts of the video view. */
public final class StringIds {
	/**
	 * Direction and lens captions come in pairs: left and right, up and down, and in and out for
	 * optical, focus and zoom.
	 */
	public static final int IDS_Left = R.string.IDS_Left;
	public static final int IDS_Right = R.string.IDS_Right;
	public static final int IDS_Up = R.string.IDS_Up;
	public static final int IDS_Down = R.string.IDS_Down;
	public static final int IDS_OpticalIn = R.string.IDS_OpticalIn;
	public static final int IDS_OpticalOut = R.string.IDS_OpticalOut;
	public static final int IDS_FocusIn = R.string.IDS_FocusIn;
	public static final int IDS_FocusOut = R.string.IDS_FocusOut;
	public static final int IDS_ZoomIn = R.string.IDS_ZoomIn;
	public static final int IDS_ZoomOut = R.string.IDS_ZoomOut;
	/**
	 * Connection, login and playback status captions follow, ending with the two stream switch
	 * texts.
	 */
	public static final int IDS_ConnectServer = R.string.IDS_ConnectServer;
	public static final int IDS_ConnectSuc = R.string.IDS_ConnectSuc;
	public static final int IDS_ConSerFail = R.string.IDS_ConSerFail;
	public static final int IDS_InternetOff = R.string.IDS_InternetOff;
	public static final int IDS_UserInfoErr = R.string.IDS_UserInfoErr;
	public static final int IDS_LoginErr = R.string.IDS_LoginErr;
	public static final int IDS_CHECK_FAIL = R.string.IDS_CHECK_FAIL;
	public static final int IDS_ChannelErr = R.string.IDS_ChannelErr;
	public static final int err_maxuser = R.string.err_maxuser;
	public static final int device_offline = R.string.device_offline;
	public static final int channel_no_video = R.string.channel_no_video;
	public static final int record_play_end = R.string.record_play_end;
	public static final int IDS_FILE = R.string.IDS_FILE;
	public static final int luxiangend = R.string.luxiangend;
	public static final int switch_stream_main = R.string.switch_stream_main;
	public static final int switch_stream_sub = R.string.switch_stream_sub;
}
