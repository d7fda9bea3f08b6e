/*
 * Android screen where the user picks a channel, a time range and a record type, then searches a
 * device for recordings and lists the files it returns. initSession connects an EyeSocket, sends a
 * login packet, starts a FrameParseThread and copies every received chunk through a SocketPipe
 * into streamBuffer until running is cleared or a read fails. parsePackets takes one complete
 * packet from a PacketBuffer and walks its TLVs: a successful login, or TLV type 39 or 40, sends
 * the search once, and search results and file entries fill recordFiles and recordCount. Results
 * go to uiHandler as 0 (all files received), 1 (failure) or 2 (no records). The static accessors
 * at the end let the listener, handler and thread classes read and write this page's private
 * state, and pageState tells onKeyDown which view the back key leaves.
 */
package com.pritevo.def;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritevo.PPACAM.R;
import com.dorberio.adapter.OWSP_DateTime;
import com.dorberio.adapter.RecordFile;
import com.sydefen.comm.EyeSocket;
import com.umeng.analytics.MobclickAgent;
import com.video.h264.EyeProtocolParser.ParserState;
import com.video.h264.EyeVideoView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

import unnamed.AppConfig2;
import unnamed.ByteShortRecord;
import unnamed.ChannelMaskClickListener;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.EndDateSetListener;
import unnamed.EndTimeSetListener;
import unnamed.FileEntry;
import unnamed.FrameParseThread;
import unnamed.PacketBuffer;
import unnamed.PacketBuilder;
import unnamed.PacketHeader;
import unnamed.ProtocolBuffer;
import unnamed.RecordItemClickListener;
import unnamed.SearchButtonClickListener;
import unnamed.SearchClickListener;
import unnamed.SearchDialogHandler;
import unnamed.SearchResultHandler;
import unnamed.ShortIntHeader;
import unnamed.ShortPairHeader;
import unnamed.StartDateSetListener;
import unnamed.StartTimeSetListener;
import unnamed.SocketPipe;
import unnamed.VideoTypeClickListener;

public class SearchPage extends Activity {
	
	/**
	 * Used as the log tag and handed out through getTag.
	 */
	private static final String TAG = SearchPage.class.getSimpleName();
	
	/**
	 * Index into channelNames: 0 means all channels, 1 to 32 select the first channel mask, and
	 * values above 32 select the second mask in sendRecordSearch.
	 */
	private int channelIndex;
	private RelativeLayout searchAgainLayout;
	private TextView startTimeText = null, endTimeText = null;
	/**
	 * Months are zero-based as in Calendar; they are shown and sent with 1 added.
	 */
	private int startYear, endYear;
	private int startMonth;
	private int endMonth;
	private int startDay;
	private int endDay;
	private int startHour;
	private int endHour;
	private int startMinute;
	private int endMinute;
	private String[] channelNames;
	private TextView channelText = null;
	/**
	 * Index into recordTypeNames for the label in recordTypeText.
	 */
	private int recordTypeIndex = 0;
	public TextView recordTypeText;
	//查找时最高允许的录象数量
	private int typeMask = 0xff;
	private final int modeNone = 0;
	private final int modeSearch = 1;
	private final int modeDone = 2;
	@SuppressWarnings("unused")
	ListView recordListView = null;
	/**
	 * Holds 0 until initViews sets stateSearch; showRecordList sets stateList.
	 */
	private int pageState = 0;
	private int stateSearch = 1;
	private int stateList = 2;
	private int statePlayback = 3;
	
	//录象类型
	private String[] recordTypeNames;

	/**
	 * The two time listeners are handed out by getStartTimeListener and getEndTimeListener; the
	 * date listeners are used by onCreateDialog.
	 */
	private TimePickerDialog.OnTimeSetListener startTimeListener = new StartTimeSetListener(this);
	private TimePickerDialog.OnTimeSetListener endTimeListener = new EndTimeSetListener(this);
	private DatePickerDialog.OnDateSetListener startDateListener = new StartDateSetListener(this);
	private DatePickerDialog.OnDateSetListener endDateListener = new EndDateSetListener(this);
	
	//刷新录像搜索的参数
	private void initTimeRange(int mode)
	{
		// Mode 1 resets the range to today from 00:00 to 23:59. Any other mode, such as
		// initViews(2) from the back key, keeps the values chosen earlier and only redraws them.
		if (mode == 1) {
			Calendar c = Calendar.getInstance();
			startYear = c.get(Calendar.YEAR);
			endYear = c.get(Calendar.YEAR);
			endMonth = c.get(Calendar.MONTH);
			startMonth = c.get(Calendar.MONTH);
			startDay = c.get(Calendar.DAY_OF_MONTH);
			endDay = c.get(Calendar.DAY_OF_MONTH);
			startHour = 0;
			endHour = 23;
			startMinute = 0;
			endMinute = 59;
		}
		updateTimeTexts();
	}
	
	
	private void updateTimeTexts()
	{
		// Builds year-MM-dd-HH-mm-00 with zero padding. For example, startMonth 2, startDay 5,
		// startHour 7 and startMinute 0 give "-03-05-07-00-00" after the year, because the
		// zero-based month gets 1 added before padding.
		StringBuilder sb = new StringBuilder();
		sb.append(startYear + "-").append(startMonth + 1 < 10 ? "0" + (startMonth + 1) : (startMonth + 1)).append("-"). 
		append(startDay < 10 ? "0" + startDay : startDay).append("-").append(startHour < 10 ? "0" + startHour : startHour).append("-").
		append(startMinute < 10 ? "0" + startMinute : startMinute).append("-").append("00");
		startTimeText.setText(sb);
		
		StringBuilder sb2 = new StringBuilder();
		sb2.append(endYear + "-").append(endMonth + 1 < 10 ? "0" + (endMonth + 1) : (endMonth + 1)).append("-"). 
		append(endDay < 10 ? "0" + endDay : endDay).append("-").append(endHour < 10 ? "0" + endHour : endHour).append("-").
		append(endMinute < 10 ? "0" + endMinute : endMinute).append("-").append("00");
		endTimeText.setText(sb2);
	}
	
	
	/**
	 * Looked up in onCreate by the "current" intent extra. It supplies the channel count, login
	 * user and password, device id and net mode.
	 */
	public DeviceInfo device;
		
	/**
	 * Cancelled in onDestroy when it is set.
	 */
	public Timer timer;
	/**
	 * Created by initSession, written by sendUserPass and sendRecordSearch, and closed at the end
	 * of initSession and in onDestroy.
	 */
	public EyeSocket socket;
	
	//上一次发送的数据包
	byte[] lastPacket;
	
	/**
	 * Inflates the search form again on every call, so every view reference and click listener is
	 * fetched anew. channelNames and recordTypeNames must already be allocated, which onCreate
	 * does first.
	 */
	private void initViews(int mode)
	{
		// One slot more than the channel count, because slot 0 is the all-channels entry.
		initChannelNames(device.getChannelCount() + 1);
		setContentView(R.layout.searchpage);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		searchAgainLayout = (RelativeLayout)findViewById(R.id.searchagainlayout);
		channelText = (TextView)findViewById(R.id.channelMask2);
		channelText.setText(channelNames[channelIndex]);
		startTimeText = (TextView)findViewById(R.id.startTime2);
		endTimeText = (TextView)findViewById(R.id.endTime2);
		recordTypeText = (TextView)findViewById(R.id.recordtypetext);
		recordTypeText.setText(recordTypeNames[recordTypeIndex]);
		Button searchButton = (Button)findViewById(R.id.searchFlies2);
		searchButton.setOnClickListener(new SearchClickListener(this));
		initTimeRange(mode);
		// Scales Y from 0 to 1 with the pivot at the top edge (pivot type 1 is relative to self),
		// so the view grows downward; hideAnimation runs the reverse. Each lasts 500 ms.
		showAnimation = new ScaleAnimation(1, 1, 0, 1, 1, 0, 1, 0);
		showAnimation.setDuration(500);
		hideAnimation = new ScaleAnimation(1, 1, 1, 0, 1, 0, 1, 0);
		hideAnimation.setDuration(500);
		channelLayout = (RelativeLayout) findViewById(R.id.channellayout);
		startTimeLayout = (RelativeLayout)findViewById(R.id.starttimelayout);
		endTimeLayout = (RelativeLayout)findViewById(R.id.endtimelayout);
		recordTypeLayout = (RelativeLayout)findViewById(R.id.recodrtype);
		channelLayout.setOnClickListener(new ChannelMaskClickListener(this));
		// Both time rows share the same listener class.
		startTimeLayout.setOnClickListener(new SearchButtonClickListener(this));
		endTimeLayout.setOnClickListener(new SearchButtonClickListener(this));
		recordTypeLayout.setOnClickListener(new VideoTypeClickListener(this));
		pageState = stateSearch;
	}
	
	Animation showAnimation, hideAnimation;
	
	RelativeLayout channelLayout;
	public RelativeLayout startTimeLayout, endTimeLayout;
	RelativeLayout recordTypeLayout;
	
	//录象回放视频区域
	private EyeVideoView videoView = null;
	
	
	/**
	 * Slot 0 gets the "all" text followed by the channel text; slot i gets the channel text
	 * followed by i, so channel numbers are 1-based. maxChannel must not exceed
	 * channelNames.length.
	 */
	public void initChannelNames(int maxChannel)
	{	
		for (int i = 0; i < maxChannel; i++)
		{
			if (i == 0) {
				channelNames[i] = getResources().getString(R.string.all) + getResources().getString(R.string.IDS_Channel);
			} else {
				channelNames[i] = getResources().getString(R.string.IDS_Channel) + i;
			}
		}
	}
	
	boolean loggedIn = false;
	/**
	 * Makes sure the search request goes out only once, although it can be triggered by a login
	 * response and by TLV types 39 and 40. It is reset through setSearchSent.
	 */
	private boolean searchSent = false;
	
	@SuppressWarnings("unused")
	private void sendUserPass()
	{
		
		// The two login packets differ only in the fifth argument: 2 in the playback state and 3
		// otherwise. sequenceNo is post-incremented, so each packet gets the next number.
		if (pageState == statePlayback) {
			lastPacket = PacketBuilder.buildLoginPacket(device.getDeviceId(), device.getLoginUser(), device.getLoginPassword(), new byte[]{1}, 2, 0, sequenceNo++);
		} else {
			lastPacket = PacketBuilder.buildLoginPacket(device.getDeviceId(), device.getLoginUser(), device.getLoginPassword(), new byte[]{1}, 3, 0, sequenceNo++);
			Log.e("", "sendUserPass : search");
		}
		socket.write(lastPacket, 0, lastPacket.length, true);
	}
	
	/**
	 * Receives code 0 when every expected file has arrived, 1 on a connect, login, read or search
	 * failure, and 2 when a search succeeds with zero records.
	 */
	public Handler uiHandler = new SearchResultHandler(this);
	public Handler parseHandler = new SearchDialogHandler(this);
	/**
	 * Shared by the login and search packets, starting at 1.
	 */
	private int sequenceNo = 1;
	
	private ProtocolBuffer streamBuffer = null;
	private PacketBuffer packetBuffer = null;
	
	// Packet header length and TLV header length
	final int headerLength = 8;
	/**
	 * Header sizes in bytes for the packet and for each TLV. A TLV header is read by
	 * ShortIntHeader as a type and a length.
	 */
	final int tlvHeaderLength = 4;
	
	private void createBuffers()
	{
		// Holds 512 KiB of raw stream data.
		streamBuffer = new ProtocolBuffer(512 * 1024);
		packetBuffer = new PacketBuffer();
	}
	
	private void releaseBuffers()
	{
		if (streamBuffer != null) {
			streamBuffer.release();
		}
		streamBuffer = null;
		packetBuffer = null;
	}
	
	/**
	 * Controls both the read loop and parsePackets. It is set through setRunning and cleared in
	 * onDestroy; if it is false when initSession starts, the loop exits at once.
	 */
	private boolean running = false;
	
	// Connects, logs in and feeds received data to the parser until stopped or the connection fails
	private void initSession()
	{
		try {
			socket = new EyeSocket(device);
			socket.setReceiveBufferSize(65536);
			// On a failed connect, reports code 1 and returns before any buffer is created.
			if (!socket.connect(device.getNetMode(), 0)) {
				uiHandler.sendEmptyMessage(1);
				return;
			}
			// The order matters: the login is sent first, and streamBuffer must exist before the
			// SocketPipe and the parse thread that use it.
			sendUserPass();
			createBuffers();
			SocketPipe receiver = new SocketPipe(null, null, streamBuffer, socket);
			startParseThread();
			// The read array comes from the pipe's cache, sized to match the 65536-byte socket
			// receive buffer.
			byte[] data = receiver.ensureCache(65536);
			while (running) {
				int len = socket.read(data, 0, data.length);
				// A read of zero or fewer bytes is taken as a lost connection and reported as code
				// 1.
				if (len <= 0) {
					Log.e("", "data = -1");
					uiHandler.sendEmptyMessage(1);
					break;
				}
				receiver.write(data, 0, len);
			}
			// Runs only when the loop ends without an exception; the socket below is closed on
			// both paths.
			receiver.close(true);
		} catch (Exception e) {
			uiHandler.sendEmptyMessage(1);
		}
		if (socket != null) {
			socket.close(true);
		}
	}
	
	private void startParseThread()
	{
		new FrameParseThread(this, "onParseData").start();
	}
	
	/**
	 * Lowered by 10 when a search reports records and by 1 for every second file entry. It is read
	 * and set through the accessors.
	 */
	private int timeoutCounter = 0;
	
	@SuppressWarnings("unused")
	private static long toChannelMask(int[] channels)
	{
		long flag = 0;
		
		for (int i = 0; i < channels.length; i++) {
			if (channels[i] < 1) {
				flag = -1;
				return flag;
			}
			
			flag += Math.pow(2, channels[i] - 1);
		}
		System.out.println("转化后" + flag);
		return flag;
	}
	
	/**
	 * Handles at most one packet per call. It returns None when too few bytes are buffered, Err on
	 * a bad length, a parse failure or a stop, and Suc once the packet's TLVs have been
	 * dispatched.
	 */
	public ParserState parsePackets(PacketBuffer pkgBuf)
	{
		if (pkgBuf == null) {
			return ParserState.ParserStateNone;
		}
		byte[] buf = pkgBuf.getBuffer();
		int count = pkgBuf.getPosition();
		int len = pkgBuf.getLimit();
		pkgBuf.setPosition(count);

		if (!running) {
			return ParserState.ParserStateErr;
		}
		
		if (count >= len) {
			return ParserState.ParserStateNone;
		}
		
		// Fewer than 8 bytes cannot hold a packet header, so it waits for more data.
		if ((len - count) < headerLength) {
			return ParserState.ParserStateNone;
		}
		
		try {
			
			PacketHeader packetHeader = PacketHeader.parse(buf, count);
			int packet_length = packetHeader.packetLength;
			
			// The upper bound keeps packet_length + 4 from overflowing an int.
			if (packet_length < 0 || packet_length > Integer.MAX_VALUE - 4) {
				return ParserState.ParserStateErr;
			}
		
			// A full packet spans packet_length + 4 bytes. For example, packet_length 20 needs 24
			// buffered bytes; the position then moves 24 bytes ahead and 16 bytes are left for
			// TLVs.
			if ((len - count) < (packet_length + 4))
			{
				return ParserState.ParserStateNone;
			}
			
			Log.e("", "packet_length:" + packet_length);
			// The position moves past the packet before its TLVs are read, so an error below still
			// drops this packet instead of reparsing it.
			pkgBuf.setPosition(count + packet_length + 4);
			int tlvLength = packet_length - 4;
			
			//循环
			while(tlvLength > tlvHeaderLength){
				
				// count moves forward by each TLV's full size, so this points at the next TLV
				// after the 8-byte header. For example, a first TLV of length 12 puts the second
				// one 16 bytes later. The loop stops once 4 or fewer bytes remain.
				int pCount = count + headerLength;
				
				ShortIntHeader tlvHeader;
				try {
					tlvHeader = ShortIntHeader.parse(buf, pCount);
				} catch (IOException e) {
					e.printStackTrace();
					return ParserState.ParserStateErr;
				}
				// A TLV must fit within what is left of the packet; otherwise the whole packet is
				// an error.
				if (tlvHeader.length < 0 || tlvHeader.length > tlvLength - tlvHeaderLength) {
					return ParserState.ParserStateErr;
				}
				Log.e(TAG, "tlv type = " + tlvHeader.type);
				switch(tlvHeader.type)
				{
				// TLV types not listed here are skipped by length.
				case 42: // login response
					onLoginResponse(buf, pCount + tlvHeaderLength);
					break;
				case 334: // search result
					onSearchResult(buf, pCount + tlvHeaderLength);
					System.out.println("搜索录像文件应答");
					break;
				case 335: // record file entry
					onRecordFileReceived(buf, pCount + tlvHeaderLength);
					Log.e("", "录像文件:" + recordFiles.size());
					break;
				case 1000:
					if (AppConfig2.verboseLog) {
						Log.e(TAG, "new protocol :TLV_T_VODINFORES");
					}
					break;
				// These two types also start the search if it has not been sent yet.
				case 39:
				case 40:
					if(running && !searchSent)
					{
						sendRecordSearch();
					}
					break;
				}

				tlvLength -= tlvHeader.length + tlvHeaderLength;
				count += tlvHeader.length + tlvHeaderLength;
			} // end tlv
			
			// Another thread may have cleared running during dispatch, and the caller then sees
			// Err.
			if (!running) {
				return ParserState.ParserStateErr;
			}

			return ParserState.ParserStateSuc;
			
		} catch (IOException e) {
			e.printStackTrace();
			return ParserState.ParserStateErr;
		}
	}
	
	/**
	 * These three flags and values are only stored and read through the accessors.
	 */
	private boolean searchPending = false;
	private boolean dataReady = false;
	private int sessionId = 0;
	@SuppressWarnings("rawtypes")
	private Vector recordFiles = new Vector();
	RecordFile currentRecord = new RecordFile();
	
	private ProgressDialog progressDialog = null;
	/**
	 * Number of files the device said it would send. reservedCount holds the extra count sent when
	 * count is 0xff, and overflowHandled makes sure it is added only once.
	 */
	private int recordCount = 0;
	private int reservedCount = 0;
	private boolean overflowHandled = false;
	
	/**
	 * Runs a whole blocking session on the calling thread.
	 */
	private void resetSession()
	{
		initSession();
	}
	
	
		/**
		 * Only the first short of the pair is checked: 1 means success and leads to the search,
		 * and anything else, or a parse failure, reports code 1.
		 */
		private void onLoginResponse(byte[] buf, int index)
		{	
			ShortPairHeader pair = null;
			try {
				pair = ShortPairHeader.parse(buf, index);
			} catch (IOException e1) {
				e1.printStackTrace();
				uiHandler.sendEmptyMessage(1);
				return;
			}
			int result = pair.first;
			if(result == 1){
				Log.e(TAG, "Login success");
				if (running && !searchSent) {
					sendRecordSearch();
				}
			}else{
				Log.e(TAG, "Login Fail result " + result);
				uiHandler.sendEmptyMessage(1);
			}
		}
		
		
		public void onSearchResult(byte[] buf, int index)
		{	
			ByteShortRecord searchRecord = null;
			try {
				searchRecord = ByteShortRecord.parse(buf, index);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			
			byte result = searchRecord.result;
			// Masks the byte to 0 to 255; for example, a raw -1 becomes 255. The toString and
			// parseInt round trip leaves the value unchanged.
			int count = Integer.parseInt(Integer.toString(((searchRecord.count) & 0xff)));
			short reserve = searchRecord.reserve;
			
			Log.e("搜索结果", result+"");
			Log.e("搜索count", count+"");
			Log.e("搜索reserve", reserve+"");
			if(result == 1){
				
				Log.e("搜索录像数", count+"");
				
				// 0xff means the count did not fit in a byte, so reserve is kept and added in
				// onRecordFileReceived once more than 255 files have arrived.
				if(count == 0xff){
					reservedCount = reserve;
				}
				
				recordCount = count;
				// A non-zero count waits for file entries. Zero reports code 2 here, while in the
				// failure branch below it reports code 1.
				if(recordCount > 0){
					timeoutCounter -= 10;
				}else{
					uiHandler.sendEmptyMessage(2);
				}
			
	
			}else{
				
				recordCount = count;
				if(recordCount > 0){
					timeoutCounter -= 10;
				}else{
					uiHandler.sendEmptyMessage(1);
				}
				Log.e("搜索录像", "失败");
				
			}
		}
		
		
		@SuppressWarnings("unchecked")
		public void onRecordFileReceived(byte[] packet, int index)
		{	
			
			OWSP_DateTime startTime = new OWSP_DateTime();
			OWSP_DateTime endTime = new OWSP_DateTime();
			FileEntry file = null;
			try {
				file = FileEntry.parse(packet, index);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}		
			
			//录象文件名
			String name = new String(file.name);
			//录象发送到那个设备
			int device = file.deviceId;
			
			int length = file.length;
			
			int frames = file.frames;
			
			startTime.m_year = file.startYear;
			
			startTime.m_month = file.startMonth;
			
			startTime.m_day = file.startDay;
			
			startTime.m_hour = file.startHour;
			
			startTime.m_minute = file.startMinute;
			
			startTime.m_second = file.startSecond;
			startTime.m_microsecond = file.startMicrosecond;

			endTime.m_year = file.endYear;
			endTime.m_month = file.endMonth;
			endTime.m_day = file.endDay;
			endTime.m_hour = file.endHour;
			endTime.m_minute = file.endMinute;
			endTime.m_second = file.endSecond;
			endTime.m_microsecond = file.endMicrosecond;
			
			//录象文件所属通道
			byte channel = file.channel;
			
			// The name bytes are decoded with the default charset and cut at the first NUL
			// character.
			int nameEnd = name.indexOf(0);
			
			if (nameEnd != -1)
				name = name.substring(0, nameEnd);
			
			RecordFile xm_file = new RecordFile();
			xm_file.fileName = name;
			xm_file.deviceId = device;
			xm_file.length = length;
			xm_file.frames = frames;
			xm_file.startTime = startTime;
			xm_file.endTime = endTime;
			xm_file.channel = channel;
			
			recordFiles.add(xm_file);
			
			Log.i(TAG, name+" "+channel);
			
			// Subtracts 1 only when the size is odd, so once for every second file.
			timeoutCounter -= recordFiles.size() % 2;

			
			int fcount = recordFiles.size();
			// When the 256th file arrives, the reserve is added once. For example, count 255 with
			// reserve 45 makes recordCount 300, and code 0 is posted when the 300th file arrives.
			if (fcount > 0xff && !overflowHandled) {
				recordCount += reservedCount;
				overflowHandled = true;
			}
			
			Log.d(TAG, "recordCound ="+recordCount+"mcount2 ="+reservedCount);
			
			// While recordCount is still 255, no completion is posted, so a count of 255 never
			// completes here before the reserve is added.
			if (recordCount != 0xff && fcount == recordCount) {
				uiHandler.sendEmptyMessage(0);
			}
		}
	
	
	/**
	 * Replaces the whole content view with a new ListView of file names, in the order of
	 * recordFiles, and switches pageState to the list. Like any view change, it must run on the UI
	 * thread.
	 */
	private void showRecordList()
	{
		int fcount = recordFiles.size();

		recordListView = new ListView(SearchPage.this);
		List<String> data = new ArrayList<String>();
		for(int i = 0; i < fcount; ++i)
		{
			RecordFile rec = (RecordFile)recordFiles.elementAt(i);
			
			data.add(new String(rec.fileName));
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(SearchPage.this, R.layout.listtext, data);
		recordListView.setAdapter(adapter);
		recordListView.setOnItemClickListener(new RecordItemClickListener(this));
		setContentView(recordListView);
		pageState = stateList;
	}
	
	
	/**
	 * Sets searchSent first, so later login or type 39 and 40 TLVs do not send a second search.
	 * Months get 1 added to turn Calendar's zero-based value into a 1-based one, and seconds are
	 * left unset.
	 */
	public void sendRecordSearch() {
		
		searchSent = true;
		OWSP_DateTime startTime = new OWSP_DateTime(), endTime = new OWSP_DateTime();
		startTime.m_year = startYear;
		startTime.m_month = startMonth + 1;
		startTime.m_day = startDay;
		startTime.m_hour = startHour;
		startTime.m_minute = startMinute;
		endTime.m_year = endYear;
		endTime.m_month = endMonth + 1;
		endTime.m_day = endDay;
		endTime.m_hour = endHour;
		endTime.m_minute = endMinute;

		long chanMask = 0;
		long chanMask2 = 0;
		// For all channels, the first 32 fill chanMask and the rest are numbered from 1 again in
		// chanMask2. For example, 40 channels give a chanMask with all 32 bits set and a chanMask2
		// of 255.
		if (channelIndex == 0)
		{
			byte channelCount = device.getChannelCount();
			if (channelCount > 32) {
				int begin = 1;
				int mLength = 32;
				int[] channels = new int[mLength];
				int[] channels2 = new int[channelCount - 32];
				for(int i = 0; i < mLength; i++)
				{
					channels[i] = begin;
					begin++;
				}
				
				// channels above 32 are numbered from 1 again in the second mask
				begin = 1;
				for(int i = 0; i < channels2.length; i++)
				{
					channels2[i] = begin;
					begin++;
				}
				
				chanMask = toChannelMask(channels);
				chanMask2 = toChannelMask(channels2);
			} else {
				int begin = 1;
				int mLength = device.getChannelCount();
				int[] channels = new int[mLength];
				for(int i = 0; i < mLength; i++)
				{
					channels[i] = begin++;
				}
				chanMask = toChannelMask(channels);
			}
			
			
		}
		else
		{
			
			// Picks one channel: index 33 sets bit 0 of chanMask2, and index 5 sets chanMask to
			// 16.
			int channel2 = channelIndex - 32;
			if(channel2 > 0){
				int[] chanArray = new int[]{((byte)channel2)};
				chanMask2 = toChannelMask(chanArray);
			}else{
				int[] chanArray = new int[]{((byte)channelIndex)};
				chanMask = toChannelMask(chanArray);
			}
		}

		
		Log.d(TAG,"channel mask =" + (int)chanMask +" channel Id = " + channelIndex);
		Log.d(TAG,"channel mask resever = " + (int)chanMask2 +" channel Id = " + channelIndex);
		// The masks are narrowed to int, so a full 32-bit chanMask is sent as -1. typeMask and
		// AppConfig2.recordType travel with the time range.
		byte[] packet = PacketBuilder.buildTimeRangePacket(0, (int)chanMask, typeMask, 0, AppConfig2.recordType, 
				startTime, endTime, (int)chanMask2, sequenceNo++);
		socket.write(packet, 0, packet.length, true);
		Log.e("", "SerachRecordRequest");
	}

	@SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {  
		
		// The window feature is requested before initViews calls setContentView, which Android
		// requires.
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// 取消标题显示
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setTheme(android.R.style.Theme_Black_NoTitleBar);
		
		String cameraName = getIntent().getStringExtra("current");
		
		//获取摄想客列表数据
		DeviceManager devManager = DeviceManager.getInstance();
		// The assert only runs when assertions are enabled; the device list is refreshed before
		// the lookup either way.
		assert devManager.isLoaded();
		devManager.refreshDevices();
		//获取摄像客信息
		device = devManager.getDevice(cameraName);
		// Sized before initViews, because initChannelNames writes into it rather than creating it.
		channelNames = new String[device.getChannelCount() + 1];
		// Five labels, indexed by recordTypeIndex.
		recordTypeNames = new String[] {getString(R.string.videoall) + "", getString(R.string.videoswitch) + "", getString(R.string.videomove) + "", getString(R.string.videocommand) + "", getString(R.string.videohand) + ""};
		initViews(1);
	}
	
	@Override
    protected Dialog onCreateDialog(int id)
    {
		// Ids 1 and 3 open date pickers seeded with the current start and end dates; any other id
		// returns null.
		Dialog dialog = null;
		
        switch (id) {
        	case 1:
        		dialog = new DatePickerDialog(this, startDateListener, startYear, startMonth, startDay);
        		break;
        	case 3:
        		dialog = new DatePickerDialog(this, endDateListener, endYear, endMonth, endDay);
        		break;
        	default:
        		break;
        }
        
        return dialog;        
    }
	
    @Override
    protected void onDestroy() 
    {
    	super.onDestroy();
    	// Drops pending UI messages and clears running, so the read loop and parsePackets stop at
    	// their next check.
    	uiHandler.removeCallbacksAndMessages(null);
    	running = false;
    	if (timer != null) {
    		timer.cancel();
    	}
    	if (socket != null) {
    		socket.close(true);
    	}
    }
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean result = true;
    	
    	switch(keyCode)
    	{
    	case KeyEvent.KEYCODE_BACK:
    		// Going back from the list rebuilds the form with mode 2, which keeps the chosen
    		// range; going back from playback stops the video and shows the list again.
    		if(pageState == stateList){
    			initViews(2);
    		}else if(pageState == statePlayback){
    			videoView.stopPlayback(true);
    			showRecordList();
    		}else{
    			result = super.onKeyDown(keyCode, event);
    		}
    		break;
    	default:
    		result = super.onKeyDown(keyCode, event);
    		break;
    	}
    	
    	return result;
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    	// Pairs with onResume so the analytics library sees every pause and resume.
    	MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	MobclickAgent.onResume(this);
    }
    
    // Accessors used by the listener, handler and thread classes
    
    public static int getTimeoutCounter(SearchPage page) {
    	// The static accessors below take the page as an argument so other classes can reach
    	// private fields. They do no locking of their own.
    	return page.timeoutCounter;
    }
    
    public static int getSessionId(SearchPage page) {
    	return page.sessionId;
    }
    
    public static ProtocolBuffer getStreamBuffer(SearchPage page) {
    	return page.streamBuffer;
    }
    
    public static PacketBuffer getPacketBuffer(SearchPage page) {
    	return page.packetBuffer;
    }
    
    public static void setStartHour(SearchPage page, int value) {
    	page.startHour = value;
    }
    
    public static void setProgressDialog(SearchPage page, ProgressDialog dialog) {
    	page.progressDialog = dialog;
    }
    
    public static void setRunning(SearchPage page, boolean value) {
    	page.running = value;
    }
    
    public static boolean isRunning(SearchPage page) {
    	return page.running;
    }
    
    public static String getTag() {
    	return TAG;
    }
    
    public static void doReleaseBuffers(SearchPage page) {
    	page.releaseBuffers();
    }
    
    public static void setStartMinute(SearchPage page, int value) {
    	page.startMinute = value;
    }
    
    public static void setSearchPending(SearchPage page, boolean value) {
    	page.searchPending = value;
    }
    
    public static ProgressDialog getProgressDialog(SearchPage page) {
    	return page.progressDialog;
    }
    
    public static void setEndHour(SearchPage page, int value) {
    	page.endHour = value;
    }
    
    public static void setDataReady(SearchPage page, boolean value) {
    	page.dataReady = value;
    }
    
    @SuppressWarnings("rawtypes")
    public static Vector getRecordFiles(SearchPage page) {
    	return page.recordFiles;
    }
    
    public static void setEndMinute(SearchPage page, int value) {
    	page.endMinute = value;
    }
    
    public static void setSearchSent(SearchPage page, boolean value) {
    	page.searchSent = value;
    }
    
    public static void doShowRecordList(SearchPage page) {
    	page.showRecordList();
    }
    
    public static void setStartYear(SearchPage page, int value) {
    	page.startYear = value;
    }
    
    public static void doUpdateTimeTexts(SearchPage page) {
    	page.updateTimeTexts();
    }
    
    public static void setStartMonth(SearchPage page, int value) {
    	page.startMonth = value;
    }
    
    public static void setStartDay(SearchPage page, int value) {
    	page.startDay = value;
    }
    
    public static boolean isSearchPending(SearchPage page) {
    	return page.searchPending;
    }
    
    public static TimePickerDialog.OnTimeSetListener getStartTimeListener(SearchPage page) {
    	return page.startTimeListener;
    }
    
    public static void setEndYear(SearchPage page, int value) {
    	page.endYear = value;
    }
    
    public static int getStartHour(SearchPage page) {
    	return page.startHour;
    }
    
    public static void setEndMonth(SearchPage page, int value) {
    	page.endMonth = value;
    }
    
    public static int getStartMinute(SearchPage page) {
    	return page.startMinute;
    }
    
    public static void setEndDay(SearchPage page, int value) {
    	page.endDay = value;
    }
    
    public static void setTypeMask(SearchPage page, int value) {
    	page.typeMask = value;
    }
    
    public static boolean isDataReady(SearchPage page) {
    	return page.dataReady;
    }
    
    public static TimePickerDialog.OnTimeSetListener getEndTimeListener(SearchPage page) {
    	return page.endTimeListener;
    }
    
    public static void setRecordTypeIndex(SearchPage page, int value) {
    	page.recordTypeIndex = value;
    }
    
    public static int getEndHour(SearchPage page) {
    	return page.endHour;
    }
    
    public static void setChannelIndex(SearchPage page, int value) {
    	page.channelIndex = value;
    }
    
    public static int getEndMinute(SearchPage page) {
    	return page.endMinute;
    }
    
    public static void setRecordCount(SearchPage page, int value) {
    	page.recordCount = value;
    }
    
    public static TextView getChannelText(SearchPage page) {
    	return page.channelText;
    }
    
    public static void setTimeoutCounter(SearchPage page, int value) {
    	page.timeoutCounter = value;
    }
    
    public static void setSessionId(SearchPage page, int value) {
    	page.sessionId = value;
    }
    
    public static String[] getChannelNames(SearchPage page) {
    	return page.channelNames;
    }
    
    public static int getChannelIndex(SearchPage page) {
    	return page.channelIndex;
    }
    
    public static int getRecordTypeIndex(SearchPage page) {
    	return page.recordTypeIndex;
    }
    
    public static String[] getRecordTypeNames(SearchPage page) {
    	return page.recordTypeNames;
    }
    
    public static int getStartYear(SearchPage page) {
    	return page.startYear;
    }
    
    public static int getEndYear(SearchPage page) {
    	return page.endYear;
    }
    
    public static int getStartMonth(SearchPage page) {
    	return page.startMonth;
    }
    
    public static int getEndMonth(SearchPage page) {
    	return page.endMonth;
    }
    
    public static int getStartDay(SearchPage page) {
    	return page.startDay;
    }
    
    public static int getEndDay(SearchPage page) {
    	return page.endDay;
    }
    
    public static void doResetSession(SearchPage page) {
    	page.resetSession();
    }
}
