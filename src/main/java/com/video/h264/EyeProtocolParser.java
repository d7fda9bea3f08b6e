/*
 * Reads one length-prefixed packet at a time from a PacketBuffer, splits it into type-length-value
 * records, and hands each record to a handler that decodes it with a record class's static parse
 * and passes the fields to a VideoFrameListener or only logs them. parsePackets reads the bare
 * packet format and parsePackets4DS first strips an outer header; both move the buffer position
 * past a packet only once it is fully present. State kept across packets: the failed flag set by
 * halt and cleared by resume, the audio gate, the frame size from a type-109 record used to size
 * the frame buffer that types 103 to 108 fill, and the playback record from type 1000 that type
 * 1002 reuses. A type-109 record must therefore arrive before a frame header record.
 */
package com.video.h264;

import android.util.Log;

import com.dorberio.adapter.EyeFrameData;
import com.dorberio.adapter.OWSP_DateTime;

import java.io.IOException;
import java.nio.ByteBuffer;

import unnamed.AlarmStatus;
import unnamed.AppConfig2;
import unnamed.ByteArrayRecord;
import unnamed.ByteRecord;
import unnamed.RecordOpenResult;
import unnamed.ByteShortRecord;
import unnamed.ComplexRecord;
import unnamed.ChannelVideoSetting;
import unnamed.ExtendedRecord;
import unnamed.FileEndRecord;
import unnamed.FileEntry;
import unnamed.StaticNetInfo;
import unnamed.FrameSizeInfo;
import unnamed.IntByteRecord;
import unnamed.ChannelAudioSetting;
import unnamed.MixedRecord;
import unnamed.NamedRecord;
import unnamed.OctetBlockRecord;
import unnamed.OffsetPairRecord;
import unnamed.PacketBuffer;
import unnamed.PacketHeader;
import unnamed.ParsedFrame;
import unnamed.PortInfo;
import unnamed.RecordRequest;
import unnamed.FrameInfo;
import unnamed.ShortBytesRecord;
import unnamed.ShortIntHeader;
import unnamed.ShortPairEntry;
import unnamed.ShortPairHeader;
import unnamed.ShortPairRecord;
import unnamed.AudioInfo;
import unnamed.TableRecord;
import unnamed.VideoFrameListener;

public class EyeProtocolParser {
    private static final String TAG = EyeProtocolParser.class.getSimpleName();

    /**
     * Receives every decoded result; both parse methods return ParserStateNone without reading
     * anything while it is null.
     */
    private VideoFrameListener callback = null;
    /**
     * Set by halt and cleared by resume; while true both parse methods return ParserStateErr
     * before consuming any bytes.
     */
    private boolean failed = false;
    /**
     * When true, records of types 100 to 102 are skipped, and in parsePackets also 103 to 108;
     * skipped records are still stepped over by their length.
     */
    private boolean paused = false;
    /**
     * Gates type-98 audio records in both parse methods; turned on only through setAudioEnabled
     * and turned off again by halt.
     */
    private boolean audioEnabled = false;
    /**
     * Frame index copied from the most recent type-99 record.
     */
    int serverValue;

    public EyeProtocolParser(VideoFrameListener listener) {
        callback = listener;
    }

    /**
     * video data
     */
    private void forwardVideo(byte[] pktBuf, int offset, int length) {
        // The listener gets the packet array itself plus a range, so the bytes are not copied on
        // this path.
        callback.onRawData(pktBuf, offset, length);
    }

    private boolean isFailed() {
        return failed;
    }

    private void forwardStream(byte[] pktBuf, int offset, int length) {
        callback.onAudioRange(pktBuf, offset, length);
    }

    /**
     * 版本信息
     */
    private void handleVersionInfo(byte[] pktBuf, int offset) {
        if (callback != null) {
            // Only a start offset is passed, so the listener must know the record's size itself.
            callback.onAudioData(pktBuf, offset);
        }
    }

    /**
     * 登录结果
     */
    private void handleLoginResult(byte[] pktBuf, int offset) {
        ShortPairHeader result = null;
        try {
            result = ShortPairHeader.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "login result:" + result.first);
        // The first short of the login record is forwarded as the result code.
        callback.onCode(result.first);
    }

    /**
     * 视频流大小
     */
    private void handleStreamInfo(byte[] pktBuf, int offset) {
        OctetBlockRecord streamSize = null;
        try {
            streamSize = OctetBlockRecord.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Forwards the decoded fields straight to the listener; nothing is kept in the parser.
        callback.onYuvPlanes(streamSize.channelCount, streamSize.companyId, streamSize.equipmentId, streamSize.equipmentName);
    }

    /**
     * 应答结果
     */
    private void handleAckResult(byte[] pktBuf, int offset) {
        ShortBytesRecord ack = null;
        try {
            ack = ShortBytesRecord.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A code of exactly 0x01 is reported as true, any other value as false, together with the
        // record's channel.
        callback.onFlag(ack.code == 0x01 ? true : false, ack.channel);
    }

    /**
     * session info
     */
    private void handleSessionInfo(byte[] pktBuf, int offset) {
        FrameInfo frameInfo = null;
        try {
            frameInfo = FrameInfo.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Kept before the callback so the listener can read the new index while handling the
        // timestamp.
        serverValue = frameInfo.frameIndex;

        // Masking with 0xFFFFFFFFL treats the 32-bit time as unsigned, so an int of -1 reaches the
        // listener as 4294967295; the channel is narrowed to a byte.
        callback.onTimestamp(frameInfo.time & 0xFFFFFFFFL, (byte) frameInfo.channel);
    }

    /**
     * 回放相关属性
     */
    private void handlePlayback(byte[] pktBuf, int offset) {
        AudioInfo audioInfo = null;
        try {
            audioInfo = AudioInfo.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Unlike most handlers here, a failed parse skips the callback instead of using the
        // record.
        if (audioInfo != null) callback.onAudioTime(audioInfo.time, audioInfo.channel);
    }

    // 帧长度, 用于分配帧缓冲
    private int frameSize;

    /**
     * Stores the announced frame length; the next type-103 or type-106 record allocates its buffer
     * with exactly this many bytes.
     */
    private void handleFrameSize(byte[] pktBuf, int offset) {
        FrameSizeInfo sizeInfo = null;
        try {
            sizeInfo = FrameSizeInfo.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        frameSize = sizeInfo.frameSize;
    }

    /**
     * jpg pic
     */
    private void handleImageRes(byte[] pktBuf, int offset) {
        ComplexRecord image = null;
        try {
            image = ComplexRecord.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The image record is wrapped together with this parser so the listener gets both in one
        // object.
        callback.onParsedFrame(new ParsedFrame(this, image));
    }

    /**
     * Holds the frame being assembled; replaced by a new buffer on each header record and not
     * cleared after delivery.
     */
    private ByteBuffer frameBuffer;
    /**
     * Frame kind set by the header record that opened frameBuffer, reported when the frame
     * completes.
     */
    private EyeFrameData.FrameType frameType;

    /**
     * Rebuilds one frame from several records: 103 or 106 opens a buffer of frameSize bytes and
     * writes the first chunk, 107 appends, and 108 appends the last chunk and delivers the buffer.
     * For example, with frameSize 9000 and chunks of 1000, 4000, 3000 and 1000 bytes the buffer is
     * exactly full at delivery. If the chunks add up to more than frameSize, ByteBuffer.put throws
     * BufferOverflowException, which is not an IOException and so is not caught by the parse
     * methods.
     */
    private void dispatchFrame(byte[] pktBuf, int offset, int length, short type) {
        // The slice is copied into a new array of exactly length bytes, which put then writes in
        // full.
        byte[] tempbyte = new byte[length];

        System.arraycopy(pktBuf, offset, tempbyte, 0, length);

        switch (type) {
            case 103://I帧头
                frameBuffer = ByteBuffer.allocate(frameSize);
                frameBuffer.put(tempbyte);
                frameType = EyeFrameData.FrameType.FrameI;
                break;
            case 106://p帧头
                frameBuffer = ByteBuffer.allocate(frameSize);
                frameBuffer.put(tempbyte);
                frameType = EyeFrameData.FrameType.FrameP;
                break;
            case 107://数据
                // Data chunks that arrive before any header record are dropped.
                if (frameBuffer != null) {
                    frameBuffer.put(tempbyte);
                }
                break;
            case 108:
                if (frameBuffer != null) {
                    frameBuffer.put(tempbyte);
                    // array() returns the whole backing array of frameSize bytes, including any
                    // unwritten tail when the chunks totalled less than frameSize.
                    callback.onFrameData(frameBuffer.array(), frameType);
                }
                break;
            default:
                break;
        }
    }

    /**
     * audio data
     */
    public void forwardAudio(byte[] pktBuf, int offset, int length) {
        // Reached from both parse methods only for type-98 records while audioEnabled is true.
        callback.onAudioFrame(pktBuf, offset, length);
    }

    /**
     * 获取告警状态
     */
    private void handleStatusPacket(byte[] pktBuf, int offset) {
        try {
            // The alarm status is only logged; nothing is forwarded to the listener.
            AlarmStatus status = AlarmStatus.parse(pktBuf, offset);
            if (callback != null)
                Log.e(TAG, "status result:" + status.result + " state:" + status.state);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把获取的数据包按照大小字节进行切割解析
     */
    public EyeProtocolParser.ParserState parsePackets(PacketBuffer pktBuf) {

        // Consumes at most one packet per call. A packet starts with an 8-byte header whose length
        // field counts every byte after its first 4, so a packet occupies packetLength + 4 bytes;
        // records start at byte 8, each with a 4-byte type and length header followed by its value
        // at byte 12. Returns ParserStateNone when there is nothing or not enough to read,
        // ParserStateSuc after one packet was handled, ParserStateErr when halted or on a parse
        // error, and ParserStateErrDate on an out-of-range length.
        if (pktBuf == null) return EyeProtocolParser.ParserState.ParserStateNone;

        byte[] rawData = pktBuf.getBuffer();
        // The readable range runs from the buffer's position to its limit.
        int offset = pktBuf.getPosition();
        int length = pktBuf.getLimit();
        pktBuf.setPosition(offset);
        // Returning before any parsing leaves the position untouched, so the same bytes are read
        // again on the next call.
        if (callback == null) return EyeProtocolParser.ParserState.ParserStateNone;
        if (isFailed())
            return EyeProtocolParser.ParserState.ParserStateErr;
        if (offset >= length)
            return EyeProtocolParser.ParserState.ParserStateNone;
        // At least the 8-byte packet header must be present before it is parsed.
        if (length - offset < 8)
            return EyeProtocolParser.ParserState.ParserStateNone;

        try {
            PacketHeader pktHdr = PacketHeader.parse(rawData, offset);
            final int pktLen = pktHdr.packetLength;
            // A length below zero or above 600000 is treated as corrupt: every buffered byte up to
            // the limit is discarded, the listener is told via onEnd, and ParserStateErrDate is
            // returned.
            if (pktLen < 0 || 600000 < pktLen) {
                Log.e(TAG, "parse ERROR DATA packet_length = " + pktLen);
                Log.e(TAG, "parse ERROR DATA packet_length = " + (pktLen & 0xFFFFFFFF));
                pktBuf.setPosition(length);
                callback.onEnd();
                return EyeProtocolParser.ParserState.ParserStateErrDate;
            }
            // Remembers the sequence value of the last packet header read.
            this.packetFlags = pktHdr.sequence;
            // Incomplete packet: return without moving the position so the caller can append more
            // bytes and retry.
            if (length - offset < pktLen + 4)
                return EyeProtocolParser.ParserState.ParserStateNone;

            // The position is advanced before the records are dispatched, so a later
            // ParserStateErr return still leaves this packet consumed.
            pktBuf.setPosition(offset + pktLen + 4);

            // Bytes left for records after the 8-byte packet header; for packetLength 24 that is
            // 20, e.g. one record of 8 bytes uses 12 and one of 4 bytes uses 8, ending at 0.
            int tlvLen = pktLen - 4;

            // 逐个解析TLV
            while (tlvLen > 4) {
                // Always offset + 8 because offset itself moves forward past each record at the
                // end of the loop.
                int tlvOffset = offset + 8;
                ShortIntHeader tlv = null;
                try {
                    tlv = ShortIntHeader.parse(rawData, tlvOffset);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A bad record header ends parsing of this packet; records already dispatched
                    // from it stay delivered.
                    return EyeProtocolParser.ParserState.ParserStateErr;
                }
                switch (tlv.type) {
                    case 39:
                    case 40:
                        Log.e("VERSION_INFO", "" + tlv.type);
                        // Every handler gets offset + 12, the value just past the packet header
                        // and this record's 4-byte header.
                        handleVersionInfo(rawData, offset + 8 + 4);
                        break;
                    case 42://登陆结果
                        handleLoginResult(rawData, offset + 8 + 4);
                        break;
                    case 45:
                        handleNetworkInfo(rawData, offset + 8 + 4);
                        break;
                    case 52:
                        handlePtzResult(rawData, offset + 8 + 4);
                        break;
                    case 57:
                        Log.e(TAG, "alive response");
                        break;
                    case 65:
                        handleAckResult(rawData, offset + 8 + 4);
                        break;
                    case 67:
                        handleStopStream(rawData, offset + 8 + 4);
                        break;
                    case 70:
                    case 71:
                        handleStreamInfo(rawData, offset + 8 + 4);
                        break;
                    case 78:
                        // Handled here only when AppConfig2.audioRequestEnabled is set;
                        // parsePackets4DS handles type 78 unconditionally.
                        if (AppConfig2.audioRequestEnabled)
                            handleAudioRequest(rawData, offset + 8 + 4);
                        break;
                    case 97:
                        handlePlayback(rawData, offset + 8 + 4);
                        break;
                    case 98:
                        if (audioEnabled)
                            forwardAudio(rawData, offset + 8 + 4, tlv.length);
                        break;
                    case 99://session info
                        handleSessionInfo(rawData, offset + 8 + 4);
                        break;
                    case 100:
                        // When the packet is more than 24 bytes longer than the record, the length
                        // is raised to packetLength - 24; for packetLength 1024 and a record
                        // length of 500 it becomes 1000. The raised value is also used below to
                        // step to the next record.
                        if (pktLen - tlv.length > 24) tlv.length = pktLen - 24;
                        if (paused) {
                            Log.v(TAG, "TLV_T_VIDEO_IFRAME_DATA pause");
                            break;
                        }
                        forwardStream(rawData, offset + 8 + 4, tlv.length);
                        break;
                    case 101:
                    case 102:
                        // Same length adjustment as type 100, applied before the pause check so
                        // stepping stays consistent either way.
                        if (pktLen - tlv.length > 24) tlv.length = pktLen - 24;
                        if (!paused)
                            forwardVideo(rawData, offset + 8 + 4, tlv.length);
                        break;
                    case 103:
                    case 106:
                    case 107:
                    case 108:
                        // Frame assembly records are skipped while paused, leaving frameBuffer as
                        // it was.
                        if (paused) {
                            Log.v(TAG, "TLV_T_VIDEO pause");
                            break;
                        }
                        // The record's own length is passed, since these chunks are copied into
                        // the frame buffer.
                        dispatchFrame(rawData, offset + 8 + 4, tlv.length, tlv.type);
                        break;
                    case 109: // 帧长度
                        handleFrameSize(rawData, offset + 8 + 4);
                        break;
                    case 199:
                    case 200:
                    case 203:
                        handleImageRes(rawData, offset + 8 + 4);
                        break;
                    case 312:
                        handleConfigResponse(rawData, offset + 8 + 4);
                        break;
                    case 332:
                        forwardRaw(rawData, offset + 8 + 4);
                        break;
                    case 334:
                        handleColorParams(rawData, offset + 8 + 4);
                        break;
                    case 335:
                        handleTimeInfo(rawData, offset + 8 + 4);
                        break;
                    case 337:
                        handleRecordResponse(rawData, offset + 8 + 4);
                        break;
                    case 351:
                        handleChannelSwitch(rawData, offset + 8 + 4);
                        break;
                    case 353:
                        handleChannelAdd(rawData, offset + 8 + 4);
                        break;
                    case 354:
                        handleFileEnd(rawData, offset + 8 + 4);
                        Log.e(TAG, "file end eof");
                        break;
                    case 402:
                        // After printing, type 402 continues into the shared handleParamInfo call
                        // below, which chooses its record parser by type.
                        System.out.println("色彩返回");
                    case 404:
                    case 406:
                    case 408:
                    case 410:
                    case 412:
                    case 414:
                    case 416:
                    case 418:
                    case 420:
                    case 422:
                    case 424:
                        handleParamInfo(rawData, offset + 8 + 4, tlv.type);
                        break;
                    case 432: // 告警包
                        handleStatusPacket(rawData, offset + 8 + 4);
                        break;
                    case 1000:
                        Log.e(TAG, "new Protocol TLV_T_VODINFORES");
                        handleVodInfoResponse(rawData, offset + 8 + 4);
                        break;
                    case 1002:
                        Log.e(TAG, "new Protocol TLV_T_VODCTRLRES");
                        handleVodControlResponse(rawData, offset + 8 + 4);
                        break;
                    default:
                        Log.e(TAG, "other cmd:type:" + tlv.type + "-len:" + tlv.length);
                        break;
                }
                // Steps over this record's 4-byte header and its value; offset moves by the same
                // amount so the next record header is again at offset + 8.
                tlvLen -= 4;
                tlvLen -= tlv.length;
                offset += tlv.length + 4;
            }//while loop end

            // halt may have been called from a listener callback while records were dispatched;
            // the packet is still consumed but the call reports ParserStateErr.
            if (isFailed())
                return EyeProtocolParser.ParserState.ParserStateErr;

        } catch (IOException e) {
            e.printStackTrace();
            return EyeProtocolParser.ParserState.ParserStateErr;
        }
        // One complete packet was handled; the caller calls again to read the next one from the
        // advanced position.
        return EyeProtocolParser.ParserState.ParserStateSuc;
    }

    /**
     * 日期时间
     */
    public void handleTimeInfo(byte[] pktBuf, int offset) {
        FileEntry entry = null;
        try {
            entry = FileEntry.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] fileName = entry.name;
        int fileOffsetH = entry.deviceId;
        int fileOffsetL = entry.length;
        int fileLengthH = entry.frames;
        OWSP_DateTime startTime = null;
        if (startTime != null) {
            startTime.m_year = entry.startYear;
            startTime.m_month = entry.startMonth;
            startTime.m_day = entry.startDay;
            startTime.m_hour = entry.startHour;
            startTime.m_minute = entry.startMinute;
            startTime.m_second = entry.startSecond;
            startTime.m_microsecond = entry.startMicrosecond;
        }
        OWSP_DateTime endTime = null;
        if (endTime != null) {
            endTime.m_year = entry.endYear;
            endTime.m_month = entry.endMonth;
            endTime.m_day = entry.endDay;
            endTime.m_hour = entry.endHour;
            endTime.m_minute = entry.endMinute;
            endTime.m_second = entry.endSecond;
            endTime.m_microsecond = entry.endMicrosecond;
        }
        byte fileCode = entry.channel;

        byte[] futureUseX = entry.reserved;
    }

    /**
     * 黑白打开关闭
     */
    public void handleColorParams(byte[] pktBuf, int offset) {
        // Decodes the record into locals only; no callback is made for this type.
        ByteShortRecord params = null;
        try {
            params = ByteShortRecord.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }

        byte redF = params.result;
        byte decoderX = params.count;

        short threshold = params.reserve;
    }

    public void handleChannelAdd(byte[] pktBuf, int offset) {
        // Reports the channel-add result to the listener via onSwitch, whether it succeeded or
        // not.
        MixedRecord result = null;
        try {
            result = MixedRecord.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        short chanbits = result.shortValue;
        int currentChannelMask = result.currentMask;
        int availableChannelMask = result.availableMask;
        // Success means the leading short equals exactly 0x01.
        boolean success = chanbits == 0x01;
        if (success) {
            Log.e("通道追加", "成功");
            // Converts the current channel mask to 1-based channel numbers for the log lines only.
            int[] channels = decodeChannelMask(currentChannelMask);
            for (int i = 0; i < channels.length; i++) {
                Log.e("Channel[]" + i, channels[i] + "");
            }
        } else {
            Log.e("通道追加", "失败");
        }
        callback.onSwitch(success);

        Log.e("currentChannelMask", currentChannelMask + "");
    }

    /**
     * channel group
     */
    public void handleChannelSwitch(byte[] pktBuf, int offset) {
        // Same record layout as channel add, but the outcome is only logged and the listener is
        // not called.
        MixedRecord result = null;
        try {
            result = MixedRecord.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        short cgbits = result.shortValue;
        int currentChannelGroupMask = result.currentMask;
        int availableChanbits = result.availableMask;
        boolean success = cgbits == 0x01;
        if (success) {
            Log.e("通道组切换", "成功");
            int[] channels = decodeChannelMask(currentChannelGroupMask);
            for (int i = 0; i < channels.length; i++) {
                Log.e("Channel[]" + i, channels[i] + "");
            }
        } else {
            Log.e("通道组切换", "失败");
        }
    }

    /**
     * Turns a bit mask into the 1-based positions of its set bits, lowest first, by repeatedly
     * testing the low bit and halving. Mask 5 (binary 101) gives [1, 3], mask 6 gives [2, 3], mask
     * 1 gives [1] and mask 0 gives an empty array. The numbers are built as a comma-separated
     * string and parsed back; results hold for a non-negative mask.
     */
    private static int[] decodeChannelMask(long currentChannelMask) {
        String mask = "";
        int index = 1;
        int[] channels = null;
        if (currentChannelMask == 1) {
            channels = new int[]{1};
            System.out.println("0:" + channels[0]);
        } else {

            // The loop stops as soon as the value reaches 1, so the highest set bit is never
            // tested by the modulo check below.
            while (currentChannelMask != 0 && currentChannelMask != 1) {
                if (currentChannelMask % 2 == 1)
                    mask += mask.length() == 0 ? index : "," + index; //当前通道
                index++;
                currentChannelMask /= 2;
                // Appends the index of the highest set bit, which the loop condition leaves
                // untested; starting from 2 or more, halving ends at 1, not 0.
                if (currentChannelMask == 0 || currentChannelMask == 1) {
                    mask += mask.length() == 0 ? index : "," + index; //当前通道
                }
            }
            String[] data = mask.split(",");
            // Checked after split because splitting an empty string yields one empty element,
            // which parseInt would reject.
            if (mask.length() == 0) return new int[0];
            channels = new int[data.length];
            for (int i = 0; i < data.length; i++) {
                channels[i] = Integer.parseInt(data[i]);
                System.out.println(i + ":" + channels[i]);
            }
        }
        return channels;
    }

    /**
     * 服务器端记录打开结果
     */
    public void handleRecordResponse(byte[] pktBuf, int offset) {
        RecordOpenResult response = null;
        try {
            response = RecordOpenResult.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte result = response.result;
        byte streamId = response.streamId;
        boolean success = result == 0x01;
        // The success flag is only logged; the listener receives the raw result byte.
        Log.e("playRecodeResponse", success + "result = " + result);
        if (callback != null)
            callback.onStatus(result);
    }

    public void handleNetworkInfo(byte[] pktBuf, int offset) {
        ShortPairEntry info = null;
        try {
            info = ShortPairEntry.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        short netGwId = info.first;
        short vpNum = info.second;
    }

    /**
     * 停止视频流返回
     */
    public void handleStopStream(byte[] pktBuf, int offset) {
        // Stop-stream outcome is only logged; a first short of 1 counts as success.
        OffsetPairRecord result = null;
        try {
            result = OffsetPairRecord.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        short flagBits = result.offsetA;
        short channelCount = result.offsetB;
        if (flagBits == 1) {
            Log.e("stopStream", "success");
        } else {
            Log.e("stopStream", "Fail");
        }
    }

    /**
     * PTZ控制
     */
    public void handlePtzResult(byte[] pktBuf, int offset) {
        // PTZ outcome is only logged; a code of 1 counts as success.
        ShortPairRecord result = null;
        try {
            result = ShortPairRecord.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        short code = result.left;
        short ptzSpeed = result.right;
        if (code == 1) {
            Log.e("", "PTZ success");
        } else {
            Log.e("", "PTZ Fail " + code);
        }
    }

    /**
     * 声音请求
     */
    public void handleAudioRequest(byte[] pktBuf, int offset) {
        // Audio request outcome is only logged; a result byte of 1 counts as success.
        IntByteRecord result = null;
        try {
            result = IntByteRecord.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte lifeCycle = result.result;
        byte[] ipAddr = result.reserved;
        if (lifeCycle == 1) {
            Log.e("", "Audio Req success");
        } else {
            Log.e("", "Audio Req Fail " + lifeCycle);
        }
    }


    /**
     * 继续
     */
    public void resume() {
        // Clears only the failed flag; audio stays off after a halt until setAudioEnabled(true) is
        // called.
        failed = false;
    }

    /**
     * 停止
     */
    public void halt() {
        // Both parse methods return ParserStateErr from now on without touching the buffer, and
        // type-98 audio records are dropped.
        failed = true;
        audioEnabled = false;
    }


    /**
     * 处理回放信息
     */
    public void handleVodInfoResponse(byte[] pktBuf, int offset) {
        // Wraps the playback record with this parser, keeps it in vodInfo for later type-1002
        // records, and reports it with the record's intD value.
        ExtendedRecord vodInfo = null;
        try {
            vodInfo = ExtendedRecord.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.vodInfo = new RecordRequest(this, vodInfo);
        callback.onPacket(this.vodInfo, vodInfo.intD);
    }

    /**
     * Written by type-1000 records and read by type-1002 records; it is null until a type-1000
     * record has been handled.
     */
    RecordRequest vodInfo;

    public void handleVodControlResponse(byte[] pktBuf, int offset) {
        ByteArrayRecord vodControl = null;
        try {
            vodControl = ByteArrayRecord.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Defaults sent to the listener when the control record cannot be parsed: ack 0 and
        // control type -1.
        byte ack = 0;
        byte controlType = -1;
        if (vodControl != null) {
            ack = vodControl.ack;
            controlType = vodControl.command;
        }

        callback.onSize(ack, controlType);
        // Re-sends the stored playback record after each control response.
        callback.onParsedFrame(new ParsedFrame(this, vodInfo));
    }

    /**
     * 文件结束
     */
    public void handleFileEnd(byte[] pktBuf, int offset) {
        FileEndRecord fileEnd = null;
        try {
            fileEnd = FileEndRecord.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fileEnd != null) {
            // Only a successfully parsed record reaches the listener; a parse failure is printed
            // and dropped.
            callback.onError(fileEnd.result);
        }
    }

    /**
     * Sequence value of the last packet header read by either parse method.
     */
    private int packetFlags = 0;


    /**
     * 设置是否开启
     */
    public void setAudioEnabled(final boolean enabled) {
        // Type-98 audio records are forwarded only while this is true; halt resets it to false.
        this.audioEnabled = enabled;
    }

    /**
     * 接受当前的配置
     */
    public void handleConfigResponse(byte[] pktBuf, int offset) {
        // Configuration response outcome is only logged; an error number of 1 counts as success.
        ShortPairEntry response = null;
        try {
            response = ShortPairEntry.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        short errno = response.first;
        short param_len = response.second;
        if (errno == 1) {
            Log.e("ConfigResponse", "success");
        } else {
            Log.e("ConfigResponse", "Fail");
        }
    }

    /**
     * 调用原始数据回调
     */
    public void forwardRaw(byte[] pktBuf, int offset) {
        // Only a start offset is passed, so the listener works out the record length itself.
        callback.onTalkResponse(pktBuf, offset);
    }

    /**
     * 以字节流的形式进行获取数据
     */
    public EyeProtocolParser.ParserState parsePackets4DS(PacketBuffer pktBuf) {

        // Like parsePackets, but each packet may be wrapped in an outer 4-byte-prefixed header
        // whose length counts the bytes after its own first 4. The outer header is skipped by 4 or
        // 8 bytes depending on its type, then the inner packet is read as in parsePackets. Return
        // states have the same meaning, except that an out-of-range outer length does not call
        // onEnd.
        if (pktBuf == null) return EyeProtocolParser.ParserState.ParserStateNone;

        byte[] rawData = pktBuf.getBuffer();
        int offset = pktBuf.getPosition();
        int length = pktBuf.getLimit();

        pktBuf.setPosition(offset);

        if (callback == null) return EyeProtocolParser.ParserState.ParserStateNone;
        if (isFailed())
            return EyeProtocolParser.ParserState.ParserStateErr;
        if (offset >= length)
            return EyeProtocolParser.ParserState.ParserStateNone;

        try {
            // 外层DS头, 不足4字节时直接按包头解析
            if (length - offset >= 4) {
                PortInfo dsHeader = PortInfo.parse(rawData, offset);
                // The size of the outer header to skip depends on its type field: 4 bytes for type
                // 260, 8 bytes for any other type.
                int hdrLen = dsHeader.type == 260 ? 4 : 8;

                // Masked to an unsigned 16-bit value, so the length is always between 0 and 65535.
                int pktDataLen = dsHeader.length & 0xFFFF;

                if (pktDataLen < 0 || 600000 < pktDataLen) {
                    Log.e(TAG, "parse4DS ERROR DATA packet_length = " + pktDataLen);
                    pktBuf.setPosition(length);
                    return EyeProtocolParser.ParserState.ParserStateErrDate;
                }

                // The outer packet is complete only when its length plus the 4 prefix bytes are
                // buffered; otherwise the position stays put.
                if (length - offset < pktDataLen + 4)
                    return EyeProtocolParser.ParserState.ParserStateNone;

                // Consumes the whole outer packet up front; e.g. at position 0 with an outer
                // length of 40 the position moves to 44.
                pktBuf.setPosition(offset + pktDataLen + 4);
                // The outer header is skipped only when more bytes than its size remain, so the
                // inner header is read right after it.
                if (length - offset > hdrLen)
                    offset += hdrLen;
            }

            PacketHeader pktHdr = PacketHeader.parse(rawData, offset);
            final int pktLen = pktHdr.packetLength;
            this.packetFlags = pktHdr.sequence;
            // Checked against the inner length relative to the inner header, after the outer
            // packet was already counted as consumed.
            if (length - offset < pktLen + 4)
                return EyeProtocolParser.ParserState.ParserStateNone;

            int tlvLen = pktLen - 4;
            while (tlvLen > 4) {

                int tlvOffset = offset + 8;
                ShortIntHeader tlv = null;
                try {
                    tlv = ShortIntHeader.parse(rawData, tlvOffset);
                } catch (IOException e) {
                    e.printStackTrace();
                    return EyeProtocolParser.ParserState.ParserStateErr;
                }
                switch (tlv.type) {
                    case 39:
                    case 40:
                        Log.e("VERSION_INFO", "" + tlv.type);
                        handleVersionInfo(rawData, offset + 8 + 4);
                        break;
                    case 42://登陆结果
                        handleLoginResult(rawData, offset + 8 + 4);
                        break;
                    case 45:
                        handleNetworkInfo(rawData, offset + 8 + 4);
                        break;
                    case 52:
                        handlePtzResult(rawData, offset + 8 + 4);
                        break;
                    case 57:
                        Log.e("", "alive response");
                        break;
                    case 65:
                        handleAckResult(rawData, offset + 8 + 4);
                        break;
                    case 67:
                        handleStopStream(rawData, offset + 8 + 4);
                        break;
                    case 70:
                    case 71:
                        handleStreamInfo(rawData, offset + 8 + 4);
                        break;
                    case 78:
                        // No AppConfig2 check here, unlike parsePackets.
                        handleAudioRequest(rawData, offset + 8 + 4);
                        break;
                    case 97:
                        handlePlayback(rawData, offset + 8 + 4);
                        break;
                    case 98:
                        if (audioEnabled)
                            forwardAudio(rawData, offset + 8 + 4, tlv.length);
                        break;
                    case 99://session info
                        handleSessionInfo(rawData, offset + 8 + 4);
                        break;
                    case 100:
                        if (pktLen - tlv.length > 24) tlv.length = pktLen - 24;
                        if (paused) {
                            Log.v(TAG, "TLV_T_VIDEO_IFRAME_DATA pause");
                            break;
                        }
                        forwardStream(rawData, offset + 8 + 4, tlv.length);
                        break;
                    case 101:
                    case 102:
                        if (pktLen - tlv.length > 24) tlv.length = pktLen - 24;
                        if (!paused)
                            forwardVideo(rawData, offset + 8 + 4, tlv.length);
                        break;
                    case 103:
                    case 106:
                    case 107:
                    case 108:
                        // Frame assembly records are not subject to the pause flag in this method.
                        dispatchFrame(rawData, offset + 8 + 4, tlv.length, tlv.type);
                        break;
                    case 109: // 帧长度
                        handleFrameSize(rawData, offset + 8 + 4);
                        break;
                    case 199:
                    case 200:
                    case 203:
                        handleImageRes(rawData, offset + 8 + 4);
                        break;
                    case 312:
                        handleConfigResponse(rawData, offset + 8 + 4);
                        break;
                    case 332:
                        forwardRaw(rawData, offset + 8 + 4);
                        break;
                    case 334:
                        handleColorParams(rawData, offset + 8 + 4);
                        break;
                    case 335:
                        handleTimeInfo(rawData, offset + 8 + 4);
                        break;
                    case 337:
                        handleRecordResponse(rawData, offset + 8 + 4);
                        break;
                    case 351:
                        handleChannelSwitch(rawData, offset + 8 + 4);
                        break;
                    case 353:
                        handleChannelAdd(rawData, offset + 8 + 4);
                        break;
                    case 354:
                        handleFileEnd(rawData, offset + 8 + 4);
                        Log.e(TAG, "file end eof");
                        break;
                    case 402:
                        System.out.println("色彩返回");
                    case 404:
                    case 406:
                    case 408:
                    case 410:
                    case 412:
                    case 414:
                    case 416:
                    case 418:
                    case 420:
                    case 422:
                    case 424:
                        handleParamInfo(rawData, offset + 8 + 4, tlv.type);
                        break;
                    case 1000:
                        Log.e(TAG, "new Protocol TLV_T_VODINFORES");
                        handleVodInfoResponse(rawData, offset + 8 + 4);
                        break;
                    case 1002:
                        Log.e(TAG, "new Protocol TLV_T_VODCTRLRES");
                        handleVodControlResponse(rawData, offset + 8 + 4);
                        break;
                    default:
                        Log.e(TAG, "other cmd:type:" + tlv.type + "-len:" + tlv.length);
                        break;
                }
                // Steps over the record header and value exactly as in parsePackets.
                tlvLen -= 4;
                tlvLen -= tlv.length;
                offset += tlv.length + 4;


            }//while loop end

            if (isFailed())
                return EyeProtocolParser.ParserState.ParserStateErr;

        } catch (IOException e) {
            e.printStackTrace();
            return EyeProtocolParser.ParserState.ParserStateErr;
        }

        return EyeProtocolParser.ParserState.ParserStateSuc;
    }

    /**
     * Picks the record parser by type and prints the decoded fields; nothing is forwarded to the
     * listener or stored. A parse failure is caught here, so the calling loop still goes on to the
     * next record. Type 424 reaches the default branch and is ignored.
     */
    public void handleParamInfo(byte[] rawData, int offset, int type) {
        switch (type) {
            case 402:

                try {
                    ByteRecord videoSetting = ByteRecord.parse(rawData, offset);
                    System.out.println(
                            "deviceId" + videoSetting.deviceId +
                                    "channel" + videoSetting.channel +
                                    "contrast" + videoSetting.contrast +
                                    "brightness" + videoSetting.brightness +
                                    "hue" + videoSetting.hue +
                                    "saturation" + videoSetting.saturation +
                                    "sharpness" + videoSetting.sharpness +
                                    "reserve" + videoSetting.reserve
                    );
                } catch (IOException e) {
                    e.printStackTrace();
                }


                break;
            case 404:
            case 406:
            case 408:
            case 410:
            case 412:

                try {
                    byte[][] lastScheduleTable = new byte[7][24];
                    // The same layout is used for types 404, 406, 408, 410 and 412.
                    TableRecord videoStreamSetting = TableRecord.parse(rawData, offset);

                    System.out.println(
                            "deviceId2" + videoStreamSetting.id +
                                    "fps" + videoStreamSetting.fps +
                                    "quality" + videoStreamSetting.quality +
                                    "audio" + videoStreamSetting.audio +
                                    "schedule" + videoStreamSetting.schedule +
                                    "mode" + videoStreamSetting.mode +
                                    "resolution" + videoStreamSetting.resolution +
                                    "bitrate" + videoStreamSetting.bitrate
                    );
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 414:

                try {
                    ChannelVideoSetting channelVideoSetting = ChannelVideoSetting.parse(rawData, offset);
                    System.out.println(
                            "deviceId3" + channelVideoSetting.deviceId +
                                    "channel3" + channelVideoSetting.channel +
                                    "codec" + channelVideoSetting.codec +
                                    "bitrate3" + channelVideoSetting.bitrate +
                                    "width" + channelVideoSetting.width +
                                    "height" + channelVideoSetting.height +
                                    "framerate" + channelVideoSetting.frameRate +
                                    "colorDepth" + channelVideoSetting.colorDepth +
                                    "frameInterval" + channelVideoSetting.frameInterval +
                                    "videoreserve" + channelVideoSetting.reserve
                    );
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 416:

                try {
                    ChannelAudioSetting audioSetting = ChannelAudioSetting.parse(rawData, offset);
                    System.out.println(
                            "deviceId4" + audioSetting.deviceId +
                                    "channel4" + audioSetting.channel +
                                    "samplesPerSecond" + audioSetting.samplesPerSecond +
                                    "audiobitrate" + audioSetting.bitrate +
                                    "waveFormat" + audioSetting.waveFormat +
                                    "channelNumber" + audioSetting.channelNumber +
                                    "blockAlign" + audioSetting.blockAlign +
                                    "bitsPerSample" + audioSetting.bitsPerSample +
                                    "frameInterval4" + audioSetting.frameInterval +
                                    "audioreserve" + audioSetting.reserve
                    );
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 418:

                try {
                    // The byte-array fields are printed through new String, which decodes them
                    // with the platform default charset.
                    StaticNetInfo staticNetInfo = StaticNetInfo.parse(rawData, offset);
                    System.out.println(
                            "deviceId5" +
                                    staticNetInfo.deviceId +
                                    "hostIP" + new String(staticNetInfo.hostIp) +
                                    "hostName" + new String(staticNetInfo.hostName) +
                                    "gateway" + new String(staticNetInfo.gateway) +
                                    "dnsServer" + new String(staticNetInfo.dnsServer) +
                                    "dnsServer2" + new String(staticNetInfo.dnsServer2) +
                                    "subnetMask" + new String(staticNetInfo.subnetMask) +
                                    "tcpPort" + staticNetInfo.tcpPort +
                                    "udpPort" + staticNetInfo.udpPort +
                                    "httpPort" + staticNetInfo.httpPort +
                                    "mobilePort" + staticNetInfo.mobilePort +
                                    "mac" + new String(staticNetInfo.mac) +
                                    "bitrate5" + staticNetInfo.bitrate +
                                    "IPMode" + staticNetInfo.ipMode
                    );
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 420:
            case 422:

                try {
                    // Types 420 and 422 share this layout.
                    NamedRecord ddnsSetting = NamedRecord.parse(rawData, offset);
                    System.out.println(
                            "deviceId6" + ddnsSetting.id +
                                    "deviceName" + new String(ddnsSetting.name) +
                                    "hdOverwrite" + ddnsSetting.flagC +
                                    "hdOverwrite" + ddnsSetting.flagC +
                                    "videoFormat" + ddnsSetting.flagD +
                                    "language" + ddnsSetting.flagE +
                                    "dateFormat" + ddnsSetting.flagF +
                                    "timeFormat" + ddnsSetting.flagG
                    );
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Result of one parse call: None means nothing was consumed (null input, no callback, or not
     * enough bytes), Suc means one packet was handled, Err means halted or a parse error, ErrDate
     * means a packet length outside the accepted range.
     */
    public enum ParserState { ParserStateNone, ParserStateSuc, ParserStateErr, ParserStateErrDate }
}
