/*
 * Shows up to ViewConstants.VIEW_COUNT live video tiles inside one layout and arranges them as 1,
 * 4, 9 or 16 tiles, depending on playCount and screen orientation. setCallback must be called
 * first: it stores the ServiceListener and then builds the tiles, and building already reports the
 * initial focus to that listener. One tile at a time holds focus, shown by the fourview_1
 * background. Audio, talk, PTZ, snapshots and recording act on that tile, and each focus change is
 * reported to the listener. Stream events from the tiles arrive through VideoViewListener and are
 * passed on to the same listener.
 */
package com.ui.pack;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pritevo.PPACAM.R;
import com.sydefen.comm.EyeRemoteCommand;
import com.video.h264.EyeVideoView;

import java.util.ArrayList;

import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.ParamBase;
import unnamed.ServiceListener;
import unnamed.SizeChangeListener;
import unnamed.VideoTouchListener;
import unnamed.VideoViewListener;
import unnamed.ViewConstants;

public class AllViewSet extends RelativeLayout implements VideoViewListener 
{
	public enum TouchMode 
	{
	   TOUCH_NONE, TOUCH_MOVE, TOUCH_CHANGE, TOUCH_FULL
	}

	/**
	 * These are the bounds recorded by onLayout in this view's own coordinates, so left and top
	 * are always 0 and right and bottom equal the width and height.
	 */
	private int layoutLeft, layoutTop, layoutRight, layoutBottom;
	private final boolean isLocked = false;
	private final String className = "AllViewSet";
	// --------------------------------------------------------------
	private int viewCount = ViewConstants.VIEW_COUNT;
	/**
	 * Number of tiles in the current grid. It stays 0 until setPlayCount is called, and onLayout
	 * positions no tiles for values other than 1, 4, 9 and 16.
	 */
	private int playCount = 0;
	/**
	 * Array position of the tile shown alone when playCount is 1. It defaults to 0 and is changed
	 * only by setPlayCount(1).
	 */
	private int focusIndex = 0;
	/**
	 * Null until setCallback runs initViews; every method that loops over the tiles depends on it.
	 */
	private EyeVideoView[] videoViews = null;
	private EyeVideoView focusView = null;

	/**
	 * Set by setPlayCount so that the next onLayout rebuilds the grid even when the bounds are
	 * unchanged.
	 */
	private boolean needRelayout = false;
	/**
	 * When true in the 9 and 16 tile grids, only the focus tile is laid out, over the whole area;
	 * setPlayCount clears it.
	 */
	private boolean fullFocus = false;

	private ServiceListener callback;
	private Context context;

	private SizeChangeListener sizeChangeListener;
	public AllViewSet(Context context,AttributeSet attrs) 
	{
		super(context,attrs);
		this.context = context;

	}

	public AllViewSet(Context context) 
	{
		super(context);
		this.context = context;
	}
	
	/**
	 * The static helpers below take an AllViewSet argument and read or set its private layout and
	 * focus state.
	 */
	public static int getPlayCount(AllViewSet allViewSet)
	{
		return allViewSet.playCount;
	}
	
	/**
	 * Plays on the tile at array position Idx, allowing up to three connections, and registers
	 * this layout for that stream's events.
	 */
	private void startPlayAt(int Idx, ParamBase obIdent) 
	{
		videoViews[Idx].setMaxConnectNum(3);
		videoViews[Idx].requestSimpleSource(obIdent, this);
	}

	public static void applyFocusView(AllViewSet allViewSet,View v)
	{
		allViewSet.setFoceView(v);
	}
	
	public static void setFullFocus(AllViewSet allViewSet,boolean value)
	{
		allViewSet.fullFocus = value;
	}
	
	public static int getLayoutLeft(AllViewSet allViewSet)
	{
		return allViewSet.layoutLeft;
	}
	
	private void stopViewAt(int index) 
	{
		videoViews[index].stopPlayback(true);
	}
	
	public static void setNeedRelayout(AllViewSet allViewSet,boolean need)
	{
		allViewSet.needRelayout = need;
	}

	private void playOnFocusView(ParamBase ident) 
	{
		focusView.setMaxConnectNum(3);
		focusView.requestSimpleSource(ident, this);
	}

	public static int getLayoutRight(AllViewSet allViewSet) 
	{
		return allViewSet.layoutRight;
	}

	public static int getLayoutTop(AllViewSet allViewSet) 
	{
		return allViewSet.layoutTop;
	}

	public static int getLayoutBottom(AllViewSet allViewSet) 
	{
		return allViewSet.layoutBottom;
	}

	public static EyeVideoView[] getVideoViews(AllViewSet allViewSet) {
		return allViewSet.videoViews;
	}

	public static int getViewCount(AllViewSet allViewSet) 
	{
		return allViewSet.viewCount;

	}

	/**
	 * Walks grid positions in order 0 to playCount-1 and returns the array position of the first
	 * tile at such a position that is not running, or -1 when every one is busy. With four tiles
	 * where positions 0 and 1 run and 2 is idle, the result is the tile whose getIndex() is 2.
	 */
	private int getNeedPlayIndex()
	{
		for (int i = 0; i < playCount; i++)
		{
			for (int j = 0; j < viewCount; j++)
			{
				if (videoViews[j].getIndex() == i)
				{
					if (!videoViews[j].isRunning())
					{
						return j;
					}

				} 
				else
				{
					continue;
				}
			}
		}
		return -1;

	}

	/**
	 * Creates viewCount tiles, each told its array position and all sharing one touch listener,
	 * then focuses tile 0. Because that focus call notifies callback, the listener has to be set
	 * before this runs.
	 */
	private void initViews() {

		videoViews = new EyeVideoView[viewCount];

		VideoTouchListener videoTouchListener = new VideoTouchListener(this, null);

		for (int j = 0; j < viewCount; j++) 
		{
			videoViews[j] = new EyeVideoView(context, j);

			if (j == 0) {
				videoViews[j].setBackgroundResource(R.drawable.fourview_0);
			} else {
				videoViews[j].setBackgroundResource(R.drawable.fourview_0);

			}

			addView(videoViews[j]);

			videoViews[j].setOnTouchListener(videoTouchListener);
		}

		setFoceView(videoViews[0]);

		setBackground(getResources().getConfiguration());
		
	}

	/**
	 * Recording and snapshots need mounted external storage; otherwise a short toast is shown and
	 * false is returned.
	 */
	private boolean checkSdcard() {

		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(getContext(), R.string.nosdcard, Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	/**
	 * Highlights v and clears the highlight on every other tile, then reports the new focus ident
	 * and its audio, talk and recording state to the listener. v is cast to EyeVideoView, so it
	 * must be one.
	 */
	private void setFoceView(View v) 
	{

		for (int i = 0; i < viewCount; i++) 
		{
			if (v == videoViews[i]) {
				videoViews[i].setBackgroundResource(R.drawable.fourview_1);
			} else {
				videoViews[i].setBackgroundResource(R.drawable.fourview_0);
			}
		}

		this.focusView = (EyeVideoView) v;
		
		callback.onFocusChanged(focusView.getIdent());

		callback.onFocusStatus(focusView.getAudio(), focusView.getTalk(),focusView.getTalkImageVisib(), focusView.isRecording());

	}

	@Override
	public void onAllStopped() 
	{
		
	}

	/**
	 * Does nothing when the count is unchanged. For 1, the tile whose getIndex() is 0 becomes the
	 * focus and the rest are hidden and stopped. For 4, 9 and 16, tiles with getIndex() below the
	 * count are shown and the rest are hidden and stopped. Any other count only updates playCount
	 * and requests a relayout.
	 */
	public void setPlayCount(int cnt)
	{
		if (cnt != playCount)
		{
			fullFocus = false;
			
			if (cnt == 1)
			{
				for (int i = 0; i < viewCount; i++)
				{
					if (videoViews[i].getIndex() < cnt)
					{
						// only view idx 0 is valid
						focusIndex = i;
						setFoceView(videoViews[focusIndex]);
					} 
					else
					{
						videoViews[i].setVisibility(View.GONE);
						videoViews[i].stopPlayback(true);
					}

				}
			} 
			else if(cnt == 4)
			{
				for (int i = 0; i < viewCount; i++)
				{
					if (videoViews[i].getIndex() < cnt)
					{
						videoViews[i].setVisibility(View.VISIBLE);
					} 
					else
					{
						videoViews[i].setVisibility(View.GONE);
						videoViews[i].stopPlayback(true);
					}

				}
			}
			else if(cnt == 9)
			{
				for (int i = 0; i < viewCount; i++)
				{
					if (videoViews[i].getIndex() < cnt)
					{
						videoViews[i].setVisibility(View.VISIBLE);
					} 
					else
					{
						videoViews[i].setVisibility(View.GONE);
						videoViews[i].stopPlayback(true);
					}

				}
			}
			else if(cnt == 16)
			{
				for (int i = 0; i < viewCount; i++)
				{
					if (videoViews[i].getIndex() < cnt)
					{
						videoViews[i].setVisibility(View.VISIBLE);
					} 
					else
					{
						videoViews[i].setVisibility(View.GONE);
						videoViews[i].stopPlayback(true);
					}

				}
			}
			
			// Stored before the flag is set, so the next onLayout picks the table for the new
			// count.
			playCount = cnt;

			needRelayout = true;

		}
	}

	public void sendPtzCommand(EyeRemoteCommand Command) 
	{
		// PTZ commands go out only once the focus tile is running and has a bitmap.
		if (focusView.isRunning() && focusView.getBitmap() != null) 
		{
			focusView.handleCommand(Command);
		}
	}

	/**
	 * Stream events from the tiles are forwarded unchanged to the listener.
	 */
	@Override
	public void onIdentStart(ParamBase param) 
	{
		callback.onIdentStart(param);

	}

	@Override
	public void onIdentPlayDone(ParamBase param, int playDone) 
	{

	}
	@Override
	public void onIdentRunChanged(ParamBase param, boolean bRun)
	{
		callback.onIdentRunChanged(param,bRun);
	}
	public void sendLockPassword(String szSerial, int Channel) 
	{
		focusView.sendStringCommand(szSerial, Channel);
	}

	public void setCallback(ServiceListener callback) 
	{
		this.callback = callback;
		initViews();
	}

	/**
	 * Audio is exclusive: if the focus tile accepts the change, every other tile has audio turned
	 * off. If it refuses, the others are left as they were.
	 */
	public boolean setAudio(boolean value) 
	{
		boolean ret = focusView.enableAudio(value);
		if (ret)
		{
			for (int i = 0; i < viewCount; i++) 
			{
				if (videoViews[i] != focusView) 
				{
					videoViews[i].enableAudio(false);
				}

			}
		}

		return ret;

	}

	/**
	 * Matches the serial against ident.getValue() and the channel against ident.getByte(),
	 * skipping tiles that are not running. It returns the first matching array position, or -1
	 * when none matches.
	 */
	public int findViewIndex(String szSerial, int nIndex)
	{
		int index = -1;

		for (int i = 0; i < viewCount; i++) 
		{
			ParamBase ident = videoViews[i].getIdent();

			if (ident != null && szSerial.equals(ident.getValue()) && nIndex == ident.getByte()) 
			{
				if (videoViews[i].isRunning())
				{
					index = i;
					break;
				}

			}

		}

		return index;
	}

	public void stopAll()
	{
		for (int i = 0; i < viewCount; i++) 
		{
			videoViews[i].stopPlayback(true);
		}

	}
	@Override
	public void onIdentStop(ParamBase param) 
	{
		callback.onIdentStop(param);

	}

	/**
	 * Talk follows the same exclusive rule as setAudio.
	 */
	public boolean setTalk(boolean value) 
	{
		boolean ret = focusView.setTalking(value);
		if (ret)
		{
			for (int i = 0; i < viewCount; i++) 
			{
				if (videoViews[i] != focusView) 
				{
					videoViews[i].setTalking(false);
				}

			}
		}
		return ret;
	}

	public void pauseAll() 
	{
		for (int i = 0; i < viewCount; i++) 
		{
			videoViews[i].setPause(true);
		}
	}

	@Override
	public void onIdentRemove(ParamBase param) 
	{
		callback.onIdentRemove(param);

	}

	/**
	 * Stops only a running tile that shows this serial and channel; a miss is ignored.
	 */
	public void stopStream(String szSerial, int nIndex) 
	{
		int index = findViewIndex(szSerial, nIndex);
		if (index != -1) 
		{
			stopViewAt(index);
		}
	}

	public void resumeAll()
	{
		for (int i = 0; i < viewCount; i++)
		{
			videoViews[i].setPause(false);
		}
	}

	/**
	 * Returns false only when no ident can be made or the serial is not a device known to
	 * DeviceManager. The channel is cast to byte, so 200 becomes -56. The focus tile is used when
	 * it is idle or in single-tile mode. Otherwise the first idle grid position gets the stream,
	 * and when none is idle the focus tile is asked to play it instead.
	 */
	public boolean startStream(String szSerial, int nIndex) 
	{
		boolean ret = false;
		
		ParamBase ident = ParamBase.create(szSerial, (byte) nIndex);
		if (ident != null)
		{
			DeviceManager deviceManager = DeviceManager.getInstance();
			assert (deviceManager.isLoaded());
			DeviceInfo deviceInfo = deviceManager.getDevice(szSerial);
			if (deviceInfo != null)
			{
				ident.setValue(szSerial);
				ident.setBytes(deviceInfo.getBytes());
				if (!focusView.isRunning() || playCount == 1)
				{
					playOnFocusView(ident);
					ret = true;
				} 
				else 
				{
					int needPlayIndex = getNeedPlayIndex();
					if (needPlayIndex == -1) 
					{
						playOnFocusView(ident);
						ret = true;

					} 
					else 
					{
						startPlayAt(needPlayIndex, ident);
						ret = true;
					}
				}
			}	
		}
		return ret;
	}

	public void snapshot() {
		if (checkSdcard()) 
		{
			focusView.takeSnapshot();
		}
	}

	/**
	 * Chooses the tile the same way as startStream, then moves the focus to the tile that received
	 * the stream so the listener hears about it.
	 */
	public boolean startPlayAndFocus(String szSerial, int nIndex) {
		boolean ret = false;
		ParamBase ident = ParamBase.create(szSerial, (byte) nIndex);
		if (ident != null) {
			DeviceManager deviceManager = DeviceManager.getInstance();
			assert (deviceManager.isLoaded());
			DeviceInfo deviceInfo = deviceManager.getDevice(szSerial);
			if (deviceInfo != null) {
				ident.setValue(szSerial);
				ident.setBytes(deviceInfo.getBytes());
				if (!focusView.isRunning() || playCount == 1) {
					playOnFocusView(ident);
					setFoceView(focusView);
					ret = true;
				} else {
					int needPlayIndex = getNeedPlayIndex();
					if (needPlayIndex == -1) {
						playOnFocusView(ident);
						setFoceView(focusView);
						ret = true;

					} else {
						startPlayAt(needPlayIndex, ident);
						setFoceView(videoViews[needPlayIndex]);
						ret = true;
					}
				}
			}
		}
		return ret;

	}

	/**
	 * Starts recording when the focus tile runs, is not recording and has a bitmap, and returns
	 * true. Stops recording when the tile is recording, and returns false. Every false result,
	 * including a stop, missing storage or an exception, also calls onRecordStopped on the
	 * listener.
	 */
	public boolean toggleRecord() 
	{
		boolean ret = false;
		
        if (checkSdcard()) 
		{
			try {
				if (focusView.isRunning())
				{
					if (!focusView.isRecording() && focusView.getBitmap() != null)
					{
						focusView.startRecording();
						ret = true;
					} 
					else if(focusView.isRecording())
					{
						focusView.stopRecording();
						ret = false;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				ret = false;
			}
		}
        if(!ret)
        {
        	callback.onRecordStopped();
        }
		return ret;
	}

	public void stopPtz() {
		focusView.stopCommand();
	}

	/**
	 * One entry per tile in array order, including idle tiles.
	 */
	public ParamBase[] getAllIdent() {
		ParamBase[] ids = new ParamBase[viewCount];

		for (int i = 0; i < viewCount; i++) {
			ids[i] = videoViews[i].getIdent();
		}
		return ids;
	}

	/**
	 * Unlike getAllIdent, only running tiles are included, so the list is shorter than viewCount
	 * when some tiles are idle.
	 */
	public ArrayList getAllPlayIdent()
	{
		ArrayList ids = new ArrayList();
		for (int i = 0; i < viewCount; i++)
		{
			if (videoViews[i].isRunning()) 
			{
				ids.add(videoViews[i].getIdent());
			}
		}

		return ids;

	}

	public boolean[] getAllRun() 
	{
		boolean[] bRuns = new boolean[viewCount];
		for (int i = 0; i < viewCount; i++) 
		{
			bRuns[i] = videoViews[i].isRunning();
		}
		return bRuns;
	}

	public boolean getFoceAudio() {
		return focusView.getAudio();
	}

	public boolean getFoceTalk() 
	{
		return focusView.getTalk();
	}

	public EyeVideoView getFoceVideo() {
		return focusView;
	}

	public ParamBase getFocusePlayIdent() {
		return focusView.getIdent();
	}

	/**
	 * Reflects only the focus tile, not the others.
	 */
	public boolean isConnected()
	{
		return focusView.isRunning();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) 
	{
		// the children are placed in this view's own coordinates
		r -= l;
		b -= t;
		l = 0;
		t = 0;
		layoutLeft = l;
		layoutTop = t;
		layoutRight = r;
		layoutBottom = b;

		// Tiles are placed only when the size changed or setPlayCount asked for it.
		// RelativeLayout's own pass runs first, and the tile positions below then override it.
		if (changed || needRelayout) 
		{
			needRelayout = false;
			super.onLayout(changed, l, t, r, b);
			if (playCount == 4) 
			{

				// 正视图的分法
				int left = l;
				int right = r;
				int top = t;
				int buttom = b;
				// Portrait 4-tile layout: tile 0 spans the full width over the top three quarters,
				// and tiles 1 to 3 split the bottom quarter into thirds. On 1080x1920, tile 0 is
				// (0,0,1080,1440) and tile 1 is (0,1440,360,1920). The landscape table puts tile 0
				// on the left three quarters and stacks tiles 1 to 3 down the right quarter. This
				// mode ignores fullFocus.
				int layoutUnitInfor0[][] = { { left, top, right, buttom * 3 / 4 }, { left, buttom * 3 / 4, right * 1 / 3, buttom },
						{ right * 1 / 3, buttom * 3 / 4, right * 2 / 3, buttom }, { right * 2 / 3, buttom * 3 / 4, right * 3 / 3, buttom }, };
				// 侧视图的分法
				int[][] layoutUnitInfor1 = { { left, top, right * 3 / 4, buttom }, 
						                     { right * 3 / 4, top, right, buttom * 1 / 3 },
						                     { right * 3 / 4, buttom * 1 / 3, right, buttom * 2 / 3 }, 
						                     { right * 3 / 4, buttom * 2 / 3, right, buttom }, };

				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				{

					for (int i = 0; i < viewCount; i++) 
					{
						// The table row is chosen by the tile's own getIndex(), not by its array
						// position; tiles at or beyond playCount are hidden.
						int index = videoViews[i].getIndex();
						if (index < playCount) 
						{
							int layoutUnit[] = layoutUnitInfor0[index];
							videoViews[i].layout(layoutUnit[0], layoutUnit[1], layoutUnit[2], layoutUnit[3]);
						} 
						else 
						{
							videoViews[i].setVisibility(View.GONE);
						}
					}
				} 
				else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
				{

					for (int i = 0; i < viewCount; i++)
					{
						int index = videoViews[i].getIndex();
						if (index < playCount) 
						{
							int layoutUnit[] = layoutUnitInfor1[index];
							videoViews[i].layout(layoutUnit[0], layoutUnit[1], layoutUnit[2], layoutUnit[3]);
						} 
						else 
						{
							videoViews[i].setVisibility(View.GONE);
						}
					}
				}

			} else if (playCount == 9) 
			{

				// Full focus lays the focus tile over the whole area without repositioning the
				// other tiles here.
				if (fullFocus)
				{
					focusView.layout(l, t, r, b);
				} 
				else 
				{

					// 正视图的分法
					int left = l;
					int right = r;
					int top = t;
					int buttom = b;
					// Portrait fills the 3x3 grid row by row from the top left; the landscape
					// table fills it column by column from the bottom left upwards. Multiplying
					// before dividing keeps the edges flush: at width 1000 the column edges are
					// 333 and 666, giving widths of 333, 333 and 334.
					int layoutUnitInfor0[][] = { 
							                     { left, top, right * 1 / 3, buttom * 1 / 3  },
							                     { right * 1 / 3, top, right * 2 / 3, buttom * 1 / 3 }, { right * 2 / 3, top, right * 3 / 3, buttom * 1 / 3 },
							                     { left, buttom * 1 / 3, right * 1 / 3, buttom * 2 / 3 }, { right * 1 / 3, buttom * 1 / 3, right * 2 / 3, buttom * 2 / 3 },
							                     { right * 2 / 3, buttom * 1 / 3, right * 3 / 3,
										buttom * 2 / 3 }, { left, buttom * 2 / 3, right * 1 / 3, buttom * 3 / 3 },
							                     { right * 1 / 3, buttom * 2 / 3, right * 2 / 3, buttom * 3 / 3 },
							                     { right * 2 / 3, buttom * 2 / 3, right * 3 / 3, buttom * 3 / 3 }, };
					// 侧视图的分法
					int[][] layoutUnitInfor1 = { 
					                             { left, buttom * 2 / 3, right * 1 / 3, buttom * 3 / 3 }, 
							                     { left, buttom * 1 / 3, right * 1 / 3, buttom * 2 / 3 },
							                     { left, top, right * 1 / 3, buttom * 1 / 3 }, 
							                     { right * 1 / 3, buttom * 2 / 3, right * 2 / 3, buttom * 3 / 3 },
							                     { right * 1 / 3, buttom * 1 / 3, right * 2 / 3, buttom * 2 / 3 }, 
							                     { right * 1 / 3, top, right * 2 / 3, buttom * 1 / 3 },
							                     { right * 2 / 3, buttom * 2 / 3, right * 3 / 3, buttom * 3 / 3 },
							                     { right * 2 / 3, buttom * 1 / 3, right * 3 / 3, buttom * 2 / 3 },
							                     { right * 2 / 3, top, right * 3 / 3, buttom * 1 / 3 }, };

					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
					{

						for (int i = 0; i < viewCount; i++) 
						{
							int index = videoViews[i].getIndex();
							if (index < playCount) 
							{
								int layoutUnit[] = layoutUnitInfor0[index];
								videoViews[i].layout(layoutUnit[0], layoutUnit[1], layoutUnit[2], layoutUnit[3]);
							} 
							else 
							{
								videoViews[i].setVisibility(View.GONE);
							}
						}
					} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
					{

						for (int i = 0; i < viewCount; i++)
						{
							int index = videoViews[i].getIndex();
							if (index < playCount) 
							{
								int layoutUnit[] = layoutUnitInfor1[index];
								videoViews[i].layout(layoutUnit[0], layoutUnit[1], layoutUnit[2], layoutUnit[3]);
							} 
							else 
							{
								videoViews[i].setVisibility(View.GONE);
							}
						}
					}
				}

			} else if (playCount == 16)
			{

				if (fullFocus)
				{
					focusView.layout(l, t, r, b);
				} 
				else
				{

					// 正视图的分法
					int left = l;
					int right = r;
					int top = t;
					int buttom = b;
					// The same scheme in a 4x4 grid: portrait row by row from the top left,
					// landscape column by column from the bottom left upwards. At height 1000 the
					// row edges fall at 250, 500 and 750.
					int layoutUnitInfor0[][] = { 
							                     { left, top, right * 1 / 4, buttom * 1 / 4 },
							                     { right * 1 / 4, top, right * 2 / 4, buttom * 1 / 4 },
							                     { right * 2 / 4, top, right * 3 / 4, buttom * 1 / 4 },
							                     { right * 3 / 4, top, right * 4 / 4, buttom * 1 / 4 },
							                     { left, buttom * 1 / 4, right * 1 / 4, buttom * 2 / 4 },
							                     { right * 1 / 4, buttom * 1 / 4, right * 2 / 4,buttom * 2 / 4 },
							                     { right * 2 / 4, buttom * 1 / 4, right * 3 / 4,buttom * 2 / 4 },
							                     { right * 3 / 4, buttom * 1 / 4, right * 4 / 4,buttom * 2 / 4 },
							                     { left, buttom * 2 / 4, right * 1 / 4, buttom * 3 / 4 },
							                     { right * 1 / 4, buttom * 2 / 4, right * 2 / 4,buttom * 3 / 4 },
							                     { right * 2 / 4, buttom * 2 / 4, right * 3 / 4,buttom * 3 / 4 },
							                     { right * 3 / 4, buttom * 2 / 4, right * 4 / 4,buttom * 3 / 4 },
							                     { left, buttom * 3 / 4, right * 1 / 4, buttom * 4 / 4 },
							                     { right * 1 / 4, buttom * 3 / 4, right * 2 / 4,buttom * 4 / 4 },
							                     { right * 2 / 4, buttom * 3 / 4, right * 3 / 4,buttom * 4 / 4 },
							                     { right * 3 / 4, buttom * 3 / 4, right * 4 / 4,buttom * 4 / 4 }, };

					// 侧视图的分法
					int[][] layoutUnitInfor1 = { 
							                     { left, buttom * 3 / 4, right * 1 / 4, buttom },
							                     { left, buttom * 2 / 4, right * 1 / 4, buttom * 3 / 4 },
							                     { left, buttom * 1 / 4, right * 1 / 4, buttom * 2 / 4 },
							                     { left, top, right * 1 / 4, buttom * 1 / 4 },
							                     { right * 1 / 4, buttom * 3 / 4, right * 2 / 4, buttom },
							                     { right * 1 / 4, buttom * 2 / 4, right * 2 / 4, buttom * 3 / 4 },
							                     { right * 1 / 4, buttom * 1 / 4, right * 2 / 4, buttom * 2 / 4 },
							                     { right * 1 / 4, top, right * 2 / 4, buttom * 1 / 4 },
							                     { right * 2 / 4, buttom * 3 / 4, right * 3 / 4, buttom },
							                     { right * 2 / 4, buttom * 2 / 4, right * 3 / 4, buttom * 3 / 4 },
							                     { right * 2 / 4, buttom * 1 / 4, right * 3 / 4, buttom * 2 / 4 },
							                     { right * 2 / 4, top, right * 3 / 4, buttom * 1 / 4 },
							                     { right * 3 / 4, buttom * 3 / 4, right * 4 / 4, buttom },
							                     { right * 3 / 4, buttom * 2 / 4, right * 4 / 4, buttom * 3 / 4 },
							                     { right * 3 / 4, buttom * 1 / 4, right * 4 / 4, buttom * 2 / 4 },
							                     { right * 3 / 4, top, right * 4 / 4, buttom * 1 / 4 }, };

					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
					{

						for (int i = 0; i < viewCount; i++) 
						{
							int index = videoViews[i].getIndex();
							if (index < playCount) 
							{
								int layoutUnit[] = layoutUnitInfor0[index];
								videoViews[i].layout(layoutUnit[0], layoutUnit[1], layoutUnit[2], layoutUnit[3]);
							} 
							else 
							{
								videoViews[i].setVisibility(View.GONE);
							}
						}
					} 
					else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
					{

						for (int i = 0; i < viewCount; i++) 
						{
							int index = videoViews[i].getIndex();
							if (index < playCount) 
							{
								int layoutUnit[] = layoutUnitInfor1[index];
								videoViews[i].layout(layoutUnit[0], layoutUnit[1], layoutUnit[2], layoutUnit[3]);
							}
							else 
							{
								videoViews[i].setVisibility(View.GONE);
							}
						}
					}
				}

			} 
			else if (playCount == 1) 
			{
				// Single-tile mode fills the area with the tile chosen by setPlayCount(1).
				videoViews[focusIndex].layout(l, t, r, b);
			}

		}

	}

	/**
	 * Passes the new width and height on to the size listener when one is set.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);

		if (sizeChangeListener != null) 
		{
			sizeChangeListener.onSizeChanged(w, h);
		}
	}

	/**
	 * Picks the portrait or landscape background; any other orientation value leaves the current
	 * background.
	 */
	public void setBackground(Configuration config) {

		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setBackgroundResource(R.drawable.paduistyle2_portrait_bg);
		} else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setBackgroundResource(R.drawable.paduistyle2_landscap_bg);
		}

	}

	/**
	 * Chooses the tile by its getIndex() rather than its array position. When no tile matches,
	 * every highlight is cleared, focusView is left unchanged, the listener is not notified, and
	 * only an error is logged.
	 */
	public void setFoceView(int index) 
	{

		boolean findIndex = false;

		for (int i = 0; i < viewCount; i++) 
		{
			if (index == videoViews[i].getIndex()) 
			{
				videoViews[i].setBackgroundResource(R.drawable.fourview_1);

				focusView = videoViews[i];

				findIndex = true;
			} else {
				videoViews[i].setBackgroundResource(R.drawable.fourview_0);
			}
		}

		if (findIndex == false) 
		{
			Log.e("AllViewSet", "setFoceView findIndex false");
		}
		else
		{
			ParamBase ident = focusView.getIdent();
			callback.onFocusChanged(ident);
			callback.onFocusStatus(focusView.getAudio(), focusView.getTalk(),focusView.getTalkImageVisib(), focusView.isRecording());
		}
		
	}

	public void setSizeChangeListener(SizeChangeListener sizeChangeListener)
	{
		this.sizeChangeListener = sizeChangeListener;

	}

	/**
	 * Applies the full-screen style flag to every tile.
	 */
	public void setVideoStyle(boolean bFullScreen)
	{
		for (int i = 0; i < viewCount; i++) 
		{
			videoViews[i].setVideoStyle(bFullScreen);
		}
	}
}
