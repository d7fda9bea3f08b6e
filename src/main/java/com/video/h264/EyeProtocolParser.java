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
import unnamed.ByteRecord2;
import unnamed.ByteShortRecord;
import unnamed.ComplexRecord;
import unnamed.ChannelVideoSetting;
import unnamed.ExtendedRecord;
import unnamed.FileEndRecord;
import unnamed.FileEntry;
import unnamed.FileHeader;
import unnamed.FrameSizeInfo;
import unnamed.IntByteRecord;
import unnamed.LargeHeader;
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

    private VideoFrameListener callback = null;
    private boolean failed = false;
    private boolean paused = false;
    private boolean audioEnabled = false;
    int serverValue;

    public EyeProtocolParser(VideoFrameListener list) {
        callback = list;
    }

    /**
     * video data
     */
    private void forwardVideo(byte[] pktBuf, int offset, int length) {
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
            callback.onAudioData(pktBuf, offset);
        }
    }

    /**
     * 登录结果
     */
    private void handleLoginResult(byte[] pktBuf, int offset) {
        ShortPairHeader sh = null;
        try {
            sh = ShortPairHeader.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "login result:" + sh.first);
        callback.onCode(sh.first);
    }

    /**
     * 视频流大小
     */
    private void handleStreamInfo(byte[] pktBuf, int offset) {
        OctetBlockRecord sd = null;
        try {
            sd = OctetBlockRecord.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        callback.onYuvPlanes(sd.flagH, sd.keyA, sd.keyB, sd.keyC);
    }

    /**
     * 应答结果
     */
    private void handleAckResult(byte[] pktBuf, int offset) {
        ShortBytesRecord sr = null;
        try {
            sr = ShortBytesRecord.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        callback.onFlag(sr.code == 0x01 ? true : false, sr.channel);
    }

    /**
     * session info
     */
    private void handleSessionInfo(byte[] pktBuf, int offset) {
        FrameInfo sn = null;
        try {
            sn = FrameInfo.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        serverValue = sn.frameIndex;

        callback.onTimestamp(sn.time & 0xFFFFFFFFL, (byte) sn.channel);
    }

    /**
     * 回放相关属性
     */
    private void handlePlayback(byte[] pktBuf, int offset) {
        AudioInfo mh = null;
        try {
            mh = AudioInfo.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mh != null) callback.onAudioTime(mh.time, mh.channel);
    }

    // 帧长度, 用于分配帧缓冲
    private int frameSize;

    private void handleFrameSize(byte[] pktBuf, int offset) {
        FrameSizeInfo le = null;
        try {
            le = FrameSizeInfo.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        frameSize = le.frameSize;
    }

    /**
     * jpg pic
     */
    private void handleImageRes(byte[] pktBuf, int offset) {
        ComplexRecord sq = null;
        try {
            sq = ComplexRecord.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ParsedFrame f = new ParsedFrame(this, sq);
        callback.onParsedFrame(f);
    }

    private ByteBuffer frameBuffer;
    private EyeFrameData.FrameType frameType;

    private void dispatchFrame(byte[] pktBuf, int offset, int length, short type) {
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
                if (frameBuffer != null) {
                    frameBuffer.put(tempbyte);
                }
                break;
            case 108:
                if (frameBuffer != null) {
                    frameBuffer.put(tempbyte);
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
        callback.onAudioFrame(pktBuf, offset, length);
    }

    /**
     * 获取告警状态
     */
    private void handleStatusPacket(byte[] pktBuf, int offset) {
        try {
            AlarmStatus ss = AlarmStatus.parse(pktBuf, offset);
            if (callback != null)
                Log.e(TAG, "status result:" + ss.alarmType + " state:" + ss.alarmState);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把获取的数据包按照大小字节进行切割解析
     */
    public EyeProtocolParser.ParserState parsePackets(PacketBuffer pktBuf) {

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
        if (length - offset < 8)
            return EyeProtocolParser.ParserState.ParserStateNone;

        try {
            PacketHeader pktHdr = PacketHeader.parse(rawData, offset);
            final int pktLen = pktHdr.packetLength;
            if (pktLen < 0 || 600000 < pktLen) {
                Log.e(TAG, "parse ERROR DATA packet_length = " + pktLen);
                Log.e(TAG, "parse ERROR DATA packet_length = " + (pktLen & 0xFFFFFFFF));
                pktBuf.setPosition(length);
                callback.onEnd();
                return EyeProtocolParser.ParserState.ParserStateErrDate;
            }
            this.packetFlags = pktHdr.sequence;
            if (length - offset < pktLen + 4)
                return EyeProtocolParser.ParserState.ParserStateNone;

            pktBuf.setPosition(offset + pktLen + 4);

            int tlvLen = pktLen - 4;

            // 逐个解析TLV
            while (tlvLen > 4) {
                int p = offset + 8;
                ShortIntHeader tlv = null;
                try {
                    tlv = ShortIntHeader.parse(rawData, p);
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
                        if (paused) {
                            Log.v(TAG, "TLV_T_VIDEO pause");
                            break;
                        }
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
     * 日期时间
     */
    public void handleTimeInfo(byte[] pktBuf, int offset) {
        FileEntry fe = null;
        try {
            fe = FileEntry.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] fileName = fe.name;
        int fileOffsetH = fe.valueB;
        int fileOffsetL = fe.valueC;
        int fileLengthH = fe.valueD;
        OWSP_DateTime startTime = null;
        if (startTime != null) {
            startTime.m_year = fe.valueE;
            startTime.m_month = fe.valueF;
            startTime.m_day = fe.valueG;
            startTime.m_hour = fe.valueH;
            startTime.m_minute = fe.valueI;
            startTime.m_second = fe.valueJ;
            startTime.m_microsecond = fe.valueK;
        }
        OWSP_DateTime endTime = null;
        if (endTime != null) {
            endTime.m_year = fe.valueL;
            endTime.m_month = fe.valueM;
            endTime.m_day = fe.valueN;
            endTime.m_hour = fe.valueO;
            endTime.m_minute = fe.valueP;
            endTime.m_second = fe.valueQ;
            endTime.m_microsecond = fe.valueR;
        }
        byte fileCode = fe.flag;

        byte[] futureUseX = fe.reserved;
    }

    /**
     * 黑白打开关闭
     */
    public void handleColorParams(byte[] pktBuf, int offset) {
        ByteShortRecord cp = null;
        try {
            cp = ByteShortRecord.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }

        byte redF = cp.first;
        byte decoderX = cp.second;

        short threshold = cp.third;
    }

    public void handleChannelAdd(byte[] pktBuf, int offset) {
        MixedRecord cp = null;
        try {
            cp = MixedRecord.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        short chanbits = cp.shortValue;
        int currentChannelMask = cp.intB;
        int availableChannelMask = cp.intC;
        boolean success = chanbits == 0x01;
        if (success) {
            Log.e("通道追加", "成功");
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
        MixedRecord cp = null;
        try {
            cp = MixedRecord.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        short cgbits = cp.shortValue;
        int currentChannelGroupMask = cp.intB;
        int availableChanbits = cp.intC;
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

    private static int[] decodeChannelMask(long currentChannelMask) {
        String mask = "";
        int index = 1;
        int[] mChannelSet = null;
        if (currentChannelMask == 1) {
            mChannelSet = new int[]{1};
            System.out.println("0:" + mChannelSet[0]);
        } else {

            while (currentChannelMask != 0 && currentChannelMask != 1) {
                if (currentChannelMask % 2 == 1)
                    mask += mask.length() == 0 ? index : "," + index; //当前通道
                index++;
                currentChannelMask /= 2;
                if (currentChannelMask == 0 || currentChannelMask == 1) {
                    mask += mask.length() == 0 ? index : "," + index; //当前通道
                }
            }
            String[] data = mask.split(",");
            if (mask.length() == 0) return new int[0];
            mChannelSet = new int[data.length];
            for (int i = 0; i < data.length; i++) {
                mChannelSet[i] = Integer.parseInt(data[i]);
                System.out.println(i + ":" + mChannelSet[i]);
            }
        }
        return mChannelSet;
    }

    /**
     * 服务器端记录打开结果
     */
    public void handleRecordResponse(byte[] pktBuf, int offset) {
        ByteRecord2 cp = null;
        try {
            cp = ByteRecord2.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte deviceId = cp.first;
        byte streamId = cp.second;
        boolean success = deviceId == 0x01;
        Log.e("playRecodeResponse", success + "result = " + deviceId);
        if (callback != null)
            callback.onStatus(deviceId);
    }

    public void handleNetworkInfo(byte[] pktBuf, int offset) {
        ShortPairEntry cp = null;
        try {
            cp = ShortPairEntry.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        short netGwId = cp.first;
        short vpNum = cp.second;
    }

    /**
     * 停止视频流返回
     */
    public void handleStopStream(byte[] pktBuf, int offset) {
        OffsetPairRecord cp = null;
        try {
            cp = OffsetPairRecord.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        short flagBits = cp.offsetA;
        short channelCount = cp.offsetB;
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
        ShortPairRecord sr = null;
        try {
            sr = ShortPairRecord.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        short code = sr.left;
        short ptzSpeed = sr.right;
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
        IntByteRecord sr = null;
        try {
            sr = IntByteRecord.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte lifeCycle = sr.flag;
        byte[] ipAddr = sr.reserved;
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
        failed = false;
    }

    /**
     * 停止
     */
    public void halt() {
        failed = true;
        audioEnabled = false;
    }


    /**
     * 处理回放信息
     */
    public void handleVodInfoResponse(byte[] pktBuf, int offset) {
        ExtendedRecord vodInfo = null;
        try {
            vodInfo = ExtendedRecord.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.vodInfo = new RecordRequest(this, vodInfo);
        callback.onPacket(this.vodInfo, vodInfo.intD);
    }

    RecordRequest vodInfo;

    public void handleVodControlResponse(byte[] pktBuf, int offset) {
        ByteArrayRecord vodControl = null;
        try {
            vodControl = ByteArrayRecord.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }

        byte ack = 0;
        byte controlType = -1;
        if (vodControl != null) {
            ack = vodControl.first;
            controlType = vodControl.second;
        }

        callback.onSize(ack, controlType);
        ParsedFrame f = new ParsedFrame(this, vodInfo);
        callback.onParsedFrame(f);
    }

    /**
     * 文件结束
     */
    public void handleFileEnd(byte[] pktBuf, int offset) {
        FileEndRecord fe = null;
        try {
            fe = FileEndRecord.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fe != null) {
            callback.onError(fe.result);
        }
    }

    private int packetFlags = 0;


    /**
     * 设置是否开启
     */
    public void setAudioEnabled(final boolean enabled) {
        this.audioEnabled = enabled;
    }

    /**
     * 接受当前的配置
     */
    public void handleConfigResponse(byte[] pktBuf, int offset) {
        ShortPairEntry sp = null;
        try {
            sp = ShortPairEntry.parse(pktBuf, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        short errno = sp.first;
        short param_len = sp.second;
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
        callback.onTalkResponse(pktBuf, offset);
    }

    /**
     * 以字节流的形式进行获取数据
     */
    public EyeProtocolParser.ParserState parsePackets4DS(PacketBuffer pktBuf) {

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
                PortInfo pi = PortInfo.parse(rawData, offset);
                int hdrLen = pi.first == 260 ? 4 : 8;

                int pktDataLen = pi.second & 0xFFFF;

                if (pktDataLen < 0 || 600000 < pktDataLen) {
                    Log.e(TAG, "parse4DS ERROR DATA packet_length = " + pktDataLen);
                    pktBuf.setPosition(length);
                    return EyeProtocolParser.ParserState.ParserStateErrDate;
                }

                if (length - offset < pktDataLen + 4)
                    return EyeProtocolParser.ParserState.ParserStateNone;

                pktBuf.setPosition(offset + pktDataLen + 4);
                if (length - offset > hdrLen)
                    offset += hdrLen;
            }

            PacketHeader pktHdr = PacketHeader.parse(rawData, offset);
            final int pktLen2 = pktHdr.packetLength;
            this.packetFlags = pktHdr.sequence;
            if (length - offset < pktLen2 + 4)
                return EyeProtocolParser.ParserState.ParserStateNone;

            int tlvLen = pktLen2 - 4;
            while (tlvLen > 4) {

                int p = offset + 8;
                ShortIntHeader tlv = null;
                try {
                    tlv = ShortIntHeader.parse(rawData, p);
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
                        if (pktLen2 - tlv.length > 24) tlv.length = pktLen2 - 24;
                        if (paused) {
                            Log.v(TAG, "TLV_T_VIDEO_IFRAME_DATA pause");
                            break;
                        }
                        forwardStream(rawData, offset + 8 + 4, tlv.length);
                        break;
                    case 101:
                    case 102:
                        if (pktLen2 - tlv.length > 24) tlv.length = pktLen2 - 24;
                        if (!paused)
                            forwardVideo(rawData, offset + 8 + 4, tlv.length);
                        break;
                    case 103:
                    case 106:
                    case 107:
                    case 108:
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

    public void handleParamInfo(byte[] rawData, int offset, int type) {
        switch (type) {
            case 402:

                try {
                    ByteRecord videoSetting = ByteRecord.parse(rawData, offset);
                    System.out.println(
                            "deviceId" + videoSetting.id +
                                    "channel" + videoSetting.flagA +
                                    "contrast" + videoSetting.flagB +
                                    "brightness" + videoSetting.flagC +
                                    "hue" + videoSetting.flagD +
                                    "saturation" + videoSetting.flagE +
                                    "sharpness" + videoSetting.flagF +
                                    "reserve" + videoSetting.padding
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
                    LargeHeader audioSetting = LargeHeader.parse(rawData, offset);
                    System.out.println(
                            "deviceId4" + audioSetting.id +
                                    "channel4" + audioSetting.kind +
                                    "samplesPerSecond" + audioSetting.x +
                                    "audiobitrate" + audioSetting.y +
                                    "waveFormat" + audioSetting.shortA +
                                    "channelNumber" + audioSetting.shortB +
                                    "blockAlign" + audioSetting.shortC +
                                    "bitsPerSample" + audioSetting.shortD +
                                    "frameInterval4" + audioSetting.shortE +
                                    "audioreserve" + audioSetting.shortF
                    );
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 418:

                try {
                    FileHeader staticNetInfo = FileHeader.parse(rawData, offset);
                    System.out.println(
                            "deviceId5" +
                                    staticNetInfo.version +
                                    "hostIP" + new String(staticNetInfo.signature) +
                                    "hostName" + new String(staticNetInfo.description) +
                                    "gateway" + new String(staticNetInfo.offsetA) +
                                    "dnsServer" + new String(staticNetInfo.offsetB) +
                                    "dnsServer2" + new String(staticNetInfo.offsetC) +
                                    "subnetMask" + new String(staticNetInfo.offsetD) +
                                    "tcpPort" + staticNetInfo.flags +
                                    "udpPort" + staticNetInfo.count +
                                    "httpPort" + staticNetInfo.width +
                                    "mobilePort" + staticNetInfo.height +
                                    "mac" + new String(staticNetInfo.reserved) +
                                    "bitrate5" + staticNetInfo.typeCode +
                                    "IPMode" + staticNetInfo.subType
                    );
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 420:
            case 422:

                try {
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

    public enum ParserState { ParserStateNone, ParserStateSuc, ParserStateErr, ParserStateErrDate }
}
