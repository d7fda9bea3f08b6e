/*
 * Manages device socket sessions on one background Android HandlerThread, created as a singleton.
 * addConnection, queueData, setSocketState and requestClose post messages 17, 18, 19 and 20 to its
 * handler, so session creation, queued sends, read-thread starts and closing run in order on that
 * thread, while some other methods act on sessions directly from the caller's thread. Each session
 * is a SocketPipe in the sessions Vector, located by its channel through findSession. Connects run
 * on SocketConnectThread and reads on SocketReadThread through readFromSocket, which can replace a
 * failed socket with a forwarding one; onHoleSuccess replaces a forwarding socket with a
 * hole-punched one.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.sydefen.comm.EyeSocket;
import com.sydefen.comm.SydeFenPack;

import java.util.Vector;

public class EyeNetManager extends HandlerThread implements Handler.Callback {
    private static final String TAG = EyeNetManager.class.getSimpleName();
    /**
     * Set by the static initializer; it stays null if construction or start throws, and
     * getInstance then tries again.
     */
    private static EyeNetManager instance = null;
    /**
     * Created in start once the looper exists; while it is null, the queueing methods drop their
     * requests without sending anything.
     */
    private Handler handler = null;
    
    /**
     * Read from reader threads and callers while the manager thread adds and removes entries;
     * findSession tolerates the list shrinking during a scan.
     */
    private Vector sessions = new Vector();
    /**
     * When true, a read or write failure on a pipe whose target is empty keeps the connection
     * instead of reporting an error.
     */
    private boolean recordPlayMode;
    private long lastActivityTime;
    /**
     * Limits the record-play read-failure log to one line per manager.
     */
    private boolean debugLogged = false;
    
    static {
        // Creates and starts the singleton when the class loads; a failure is printed and left for
        // getInstance to retry.
        instance = null;
        try {
            instance = new EyeNetManager("EyeNetMgr", 3);
            instance.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Returns the existing instance, or makes one more attempt to create and start it; the result
     * can be null if that attempt also throws.
     */
    public static EyeNetManager getInstance() {
        if (instance != null) {
            return instance;
        }
        
        try {
            instance = new EyeNetManager("EyeNetMgr", 3);
            instance.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return instance;
    }
    
    @Override
    public void start() {
        // The thread is started before the handler is made, because HandlerThread.getLooper waits
        // for a started thread's looper but returns null for a thread that is not alive.
        super.start();
        if (handler == null) {
            handler = new Handler(getLooper(), this);
        }
    }
    
    private EyeNetManager(String name, int priority) {
        super(name, priority);
        lastActivityTime = 0;
        recordPlayMode = false;
    }
    
    @Override
    public boolean handleMessage(Message message) {
        // Runs on the manager thread; obj, arg1 and arg2 carry what the public methods packed into
        // each message, and every message is reported as handled.
        switch (message.what) {
            case 16:  // Process socket data
                // Reads each session once and reposts message 16 while any socket is running.
                processSessions();
                break;
                
            case 17:  // Create session
                ConnectRequest request = (ConnectRequest)message.obj;
                handleConnectRequest(request);
                break;
                
            case 18:  // Send data
                QueuedData sendInfo = (QueuedData)message.obj;
                byte[] sendData = sendInfo.getPayload();
                sendData(sendInfo.getTarget(), sendData, 0, sendData.length, sendInfo.isFlush());
                break;
                
            case 19:  // Start reading
                ParamBase channel = (ParamBase)message.obj;
                // arg1 selects whether the socket's running flag is cleared (16) or set (17).
                startReadThread(channel, message.arg1, message.arg2);
                break;
                
            case 20:  // Close session
                channel = (ParamBase)message.obj;
                removeSession(channel);
                break;
                
            default:
                break;
        }
        return true;
    }
    
    /**
     * Builds a socket with a 65536-byte receive buffer and a SocketPipe for the channel, registers
     * the pipe, then connects on a SocketConnectThread that reports through the pipe's handler.
     * Requests with no device info are dropped.
     */
    private void handleConnectRequest(ConnectRequest request) {
        if (request == null)
            return;
            
        ParamBase channel = request.getChannel();
        DeviceInfo deviceInfo = request.getDeviceInfo();
        if (deviceInfo == null)
            return;
            
        Handler remoteHandler = request.getHandler();
        ProtocolBuffer buffer = request.getBuffer();
        
        findSession(channel);
        
        EyeSocket socket = new EyeSocket(deviceInfo);
        socket.setReceiveBufferSize(65536);
        
        final SocketPipe pipe = new SocketPipe(channel, remoteHandler, buffer, socket);
        // The pipe is registered before connecting, so findSession can locate it while the connect
        // is still in progress.
        sessions.add(pipe);
        
        final Handler pipeHandler = pipe.getHandler();
        String deviceUid = deviceInfo.getDeviceId();
        
        // Example: a device id "ABC|1" becomes "ABC" in the thread name; ids without '|' are used
        // whole.
        if (AppConfig2.stripUidSuffix) {
            int idx = deviceUid.indexOf("|");
            if (idx != -1) {
                deviceUid = deviceUid.substring(0, idx);
            }
        }
        
        new SocketConnectThread(this,
            "Socket Connect " + deviceUid + " " + channel.getByte(),
            socket, deviceInfo, pipeHandler).start();
    }
    
    /**
     * Writes to the pipe's current socket on the calling thread. The socket flag is raised by one
     * for the write and lowered again on both the normal path and the record-play failure path, so
     * getSocketFlag reads it raised while a write is under way.
     */
    private void writeToSession(SocketPipe pipe, byte[] data, int offset, int length, boolean flush) {
        final Handler pipeHandler = pipe.getHandler();
        EyeSocket socket = pipe.getSocket();
        
        if (socket == null || pipeHandler == null)
            return;
            
        socket.setFlag((byte)(socket.getFlag() + 1));
        
        boolean writeSuccess = socket.write(data, offset, length, flush);
        if (!writeSuccess) {
            Logger.error("eyeNetMgr", "write data fail");
            
            // A failed write on a pipe with an empty target is tolerated in record-play mode;
            // otherwise the pipe's handler receives message 256 with arg1 259.
            if (pipe.getTarget().isEmpty() && recordPlayMode) {
                Logger.error(TAG, "scoket write == -1 but still keep for recordPlay");
                // Don't close - keep connection alive for record playback
                socket.setFlag((byte)(socket.getFlag() - 1));
                return;
            } else {
                pipeHandler.sendMessage(pipeHandler.obtainMessage(256, 259, 0, null));
            }
        } else if (AppConfig2.debugEnabled) {
            Logger.error(TAG, "scoket write succ " + length);
        }
        
        socket.setFlag((byte)(socket.getFlag() - 1));
    }
    
    /**
     * Sets the socket's running flag from param1 (16 clears it, 17 sets it, other values leave
     * it), then starts a reader thread. If the flag is clear, the reader's first readFromSocket
     * call returns false and the thread ends. In debug mode a status thread also reports
     * throughput every 3 seconds.
     */
    private void startReadThread(ParamBase channel, int param1, int param2) {
        SocketPipe pipe = findSession(channel);
        if (pipe != null) {
            EyeSocket socket = pipe.getSocket();
            
            switch (param1) {
                case 16:  // Stop reading
                    socket.setRunning(false);
                    break;
                case 17:  // Start reading
                    socket.setRunning(true);
                    break;
            }
            
            DeviceInfo deviceInfo = socket.getContext();
            String deviceUid = deviceInfo.getDeviceId();
            if (AppConfig2.stripUidSuffix) {
                int idx = deviceUid.indexOf("|");
                if (idx != -1) {
                    deviceUid = deviceUid.substring(0, idx);
                }
            }
            final String readThreadName = "Socket Read  " + deviceUid + " " + channel.getByte();
            Thread readThread = new SocketReadThread(this, readThreadName, pipe);
            readThread.setPriority(3);
            readThread.start();
            Logger.debug("", "socket read start");
            
            if (AppConfig2.debugEnabled) {
                final String statusThreadName = "Debug Sosket Status " + deviceUid;
                Thread statusThread = new SocketStatusThread(this, statusThreadName, pipe);
                statusThread.setPriority(3);
                statusThread.start();
            }
        }
    }
    
    /**
     * Static package-level bridge that lets SocketReadThread call the private readFromSocket.
     */
    static boolean accessReadFromSocket(EyeNetManager manager, SocketPipe pipe) {
        return manager.readFromSocket(pipe);
    }
    
    /**
     * One blocking read step for a pipe; true keeps the reader loop going and false ends it. The
     * socket is fetched from the pipe on every call, so after a swap the next call reads the new
     * socket.
     */
    private boolean readFromSocket(SocketPipe pipe) {
        assert pipe != null;
        
        EyeSocket socket = pipe.getSocket();
        if (!socket.isRunning())
            return false;
            
        byte[] readBuffer = pipe.ensureCache(65536);
        int bytesRead = socket.read(readBuffer, 0, readBuffer.length);
        
        if (AppConfig2.debugEnabled) {
            // In debug mode this counter feeds the status threads, which turn it into a per-second
            // rate.
            pipe.addSentBytes(bytesRead);
            if (bytesRead > 10000) {
                Logger.warn("EyeNetMgr", "socket read length:" + bytesRead);
            }
        }
        
        if (bytesRead > 0) {
            pipe.write(readBuffer, 0, bytesRead);
            return true;
        } else if (bytesRead <= 0) {
            // A read of zero or fewer bytes during a socket state change is not treated as an
            // error, and the loop continues.
            if (socket.isStateChange()) {
                return true;
            }
            else if (pipe.getTarget().isEmpty() && recordPlayMode) {
                if (AppConfig2.debugEnabled && !debugLogged) {
                    Logger.error(TAG, "scoket read == -1 but still keep for recordPlay");
                    debugLogged = true;
                }
                pipe.getHandler().sendEmptyMessage(264);
                // Don't close - keep connection alive for record playback
                return true;
            }
            
            Logger.error("", "socket read error length:" + bytesRead);
            
            // A failed but usable socket is closed and replaced by a fresh EyeSocket for the same
            // device that tries fallbackToForwarding. On success the pipe switches to it, its
            // handler gets message 259, and DeviceSearch.connectDevice is called for the device.
            if (socket.isUsable()) {
                // Socket is usable - fallback to forwarding mode
                DeviceInfo deviceInfo = socket.getContext();
                socket.close(true);
                
                EyeSocket newSocket = new EyeSocket(deviceInfo);
                
                if (newSocket.fallbackToForwarding()) {
                    pipe.setSocket(newSocket);
                    final Handler pipeHandler = pipe.getHandler();
                    pipeHandler.sendMessage(pipeHandler.obtainMessage(259));
                    
                    if (AppConfig2.debugEnabled) {
                        pipeHandler.sendMessage(pipeHandler.obtainMessage(
                            258, newSocket.getNetMode() + "/" + newSocket.getHost() + "/" + newSocket.getPort() + "\n"));
                        
                        String deviceUid = deviceInfo.getDeviceId();
                        if (AppConfig2.stripUidSuffix) {
                            int idx = deviceUid.indexOf("|");
                            if (idx != -1) {
                                deviceUid = deviceUid.substring(0, idx);
                            }
                        }
                        
                        final String statusThreadName = "Debug Sosket Status 2 " + deviceUid;
                        Thread statusThread = new FallbackSocketStatusThread(this, statusThreadName, newSocket, pipe);
                        statusThread.setPriority(3);
                        statusThread.start();
                    }
                    
                    DeviceSearch.connectDevice(deviceInfo);
                    return true;
                }
                
                final Handler pipeHandler = pipe.getHandler();
                // A socket error code of 20 sends arg1 260 and any other code sends 258, both
                // under message 256, and the reader stops. Example: code 20 gives
                // obtainMessage(256, 260, 0, null).
                int errorCode = (newSocket.getErrorCode() == 20) ? 260 : 258;
                pipeHandler.sendMessage(pipeHandler.obtainMessage(256, errorCode, 0, null));
                return false;
            }
            
            // Socket failed and can't recover - send error
            final Handler pipeHandler = pipe.getHandler();
            // Same mapping as above, using the failed socket's own error code.
            int errorCode = (socket.getErrorCode() == 20) ? 260 : 258;
            pipeHandler.sendMessage(pipeHandler.obtainMessage(256, errorCode, 0, null));
        }
        
        return false;
    }
    
    private void processSessions() {
        // The size is taken once, so each session present at the start is read exactly once in
        // this pass.
        int sessionCount = sessions.size();
        if (sessionCount <= 0)
            return;
            
        for (int i = 0; i < sessionCount; i++) {
            SocketPipe pipe = (SocketPipe)sessions.get(i);
            readFromSocket(pipe);
        }
        
        // Schedule next read
        scheduleRead();
    }
    
    private void scheduleRead() {
        // The hasMessages check keeps at most one message 16 pending, so passes don't pile up in
        // the queue; rescheduling stops once no socket is running.
        if (hasActiveSocket() && !handler.hasMessages(16)) {
            // Reschedule read to continue async processing
            Message msg = handler.obtainMessage(16);
            handler.sendMessage(msg);
        }
    }
    
    /**
     * True as soon as one session's socket has its running flag set; false for an empty list.
     */
    private boolean hasActiveSocket() {
        int sessionCount = sessions.size();
        if (sessionCount <= 0)
            return false;
            
        for (int i = 0; i < sessionCount; i++) {
            SocketPipe pipe = (SocketPipe)sessions.get(i);
            EyeSocket socket = pipe.getSocket();
            if (socket.isRunning()) {
                return true;  // At least one socket is still running
            }
        }
        
        return false;  // No sockets running, can stop reading
    }
    
    /**
     * Queues creation of a new session for the given channel.
     *
     * @param channel channel identifier for the session
     * @param device DeviceInfo containing device configuration
     * @param clientHandler Handler for async callback messages
     * @param protocolBuffer ProtocolBuffer for packet parsing
     */
    public void addConnection(ServerEntry channel, DeviceInfo device, Handler clientHandler, ProtocolBuffer protocolBuffer) {
        if (handler != null) {
            // Create ConnectRequest and send as message to background thread
            ConnectRequest request = new ConnectRequest(this, channel, device, clientHandler, protocolBuffer);
            Message message = handler.obtainMessage(17, request);
            handler.sendMessage(message);
        }
    }
    
    public void resumeSocket(ServerEntry channel) {
        // Acts on the caller's thread rather than through the handler; channels without a session
        // are ignored.
        SocketPipe pipe = findSession(channel);
        if (pipe != null) {
            EyeSocket socket = pipe.getSocket();
            socket.setSkipReconnect(true);
        }
    }
    
    /**
     * Queues data to be sent to the given channel.
     *
     * @param channel channel identifier for the session
     * @param data Byte array containing protocol packet data to send
     * @param urgent flush flag passed to the socket write
     */
    public void queueData(ServerEntry channel, byte[] data, boolean urgent) {
        if (handler != null) {
            // Routing the send through message 18 makes writeToSession run on the manager thread,
            // in queue order with the other requests.
            QueuedData connectionInfo = new QueuedData(this, channel, data, urgent);
            Message message = handler.obtainMessage(18, connectionInfo);
            handler.sendMessage(message);
        }
    }
    
    public void pauseSocket(ServerEntry channel) {
        SocketPipe pipe = findSession(channel);
        if (pipe != null) {
            EyeSocket socket = pipe.getSocket();
            socket.setInterruptible(true);
        }
    }
    
    /**
     * Enables record-play mode when mode is 1, disables it otherwise.
     *
     * @param mode Playback mode identifier
     */
    public void setRecordPlayMode(int mode) {
        if (mode == 1) {
            recordPlayMode = true;
        } else {
            recordPlayMode = false;
        }
    }
    
    /**
     * Asynchronously requests closure of a session.
     *
     * @param channel ParamBase channel identifier for the session
     */
    public void requestClose(ParamBase channel) {
        if (handler != null) {
            Message message = handler.obtainMessage(20, channel);
            handler.sendMessage(message);
        }
    }
    
    /**
     * Sets the socket timeout of the given channel when enabled.
     *
     * @param channel ParamBase channel identifier for the session
     * @param enable Boolean to enable the change
     * @param timeout timeout passed to the socket
     */
    public void setSocketParam(ParamBase channel, boolean enable, int timeout) {
        if (enable) {
            SocketPipe pipe = findSession(channel);
            if (pipe != null) {
                EyeSocket socket = pipe.getSocket();
                if (socket != null) {
                    socket.setSoTimeout(timeout);
                }
            }
        }
    }
    
    /**
     * Sends data bytes to the given channel with optional flush.
     *
     * @param channel ParamBase channel identifier for the session
     * @param data Byte array containing data to send
     * @param offset Integer offset in the byte array to start sending from
     * @param length Integer number of bytes to send
     * @param flush Boolean indicating whether to flush the output buffer
     */
    public void sendData(ParamBase channel, byte[] data, int offset, int length, boolean flush) {
        // Unlike queueData, this writes on the calling thread; channels without a session are
        // ignored.
        SocketPipe pipe = findSession(channel);
        if (pipe != null) {
            writeToSession(pipe, data, offset, length, flush);
        }
    }
    
    /**
     * Queues starting the read thread of the given channel.
     *
     * @param channel channel identifier for the session
     * @param value 16 stops the socket's running flag, 17 sets it
     * @param state Integer state code
     */
    public void setSocketState(ServerEntry channel, int value, int state) {
        if (handler != null) {
            // value and state travel as arg1 and arg2 of message 19, with the channel as obj.
            Message message = handler.obtainMessage(19, value, state, channel);
            handler.sendMessage(message);
        }
    }
    
    /**
     * Callback when hole punching succeeds - transitions from relay to direct connection.
     *
     * @param device DeviceInfo that established the hole
     * @param udpSocket SydeFenPack used for establishing the direct connection
     */
    public void onHoleSuccess(DeviceInfo device, SydeFenPack udpSocket) {
        // For each session on this device that has a nonempty target and is in forwarding mode, a
        // new socket attempts a hole connection. If that succeeds and the current socket is
        // neither in error nor unconnected, the new socket replaces it, the pipe's handler gets
        // message 259, and the old socket is closed with closeForChange.
        Logger.error(TAG, "holeSuccess");
        boolean socketHandled = false;
        
        for (int i = 0; i < sessions.size(); i++) {
            SocketPipe pipe = (SocketPipe)sessions.get(i);
            EyeSocket oldSocket = pipe.getSocket();
            
            if (oldSocket.getContext().equals(device) &&
                !pipe.getTarget().isEmpty() &&
                oldSocket.getNetMode() == SydeFenPack.NetMode.FORWARDING_MODE) {
                
                EyeSocket newSocket = new EyeSocket(device);
                if (newSocket.connectOnlyHole(device, udpSocket)) {
                    // The device's net mode is updated as soon as the hole connection succeeds,
                    // even if the swap below is skipped.
                    device.setNetMode(SydeFenPack.NetMode.GUDP_HOLE_SUCC);
                    EyeSocket.SocketState state = pipe.getSocket().getState();
                    
                    if (state != EyeSocket.SocketState.SocketStateErr) {
                        if (EyeSocket.SocketState.SocketStateUnconn != state) {
                            EyeSocket socket = pipe.getSocket();
                            // The new socket is marked running before the pipe holds it, so the
                            // reader's next readFromSocket call on it does not return false.
                            newSocket.setRunning(true);
                            pipe.setSocket(newSocket);
                            Handler handler = pipe.getHandler();
                            handler.sendMessage(handler.obtainMessage(259));
                            socket.closeForChange();
                            
                            if (AppConfig2.debugEnabled) {
                                handler.sendMessage(handler.obtainMessage(258, newSocket.getNetMode() + "/" + newSocket.getHost() + "/" + newSocket.getPort() + "\n"));
                                String deviceUid = device.getDeviceId();
                                int idx;
                                if(AppConfig2.stripUidSuffix && (idx = deviceUid.indexOf("|")) != -1){
                                    deviceUid = deviceUid.substring(0,idx);
                                }

                                final String name = "Debug Sosket Status 3 " + deviceUid;
                                Thread thread = new HoleSocketStatusThread(this, name, newSocket, pipe);
                                thread.setPriority(3);
                                thread.start();
                            }
                        }
                    }
                    // A hole socket that did not end up in the pipe is closed here.
                    if (pipe.getSocket() != newSocket) {
                        newSocket.close(true);
                    }
                    // Counts as handled whenever the hole connection succeeded, whether or not the
                    // swap happened; if no session handled it, the hole is released on the given
                    // UDP socket.
                    socketHandled = true;
                }
            }
        }
        if (!socketHandled && udpSocket != null)
            udpSocket.releaseHole(device, null);
    }
    
    /**
     * Retrieves the socket state flag for the given channel.
     *
     * @param channel channel identifier for the session
     */
    public byte getSocketFlag(ServerEntry channel) {
        SocketPipe pipe = findSession(channel);
        // Returns 0 when the channel has no session.
        byte flag = 0;
        if (pipe != null) {
            EyeSocket socket = pipe.getSocket();
            flag = socket.getFlag();
        }
        return flag;
    }
    
    /**
     * Gets net type of the given channel.
     *
     * @param channel channel identifier for the session
     */
    public SydeFenPack.NetMode getNetMode(ServerEntry channel) {
        SocketPipe pipe = findSession(channel);
        // Stays null when the channel has no session or its pipe has no socket.
        SydeFenPack.NetMode netMode = null;
        if (pipe != null) {
            EyeSocket socket = pipe.getSocket();
            if(socket != null) {
                netMode = socket.getNetMode();
            }
        }
        return netMode;
    }
    
    private void removeSession(ParamBase channel) {
        // Runs on the manager thread for message 20; the pipe is closed before it leaves the list.
        SocketPipe pipe = findSession(channel);
        if (pipe != null) {
            pipe.close(true);
            sessions.remove(pipe);
        }
    }
    
    /**
     * Returns the first session whose pipe matches the identifier, or null. Vector.get throws
     * ArrayIndexOutOfBoundsException if another thread removes a session between the size check
     * and the get; that case is printed and treated as not found.
     */
    public SocketPipe findSession(ParamBase identifier) {
        try {
            for (int i = 0; i < sessions.size(); i++) {
                SocketPipe pipe = (SocketPipe)sessions.get(i);
                if (pipe.matchesTarget(identifier)) {
                    return pipe;
                }
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
