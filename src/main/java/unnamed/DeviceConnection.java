/*
 * Drives one request-and-reply exchange with a device over an EyeSocket. requestTimeSync stores
 * the time values and calls startConnect, which starts a ConnectThread and a one-second Timer. On
 * that thread, connectSocket connects, sends a login packet, then reads and parses length-prefixed
 * packets until running is cleared. A successful login reply triggers sendPendingRequest, and an
 * alarm-config or config reply is handed to the callback, after which disconnect ends the
 * connection. Failures go through onError, which reports to the callback only while running is set
 * and then tears down the socket, buffers and timer.
 */
package unnamed;

import com.sydefen.comm.EyeSocket;
import com.video.h264.EyeProtocolParser;

import java.io.IOException;
import java.util.Timer;

public class DeviceConnection {
    private DeviceCallback callback;
    /**
     * Fixed packet header size in bytes; parseReceived waits until at least this many bytes are
     * buffered and starts TLV parsing right after it.
     */
    final int headerSize = 8;
    /**
     * Size of each TLV header (type and length) in bytes; a TLV body starts this far past its
     * header.
     */
    final int tlvSize = 4;
    /**
     * Stamped on each outgoing packet and then incremented, so on a fresh instance the login
     * packet gets 1 and the following request gets 2.
     */
    private int sequenceNumber = 1;
    private EyeSocket socket;
    private DeviceInfo deviceInfo;
    int idleSeconds = 0;
    /**
     * Command to send after login; sendPendingRequest builds a packet only for 0x3ef, which is
     * 1007, the value requestTimeSync stores.
     */
    private int pendingCommand;
    private Timer timer;
    private byte hourFormat;
    private byte timeZone;
    private int seconds;
    private int microseconds;
    private ProtocolBuffer protocolBuffer = null;
    private PacketBuffer receiveBuffer = null;
    /**
     * Cleared by disconnect and checked by the read loop, parseReceived and onError. A handler
     * that disconnects mid-parse therefore makes the current packet end with ParserStateErr once
     * its remaining TLVs have been read.
     */
    boolean running;

    private static final String logTag = "DeviceConfig";

    public DeviceConnection(DeviceCallback cb, DeviceInfo info) {
        this.deviceInfo = info;
        this.callback = cb;
    }

    /**
     * Starts the connect thread and arms a timer that runs ChannelTimeTask at once and then every
     * 1000 ms. Any earlier timer held in the field is cancelled first.
     */
    private void startConnect() {
        new ConnectThread(this,"DeviceConfig startConnect").start();
        idleSeconds = 0;
        if (timer != null) {
            try {
                // Exceptions from cancel are ignored so that a new timer is still created.
                timer.cancel();
            } catch (Exception e) {
            }
        }
        timer = new Timer();
        timer.schedule(new ChannelTimeTask(this), 0, 1000);
    }

    /**
     * Body of ConnectThread: sets running, connects with the device's net mode, logs in, then
     * reads up to 4096 bytes at a time and parses whole packets out of protocolBuffer. Normal and
     * exceptional exits both end in disconnect.
     */
    final void connectSocket() {
        Logger.info("DeviceConfig", "connectSocket start ......");
        try {
            // Must be true before the read loop, because parseReceived returns ParserStateErr
            // while it is false, and onError reports to the callback only while it is true.
            running = true;
            socket = new EyeSocket(deviceInfo);
            socket.setReceiveBufferSize(4096);
            boolean isConnected = socket.connect(deviceInfo.getNetMode(), 0);
            if (AppConfig2.debugEnabled) {
                Logger.info(
                    "DeviceConfig",
                    deviceInfo.getDeviceId() +
                    " Host " +
                    deviceInfo.getPeerExtAddr() +
                    " Port " + deviceInfo.getPeerExtPort() +
                    " PeerintIp " + deviceInfo.getPeerIntAddr() +
                    " PeerintPort " + deviceInfo.getInitUdpPort());
            }
            if (!isConnected) {
                onError(Logger.lineNumber());
                return;
            }
            // The login request goes out before the buffers are created, but its reply is consumed
            // only by the read loop below, after they exist.
            sendLoginPacket();
            initBuffers();
            // The pipe has no channel or handler here; each write to it is followed by parsing
            // from protocolBuffer, the buffer it was built with.
            SocketPipe pipe = new SocketPipe(null, null, protocolBuffer, socket);
            byte[] rd_buf = pipe.ensureCache(4096);
            EyeProtocolParser.ParserState pkt_state = EyeProtocolParser.ParserState.ParserStateSuc;
            while (this.running) {
                int result = socket.read(rd_buf, 0, rd_buf.length);
                // A read of zero or fewer bytes ends the loop as a connection error.
                if (result <= 0) {
                    onError(Logger.lineNumber());
                    break;
                }
                else {
                    pipe.write(rd_buf, 0, result);
                    pkt_state = EyeProtocolParser.ParserState.ParserStateSuc;
                    // The write position is captured once per read, so every parse in the inner
                    // loop sees the same end of data.
                    int end = protocolBuffer.getWritePos();
                    // Parses as many whole packets as are buffered. Each ParserStateSuc moves the
                    // read position past one packet, and ParserStateNone leaves it in place so a
                    // partial packet waits for the next read. Example: 30 buffered bytes holding
                    // one 24-byte packet give one Suc, then None with 6 bytes kept, since 6 is
                    // below the 8-byte header.
                    while (pkt_state == EyeProtocolParser.ParserState.ParserStateSuc) {
                        int start = protocolBuffer.getReadPos();
                        receiveBuffer.setInput(protocolBuffer.getBuffer(), start, end);
                        pkt_state = parseReceived(receiveBuffer);
                        protocolBuffer.setReadPos(receiveBuffer.getPosition());
                    }
                }
            }
            pipe.close(true);
        } catch (Exception e) {
            this.onError(Logger.lineNumber());
            e.printStackTrace();
        }
        // Runs on every exit from the try block, including after onError has already called
        // disconnect.
        disconnect();
    }

    /**
     * Clears running to stop the loops, closes the socket, drops the parse buffers and cancels the
     * timer. It is called from onError, the reply handlers and the end of connectSocket, so it can
     * run more than once per connection.
     */
    private void disconnect() {
        running = false;
        if (socket != null) {
            socket.close(true);
        }
        releaseBuffers();
        if (timer != null) {
            try {
                timer.cancel();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The login packet carries the device id, the login user with AppConfig2.loginUserSuffix
     * appended, the password and a one-byte parameter array holding 1, and is written with flush
     * set.
     */
    private void sendLoginPacket() {
        byte[] params = new byte[1];
        params[0] = 1;
        byte[] data = PacketBuilder.buildLoginPacket(
            deviceInfo.getDeviceId(), (deviceInfo.getLoginUser() + AppConfig2.loginUserSuffix), deviceInfo.getLoginPassword(),
            params, 3, 0, this.sequenceNumber++);
        socket.write(data, 0, data.length, true);
    }

    private void initBuffers() {
        // A 32768-byte buffer keeps received bytes across reads; receiveBuffer is reset onto a
        // range of it before each parse.
        protocolBuffer = new ProtocolBuffer(32768);
        receiveBuffer = new PacketBuffer();
    }

    private void releaseBuffers() {
        // Guarded because a connect that fails before initBuffers leaves protocolBuffer null.
        if (protocolBuffer != null) {
            protocolBuffer.release();
        }
        protocolBuffer = null;
        receiveBuffer = null;
    }

    /**
     * Called after a successful login. Returns false when no packet was built for pendingCommand
     * or when the write failed.
     */
    private boolean sendPendingRequest() {
        boolean success = false;
        byte[] data = null;
        if (pendingCommand == 0x3ef) {
            data = PacketBuilder.buildTimeSyncPacket(hourFormat, timeZone, seconds, microseconds, sequenceNumber);
            sequenceNumber++;
            Logger.info("","send createTimeSyncRequestPack");
        }
        if (data != null) {
            success = socket.write(data, 0, data.length, true);
            if (!success) {
                Logger.error(logTag, "eyeSocket write " + success);
            }
        }
        else {
            Logger.info(logTag, "sendBuffer null");
        }
        return success;
    }

    /**
     * Parses at most one packet from the buffer's input range. On ParserStateSuc the buffer's
     * position is left just past the packet. The frame is an 8-byte header whose length field
     * counts the packet bytes after its first 4, followed by TLVs, each a 4-byte header and a body
     * of the stated length.
     */
    public EyeProtocolParser.ParserState parseReceived(PacketBuffer buffer) {
        if (buffer == null) {
            return EyeProtocolParser.ParserState.ParserStateNone;
        }

        byte[] data = buffer.getBuffer();
        int startPos = buffer.getStart();
        int endPos = buffer.getLimit();
        // The position is reset to the start first, so returns made before a whole packet is
        // buffered leave the caller's read position unchanged.
        buffer.setPosition(startPos);

        if (!running) {
            return EyeProtocolParser.ParserState.ParserStateErr;
        }
        if (startPos >= endPos) {
            return EyeProtocolParser.ParserState.ParserStateNone;
        }
        if (endPos - startPos < headerSize) {
            return EyeProtocolParser.ParserState.ParserStateNone;
        } else {
            try {
                PacketHeader packetHeader = PacketHeader.parse(data, startPos);
                // The range check keeps packetLength + 4 from overflowing int.
                if (packetHeader.packetLength < 0 || packetHeader.packetLength > Integer.MAX_VALUE - 4) {
                    return EyeProtocolParser.ParserState.ParserStateErr;
                }
                // Example: a length field of 20 gives a 24-byte packet, made of 8 header bytes
                // plus 16 bytes of TLVs, matching tlvPayloadLen = 20 - 4 = 16.
                int protoPktLen = packetHeader.packetLength + 4;
                if (endPos - startPos < protoPktLen) {
                    return EyeProtocolParser.ParserState.ParserStateNone;
                }
                // The position moves past the whole packet before any TLV is read, so a
                // ParserStateErr from a malformed TLV still leaves the caller's read position
                // after this packet.
                buffer.setPosition(startPos + protoPktLen);
                int tlvPayloadLen = packetHeader.packetLength - 4;
                int offset = startPos + headerSize;

                // TLVs are read while more than 4 bytes remain; 4 or fewer trailing bytes are not
                // read as a TLV. Example: from 16 bytes, a TLV of length 6 consumes 10 and leaves
                // 6, enough for one more header with a body of at most 2.
                while (tlvPayloadLen > tlvSize) {
                    ShortIntHeader tlvHeader = null;
                    try {
                        tlvHeader = ShortIntHeader.parse(data, offset);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return EyeProtocolParser.ParserState.ParserStateErr;
                    }
                    // A body longer than what remains after its header would run past the packet,
                    // so the whole packet is reported as ParserStateErr.
                    if (tlvHeader.length < 0 || tlvHeader.length > tlvPayloadLen - tlvSize) {
                        return EyeProtocolParser.ParserState.ParserStateErr;
                    }
                    Logger.error(logTag, "header.tlv_type:" + tlvHeader.type);
                    // Types 42, 1008 and 1006 go to the login, alarm-config and config handlers,
                    // 57 is only logged, and other types are skipped by their length.
                    switch (tlvHeader.type) {
                        case 57:
                            Logger.error(logTag,"alive rsp");
                            break;
                        case 42:
                            handleLoginResponse(data, offset + tlvSize);
                            break;
                        case 1008:
                            Logger.error(logTag,"alarmConfiResponse");
                            handleAlarmConfig(data, offset + tlvSize );
                            break;
                        case 1006:
                            Logger.error(logTag,"no reconize command");
                            handleConfigResponse(data, offset + tlvSize);
                            break;
                    }
                    offset = offset + tlvSize + tlvHeader.length;
                    tlvPayloadLen = tlvPayloadLen - tlvSize - tlvHeader.length;
                }

                // A handler that called disconnect has cleared running, which turns this packet's
                // result into ParserStateErr so the read loops stop.
                if (!running) {
                    return EyeProtocolParser.ParserState.ParserStateErr;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return EyeProtocolParser.ParserState.ParserStateErr;
            }
            return EyeProtocolParser.ParserState.ParserStateSuc;
        }
    }

    /**
     * Reads the reply at the TLV body. A first field of 1 counts as login success and sends the
     * pending request if still running; any other value, or a parse failure, goes to onError.
     */
    private void handleLoginResponse(byte[] data, int offset) {
        try {
            ShortPairHeader header = ShortPairHeader.parse(data, offset);
            if (header.first == 1) {
                Logger.error("", "Login success");
                if (this.running) {
                    sendPendingRequest();
                }
            } else {
                Logger.error("", "Login Fail");
                onError(Logger.lineNumber());
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(Logger.lineNumber());
        }
    }

    /**
     * Passes the parsed head to the callback and then disconnects, so the connection ends after
     * this reply.
     */
    private void handleAlarmConfig(byte[] data, int offset) {
        try {
            ShortVectorHeader payload = ShortVectorHeader.parse(data, offset);
            callback.onAlarmConfig(payload.head);
            disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            onError(Logger.lineNumber());
        }
    }

    /**
     * Passes the parsed result to callback.onConfigResponse and disconnects; a parse failure goes
     * to onError instead.
     */
    private void handleConfigResponse(byte[] data, int offset){
        try {
            ConfigResponse payload = ConfigResponse.parse(data, offset);
            callback.onConfigResponse(payload.result);
            disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            onError(Logger.lineNumber());
        }
    }

    /**
     * The time values are stored before startConnect because the connect thread reads them only
     * after login succeeds, when sendPendingRequest builds the packet.
     */
    public void requestTimeSync(byte hourFormat, byte timeZone, int seconds, int microseconds) {
        pendingCommand = 1007;
        this.hourFormat = hourFormat;
        this.timeZone = timeZone;
        this.seconds = seconds;
        this.microseconds = microseconds;
        startConnect();
    }

    /**
     * errLineNum comes from Logger.lineNumber at the failing call site. Errors raised after
     * running was cleared are logged but not passed to the callback; disconnect runs in both
     * cases.
     */
    public void onError(int errLineNum) {
        Logger.error(logTag, "onErrorBack linenum " + errLineNum);
        if (running) {
            callback.onConnectError(errLineNum);
        }
        disconnect();
    }
}
