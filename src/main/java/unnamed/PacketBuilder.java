/*
 * Assembles binary request packets, with one static builder for each request type code, and
 * returns them as byte arrays or null when serialization throws. Each builder fills a PacketHeader
 * whose packetLength is the size of everything after it plus a fixed 4. It then writes that
 * header, a ShortIntHeader carrying a type code and payload length, and the payload record through
 * a DataOutputStream over a ByteArrayOutputStream. toChannelMask turns channel numbers into bit
 * masks for the login and channel-mask packets, and split pulls a device id out of a "|"-separated
 * string for the login and PTZ packets. No builder reads or writes shared state; the caller
 * supplies each sequence number, which goes into the PacketHeader.
 */
package unnamed;

import android.util.Log;

import com.dorberio.adapter.OWSP_DateTime;
import com.sydefen.comm.EyeRemoteCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Every member is static, so callers use the builders directly and each result depends only on the
 * arguments passed in.
 */
public class PacketBuilder {
	private static int sequence = 0;	
	// Sets one bit per channel number (1-based); any channel below 1 selects all (-1)
	private static long toChannelMask(byte[] channels)
	{
		long channelMask = 0;
		for(int i = 0; i < channels.length; i++)
		{
			// A channel of 0 or below ends the loop with -1, which sets all 64 bits, and discards
			// whatever earlier entries had already added.
			if(channels[i] < 1)
			{
				channelMask = -1;
				break;
			}
			// Math.pow returns a double that += narrows back to long, so channel 3 adds 4 and
			// {1,3} yields 5. A repeated channel is added twice, so {2,2} gives 4 rather than 2,
			// and an empty array returns 0.
			channelMask += Math.pow(2, channels[i]-1);
		}
		return channelMask;
	}
	/**
	 * Type 0x3EF carries one TimeSyncParams record. Both the TLV length and packetLength come from
	 * the static record sizes, not from the serialized bytes.
	 */
	public static byte[] buildTimeSyncPacket(byte hourFormat, byte timeZone, int seconds, int microseconds, int sequence)
	{
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);

		
		ShortIntHeader shortIntHeader = new ShortIntHeader();
		shortIntHeader.type = 0x3EF;
		shortIntHeader.length = TimeSyncParams.size();
		
		TimeSyncParams timeSyncParams = new TimeSyncParams();
		timeSyncParams.hourFormat = hourFormat;
		timeSyncParams.timeZone = timeZone;
		timeSyncParams.seconds = seconds;
		timeSyncParams.microseconds = microseconds;		
		
		try
		{
			int packetSize = 0;
			
			packetSize += ShortIntHeader.size();
			packetSize += TimeSyncParams.size();			
			// Every builder adds this same 4 on top of the bytes that follow the PacketHeader, so
			// new builders should keep it for their lengths to match the others.
			packetSize += 4;
			
			// The PacketHeader is filled only once the size is known, and it must be written first
			// because it carries the length of what follows.
			PacketHeader packetHeader = new PacketHeader();
			packetHeader.packetLength = packetSize;
			packetHeader.sequence = sequence;

			dos.write(packetHeader.toBytes());
			
			dos.write(shortIntHeader.toBytes());
			dos.write(timeSyncParams.toBytes());
			// Closing a ByteArrayOutputStream has no effect, so the order of these closes does not
			// matter and toByteArray below still returns everything written.
			bos.close();
			dos.close();
		}
		catch(IOException e)
		{
			// A write failure yields null instead of a partial packet, so callers have to check
			// the result before sending it.
			return null;
		}	

		return bos.toByteArray();
	}
	/**
	 * Type 0x31 with an empty payload: the output is just the PacketHeader and the bare TLV
	 * header, so packetLength is ShortIntHeader.size() + 4.
	 */
	public static byte[] buildHeartbeatPacket(int sequence)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);

		
		ShortIntHeader shortIntHeader = new ShortIntHeader();
		shortIntHeader.type = 0x31;
		shortIntHeader.length = 0;

		int packetSize = 0;
		
		try
		{
			packetSize += ShortIntHeader.size();

			packetSize += 4;
			
			PacketHeader packetHeader = new PacketHeader();
			packetHeader.packetLength = packetSize;
			packetHeader.sequence = sequence;
			
			dos.write(packetHeader.toBytes());
			
			dos.write(shortIntHeader.toBytes());
			bos.close();
			dos.close();
		}
		catch(IOException e)
		{
			return null;
		}	

		return bos.toByteArray();
	}
	/**
	 * Parameters go into fields with different names: channel becomes deviceId, channelType
	 * becomes channel, ioValue becomes status and id becomes streamType, all under TLV type 0x1AF.
	 */
	public static byte[] buildStatusPacket(int channel, byte channelType, short ioValue, int id, int sequence)
	{
		ShortIntHeader shortIntHeader = new ShortIntHeader();
		shortIntHeader.type = 0x1AF;
		shortIntHeader.length = (short)StatusParams.size();
		
		StatusParams statusParams = new StatusParams();
		statusParams.deviceId = channel;
		statusParams.channel = channelType;
		statusParams.status = ioValue;
		statusParams.streamType = id;		
		
		int packetSize = 0;
			
		// The size is computed outside the try because it needs no serialization; only the writes
		// below can throw IOException.
		packetSize += ShortIntHeader.size();
		packetSize += StatusParams.size();
		packetSize += 4;
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);

		
		PacketHeader packetHeader = new PacketHeader();
		packetHeader.packetLength = packetSize;
		packetHeader.sequence = sequence;
		
		try {
			dos.write(packetHeader.toBytes());
			
			dos.write(shortIntHeader.toBytes());
			dos.write(statusParams.toBytes());
			bos.close();
			dos.close();
		}
		catch(IOException e)
		{
			return null;
		}
		
		return bos.toByteArray();
	}
	/**
	 * Type 0x4D wrapping a TaggedRecord. Both the TLV length and packetLength use the static
	 * TaggedRecord.getSize(), so neither changes with data.length.
	 */
	public static byte[] buildDataPacket(int channel, byte channelType, byte[] data, int sequence)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		
		ShortIntHeader shortIntHeader = new ShortIntHeader();
		shortIntHeader.type = 0x4D;
		shortIntHeader.length = (short)TaggedRecord.getSize();
		
		TaggedRecord dataParams = new TaggedRecord();
		dataParams.tag = channel;
		dataParams.kind = channelType;
		dataParams.data = data;
		
		try
		{
			int packetSize = 0;
			packetSize += ShortIntHeader.size();
			packetSize += TaggedRecord.getSize();
			packetSize += 4;
			
			PacketHeader packetHeader = new PacketHeader();
			packetHeader.packetLength = packetSize;
			packetHeader.sequence = sequence;
			
			dos.write(packetHeader.toBytes());
			dos.write(shortIntHeader.toBytes());
			dos.write(dataParams.toBytes());
			bos.close();
			dos.close();
		}
		catch(IOException e)
		{
			return null;
		}
		
		return bos.toByteArray();
	}
	/**
	 * Type 0x14B with a TaggedRecord whose tag, kind and data come from propId, flags and value.
	 */
	public static byte[] buildConfigPacket(int propId, byte flags, byte[] value, 
											  int channel, int subChannel, 
											  short maxVideo, short maxAudio, short maxDI, short maxDO, short maxVC, short reserved, int sequence)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);	
		
		ShortIntHeader shortIntHeader = new ShortIntHeader();
		shortIntHeader.type = 0x14B;
		shortIntHeader.length = (short)TaggedRecord.getSize();
		
		TaggedRecord taggedRecord = new TaggedRecord();
		taggedRecord.tag = propId;
		taggedRecord.kind = flags;
		taggedRecord.data = value;
		
		try
		{		
			// Here the length is measured from the serialized header and record, unlike the
			// builders above that use static sizes. Both are serialized a second time when written
			// below.
			byte[] shortIntHeaderBytes = shortIntHeader.toBytes();
			byte[] taggedRecordBytes = taggedRecord.toBytes();
			
			int packetSize;
			packetSize = shortIntHeaderBytes.length + taggedRecordBytes.length;
			packetSize += 4;
		
			PacketHeader packetHeader = new PacketHeader();
			packetHeader.packetLength = packetSize;
			packetHeader.sequence = sequence;
		
			dos.write(packetHeader.toBytes());
			dos.write(shortIntHeader.toBytes());
			dos.write(taggedRecord.toBytes());
			bos.close();
			dos.close();
		}
		catch(IOException e)
		{
			return null;
		}
		
		return bos.toByteArray();
	}
	/**
	 * Type 333 (decimal) carrying an IntTableRecord. It copies every date and time field of
	 * beginTime and endTime one to one, plus the index, masks, event count and record type passed
	 * in.
	 */
	public static byte[] buildTimeRangePacket(int indexBegin, int channelMask, 
								int typeMask, int eventNum, int recordType, 
								OWSP_DateTime beginTime, OWSP_DateTime endTime, 
								int upperChannelMask, int sequence)
	{

		ShortIntHeader shortIntHeader = new ShortIntHeader();
		shortIntHeader.type = 333;
		shortIntHeader.length = (short)IntTableRecord.getSize();
		
		IntTableRecord indicesRecord = new IntTableRecord();
		indicesRecord.indexBegin = indexBegin;
		indicesRecord.channelMask = channelMask;
		indicesRecord.typeMask = typeMask;
		indicesRecord.eventNum = eventNum;
		indicesRecord.recordType = recordType;
		// beginTime and endTime are read before any try block, so a null argument throws
		// NullPointerException instead of returning null.
		indicesRecord.startYear = beginTime.m_year;
		indicesRecord.startMonth = beginTime.m_month;
		indicesRecord.startDay = beginTime.m_day;
		indicesRecord.startHour = beginTime.m_hour;
		indicesRecord.startMinute = beginTime.m_minute;
		indicesRecord.startSecond = beginTime.m_second;
		indicesRecord.startMicrosecond = beginTime.m_microsecond;
		indicesRecord.endYear = endTime.m_year;
		indicesRecord.endMonth = endTime.m_month;
		indicesRecord.endDay = endTime.m_day;
		indicesRecord.endHour = endTime.m_hour;
		indicesRecord.endMinute = endTime.m_minute;
		indicesRecord.endSecond = endTime.m_second;
		indicesRecord.endMicrosecond = endTime.m_microsecond;
		indicesRecord.upperChannelMask = upperChannelMask;
		
		byte[] shortIntHeaderBytes;
		byte[] indicesRecordBytes;		
		
		
		try {
			// This first serialization only measures the lengths for packetSize. A failure here
			// returns null before any output stream is created.
			shortIntHeaderBytes = shortIntHeader.toBytes();
			indicesRecordBytes = indicesRecord.toBytes();
		}
		catch(IOException e)
		{
			return null;
		}		

		
		int packetSize = shortIntHeaderBytes.length + indicesRecordBytes.length;
		packetSize += 4;
		
		PacketHeader packetHeader = new PacketHeader();
		packetHeader.packetLength = packetSize;
		packetHeader.sequence = sequence;

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		
		try
		{
			dos.write(packetHeader.toBytes());
			dos.write(shortIntHeader.toBytes());
			dos.write(indicesRecord.toBytes());
			bos.close();
			dos.close();
		}
		catch(IOException e)
		{
			return null;
		}
		
		return bos.toByteArray();
	}

	/**
	 * Type 1001 with a ChunkRecord. packetLength uses the static ChunkRecord.getSize(), so it does
	 * not follow data.length.
	 */
	public static byte[] buildChannelPacket(int stampStart, int timeLength, 
										int count, byte[] data, 
										int firstValue, int secondValue, int sequence)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);

		ShortIntHeader shortIntHeader = new ShortIntHeader();
		shortIntHeader.type = 1001;
		shortIntHeader.length = (short)ChunkRecord.getSize();
		
		ChunkRecord chunkRecord = new ChunkRecord();
		// stampStart, timeLength and count are narrowed to byte, keeping only their low 8 bits. So
		// 300 (0x12C) is sent as 44 (0x2C) and 200 becomes -56.
		chunkRecord.command = (byte)(stampStart);
		chunkRecord.mode = (byte)(timeLength);
		chunkRecord.value = (byte)(count);
		chunkRecord.data = data;
		chunkRecord.start = firstValue;
		chunkRecord.end = secondValue;
		
		PacketHeader packetHeader = new PacketHeader(); 
		packetHeader.sequence = sequence;
		
		packetHeader.packetLength = ShortIntHeader.size() + ChunkRecord.getSize() + 4;
		
		try
		{
			dos.write(packetHeader.toBytes());
			dos.write(shortIntHeader.toBytes());
			dos.write(chunkRecord.toBytes());
			bos.close();
			dos.close();
		}
		catch(IOException e)
		{
			return null;
		}
		
		return bos.toByteArray();		
	}
	
	/**
	 * Type 336 with a LargeRecord naming a file, a device, a date and time taken field by field
	 * from dateTime, and the channel, mode and command bytes.
	 */
	public static byte[] buildChannelRequestPacket(int deviceId, String fileName,
										OWSP_DateTime dateTime, byte channelId, 
										byte mode, byte command, byte[] id, int sequence)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);

		ShortIntHeader shortIntHeader = new ShortIntHeader();
		shortIntHeader.type = 336;
		shortIntHeader.length = (short)LargeRecord.getSize();
		
		LargeRecord channelRequest = new LargeRecord();
		
		int index = 0, temp = 0;
		// getBytes uses the platform default charset, and any bytes past the end of the fileName
		// array are dropped by the loop below.
		byte[] array = fileName.getBytes();

		temp = fileName.getBytes().length;
		for(index = 0;index< temp&&index<channelRequest.fileName.length;index++)
		{
			channelRequest.fileName[index] = array[index]; 
		}
		// A terminating zero is written only when the name is shorter than the array. A name that
		// exactly fills or overflows the array is sent without one.
		if(temp < channelRequest.fileName.length)
			channelRequest.fileName[temp] = 0;
		channelRequest.deviceId = deviceId;

		channelRequest.year = dateTime.m_year;
		channelRequest.month = dateTime.m_month;
		channelRequest.day = dateTime.m_day;
		channelRequest.hour = dateTime.m_hour;
		channelRequest.minute = dateTime.m_minute;
		channelRequest.second = dateTime.m_second;
		channelRequest.microsecond = dateTime.m_microsecond;
		
		channelRequest.channelId = channelId;
		channelRequest.mode = mode;
		channelRequest.command = command;

		// Every field of the request is logged at error level before serialization. The fileName
		// entry prints the whole fixed array, not just the copied bytes.
		Log.e("channel_request.deviceId",new StringBuilder(String.valueOf(channelRequest.deviceId)).toString());
        Log.e("channel_request.fileName",new String(channelRequest.fileName));
        Log.e("channel_request.Sm_year",new StringBuilder(String.valueOf(channelRequest.year)).toString());
        Log.e("channel_request.Sm_month",new StringBuilder(String.valueOf(channelRequest.month)).toString());
        Log.e("channel_request.Sm_day",new StringBuilder(String.valueOf(channelRequest.day)).toString());
        Log.e("channel_request.Sm_hour",new StringBuilder(String.valueOf(channelRequest.hour)).toString());
        Log.e("channel_request.Sm_minute",new StringBuilder(String.valueOf(channelRequest.minute)).toString());
        Log.e("channel_request.Sm_second",new StringBuilder(String.valueOf(channelRequest.second)).toString());
        Log.e("channel_request.Sm_microsecond",new StringBuilder(String.valueOf(channelRequest.microsecond)).toString());
        Log.e("channel_request.channelId",new StringBuilder(String.valueOf(channelRequest.channelId)).toString());
        Log.e("channel_request.mode",new StringBuilder(String.valueOf(channelRequest.mode)).toString());
        Log.e("channel_request.command",new StringBuilder(String.valueOf( channelRequest.command)).toString());
		int packetSize = 0;
		packetSize += ShortIntHeader.size();
		packetSize += LargeRecord.getSize();
		

		PacketHeader packetHeader = new PacketHeader();
		packetHeader.packetLength = packetSize + 4;
		packetHeader.sequence = sequence++;
		
		try {
			dos.write(packetHeader.toBytes());
			dos.write(shortIntHeader.toBytes());
			dos.write(channelRequest.toBytes());
			bos.close();
			dos.close();
		}
		catch(IOException e)
		{
			return null;
		}
		
		return bos.toByteArray();
	}

	/**
	 * Returns null for EyeRemoteCommand.Unknown. Otherwise it builds a type 0x33 packet whose
	 * payload is a PtzControlParams record followed by a FourIntPacket.
	 */
	public static byte[] buildPtzPacket(EyeRemoteCommand command, String value, byte channel, int code, int sequence)
	{
		if (EyeRemoteCommand.Unknown == command)
			return null;
		
		// Map EyeRemoteCommand to the corresponding client code
		int codeValue = 0;
		// Translates the command into the numeric code placed in the record. Stop and any command
		// not listed both send 0, so an unlisted command looks the same as Stop on the wire.
		switch(command)
		{
			case Stop:
				codeValue = 0;
				break;
			case DirectLeft:
				codeValue = 11;
				break;
			case DirectRight:
				codeValue = 12;
				break;
			case DirectUp:
				codeValue = 9;
				break;
			case DirectDown:
				codeValue = 10;
				break;
			case ApertureInc:
				codeValue = 14;
				break;
			case ApertureDec:
				codeValue = 13;
				break;
			case FocusInc:
				codeValue = 7;
				break;
			case FocusDec:
				codeValue = 8;
				break;
			case ZoomIn:
				codeValue = 6;
				break;
			case ZoomOut:
				codeValue = 5;
				break;
			default:
				codeValue = 0;
				break;
		}
		Log.d("PTZ CODE", codeValue+"");
		
		int packetSize = 0;	
		
		ShortIntHeader shortIntHeader = new ShortIntHeader();
		shortIntHeader.type = 0x33;
		// Each size is cast to short separately before the addition, so the field receives the
		// combined size of both records.
		shortIntHeader.length	= (short)PtzControlParams.getSize() + (short)FourIntPacket.size();
		
		PtzControlParams controlParamsHeader = new PtzControlParams();
		controlParamsHeader.code = (byte)codeValue;
		// The device id is the second piece only when splitting gives at least three pieces. So
		// "a|7|b" gives 7, while "a|7" or a null value gives 1, and a non-numeric piece such as
		// "a|x|b" also falls back to 1.
		String[] result = split(value , "|");//"|" 隔开
		try		
		{					
			if (null == result || result.length < 3 || null == result[1])
				controlParamsHeader.deviceId = 1;
			else
				controlParamsHeader.deviceId = Integer.valueOf(result[1]);
		}catch(NumberFormatException e)
		{
			controlParamsHeader.deviceId = 1;
		}
		controlParamsHeader.channel = channel;
		// The record's own sequence field is always 0x10, whatever sequence argument is passed.
		// That argument goes only into the PacketHeader.
		controlParamsHeader.sequence = 0x10;
						
		FourIntPacket fourIntpacket = new FourIntPacket();
		// code 1 sets the first two ints to 0 and the third to PtzDefaults.speed. code 2 sets only
		// the first to the speed. Any other code leaves the FourIntPacket as constructed.
		if (code == 1)
		{
			fourIntpacket.first		= 0;
			fourIntpacket.second	= 0;
			fourIntpacket.third		= PtzDefaults.speed;
		}
		else if(code==2)
		{
			fourIntpacket.first		=PtzDefaults.speed;
			
		}
		// packetSize counts the TLV header and both records. The 4 is added when it is stored in
		// the header below.
		packetSize += ShortIntHeader.size();
		packetSize += PtzControlParams.getSize();
		packetSize += FourIntPacket.size();

		PacketHeader packetHeader = new PacketHeader();
		packetHeader.packetLength = packetSize + 4;
		packetHeader.sequence = sequence;


		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);


		
		try
		{
			dos.write(packetHeader.toBytes());			
			
			dos.write(shortIntHeader.toBytes());
			dos.write(controlParamsHeader.toBytes());
			dos.write(fourIntpacket.toBytes());
			// Any Exception, not only IOException, turns into a null result here.
			dos.close();
			bos.close();
		}catch (Exception e)
		{
			return null;
		}			

		Log.d("PTZ Channel Id", channel+"");
		
		return bos.toByteArray();
	}
	/**
	 * Type 425 with a LockParams record. deviceId is always 0, and lockType and action pass
	 * through unchanged.
	 */
	public static byte[] buildLockPacket(String pwd, byte lockType, byte action, int sequence)
	{
		Log.e("createLockPacket","action:"+action+"password:***");
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);

		
		ShortIntHeader shortIntHeader = new ShortIntHeader();
		shortIntHeader.type = 425;
		shortIntHeader.length	= (short)(LockParams.size());
		
		LockParams params = new LockParams();
		int i = 0, length = 0;
		// The password is copied byte by byte, truncated to the array length, and zero-terminated
		// only when its bytes are shorter than the array.
		byte[] array = pwd.getBytes();
		length = array.length;
		for(i=0;i<length&&i<params.password.length;i++)		
		{
			params.password[i] = array[i];
		}
		if(length < params.password.length)
			params.password[length]=0;
		params.deviceId = 0;
		params.lockType = lockType;
		params.action = action;			
		
		byte[] shortIntHeaderBytes;
		byte[] paramsBytes;		
		try		
		{					
			// Serialized once to measure packetSize and again when written, so both toBytes calls
			// must produce the same length.
			shortIntHeaderBytes = shortIntHeader.toBytes();
			paramsBytes = params.toBytes();
		}catch(IOException e)
		{
			return null;
		}		
		
		int packetSize;
		packetSize = shortIntHeaderBytes.length + paramsBytes.length;
		packetSize += 4;
		
		PacketHeader packetHeader = new PacketHeader();
		packetHeader.packetLength = packetSize;
		packetHeader.sequence = sequence;
		
		try
		{			
			dos.write(packetHeader.toBytes());
			
			dos.write(shortIntHeader.toBytes());
			dos.write(params.toBytes());
			bos.close();
			dos.close();
		}catch (IOException e)
		{
			return null;
		}	
		
		return bos.toByteArray();
		
	}
	/**
	 * Builds a version 3.7 login. After the PacketHeader come a type 40 TLV with the LoginHeader
	 * and a type 41 TLV with a FixedRecord holding name, password, device id and the flag
	 * argument.
	 */
	public static byte[] buildLoginPacketOld(String value, String name, String pwd, byte flag, int sequence)
	{	
		Log.e("createUserPassPacketOld","User:"+name+"-Pass:***");
		PacketHeader packetHeader = new PacketHeader();
		packetHeader.sequence = sequence;
		
		ShortIntHeader loginHeaderTlv = new ShortIntHeader();
		loginHeaderTlv.type = 40;		
		
		LoginHeader loginHeader = new LoginHeader();
		loginHeader.major = 3;
		loginHeader.minor = 7;
		
		loginHeaderTlv.length = (short)LoginHeader.size();

		// packetSize accumulates both TLV headers and both records, and the final 4 is added only
		// after the second record is counted.
		int packetSize = 0;
		packetSize += ShortIntHeader.size();
		packetSize += LoginHeader.size();
		
		ShortIntHeader recordTlv = new ShortIntHeader();
		recordTlv.type = 41;
		
		FixedRecord fixedRecord = new FixedRecord();
		int i = 0, length = 0;
		// Name and password follow the same truncate-and-terminate rule: a trailing 0 is written
		// only when the string's bytes are shorter than the array.
		byte[] array = name.getBytes();
		length = array.length;
		for(i=0;i<length&&i<fixedRecord.name.length;i++)
		{
			fixedRecord.name[i] = array[i]; 
		}
		if(length < fixedRecord.name.length)
			fixedRecord.name[length]=0;
		array = pwd.getBytes();
		length = array.length;
		for(i=0;i<length&&i<fixedRecord.password.length;i++)
		{
			fixedRecord.password[i] = array[i]; 
		}
		if(length < fixedRecord.password.length)
			fixedRecord.password[length]=0;
		// The device id comes from the second of at least three "|"-separated pieces and falls
		// back to 1 otherwise, as in buildPtzPacket.
		String[] result = split(value , "|");//"|" 隔开
		
		try		
		{					
			if (null == result || result.length < 3 || null == result[1])
				fixedRecord.deviceId = 1;
			else
				fixedRecord.deviceId = Integer.valueOf(result[1]);
		}catch(NumberFormatException e)
		{
			fixedRecord.deviceId = 1;
		}
		// The record's flag field is always 0, and the flag argument is stored in channel instead.
		fixedRecord.flag = 0;
		fixedRecord.channel = flag;
		
		recordTlv.length = (short)FixedRecord.getSize();

		packetSize += ShortIntHeader.size();		
		packetSize += FixedRecord.getSize();		
		packetSize += 4;
		
		packetHeader.packetLength = packetSize;	
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);		
		try
		{
			dos.write(packetHeader.toBytes());
			
			dos.write(loginHeaderTlv.toBytes());
			dos.write(loginHeader.toBytes());
			
			dos.write(recordTlv.toBytes());
			dos.write(fixedRecord.toBytes());
			Log.e("", "username:"+name+";passwrold:***");
			dos.close();
			bos.close();
		}catch (Exception e)
		{
			return null;
		}			
		
		return bos.toByteArray();
	}
	/**
	 * Builds a version 5.0 login with a LongRecord instead of a FixedRecord. It selects channels
	 * by mask or flag and carries width and height, narrowed to bytes, in streamMode and dataType.
	 */
	public static byte[] buildLoginPacket(String value, String name, String pwd, byte[] channels, int width, int height, int sequence)
	{	
		Log.e("createUserPassPacket=new","User:"+name+"-Pass:***");
		PacketHeader packetHeader = new PacketHeader();
		packetHeader.sequence = sequence;
		
		ShortIntHeader loginHeaderTlv = new ShortIntHeader();
		loginHeaderTlv.type = 40;		
		
		LoginHeader loginHeader = new LoginHeader();
		loginHeader.major = 5;
		loginHeader.minor = 0;
		
		loginHeaderTlv.length = (short)LoginHeader.size();

		int packetSize = 0;
		packetSize += ShortIntHeader.size();
		packetSize += LoginHeader.size();
		
		ShortIntHeader recordTlv = new ShortIntHeader();
		recordTlv.type = 41;
		
		LongRecord longRecord = new LongRecord();
		longRecord.encryptType=0;
		int i = 0, length = 0;
		byte[] array = name.getBytes();
		length = array.length;
		for(i=0;i<length&&i<longRecord.name.length;i++)
		{
			longRecord.name[i] = array[i]; 
		}
		if(length < longRecord.name.length)
			longRecord.name[length] = 0;
		array = pwd.getBytes();
		length = array.length;
		for(i=0;i<length&&i<longRecord.password.length;i++)
		{
			longRecord.password[i] = array[i]; 
		}
		if(length < longRecord.password.length)
			longRecord.password[length]=0;
		String[] result = split(value , "|");//"|" 隔开
		
		try		
		{					
			if (null == result || result.length < 3 || null == result[1])
				longRecord.deviceId = 1;
			else
				longRecord.deviceId = Integer.valueOf(result[1]);
		}catch(NumberFormatException e)
		{
			longRecord.deviceId = 1;
		}
		Log.e("", "deviceId:"+longRecord.deviceId);
		// Channel numbers above 32 are sent as a flag instead of a mask
		if(channels[0] - 32 > 0)
		{
			// Only channels[0] is checked and used in this branch, so channel 35 becomes 3 and
			// sends flag 4, while {1,3} in the else branch sends mask 5. An empty channels array
			// throws ArrayIndexOutOfBoundsException here, outside any try.
			longRecord.channelFlag = (int)toChannelMask(new byte[]{(byte)(channels[0] - 32)});
			longRecord.channelMask = 0;
		}
		else
		{
			longRecord.channelMask = toChannelMask(channels);
			longRecord.channelFlag = 0;
		}
		Log.e("LoginRequest","channelMask:"+longRecord.channelMask + "channel = " + channels[0]);
		Log.e("LoginRequest","channelFlag:"+longRecord.channelFlag + "channel = " + channels[0]);
		// width and height keep only their low 8 bits, so 320 arrives as 64.
		longRecord.streamMode = (byte)width;
		longRecord.dataType = (byte)height;
		
		recordTlv.length = LongRecord.size();

		packetSize += ShortIntHeader.size();		
		packetSize += LongRecord.size();		
		packetSize += 4;
		
		packetHeader.packetLength = packetSize;	
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);		
		try
		{
			dos.write(packetHeader.toBytes());
			
			dos.write(loginHeaderTlv.toBytes());
			dos.write(loginHeader.toBytes());
			
			dos.write(recordTlv.toBytes());
			dos.write(longRecord.toBytes());
			Log.e("", "username:"+name+";passwrold:***");
			dos.close();
			bos.close();
		}catch (Exception e)
		{
			return null;
		}					
		
		return bos.toByteArray();
	}
	/**
	 * Type 352 with a LongByteRecord holding the mask of every listed channel and the group index.
	 * Any channel of 0 or below selects all channels through -1.
	 */
	public static byte[] buildChannelMaskPacket(byte[] channels, byte groupIndex, int sequence)
	{	
		ShortIntHeader shortIntHeader = new ShortIntHeader();
		shortIntHeader.type = 352;
		shortIntHeader.length	= (short)(LongByteRecord.size());
		
		LongByteRecord params = new LongByteRecord();
		for(int h=0;h<channels.length;h++)
			Log.e("add Channel[]", channels[h]+"");
		
		params.channelMask = toChannelMask(channels);
		Log.e("add channelMask", params.channelMask+"");
		params.groupIndex = groupIndex;			
		
		int packetSize = 0;
		packetSize += ShortIntHeader.size();
		packetSize += LongByteRecord.size();
		
		
		PacketHeader packetHeader = new PacketHeader();
		packetHeader.packetLength = packetSize + 4;
		packetHeader.sequence = sequence;
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		
		try
		{
			dos.write(packetHeader.toBytes());
			
			dos.write(shortIntHeader.toBytes());
			dos.write(params.toBytes());
			dos.close();
			bos.close();
		}catch (Exception e)
		{
			return null;
		}

		return bos.toByteArray();
	}
	/**
	 * Splits on the literal splitter, not a regular expression, and keeps empty pieces. "a||b"
	 * gives ["a","","b"], "a|" gives ["a",""], and a string without the splitter gives a
	 * one-element array. Returns null if either argument is null.
	 */
	public static String[] split(String string, String splitter){
		if (string == null || splitter == null) 
			return null;
	    ArrayList<String> strAry = new ArrayList<String>();  
	    while (true) {  
	    	int index = string.indexOf(splitter);  
	    	if (index == -1) {  
	    		strAry.add(string);  
	    		break;  
	    	}  
	    	strAry.add(string.substring(0, index));  
	    	// Skipping index + splitter.length() consumes the whole separator, so splitters longer
	    	// than one character work as well.
	    	string = string.substring(index + splitter.length());  
	    }  
	    return strAry.toArray(new String[0]);  
	}

	/**
	 * Serializes the same version 3.7 login as buildLoginPacketOld, but value is used as the user
	 * name and deviceId is fixed at 1. The result is four separate arrays: the PacketHeader, the
	 * type 40 TLV header, the LoginHeader, and the type 41 TLV header together with the
	 * FixedRecord.
	 */
	public static byte[][] buildLoginFragments(String value, String pwd, byte flag, int width, int height, int sequence)
	{	
		Log.e("", "User:"+value+"-Pass:***");
		PacketHeader packetHeader = new PacketHeader();
		packetHeader.sequence = sequence;
		
		ShortIntHeader loginHeaderTlv = new ShortIntHeader();
		loginHeaderTlv.type = 40;		
		
		LoginHeader loginHeader = new LoginHeader();
		loginHeader.major = 3;
		loginHeader.minor = 7;
		
		loginHeaderTlv.length = (short)LoginHeader.size();

		int packetSize = 0;
		packetSize += ShortIntHeader.size();
		packetSize += LoginHeader.size();
		
		ShortIntHeader recordTlv = new ShortIntHeader();
		recordTlv.type = 41;
		
		FixedRecord fixedRecord = new FixedRecord();
		int i = 0, length = 0;
		byte[] array = value.getBytes();
		length = array.length;
		for(i=0;i<length&&i<fixedRecord.name.length;i++)
		{
			fixedRecord.name[i] = array[i]; 
		}
		if(length < fixedRecord.name.length)
			fixedRecord.name[length]=0;
		array = pwd.getBytes();
		length = array.length;
		for(i=0;i<length&&i<fixedRecord.password.length;i++)
		{
			fixedRecord.password[i] = array[i]; 
		}
		if(length < fixedRecord.password.length)
			fixedRecord.password[length]=0;
		fixedRecord.deviceId = 1;
		fixedRecord.flag = 0;
		fixedRecord.channel = flag;
		
		recordTlv.length = (short)FixedRecord.getSize();

		packetSize += ShortIntHeader.size();		
		packetSize += FixedRecord.getSize();		
		packetSize += 4;
		
		// packetLength still counts every piece after the PacketHeader plus 4. The header in the
		// first array therefore describes the fragments as if they were sent back to back.
		packetHeader.packetLength = packetSize;	
		
		ByteArrayOutputStream headerBos = new ByteArrayOutputStream();
		DataOutputStream headerDos = new DataOutputStream(headerBos);
		try
		{
			headerDos.write(packetHeader.toBytes());
			headerDos.close();
			headerBos.close();
		}catch (Exception e)
		{
			return null;
		}
		
		ByteArrayOutputStream tlvBos = new ByteArrayOutputStream();
		DataOutputStream tlvDos = new DataOutputStream(tlvBos);
		try
		{
			tlvDos.write(loginHeaderTlv.toBytes());
			tlvDos.close();
			tlvBos.close();
		}catch (Exception e)
		{
			return null;
		}
		
		ByteArrayOutputStream loginBos = new ByteArrayOutputStream();
		DataOutputStream loginDos = new DataOutputStream(loginBos);		
		try
		{
			loginDos.write(loginHeader.toBytes());			
			loginDos.close();
			loginBos.close();
		}catch (Exception e)
		{
			return null;
		}
		
		ByteArrayOutputStream recordBos = new ByteArrayOutputStream();
		DataOutputStream recordDos = new DataOutputStream(recordBos);
		try
		{
			recordDos.write(recordTlv.toBytes());
			recordDos.write(fixedRecord.toBytes());
			recordDos.close();
			recordBos.close();
		}catch (Exception e)
		{
			return null;
		}
		
		// The index order is the wire order: sent from 0 to 3, the fragments follow the layout
		// buildLoginPacketOld writes in one stream. Any failure above returns null rather than a
		// partly filled array.
		byte[][] arrayData = new byte[4][];
		arrayData[0] = headerBos.toByteArray();
		arrayData[1] = tlvBos.toByteArray();
		arrayData[2] = loginBos.toByteArray();
		arrayData[3] = recordBos.toByteArray();
		return arrayData;
	}
	
	/**
	 * Fragment form of the version 5.0 login. deviceId and channelFlag are always 0, and every
	 * channel goes through toChannelMask, with no separate handling of numbers above 32 as in
	 * buildLoginPacket.
	 */
	public static byte[][] buildLoginFragmentsWithMask(String value, String pwd, byte[] channels, int width, int height, int sequence)
	{	
		Log.e("", "User:"+value+"-Pass:***");
		PacketHeader packetHeader = new PacketHeader();
		packetHeader.sequence = sequence;
		
		ShortIntHeader loginHeaderTlv = new ShortIntHeader();
		loginHeaderTlv.type = 40;		
		
		LoginHeader loginHeader = new LoginHeader();
		loginHeader.major = 5;
		loginHeader.minor = 0;
		
		loginHeaderTlv.length = (short)LoginHeader.size();

		int packetSize = 0;
		packetSize += ShortIntHeader.size();
		packetSize += LoginHeader.size();
		
		ShortIntHeader recordTlv = new ShortIntHeader();
		recordTlv.type = 41;
		
		LongRecord longRecord = new LongRecord();
		longRecord.encryptType = 0;
		int i = 0, length = 0;
		byte[] array = value.getBytes();
		length = array.length;
		for(i=0;i<length&&i<longRecord.name.length;i++)
		{
			longRecord.name[i] = array[i]; 
		}
		if(length < longRecord.name.length)
			longRecord.name[length]=0;
		array = pwd.getBytes();
		length = array.length;
		for(i=0;i<length&&i<longRecord.password.length;i++)
		{
			longRecord.password[i] = array[i]; 
		}
		if(length < longRecord.password.length)
			longRecord.password[length]=0;
		longRecord.deviceId = 0;
		longRecord.channelFlag = 0;
		longRecord.channelMask = toChannelMask(channels);
		longRecord.streamMode = (byte)width;
		longRecord.dataType = (byte)height;
		
		recordTlv.length = LongRecord.size();

		packetSize += ShortIntHeader.size();		
		packetSize += LongRecord.size();		
		packetSize += 4;
		
		packetHeader.packetLength = packetSize;	
		
		ByteArrayOutputStream headerBos = new ByteArrayOutputStream();
		DataOutputStream headerDos = new DataOutputStream(headerBos);
		try
		{
			headerDos.write(packetHeader.toBytes());
			headerDos.close();
			headerBos.close();
		}catch (Exception e)
		{
			return null;
		}
		
		ByteArrayOutputStream tlvBos = new ByteArrayOutputStream();
		DataOutputStream tlvDos = new DataOutputStream(tlvBos);
		try
		{
			tlvDos.write(loginHeaderTlv.toBytes());
			tlvDos.close();
			tlvBos.close();
		}catch (Exception e)
		{
			return null;
		}
		
		ByteArrayOutputStream loginBos = new ByteArrayOutputStream();
		DataOutputStream loginDos = new DataOutputStream(loginBos);		
		try
		{
			loginDos.write(loginHeader.toBytes());			
			loginDos.close();
			loginBos.close();
		}catch (Exception e)
		{
			return null;
		}
		
		ByteArrayOutputStream recordBos = new ByteArrayOutputStream();
		DataOutputStream recordDos = new DataOutputStream(recordBos);
		try
		{
			recordDos.write(recordTlv.toBytes());
			recordDos.write(longRecord.toBytes());
			recordDos.close();
			recordBos.close();
		}catch (Exception e)
		{
			return null;
		}
		
		byte[][] arrayData = new byte[4][];
		arrayData[0] = headerBos.toByteArray();
		arrayData[1] = tlvBos.toByteArray();
		arrayData[2] = loginBos.toByteArray();
		arrayData[3] = recordBos.toByteArray();
		return arrayData;
	}
	

	/**
	 * Builds the same PTZ packet as buildPtzPacket, but prefixes it with a NodeInfoPacket and logs
	 * at info level instead of debug.
	 */
	public static byte[] buildPtzPacketWithHeader(EyeRemoteCommand command, String value, byte channel, int code, int sequence)
	{
		if (EyeRemoteCommand.Unknown == command)
			return null;
		
		// Map EyeRemoteCommand to the corresponding client code
		int codeValue = 0;
		switch(command)
		{
			case Stop:
				codeValue = 0;
				break;
			case DirectLeft:
				codeValue = 11;
				break;
			case DirectRight:
				codeValue = 12;
				break;
			case DirectUp:
				codeValue = 9;
				break;
			case DirectDown:
				codeValue = 10;
				break;
			case ApertureInc:
				codeValue = 14;
				break;
			case ApertureDec:
				codeValue = 13;
				break;
			case FocusInc:
				codeValue = 7;
				break;
			case FocusDec:
				codeValue = 8;
				break;
			case ZoomIn:
				codeValue = 6;
				break;
			case ZoomOut:
				codeValue = 5;
				break;
			default:
				codeValue = 0;
				break;
		}
		Log.i("PTZ CODE", codeValue+"");
		
		int packetSize = 0;	
		
		ShortIntHeader shortIntHeader = new ShortIntHeader();
		shortIntHeader.type = 0x33;
		shortIntHeader.length	= (short)PtzControlParams.getSize() + (short)FourIntPacket.size();
		
		PtzControlParams controlParamsHeader = new PtzControlParams();
		controlParamsHeader.code = (byte)codeValue;
		String[] result = split(value , "|");//"|" 隔开
		try		
		{					
			if (null == result || result.length < 3 || null == result[1])
				controlParamsHeader.deviceId = 1;
			else
				controlParamsHeader.deviceId = Integer.valueOf(result[1]);
		}catch(NumberFormatException e)
		{
			controlParamsHeader.deviceId = 1;
		}
		controlParamsHeader.channel = channel;
		controlParamsHeader.sequence = 0x10;
						
		FourIntPacket fourIntpacket = new FourIntPacket();
		if (code == 1)
		{
			fourIntpacket.first		= 0;
			fourIntpacket.second	= 0;
			fourIntpacket.third		= PtzDefaults.speed;
		}else if(code==2)
		{
			fourIntpacket.first		=PtzDefaults.speed;
			
		}

		packetSize += ShortIntHeader.size();
		packetSize += PtzControlParams.getSize();
		packetSize += FourIntPacket.size();

		PacketHeader packetHeader = new PacketHeader();
		packetHeader.packetLength = packetSize + 4;
		packetHeader.sequence = sequence;
		
		NodeInfoPacket nodeInfoPacket = new NodeInfoPacket();
		nodeInfoPacket.major = 0x107;
		// minor counts the PacketHeader and everything after it plus 4, and build is the same sum
		// without the 4. So before the short casts, minor always equals build + 4.
		nodeInfoPacket.minor = (short)(PacketHeader.size() + packetSize + 4);
		nodeInfoPacket.build = (short)(packetSize + PacketHeader.size());

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		
		try
		{
			// The NodeInfoPacket is written ahead of the PacketHeader, and everything after it
			// follows the buildPtzPacket layout.
			dos.write(nodeInfoPacket.toBytes());
			dos.write(packetHeader.toBytes());			
			
			dos.write(shortIntHeader.toBytes());

			dos.write(controlParamsHeader.toBytes());

			dos.write(fourIntpacket.toBytes());
			dos.close();
			bos.close();
		}catch (Exception e)
		{
			return null;
		}			

		Log.i("PTZ Channel Id", channel+"");
		
		return bos.toByteArray();
	}
	/**
	 * Type 0x61 carries an AudioInfo with reserve and checksum 0, channel set to type and time
	 * fixed at 0xC8. It is followed by a type 0x62 TLV whose payload is the raw data bytes.
	 */
	public static byte[] buildStreamPacket(byte[] data, byte type, int sequence)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		
		ShortIntHeader shortIntHeader = new ShortIntHeader();
		shortIntHeader.type = 0x61;
		shortIntHeader.length = (short)AudioInfo.size();
		
		AudioInfo smallHeader = new AudioInfo();
		smallHeader.reserve = 0;
		smallHeader.checksum = 0;
		smallHeader.channel = type;
		smallHeader.time = 0xC8;
		
		ShortIntHeader dataTlv = new ShortIntHeader();
		dataTlv.type = 0x62;
		// data.length is cast to short, so payloads over 32767 bytes wrap: 40000 becomes -25536. A
		// null data array throws here, before the try.
		dataTlv.length = (short)data.length;
		
		try
		{
			int packetSize = 0;
			packetSize += ShortIntHeader.size();
			packetSize += ShortIntHeader.size();
			packetSize += AudioInfo.size();
			// Unlike the fixed-record builders, packetLength grows with the data: two TLV headers,
			// the AudioInfo, data.length and the usual 4.
			packetSize += data.length;
			packetSize += 4;
			
			PacketHeader packetHeader = new PacketHeader();
			packetHeader.packetLength = packetSize;
			packetHeader.sequence = sequence;
			
			dos.write(packetHeader.toBytes());
			dos.write(shortIntHeader.toBytes());
			dos.write(smallHeader.toBytes());
			dos.write(dataTlv.toBytes());
			dos.write(data);
			bos.close();
			dos.close();
		}
		catch(IOException e)
		{
			return null;
		}
		
		return bos.toByteArray();
	}

}
