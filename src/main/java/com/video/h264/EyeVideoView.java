/*
 * Shows one live or played-back video stream as an Android ViewGroup, with text and icon overlays,
 * and acts as the listener for a transport that TransRegistry runs for a given source.
 * requestSource stores the stream parameters, tears down any earlier playback, marks the view
 * running and starts the transport. The transport then calls back through the TransListener
 * methods, which refresh the current bitmap, stream statistics and status text. Frames are also
 * kept from the last key frame on, so a recording started mid-stream begins with a decodable
 * frame. While recording, each frame is split at start codes and passed to VideoRecorder. onDraw
 * scales the bitmap and applies the digital zoom and pan that handleRemoteCommand and pan set,
 * reading the running, paused and currentBitmap state that the callbacks update.
 */
package com.video.h264;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorberio.adapter.EyeFrameData;
import com.sydefen.comm.EyeRemoteCommand;
import com.sydefen.comm.EyeSourceTrans;

import java.io.File;
import java.util.LinkedList;
import java.util.Timer;

import unnamed.TransRegistry;
import unnamed.TransListener;
import unnamed.ParamBase;
import unnamed.ServerEntry;
import unnamed.ProtocolIds;
import unnamed.DrawableIds;
import unnamed.StringIds;
import unnamed.ParsedFrame;
import unnamed.TextHider;
import unnamed.VideoUiHandler;
import unnamed.VideoStatusHandler;
import unnamed.TalkTimerTask;
import unnamed.VideoViewListener;
import unnamed.AppConfig2;
import unnamed.BackgroundLoader;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.CaptureFiles;
import unnamed.VideoRecorder;
import unnamed.ClickUtils;

@SuppressLint("NewApi")
public class EyeVideoView extends ViewGroup implements TransListener {

	private final String logTag = EyeVideoView.class.getSimpleName();

	/**
	 * Stream mode passed to startTrans. setVideoStreamMode stores 0 for main and 1 for sub. Mode 2
	 * with a non-zero frameRate changes how errors and stops are handled.
	 */
	private int streamMode = 1;
	/**
	 * The type argument of the last requestSource, reused when onState reconnects.
	 */
	private int requestMode;
	private VideoViewListener callback;
	/**
	 * Protocol version passed to startTrans and written into the source with setInt; ErrVersion
	 * codes switch it between 1 and 2.
	 */
	private int version = 1;
	private boolean newProtocol;
	/**
	 * Reconnect budget read in onState. onFrameInfo resets it to 3, setMaxConnectNum overrides it,
	 * and error code 32 decrements it; reconnects happen while it is still zero or more.
	 */
	private int connectRetries = 0;
	/**
	 * Holds the recording file path from getSnapshotPath, so stopRecording can find the slot it
	 * took in AppConfig2.recordPaths.
	 */
	private String snapshotPath = "";
	private Context context;
	/**
	 * Latest frame bitmap from the transport; null means no picture yet, which onState uses to
	 * decide whether connection status should be shown.
	 */
	private Bitmap currentBitmap = null;
	private int group = 0;

	/**
	 * Last remote command sent; handleCommand drops a repeat of it until stopCommand records Stop.
	 */
	private EyeRemoteCommand lastCommand;
	private TextView debugText = null;

	private TextView titleText = null;
	public boolean showBackground = AppConfig2.defaultShowBackground;
	private Bitmap backgroundBitmap = null;
	/**
	 * Digital zoom step from 0 to 50; onDraw grows the draw rectangle by zoomLevel squared pixels
	 * on each side.
	 */
	private int zoomLevel;
	/**
	 * Pan offsets in bitmap pixels; they only take effect while zoomed and onDraw clamps them each
	 * frame.
	 */
	private float panX;
	private float panY;
	private Runnable hideTextTask = new TextHider(this);
	/**
	 * Identity of the stream currently attached; stopPlayback may set it back to null.
	 */
	public ParamBase source = null;
	/**
	 * Copy of the source taken when the server asks for another protocol version.
	 */
	public ParamBase pendingSource = null;
	/**
	 * Gates commands, snapshots, title updates and drawing; set through setRunning.
	 */
	public boolean running = false;
	public boolean paused = false;
	public boolean remoteActive = false;
	private Handler uiHandler = new VideoUiHandler(this);
	/**
	 * Reused on every draw so onDraw allocates no rectangles.
	 */
	private RectF drawRect = new RectF();
	private Rect srcRect = new Rect();

	// 录像
	private TextView recIndicator;
	public VideoRecorder recorder = null;
	public int streamWidth = 0;
	public int streamHeight = 0;
	public int frameRate = 0;
	public int bitrateKbps = 0;
	/**
	 * Frames since the most recent key frame, replayed into a new recording by startRecording.
	 */
	public LinkedList frameQueue = null;
	/**
	 * Receives a string id, or -1, as the message what value and updates the status text from it.
	 */
	private Handler statusHandler = new VideoStatusHandler(this);
	private long duration = 0;
	private long playNowTimestamp = 0;
	// 语音图标
	private ImageView audioIcon;
	private boolean audioEnabled;
	// 对讲图标
	private ImageView talkIcon;
	private boolean talking;

	/**
	 * Channel codes sent with startTrans. When none are given, requestSource builds a one-element
	 * array holding the source channel byte plus one.
	 */
	private byte[] channelGroup;
	private AlphaAnimation talkAnimation;
	private Timer talkTimer;
	/**
	 * When true, onDraw keeps the bitmap aspect ratio and letterboxes it; set by setVideoStyle.
	 */
	private boolean fillStyle;
	private TextView infoText;
	/**
	 * Zero-based slot number; the index label shows it plus one.
	 */
	private int index;
	private ImageView overlayImage;

	private String deviceName;

	/**
	 * Constructor used for layout inflation. It builds the same children as the indexed
	 * constructor but never adds the index label, leaves index at 0 and passes fillStyle, still
	 * false here, to the background loader.
	 */
	public EyeVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if (AppConfig2.showIndex) {
			debugText = new TextView(context);
			debugText.setSingleLine(true);
		}
		titleText = new TextView(context);
		titleText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		titleText.setSingleLine(true);
		recIndicator = new TextView(context);
		audioIcon = new ImageView(context);
		talkIcon = new ImageView(context);
		overlayImage = new ImageView(context);

		audioIcon.setImageResource(DrawableIds.moveableview_sound);
		talkIcon.setImageResource(DrawableIds.moveableview_speaker);

		// Children are drawn in the order added, after this view's own onDraw, so the overlay
		// image added last sits on top.
		addView(titleText);
		addView(recIndicator);

		addView(audioIcon);
		addView(talkIcon);
		addView(overlayImage);

		recIndicator.setText("\u25cfREC");
		recIndicator.setTextColor(Color.RED);
		recIndicator.setVisibility(View.GONE);
		audioIcon.setVisibility(View.GONE);
		talkIcon.setVisibility(View.GONE);

		if (AppConfig2.showStreamInfo) {
			infoText = new TextView(context);
			infoText.setSingleLine(false);
			addView(infoText);
			infoText.setTextColor(Color.RED);
		}
		// A ViewGroup skips onDraw by default; without this the video bitmap would never be
		// painted.
		setWillNotDraw(false);
		this.index = 0;
		setBackgroundColor(Color.BLACK);

		backgroundBitmap = BackgroundLoader.load(this.context, fillStyle);

	}

	/**
	 * Constructor for code that places the view at a known slot; index 0 is labelled "1" when the
	 * index label is enabled.
	 */
	public EyeVideoView(Context context, int index) {
		super(context);
		this.context = context;
		if (AppConfig2.showIndex) {
			debugText = new TextView(context);
			debugText.setSingleLine(true);
		}
		titleText = new TextView(context);
		titleText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		titleText.setSingleLine(true);
		recIndicator = new TextView(context);
		audioIcon = new ImageView(context);
		talkIcon = new ImageView(context);
		overlayImage = new ImageView(context);

		audioIcon.setImageResource(DrawableIds.moveableview_sound);
		talkIcon.setImageResource(DrawableIds.moveableview_speaker);

		addView(titleText);
		addView(recIndicator);

		addView(audioIcon);
		addView(talkIcon);
		addView(overlayImage);

		if (AppConfig2.showIndex) {
			addView(debugText);
			debugText.setText(index + 1 + "");
		}

		recIndicator.setText("\u25cfREC");
		recIndicator.setTextColor(Color.RED);
		recIndicator.setVisibility(View.GONE);
		audioIcon.setVisibility(View.GONE);
		talkIcon.setVisibility(View.GONE);

		if (AppConfig2.showStreamInfo) {
			infoText = new TextView(context);
			infoText.setSingleLine(false);
			addView(infoText);
			infoText.setTextColor(Color.RED);
		}
		setWillNotDraw(false);
		this.index = index;
		setBackgroundColor(Color.BLACK);

		backgroundBitmap = BackgroundLoader.load(this.context, showBackground);

	}

	/**
	 * Forwards a playback control request to the transport of the current source, naming this view
	 * as its listener.
	 */
	private void sendData(int cmd, int mode, int value, byte[] mask, int start, int end) {
		TransRegistry.getInstance().sendVideoRequest(source, this, cmd, mode, value, mask, start, end);
	}

	/**
	 * Shows a status string and schedules its removal. If the view cannot post the task, the hide
	 * runs at once so the text is not left on screen.
	 */
	private void showTextDelayed(int stringId, long delay) {
		if (titleText != null) {
			setText(stringId);
			if (!postDelayed(hideTextTask, delay))
				hideTextTask.run();
		}
	}

	/**
	 * Static accessors give outside helper classes access to private state.
	 */
	public static void setViewText(EyeVideoView view, int stringId) {
		view.setText(stringId);
	}

	public static boolean isTalking(EyeVideoView view) {
		return view.talking;
	}

	public static AlphaAnimation getTalkAnimation(EyeVideoView view) {
		return view.talkAnimation;
	}

	/**
	 * Maps a PTZ command to the label shown while it runs. For example ZoomIn shows IDS_ZoomOut
	 * and FocusInc shows IDS_FocusOut. Any other command returns -1, which setText treats as
	 * clearing the text.
	 */
	private int getCommandStringId(EyeRemoteCommand command) {
		int stringId = -1;
		switch (command) {
		case DirectLeft:
			stringId = StringIds.IDS_Left;
			break;
		case DirectRight:
			stringId = StringIds.IDS_Right;
			break;
		case DirectUp:
			stringId = StringIds.IDS_Up;
			break;
		case DirectDown:
			stringId = StringIds.IDS_Down;
			break;
		case ApertureInc:
			stringId = StringIds.IDS_OpticalIn;
			break;
		case ApertureDec:
			stringId = StringIds.IDS_OpticalOut;
			break;
		case FocusInc:
			stringId = StringIds.IDS_FocusOut;
			break;
		case FocusDec:
			stringId = StringIds.IDS_FocusIn;
			break;
		case ZoomIn:
			stringId = StringIds.IDS_ZoomOut;
			break;
		case ZoomOut:
			stringId = StringIds.IDS_ZoomIn;
			break;
		default:
			break;
		}
		return stringId;
	}

	public static Handler handlerOf(EyeVideoView view) {
		return view.uiHandler;
	}

	/**
	 * Only accumulates the offset while zoomed; onDraw does the clamping to the enlarged image.
	 */
	public void pan(float translateX, float translateY) {
		if (zoomLevel != 0) {
			panX = translateX + panX;
			panY = translateY + panY;
			this.postInvalidate();
		}
	}

	// 按起始码切分 NAL 单元写入录像
	private void feedFrameData(EyeFrameData frameData) {
		byte[] data = frameData.getData();
		int length = data.length;
		boolean keyFrame = frameData.isKeyFrame();
		int start = 0;
		for (int k = 4; k < length - 4 - 4; k++) {
			boolean shortStartCode;
			if (data[k] == 0 && data[k + 1] == 0 && data[k + 2] == 1)
				shortStartCode = true;
			else
				shortStartCode = false;
			boolean longStartCode;
			if (data[k] == 0 && data[k + 1] == 0 && data[k + 2] == 0
					&& data[k + 3] == 1)
				longStartCode = true;
			else
				longStartCode = false;
			if (shortStartCode || longStartCode) {
				recorder.writeFrame(data, start, k - start, 0L, keyFrame, false, 1000);
				int codeLength;
				if (shortStartCode)
					codeLength = 3;
				else
					codeLength = 4;
				start = k;
				// Skips past the start code; together with the loop increment the scan resumes one
				// byte after it.
				k += codeLength;
			}
		}
		if (start < length)
			recorder.writeFrame(data, start, length - start, 0L, keyFrame, true, 1000);
	}

	/**
	 * A key frame empties the queue first, so it holds the latest key frame and what followed it.
	 * Before any key frame arrives, every frame is kept.
	 */
	private void queueFrame(EyeFrameData frameData) {
		if (frameQueue == null)
			this.frameQueue = new LinkedList();

		if (frameData.isKeyFrame()) {
			frameQueue.clear();
		}
		frameQueue.add(frameData);
	}

	/**
	 * The old protocol shows the channel byte plus one (byte 0 gives "CH1") and the new protocol
	 * shows the raw byte. A non-composite source counts as channel 0.
	 */
	private String getCH() {
		int channel = 0;
		if (source.isComposite())
			channel = ((ServerEntry) source).getByte();
		String label;
		if (this.newProtocol) {
			if (AppConfig2.altChannelLabel) {
				label = "CH" + channel;
			} else {
				label = "CH" + channel;
			}
		} else {
			StringBuilder builder = new StringBuilder("CH");
			channel++;
			label = builder.append(channel).toString();
		}
		return label;
	}

	private byte getChannelId() {
		if (source != null && source.isComposite()) {
			return ((ServerEntry) source).getByte();
		} else {
			return 0;
		}
	}

	/**
	 * Pulls the newest decoded bitmap from this source's transport. If no transport exists the
	 * bitmap is dropped without a redraw.
	 */
	private void refreshBitmap() {
		EyeSourceTrans trans = TransRegistry.getInstance().getTrans(source, this);
		if (trans == null) {
			currentBitmap = null;
		} else {
			currentBitmap = trans.getBitmap();
			postInvalidate();
		}
	}

	/**
	 * Creates the capture file named from the source value and the one-based channel, returning
	 * its path or null if creation failed.
	 */
	private String getSnapshotPath() {
		File file = CaptureFiles.createRecordFile(currentBitmap, source.getValue(),
				source.getByte() + 1, 0, getContext());
		if (file != null)
			return file.getPath();
		return null;
	}

	private void setBitmap(Bitmap bm) {
		currentBitmap = bm;
		postInvalidate();
	}

	private void setDuration(long value) {
		duration = value;
	}

	private void setPlayNowTimestamp(long value) {
		playNowTimestamp = value;
	}

	/**
	 * Cancels any pending hide first, so an earlier timer cannot erase the new text. A negative id
	 * clears both the title and the stream info line.
	 */
	private void setText(int stringId) {
		if (titleText != null) {
			if (!isRunning())
				titleText.setText("");
			removeCallbacks(hideTextTask);
			if (stringId < 0) {
				titleText.setText("");
				if (AppConfig2.showStreamInfo)
					infoText.setText("");
			} else {
				titleText.setText(stringId);
			}
		}
	}

	/**
	 * Shows transfer rate in B/s below 1024 and in whole KB/s above, so 800 gives "800B/s" and
	 * 1500 gives "1KB/s".
	 */
	@Override
	public void onIntValue(int bytesPerSecond) {

		String info = deviceName + streamWidth + "x" + streamHeight + "/" + "fps:"
				+ frameRate + "/" + "bps:" + this.bitrateKbps + "/Rate:"
				+ (bytesPerSecond < 1024 ? bytesPerSecond + "B/s" : bytesPerSecond / 1024 + "KB/s");
		if (AppConfig2.showStreamInfo)
			infoText.setText(info);
	}

	@Override
	public void onLongValue(long duration) {
		this.setDuration(duration);
	}

	/**
	 * The bitmap is refreshed before queuing, and recording gets the frame only after it is
	 * queued, so a key frame resets the queue before being written.
	 */
	@Override
	public void onFrame(EyeFrameData frame) {
		refreshBitmap();
		queueFrame(frame);
		if (isRecording())
			feedFrameData(frame);

	}

	/**
	 * Zoom commands change the local digital zoom instead of being sent to the device. At either
	 * limit, 0 or 50, they only reset the pan and return without a redraw. Other commands reach
	 * the device only when not zoomed; while zoomed they just trigger a redraw.
	 */
	public void handleRemoteCommand(EyeRemoteCommand command) {

		if (isRunning()) {
			if (command == EyeRemoteCommand.ZoomIn) {
				if (this.zoomLevel == 50) {
					this.panX = 0;
					this.panY = 0;
					return;
				}
				this.zoomLevel++;
			} else if (command == EyeRemoteCommand.ZoomOut) {
				if (this.zoomLevel == 0) {
					this.panX = 0;
					this.panY = 0;
					return;
				}
				this.zoomLevel--;
			} else if (this.zoomLevel == 0) {
				handleCommand(command);
				return;
			}
			this.postInvalidate();
		}

	}

	/**
	 * Any level of 500 or more starts an infinitely reversing 250 ms fade of the talk icon and
	 * schedules TalkTimerTask after ten seconds. Lower levels cancel the fade and the timer but
	 * leave visibility to the caller.
	 */
	public void updateTalkIndicator(int level) {
		if (level / 500 > 0) {
			this.talkIcon.setVisibility(VISIBLE);
			this.talkAnimation = new AlphaAnimation(1.0F, 0.0F);

			this.talkAnimation.setDuration(250);
			this.talkAnimation.setInterpolator(new LinearInterpolator());
			this.talkAnimation.setRepeatCount(-1);
			this.talkAnimation.setRepeatMode(AlphaAnimation.REVERSE);
			this.talkIcon.setAnimation(this.talkAnimation);
			this.talkTimer = new Timer();
			this.talkTimer.schedule(new TalkTimerTask(this), 10 * 1000);
		} else {
			if (this.talkAnimation != null) {
				this.talkAnimation.cancel();
			}
			if (this.talkTimer != null)
				this.talkTimer.cancel();
			this.talkAnimation = null;

			this.talkIcon.setAnimation(null);
		}
	}

	/**
	 * Sends Stop once per motion. remoteActive is set by handleCommand. After Stop the title goes
	 * back from the direction label to the channel name.
	 */
	public void stopCommand() {
		if ((isRunning()) && (this.remoteActive)) {
			this.remoteActive = false;
			if (this.lastCommand != EyeRemoteCommand.Stop) {
				this.lastCommand = EyeRemoteCommand.Stop;
				TransRegistry.getInstance().sendCommand(this.source, this,
						EyeRemoteCommand.Stop);
				setTextRun(false);
			}
		}
	}

	@Override
	public void onState(EyeSourceTrans.TransState transState, int code) {
		/**
		 * 状态被修改是会触发
		 */
		Log.i("updata", "state");
		// Unconnected and waiting states only update the status text while no picture exists, so a
		// running video is not covered by connection messages.
		if (titleText != null) {
			switch (transState) {
			case TransStateUnconn:
				// 视频------------------------------------------开始连接服务器
				Log.e("视频", "开始连接服务器");
				if (this.currentBitmap == null) {
					this.statusHandler
							.sendEmptyMessage(StringIds.IDS_ConnectServer);
				}
				break;
			case TransStateWait:
				// 视频-------------------------------------------------连接中
				Log.e("视频", "连接中");
				if (this.currentBitmap == null) {
					this.statusHandler.sendEmptyMessage(-1);
				}
				break;
			case TransStateErr:
				// 视频------------------------------------------------中断
				Log.e(this.logTag, "视频中断 " + code);

				// Errors for a missing or non-composite source are ignored.
				if ((this.source == null) || (!this.source.isComposite()))
					break;
				// Reconnects unless this is a mode 2 session that already has a frame rate, or the
				// code is 16, 19, 20, 23, 33, 34 or 35. Only code 32 spends a retry here, and the
				// reconnect reuses the stored request parameters.
				if (((this.streamMode != 2)
						|| (this.frameRate == 0))

						&& (code != 20) && (code != 23)
						&& (code != 19) && (code != 33)
						&& (code != 34) && (code != 16)
						&& (code != 35)) {

					if (code == 32)
						this.connectRetries -= 1;
					if (this.connectRetries >= 0) {
						Log.e(this.logTag, "视频重连" + this.connectRetries);
						setRunning(false);
						this.requestSource(this.source, this.streamMode,
								this.requestMode, true, this.channelGroup,
								version, this.newProtocol, this.callback);
						break;
					}
				}
				// Every code except 23 fully stops playback. The source is put back afterwards
				// because stopPlayback may clear it, and later cases and retries still need it.
				if (code != 23) {
					setRunning(false);
					ParamBase current = source;
					stopPlayback(true);
					source = current;
				}
				switch (code) {
				case 23:
					Log.i("OldVersion", "new connect:" + getChannelId());
					version = 2;
					pendingSource = ParamBase.copyOf((ServerEntry) source,
							getChannelId());
					setRunning(false);
					break;
				case 19:
					// 检测用户名和密码失败
					this.statusHandler.sendEmptyMessage(StringIds.IDS_UserInfoErr);
					break;
				case 34:
					//通道错误
					this.statusHandler.sendEmptyMessage(StringIds.IDS_ChannelErr);
					break;
				case 32:
					//最大用户数达到
					this.statusHandler.sendEmptyMessage(StringIds.err_maxuser);
					break;
				case 33:
					//设备不在线
					this.statusHandler.sendEmptyMessage(StringIds.device_offline);
					break;
				case 16:
					//登录失败
					statusHandler.sendEmptyMessage(StringIds.IDS_LoginErr);
					break;
				case 17:
				// In mode 2 with frames already received, a lost connection means the recording
				// reached its end rather than a connection failure.
				case 18:
					//连接服务器失败
					if ((streamMode == 2) && (frameRate != 0))
						statusHandler.sendEmptyMessage(StringIds.record_play_end);
					else
						statusHandler.sendEmptyMessage(StringIds.IDS_ConSerFail);
					break;
				case 20:
					//check失败
					statusHandler.sendEmptyMessage(StringIds.IDS_CHECK_FAIL);
					break;
				case 35:
					//没有视频帧
					statusHandler.sendEmptyMessage(StringIds.channel_no_video);
					break;
				}
				break;
			case ChangeChanenlSucc:
				Log.e("updata", "title msg");
				setTextRun(false);
				break;
			case ErrVersion:
				// 协议版本不符
				switch (code) {
				case 23:
					Log.i("OldVersion", "new connect:" + getChannelId());
					version = 2;
					pendingSource = ParamBase.copyOf((ServerEntry) source,
							getChannelId());
					setRunning(false);
					if (!newProtocol) {

						ServerEntry entry = ParamBase.copyOf(
								(ServerEntry) pendingSource,
								getChannelId());

						entry.setInt(version);
						requestSource(entry, streamMode, requestMode,
								true, channelGroup, version, newProtocol,
								callback);
					} else {

						callback.onAllStopped();
					}

					break;
				case 24:
					Log.i("NewVersion", "new connect:" + getChannelId());
					version = 1;
					pendingSource = ParamBase.copyOf((ServerEntry) source,
							getChannelId());
					setRunning(false);
					if (!newProtocol) {

						ServerEntry entry = ParamBase.copyOf(
								(ServerEntry) pendingSource,
								getChannelId());
						entry.setInt(version);
						requestSource(entry, streamMode, requestMode,
								true, channelGroup, version, newProtocol,
								callback);
					} else {
						callback.onAllStopped();
					}

					break;
				case 25:
					version = 1;
					source.setInt(version);
					break;
				default:
					break;
				}
				break;
			case TransStateRun:
				// The first running state with no picture shows "connected"; once a picture exists
				// the channel title is restored instead.
				if (source != null) {
					if (getBitmap() == null) {
						// 视频-------------------------------------------连接成功
						Log.e("视频", "连接成功");
						this.statusHandler
								.sendEmptyMessage(StringIds.IDS_ConnectSuc);
					} else {
						setTextRun(false);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Requests the source with type 2, the current stream mode and the version stored in the
	 * source itself.
	 */
	public void requestSimpleSource(ParamBase ps, VideoViewListener listener) {
		requestSource(ps, streamMode, 2, true, null, ps.getInt(), false, listener);
	}

	/**
	 * The parameters are stored before the same-source check, so a repeated request for a running
	 * stream only updates them. A different source clears the old picture, and stopPlayback(false)
	 * detaches the previous listener before the new source is set. The transport starts only when
	 * DeviceManager knows the device; the connecting status is then shown at once.
	 */
	public void requestSource(ParamBase ps, int streamMode, int type,
			boolean startTrans, byte[] channelCode, int version,
			boolean newProtocol, VideoViewListener listener) {

		if (ps == null) {
			Log.e(this.logTag, "requestSource false1");
			return;
		}
		// A network type of -1 aborts with the no-internet message before any state changes.
		if (ClickUtils.getNetworkType() == -1) {
			statusHandler.sendEmptyMessage(StringIds.IDS_InternetOff);
			return;
		}
		this.callback = listener;
		this.streamMode = streamMode;
		this.requestMode = type;
		this.channelGroup = channelCode;
		if (channelGroup == null) {
			// Example: channel byte 0 gives the code array {1}, which is also written back into
			// the source.
			this.channelGroup = new byte[] { (byte) (ps.getByte() + 1) };
			ps.setBytes(channelGroup);
		}
		this.version = version;
		this.newProtocol = newProtocol;
		if ((isRunning()) && (source != null) && (source.equals(ps))) {
			Log.e(this.logTag, "requestSource false2");
			return;
		}
		if ((source != null) && (ps != null) && (!source.equals(ps))) {
			currentBitmap = null;
			postInvalidate();
		}
		Log.e(this.logTag, "requestSource true");
		stopPlayback(false);
		setRunning(startTrans);
		source = ps;

		DeviceManager deviceManager = DeviceManager.getInstance();
		deviceManager.refreshDevices();

		DeviceInfo deviceInfo = deviceManager.findDevice(ps.getValue());
		if (deviceInfo != null) {
			if (deviceInfo.getDeviceId() != null && !deviceInfo.getDeviceId().trim().equals("")) {
				System.out.println("judge need tutk or not:" + deviceInfo.getServerHost());
				if (deviceInfo.getServerHost().contains(".")) {
				}
			}
			((ServerEntry) source).setInt(this.version);

			TransRegistry.getInstance().startTrans(source, this,
					this.streamMode, requestMode, this.version, channelGroup);

			this.onState(EyeSourceTrans.TransState.TransStateUnconn, 0);
			if (AppConfig2.showStreamInfo) {
				infoText.setText("......");
			}

		}
	}

	/**
	 * The device name is prefixed with no separator to the info lines built in onIntValue and
	 * onObject.
	 */
	@Override
	public void onText(String name) {

		deviceName = name;
		if (AppConfig2.showStreamInfo)
			infoText.setText(deviceName);
	}

	public void sendStringCommand(String text, int level) {
		if (isRunning())
			TransRegistry.getInstance().sendText(source, this, text, level);
	}

	public void sendIntCommand(int level) {

		if (isRunning())
			TransRegistry.getInstance().sendVideoMode(source, this, level);
	}

	/**
	 * Takes width from originX, height from originY and fps from mode, and divides frame.height by
	 * 1024 for bitrateKbps, so 2048000 gives 2000.
	 */
	@Override
	public void onObject(ParsedFrame frame) {

		streamWidth = frame.originX;

		streamHeight = frame.originY;

		frameRate = frame.mode;

		bitrateKbps = frame.height / 1024;

		Log.e("mStreamWidth", streamWidth + "");
		Log.e("mStreamHeight", streamHeight + "");
		Log.e("mStreamFrameRate", frameRate + "");
		Log.e("mVideoBitrate", bitrateKbps + "");
		if (AppConfig2.showStreamInfo) {
			String info = deviceName + streamWidth + "x" + streamHeight + "/"
					+ "fps:" + frameRate + "/" + "bps:" + this.bitrateKbps;
			infoText.setText(info);
		}

	}

	/**
	 * Resets the talk blink, then shows the talk icon for true or hides it for false, and reports
	 * the flag to the listener.
	 */
	@Override
	public void onFlag(boolean flag) {

		updateTalkIndicator(0);

		this.talkIcon.setVisibility(flag ? View.VISIBLE : View.GONE);

		callback.onIdentRunChanged(source, flag);
	}

	public boolean isRunning() {
		return this.running;
	}

	@Override
	public void onDelay(int delay) {

		if (callback != null)
			callback.onIdentStart(source);
	}

	@Override
	public void onTimestamp(long timestamp) {
		setPlayNowTimestamp(timestamp);

	}

	/**
	 * Latest frame info; startRecording writes it before the queued frames.
	 */
	EyeFrameData pendingFrame;

	/**
	 * A frame-info callback refills the retry budget to 3 and forces the title even before any
	 * bitmap exists.
	 */
	@Override
	public void onFrameInfo(EyeFrameData eyeFrameData) {
		connectRetries = 3;
		setTextRun(true);
		pendingFrame = eyeFrameData;
	}

	/**
	 * Repeating the last command is ignored, so a held direction is sent once. remoteActive lets
	 * stopCommand know a motion is in progress, and the label for the command is shown.
	 */
	public void handleCommand(EyeRemoteCommand command) {
		if (!(isRunning()))
			return;
		if (command == EyeRemoteCommand.Stop) {
			stopCommand();
			return;
		}
		if (this.lastCommand == command)
			return;
		lastCommand = command;
		remoteActive = true;

		TransRegistry.getInstance().sendCommand(source, this,
				command);

		// 显示图层
		statusHandler.sendEmptyMessage(getCommandStringId(command));
	}

	/**
	 * True is a full stop: notify onIdentStop, recycle the picture and clear the status. False
	 * only reports removal, as used when switching sources. Both then reset zoom and turn off
	 * recording, talk and audio.
	 */
	public void stopPlayback(boolean isStop) {
		setRunning(false);
		if (isStop) {
			if (callback != null)
				callback.onIdentStop(source);

			if ((currentBitmap != null) && (!currentBitmap.isRecycled()))
				currentBitmap.recycle();
			currentBitmap = null;
			statusHandler.sendEmptyMessage(-1);
			postInvalidate();
		} else {
			if (callback != null)
				callback.onIdentRemove(source);
		}
		resetZoom();
		if (isRecording())
			stopRecording();
		if (getTalk()) {
			setTalking(false);
		}
		if (getAudio()) {
			enableAudio(false);
		}
		if (source != null) {
			TransRegistry.getInstance().detachListener(source, this);
			// A mode 2 session that has received frames keeps its source and running state; any
			// other session forgets them.
			if ((streamMode != 2) || (this.frameRate == 0)) {
				source = null;
				running = false;
				Log.e("eyeVideoView", "stop Socket");
			}
		}

	}

	public boolean isPaused() {
		return this.paused;
	}

	/**
	 * Does not redraw; the new zoom shows on the next invalidate.
	 */
	public void resetZoom() {
		zoomLevel = 0;
		panX = 0;
		panY = 0;
	}

	/**
	 * The icon follows the transport's answer, not the requested value, so a refused enable leaves
	 * it hidden.
	 */
	public boolean enableAudio(boolean enabled) {

		audioEnabled = TransRegistry.getInstance().enableAudio(source, this,
				enabled);
		audioIcon.setVisibility(audioEnabled ? View.VISIBLE : View.GONE);
		return audioEnabled;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Index 1 is not reported; any other value is passed to the listener as play-done for the
	 * current source.
	 */
	@Override
	public void onIndex(int index) {

		if ((index != 1) && (callback != null) && (getIdent() != null)) {
			callback.onIdentPlayDone(getIdent(), index);
		}
	}

	/**
	 * 10000 is above the 500 threshold of updateTalkIndicator, so a successful enable starts the
	 * blink.
	 */
	public boolean setTalking(boolean talk) {
		talking = TransRegistry.getInstance().enableTalk(source, this, talk);
		if (!talking) {
			updateTalkIndicator(0);
			this.talkIcon.setVisibility(View.GONE);
		} else {
			updateTalkIndicator(10000);
		}

		return talking;
	}

	/**
	 * Needs a running stream, external storage in the "mounted" state and a current bitmap. The
	 * snapshot is named with the one-based channel, and true means the save was requested.
	 */
	public boolean takeSnapshot() {
		boolean saved = false;
		if (isRunning() && Environment.getExternalStorageState().equals("mounted")) {
			Bitmap bitmap = this.currentBitmap;
			if (bitmap != null) {
				CaptureFiles.saveSnapshot(bitmap, source.getValue(), source.getByte() + 1);
				showTextDelayed(StringIds.IDS_FILE, 3000);
				saved = true;
			}
		}
		return saved;
	}

	public boolean isRecording() {
		if (this.recorder == null)
			return false;
		return this.recorder.isRecording();
	}

	@Override
	protected void finalize() {
		Log.e("", "finalize");
	}

	/**
	 * Shows the indicator, creates the recorder lazily and opens a new file. Configuration and
	 * start happen only when open returns 0.
	 */
	public void startRecording() {

		if (recIndicator != null) {
			recIndicator.setVisibility(View.VISIBLE);
		}
		if (recorder == null) {
			recorder = new VideoRecorder();
		}
		snapshotPath = getSnapshotPath();
		if (recorder.open(snapshotPath) == 0) {

			// Frame interval in milliseconds: 25 fps gives 40. The 66 ms default covers a frame
			// rate that is not yet known.
			int frameInterval = 66;
			if (this.frameRate != 0)
				frameInterval = 1000 / this.frameRate;

			recorder.configure(1000, frameInterval, (short) this.streamWidth,
					(short) this.streamHeight, (byte) 0);
			recorder.start();
		}
		// The last frame info and the queued frames, which begin at a key frame, are written first
		// so the file starts decodable.
		if (pendingFrame != null)
			feedFrameData(pendingFrame);
		int count = frameQueue.size();
		for (int j = 0; j < count; ++j) {
			this.feedFrameData((EyeFrameData) frameQueue.get(j));
		}

		// Takes the first empty of the 9 shared record path slots; stopRecording frees it again.
		for (int i = 0; i < 9; i++) {
			if (AppConfig2.recordPaths[i].equals("")) {
				AppConfig2.recordPaths[i] = snapshotPath;
				break;
			}
		}
		setTextRun(false);
		if (this.recIndicator != null)
			this.recIndicator.setVisibility(View.VISIBLE);
	}

	public boolean getAudio() {
		return this.audioEnabled;
	}

	public Bitmap getBitmap() {
		return currentBitmap;
	}

	public long getDuration() {
		return this.duration;
	}

	public TransListener getEyeSourceCallBack() {

		return this;
	}

	public int getGroup() {
		return this.group;
	}

	public ParamBase getIdent() {
		return this.source;
	}

	public int getIndex() {
		return index;
	}

	public boolean getIsVideoStreamMain() {
		return this.streamMode == 0;
	}

	public TextView getLuxiangImage() {
		return recIndicator;
	}

	public long getPlayingTimestamp() {
		return playNowTimestamp;
	}

	public boolean getTalk() {
		return this.talking;
	}

	public int getTalkImageVisib() {
		return this.talkIcon.getVisibility();
	}

	public String getTextString() {
		return titleText.getText().toString();
	}

	public int getVersion() {
		return version;
	}

	public int getVideoFPS() {
		return TransRegistry.getInstance().getFrameRate(source, this);
	}

	public void setChannelGroup(byte[] cg) {
		channelGroup = cg;
		source.setBytes(channelGroup);

	}

	/**
	 * Left empty; children are positioned in onSizeChanged, so they move only when the size
	 * changes.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (AppConfig2.showIndex) {
			debugText.layout(2, 2, w, h);
		}

		// The title sits on the bottom line, the REC label takes the top right three line heights,
		// and the icons are fixed 30-pixel squares at the top left.
		int lineHeight = titleText.getLineHeight();
		titleText.layout(2, h - lineHeight - 4, w, h);
		recIndicator.layout(w - lineHeight * 3, 1, w, h);

		audioIcon.layout(2, 2, 32, 32);
		talkIcon.layout(32, 2, 62, 32);
		overlayImage.layout(0, 0, w, h);
		if (AppConfig2.showStreamInfo) {
			if (AppConfig2.showIndex) {
				infoText.layout(20, 2, w, h);
			} else {
				infoText.layout(2, 2, w, h);
			}
		}
		// On a width change the end ellipsis is turned on only if the title is wider than the view
		// minus 2 pixels.
		if (w != oldw) {
			Paint paint = new Paint();
			paint.setTextSize(titleText.getTextSize());
			if (paint.measureText(this.titleText.getText().toString()) > w - 2) {
				if (this.titleText.getEllipsize() != TextUtils.TruncateAt
						.valueOf("END"))
					this.titleText.setEllipsize(TextUtils.TruncateAt
							.valueOf("END"));
			} else if (this.titleText.getEllipsize() != null) {
				this.titleText.setEllipsize(null);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// With no running stream or no bitmap, the background image or plain black is drawn
		// instead. When paused, nothing is drawn over the view background.
		if (this.running && this.currentBitmap != null) {
			int cw = getWidth(), ch = getHeight();
			if (!isPaused()) {
				if ((fillStyle) || (zoomLevel != 0)) {
					int srcWidth = currentBitmap.getWidth();
					int srcHeight = currentBitmap.getHeight();
					// Fit scale is the smaller of the two axis ratios. For example, an 800x600
					// view with a 1280x720 bitmap gives 0.625. That makes the image 798x450 at
					// offsets 1 and 75.
					float scale = (float) cw / srcWidth;
					float scaleY = (float) ch / srcHeight;
					if (scale >= scaleY)
						scale = scaleY;
					float offsX = 0, offsY = 0;
					float dstWidth = srcWidth * scale - 2;
					float dstHeight = srcHeight * scale;
					if ((float) cw / dstWidth > (float) ch / dstHeight) {
						offsX = (cw - dstWidth) / 2;
					} else {
						offsY = (ch - dstHeight) / 2;
						offsX = 1;
					}
					if (fillStyle) {
						drawRect.set(offsX, offsY, offsX + dstWidth, offsY + dstHeight);
					} else
						drawRect.set(1, 1, cw - 2, ch - 2);
					// Each zoom step grows every side by zoomLevel squared pixels, for example 25
					// at step 5. The pan limit is that margin converted back to bitmap pixels, and
					// pan resets on an axis where the enlarged image still fits inside the
					// letterbox.
					if (zoomLevel != 0) {
						int dx = zoomLevel * zoomLevel;
						float left = drawRect.left - dx;
						float top = drawRect.top - dx;
						float right = drawRect.right + dx;
						float bottom = drawRect.bottom + dx;
						drawRect.set(left, top, right, bottom);
						float maxPanX = (float) dx / ((right - left) / srcWidth);
						float maxPanY = (float) dx / ((bottom - top) / srcHeight);
						if (dx <= offsX)
							panX = 0;
						if (dx <= offsY)
							panY = 0;
						if (Math.abs(panX) > maxPanX) {
							panX = panX > 0 ? maxPanX : -maxPanX;
						}
						if (Math.abs(panY) > maxPanY) {
							panY = panY > 0 ? maxPanY : -maxPanY;

						}
						// The source rectangle stays bitmap-sized and shifts against the pan, so
						// the visible part of the enlarged image moves.
						int srcLeft = (int) -panX;
						int srcTop = (int) -panY;
						this.srcRect.set(srcLeft, srcTop, srcLeft + srcWidth, srcTop + srcHeight);
						canvas.drawBitmap(this.currentBitmap, srcRect, drawRect, null);
					} else {
						canvas.drawBitmap(this.currentBitmap, null, drawRect, null);
					}
				} else {
					drawRect.set(1, 1, cw - 2, ch - 2);
					canvas.drawBitmap(this.currentBitmap, null, drawRect, null);

				}
			}
		} else if (showBackground) {
			drawRect.set(1, 1, getWidth() - 2, getHeight() - 2);
			if ((backgroundBitmap != null) && (!backgroundBitmap.isRecycled())) {
				canvas.drawBitmap(backgroundBitmap, null, drawRect, null);
			}
		} else {
			canvas.drawColor(Color.BLACK);
		}
	}

	/**
	 * Only acts while the background is enabled; it also releases the loader's own copy.
	 */
	public void releaseBgBitmap() {
		if (showBackground) {
			if ((backgroundBitmap != null) && (!backgroundBitmap.isRecycled())) {
				backgroundBitmap.recycle();
			}
			BackgroundLoader.release();
		}
	}

	/**
	 * The resource goes to the full-size overlay child instead of this view, so the view's own
	 * black background stays.
	 */
	@Override
	public void setBackgroundResource(int resId) {

		overlayImage.setBackgroundResource(resId);
	}

	/**
	 * Turning the background off recycles and drops the bitmap; turning it on reloads it. Either
	 * way the view redraws.
	 */
	public void setBgBitmap(boolean show) {
		showBackground = show;
		if (!showBackground) {
			if ((backgroundBitmap != null) && (!backgroundBitmap.isRecycled())) {
				backgroundBitmap.recycle();
			}
			releaseBgBitmap();
			backgroundBitmap = null;
			postInvalidate();
		} else {
			backgroundBitmap = BackgroundLoader.load(context, showBackground);
			postInvalidate();
		}
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public void setIdent(ParamBase ident) {
		this.source = ident;

	}

	public void setIndex(int index) {
		this.index = index;

	}

	public void setLuxiangImage(boolean vis) {

		this.recIndicator.setVisibility(vis ? View.VISIBLE : View.GONE);
	}

	public void setMaxConnectNum(int num) {
		connectRetries = num;
	}

	public void setPause(boolean pause) {
		this.paused = pause;
	}

	public void setRunning(boolean run) {
		this.running = run;
	}

	/**
	 * Writes "name-CHn" only while running, with a picture or when forced, and for a composite
	 * source. If the title is more than 20 pixels wider than the view, name characters are added
	 * until 20 plus the prefix width reaches the width left after "...-CHn". For example, a
	 * 200-pixel view with a 60-pixel suffix leaves 140.
	 */
	public void setTextRun(boolean force) {
		if ((titleText != null) && (isRunning()) && ((force)
				|| (currentBitmap != null)) && (source.isComposite())) {
			String name = ((ServerEntry) source).getValue();
			String title = "";

			String channelSuffix = "-" + getCH();
			String ellipsisSuffix = "..." + channelSuffix;
			if (name != null) {
				title = name + channelSuffix;
			}
			TextPaint textpaint = titleText.getPaint();
			float titleWidth = textpaint.measureText(title);
			float viewWidth = getWidth();
			float suffixWidth = textpaint.measureText(ellipsisSuffix);
			if (titleWidth - 20F > viewWidth) {
				char chars[] = name.toCharArray();

				String prefix = "";
				int i = 0;

				while ((float) 20 + textpaint.measureText(prefix) < viewWidth - suffixWidth
						&& i < chars.length) {
					prefix = prefix + chars[i];
					i++;
				}
				title = prefix + ellipsisSuffix;
			}
			titleText.setText(title);
		}
	}

	/**
	 * Asks the device for main or sub stream, stores 0 or 1 locally, shows the matching label and
	 * posts a what of 0 one second later.
	 */
	public void setVideoStreamMode(boolean flag) {
		sendIntCommand(flag ? ProtocolIds.STREAM_MAIN : ProtocolIds.STREAM_SUB);

		streamMode = flag ? 0 : 1;
		statusHandler.sendEmptyMessage(flag ? StringIds.switch_stream_main : StringIds.switch_stream_sub);
		statusHandler.sendEmptyMessageDelayed(0, 1000);
	}

	public void setVideoStyle(boolean flag) {
		this.fillStyle = flag;
	}

	public void setVodCtrlPlayCmd(int cmd, int mode, int value, byte mask[], int start, int end) {

		sendData(cmd, mode, value, mask, start, end);
	}

	/**
	 * Stops the transport for the source without the local teardown that stopPlayback does.
	 */
	public void stopVideo() {
		TransRegistry.getInstance().stopTrans(source);
	}

	public void stopRecording() {
		if (this.recIndicator != null)
			this.recIndicator.setVisibility(View.GONE);
		if (this.recorder != null) {
			this.recorder.stop();
			this.recorder.close();
		}
		// Frees the shared path slot whose value ends with this recording's path, then shows the
		// recording-ended label for three seconds.
		for (int i = 0; i < 9; ++i) {
			if (AppConfig2.recordPaths[i].endsWith(this.snapshotPath)) {
				AppConfig2.recordPaths[i] = "";
				break;
			}
		}
		showTextDelayed(StringIds.luxiangend, 3000);
	}

}
