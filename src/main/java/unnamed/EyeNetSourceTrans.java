/*
 * Runs one media session with a networked video device. It connects, logs in and parses the
 * incoming byte stream into video and audio queues. It decodes and paces video, plays audio
 * through an AudioTrack, and sends control packets for live view, talk, PTZ and recorded-file
 * playback. Socket events and timers arrive as Handler messages in handleMessage; after connect it
 * logs in and starts the video thread. Parser callbacks such as onParsedFrame, onFrameData,
 * onRawData, onAudioRange and onAudioFrame fill videoQueue and audioQueue, and a read loop drains
 * rawBuffer through protocolParser before calling decodeNextFrame. In playback, each decoded
 * timestamp drives syncTimestamp, which requests the next time range through sendVideoRequest,
 * bounded by endTime and tracked in requestEnd; most outgoing packets take the packetSeq counter,
 * which is incremented after each build.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Xml;

import com.audio.G711;
import com.audio.adpcm.adpcmAudio;
import com.audio.g711adec;
import com.g726.endecode;
import com.dorberio.adapter.EyeFrameData;
import com.dorberio.adapter.EyeFrameData.FrameType;
import com.dorberio.adapter.RecordFile;
import com.sydefen.comm.EyeRemoteCommand;
import com.sydefen.comm.EyeSourceTrans;
import com.sydefen.comm.EyeSourceTrans.TransState;
import com.sydefen.comm.SydeFenPack;
import com.sydefen.comm.SydeFenPack.NetMode;
import com.purplefrog.speexjni.FrequencyBand;
import com.purplefrog.speexjni.SpeexDecoder;
import com.purplefrog.speexjni.SpeexEncoder;
import com.video.h264.EyeProtocolParser;
import com.video.h264.EyeProtocolParser.ParserState;
import com.video.h264.LysH264Decode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Acts as its own Handler callback, so messages posted to handler2 (socket events, thread start,
 * refill timers) are processed by handleMessage below, and as the listener the protocol parser
 * reports frames, timestamps and device replies to.
 */
public class EyeNetSourceTrans extends EyeSourceTrans implements Handler.Callback, VideoFrameListener {
    // Distance to the requested end time at which the next video range is requested
   private static int requestAheadMs = 2000;
   private static int defaultSpanMs = 5000;
   private static int defaultSampleRate = 8000;
   private static int defaultAudioChannels = 2;
   private static int defaultAudioBits = 2;

    // Audio parameters of the stream
   private byte audioType;
   private int samplesPerSecond;
   private int audioBitrate;
   short waveFormat;
   private short channelNumber;
   private short blockAlign;
   private short bitsPerSample;
   private short frameInterval;
   private short audioReserve;

    // Audio parameters of the talk channel
   private int talkSampleRate;
   private int talkBitrate;
   private short talkWaveFormat;
   private short talkChannelNumber;
   private short talkBlockAlign;
   private short talkBitsPerSample;
   private short talkFrameInterval;

   private byte timeFlag;

   /**
    * First stream header reported by onParsedFrame, kept for the whole session. decodeNextFrame
    * and renderBitmap read its width field, so frames must not be decoded before a header has
    * arrived.
    */
   ParsedFrame streamHeader;
   /**
    * Incremented on every pass of decodeNextFrame, including passes that find no frame, so it
    * counts decode attempts rather than decoded frames.
    */
   int frameCounter;
   /**
    * Set from SystemClock.elapsedRealtime() when the first I-frame starts the stream, in
    * onFrameData or onAudioRange; frameIndex is reset to 0 at the same moment.
    */
   long startElapsed;
   int frameIndex;

   /**
    * Created in the constructor with this object as callback, so it runs on the constructing
    * thread's Looper. release() hands it to the connection manager so socket events come back
    * through handleMessage; scheduleVideoThread and the refill logic post delayed messages to it.
    */
   Handler handler2 = null;

    // Buffer for raw socket reads
   private ProtocolBuffer rawBuffer = null;

    // Protocol parser that understands incoming packet headers
   private EyeProtocolParser protocolParser = null;
   /**
    * Reused for every parse call; it carries the input window into the parser and reports back how
    * many bytes were consumed.
    */
   private PacketBuffer parseOutput = null;

    // Native H264 decoder instance
   private LysH264Decode videoDecoder = null;
    // Decoded frame buffer (reused)
   private ByteBuffer frameBuffer = null;
    // Current raw frame video size
   private VideoSize videoSize = null;
    // Bitmap reused for display
   private Bitmap currentBitmap = null;
   private int drawCount = 0;

    // Queue of received video frames waiting for decode
   private FrameBuffer videoQueue = null;
    // Queue of raw audio packets
   private PacketQueue audioQueue = null;
    // Output buffer for G.711 decoded audio
   private ByteBuffer audioOutBuffer = null;

   private boolean voiceSent = false;
   /**
    * Selects the login and channel packet layouts. modeStandard (1) and 0 share the newer layout
    * with a one-based channel byte; modeAlt (2) uses the older login packet. onAudioData switches
    * the value after reading the device version.
    */
   private int protocolMode = 1;
   private int modeStandard = 1;
   private int modeAlt = 2;

   private int connectType = 0;
   private int streamType = 2;
   /**
    * Set once onSocketConnected has run and cleared by release(). While true, resetSession keeps
    * rawBuffer and the parser so a running read loop does not lose them.
    */
   private boolean socketConnected = false;

   /**
    * Only checked together with AppConfig2.skipTalkCheck; when both are true, runAudioLoop
    * discards every decoded-ready audio packet.
    */
   boolean skipAudio = false;

    // Last processed audio timestamp
   private long lastAudioTs = 0;
   private long currentAudioTs = 0;

   long delayTime = 0;
   /**
    * Live-mode spacing between frames in milliseconds. It starts at 40 (25 fps) and is replaced by
    * 1000 / frameRate when the stream header arrives, for example 1000 / 30 = 33.
    */
   long frameIntervalMs = 40;
   long defaultFrameMs = 40;

   private int iFrameCount = 0;
   /**
    * Timestamp of the last frame passed through syncTimestamp. Refill and retry requests restart
    * from it, and checkJumpDrop compares the jump target against it to tell a forward jump from a
    * rewind.
    */
   private long lastDecodedTime = 0;
   /**
    * Timestamp of the frame currently being decoded, copied from the queued frame before decoding.
    */
   private long nextFrameTime = 0;
   private boolean firstPFrameSeen = false;
   private int spareCount = 0;
   private int spareMode = 1;
   /**
    * Milliseconds of scheduling error carried from frame to frame in playback pacing. Negative
    * values mean playback is running late. decodeNextFrame resets it to 0 once its magnitude
    * passes 150 ms.
    */
   private long timeDrift = 0;

   int defaultStreamType = AppConfig2.defaultStreamType;
   int packetSeq = 1;
   /**
    * Latest stream time from onTimestamp. In playback every queued video frame is stamped with it,
    * and checkJumpDrop measures it against jumpTime.
    */
   private long currentTime = 0;
   private long startTime = 0;
   /**
    * Video frames are queued only after the first I-frame sets this. onCode, release and message
    * 259 clear it, so each new session waits for a fresh I-frame.
    */
   private boolean streamStarted = false;

    // Device/stream/authentication data
   private int frameRate = 0;
   private int videoWidth = 0;
   private int videoHeight = 0;
   private int videoFormat = 0;

   private String loginName = AppConfig2.defaultLoginName;
   private String authFailText = AppConfig2.authFailMessage;
   private String authBlockedText = AppConfig2.authBlockedMessage;

   private int recordAudioFormat = 0;
   private int playAudioFormat = 0;

    // Audio state and tracks
   boolean audioRunning = false;
   boolean talkRequested = false;
   private boolean paused = false;

   /**
    * Stream time of the last I-frame accepted in playback. onRawData queues a P-frame only when
    * currentTime is at or after this value, which keeps P-frames from before the current I-frame
    * out of the queue.
    */
   private long lastAudioTime = 0;
   /**
    * Cleared when the device confirms a seek (onSize command 7) and set again by checkJumpDrop
    * once an I-frame near the target is accepted. While false, onRawData drops all P-frames.
    */
   private boolean frameAccept = true;
   private long lastTickTime = 0;

    // Buffer sizes for audio playback and record
   private int playBufferSize = 0;
   private int recordBufferSize = 0;

    // Thread handles for background operations
   private Thread audioThread = null;
   private Thread videoThread = null;
   
   boolean talking = false;

   /**
    * Length of the recorded file in stream milliseconds, set by onPacket. It is the upper bound
    * for every requested range end, and decodeNextFrame reports it as the final elapsed time when
    * the file ends.
    */
   int endTime = 0;
   /**
    * The first request after onPacket covers at most this many milliseconds; later ranges are
    * requested by syncTimestamp as playback nears requestEnd.
    */
   private final int maxRequestMs = 5000;
   /**
    * End time of the most recently sent range request. It is written by sendVideoRequest from both
    * the decode path and handler messages, and read in syncTimestamp to decide when to request
    * more.
    */
   volatile int requestEnd = 0;
    // Jump / fast-forward coordination flags
   private volatile boolean fastForward = false;
   private volatile boolean jumping = false;
   /**
    * Counts consecutive failed control responses in onSize. Resends happen while it is at most 5,
    * which allows six retries, and any successful response sets it back to 0.
    */
   private int retryCount = 0;
   /**
    * Target time of the pending seek, set by sendVideoRequest for command 7. It is 0 when no seek
    * is in progress, and checkJumpDrop clears it when a matching I-frame arrives.
    */
   private long jumpTime = 0;

   boolean controlPending = false;

   private Thread heartbeatThread = null;

   /**
    * Playback rate factor: 1 is normal, command 5 sets it to the given multiple, and command 6
    * sets it to 1 / value. It scales range lengths in sendVideoRequest and the sleep time in
    * decodeNextFrame.
    */
   private float playbackSpeed = 1;

   /**
    * Set by onPacket when a recorded file starts. It selects timestamp-driven pacing, timestamped
    * queue entries and range refills instead of live fixed-interval display.
    */
   boolean playing = false;

   private int unusedCounter = 0;
   int bufferedCount = 0;
   File recordFile = null;
   boolean syncEnabled = true;
   int lostCount = 0;
   boolean decodeEnabled = true;
   long frameTimestamp = 0;

   /**
    * Set by onError. Once true, decodeNextFrame closes the session as soon as the queue is empty,
    * and onSize, handleNetEvent and message 264 stop asking for more data.
    */
   private boolean fileEnded = false;
   /**
    * Number of refill requests (message 264) sent since the queue last held frames.
    * decodeNextFrame resets it, handleNetEvent stops scheduling refills at 5, and values above 5
    * report a stopped play state.
    */
   private int waitCount = 0;
   
   private final int waitTimeoutMs = 3000;
   private final int retryDelayMs = 500;

   /**
    * Session identifier bytes placed in the newer login packet. The constructor stores the
    * caller's payload; sendLoginPacket creates it as channel + 1 when it is null and always
    * rewrites it in protocol mode 0.
    */
   private byte[] sessionCode = null;

/**
 * Sets up queues and the receive buffer but opens no connection; release() registers with the
 * connection manager. handler2 is created here, so the constructing thread needs a Looper. The
 * payload array becomes sessionCode and may later be replaced by sendLoginPacket.
 */
public EyeNetSourceTrans(ServerEntry source, DeviceEventSink sink, int connectType, int streamType, int protocolMode, byte[] payload) {
    super(source, sink);
    this.requestEnd = 0;
    this.rawBuffer = new ProtocolBuffer(524288);
      this.audioOutBuffer = null;
      this.frameBuffer = null;
      this.videoQueue = new FrameBuffer();
      this.audioQueue = new PacketQueue();
      this.retryCount = 0;
      this.jumpTime = 0;
      this.heartbeatThread = null;
      this.playbackSpeed = 1;
      this.playing = false;
      this.unusedCounter = 0;
      this.bufferedCount = 0;
      this.recordFile = null;
      this.syncEnabled = true;
      this.lostCount = 0;
      this.decodeEnabled = true;
      this.frameTimestamp = 0;
      this.fileEnded = false;
      this.waitCount = 0;
    this.connectType = connectType;
    this.streamType = streamType;
    this.protocolMode = protocolMode;
    this.sessionCode = payload;
    this.handler2 = new Handler(this);
}

    /**
     * Takes the next video frame from the queue, decodes it and hands it on. In playback
     * mode the pacing follows the frame timestamps, otherwise the fixed frame interval.
     * @return true if a frame was decoded; false otherwise.
     */
    private boolean decodeNextFrame() {
            // While a seek request is outstanding (paused by command 7 and jumping), nothing is
            // taken from the queue, so stale frames are neither shown nor removed until the
            // confirmation resets the queue.
            if (paused && jumping) return false;

            EyeFrameData videoFrame = null;
            // Queued frames report an active play state and reset the refill counter. An empty
            // queue after the file end closes the session; closeConnection itself also checks the
            // queue, so it only tears down when nothing is left.
            if (videoQueue.frameCount() > 0) {
                waitCount = 0;
                onStatus(1);
            }else if (fileEnded) {
                // Queue is drained and the file has ended: signal the end and tear down the connection
                sendElapsed((long) endTime);
                onStatus(-1);
                closeConnection(18);
            }
            // A frame is still requested after the end-of-file branch; the queue is empty at that
            // point, so the null check below ends the pass.
            videoFrame = videoQueue.nextFrame();
            ++frameCounter;

            if (videoFrame != null ) {

                    if(videoFrame.getFrameType() == EyeFrameData.FrameType.FrameI){
                        ++iFrameCount;
                    }
                    if (isPlaybackEnabled()) {
                        if(!firstPFrameSeen ) {
                            firstPFrameSeen = true;
                        }
                    }

                // Picks the decoder: streams whose header width field holds the marked value are
                // already in display form and are only wrapped, all others go through the native
                // H.264 decoder.
                boolean decodeIt = true;

                long startTime = System.currentTimeMillis();
                nextFrameTime= videoFrame.getTimestamp();
                // Streams with this format carry frames that need no H.264 decoding
                if(streamHeader.width == 1162233688) {
                    decodeIt = decodeRawFrame(videoFrame);
                }else {
                    decodeIt = decodeH264Frame(videoFrame);
                }

                // Frames that fail to decode are not displayed and do not advance lastDecodedTime,
                // so playback pacing and range requests ignore them.
                if(decodeIt) {
                    if(isPlaybackEnabled()) {
                            if (videoFrame.getFrameType() == EyeFrameData.FrameType.FrameI) {
                                Logger.info("EyeSourceTransNet", "decode framae type is IFrame" + nextFrameTime +jumping);
                            } else {

                                Logger.debug("EyeSourceTransNet", "decode framae type is pFrame" + nextFrameTime +jumping);
                            }

                        sendFrame(videoFrame);
                        long nowTime = System.currentTimeMillis();

                        // intervalTime starts as the time spent decoding and sending this frame,
                        // and is then turned into the remaining wait until the next frame is due.
                        long intervalTime = nowTime - startTime;

                        if (AppConfig2.debugEnabled) {

                            Logger.debug("EyeSourceTransNet", "decode cost = " + intervalTime);
                        }

                        long timeInterval = nextFrameTime - lastDecodedTime;

                        if(timeInterval>5*1000){
                            Logger.debug("EyeSourceTransNet","error + = " + timeInterval);
                        }

                        // Only a plausible gap between frame timestamps (between 0 and 5000 ms) is
                        // used. Example: previous frame at 10000, this one at 10040, 15 ms spent
                        // decoding: 40 - 15 = 25 ms left to wait. Outside that window the raw
                        // decode cost itself is kept as the wait.
                        if (timeInterval > 0 && timeInterval < 5*1000) {
                            intervalTime = timeInterval - intervalTime;
                        }

                        // A negative remainder means decoding took longer than the frame gap. That
                        // lateness is added to timeDrift; beyond 150 ms in either direction the
                        // drift is dropped, for example -30 plus -130 gives -160 and is reset to
                        // 0.
                        if (intervalTime < 0) {
                            if (AppConfig2.debugEnabled) {
                                Logger.debug("EyeSourceTransNet", "timeStamp interval = " + timeInterval);
                                Logger.debug("EyeSourceTransNet", "timeStamp nextDecodeFrameTime = " + nextFrameTime);
                                Logger.debug("EyeSourceTransNet", "timeStamp lastDecodeFrameTime = " + lastDecodedTime);
                            }

                            timeDrift = timeDrift + intervalTime;
                            if (Math.abs(timeDrift) > 150) {
                                timeDrift = 0;
                            }
                        }

                        // Must run after the gap above was measured, because syncTimestamp
                        // replaces lastDecodedTime with this frame's timestamp.
                        syncTimestamp();

                        if (intervalTime > 0) {
                            // In fast-forward the wait shrinks by the speed factor, for example 40
                            // ms at speed 2 becomes 20 ms.
                            if(fastForward) {
                                intervalTime = (long) (intervalTime / playbackSpeed);
                            }
                            // Subtracts the carried drift: with intervalTime 25 and timeDrift -20
                            // the sleep is 45 ms, and with timeDrift 10 it is 15 ms. A
                            // non-positive result is not slept but carried as the new drift.
                            long delay = intervalTime - timeDrift;

                            if (delay > 0) {
                                try {
                                    timeDrift = 0;
                                    Thread.sleep(delay);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                timeDrift=delay;
                            }


                        }else{
                            timeDrift = intervalTime;
                        }

                    }else if(!isPlaybackEnabled()){
                              long nowTime = System.currentTimeMillis();
                              delayTime = frameIntervalMs - (nowTime - lastFrameTime);
                              if (delayTime > 0)
                                  try {
                                      Thread.sleep(delayTime);
                                  } catch (InterruptedException e) {
                                      e.printStackTrace();
                                  }
                        sendFrame(videoFrame);

                        lastFrameTime = System.currentTimeMillis();
                    }

                    return true;
                }
            }
       return false;
    }
    /**
     * Wall-clock time of the last live-mode frame send, used by the fixed-interval pacing in
     * decodeNextFrame.
     */
    long lastFrameTime;

    /**
     * Converts the current frame buffer into the display bitmap.
     * @return the bitmap, or null if no frame is available yet.
     */
    private Bitmap renderBitmap() {
        // The previous bitmap and the stream header's width field go to BitmapUtils together with
        // the decoded buffer, and the returned bitmap replaces currentBitmap. A known positive
        // picture size is required, so null is returned until the first frame has been decoded.
        Bitmap bitmap = null;
        if (frameBuffer != null) {
            int width = videoSize.width;
            int height = videoSize.height;
            if (width > 0 && height > 0) {
                currentBitmap = BitmapUtils.updateBitmap(currentBitmap, frameBuffer, width, height, streamHeader.width);
                bitmap = currentBitmap;
            }
        }
        return bitmap;
    }

    /**
     * Each call starts a new thread for talkRunnable at priority 3, below Thread.NORM_PRIORITY
     * (5). onTalkResponse checks the talking flag before calling it.
     */
    private void startTalking() {
        System.out.println("startTalking");
        Thread thread = new Thread(talkRunnable, "Talk Thread");
        thread.setPriority(3);
        thread.start();
    }

    /**
     * Called when the device confirms a play request (onSize command 2). Each call creates and
     * starts a new KeepAliveTask thread and stores the newest one in heartbeatThread.
     */
    private void startHeartbeat() {
        heartbeatThread = new Thread(new KeepAliveTask(this));
        heartbeatThread.start();
    }

    private void enablePlayback() {
        playing = true;
    }

    private boolean isPlaybackEnabled() {
        return playing;
    }

    /**
     * Reports the timestamp of the decoded frame and requests the next range of the
     * recording when playback gets close to the end of the requested one.
     */
    private void syncTimestamp() {
        // A negative timestamp is treated as corrupt: it is neither reported nor stored, and the
        // current range is requested again from the last good timestamp.
        if (nextFrameTime >= 0) {
            if (nextFrameTime <= endTime) {
                sendElapsed(nextFrameTime);
                if (AppConfig2.debugEnabled) {
                    Logger.debug("EyeSourceTransNet", "time Stamp = " + nextFrameTime);
                }
            }
            // Requests the next range when the frame is within requestAheadMs of the last
            // requested end and the file continues. Example: requestEnd 5000, frame at 3500,
            // endTime 60000: |5000 - 3500| = 1500 < 2000, so a request from 5000 is sent and
            // sendVideoRequest moves requestEnd to 10000, which stops further requests for this
            // window.
            if (Math.abs(requestEnd - nextFrameTime) < requestAheadMs && requestEnd < endTime) {
                if (AppConfig2.debugEnabled) {
                    Logger.info("EyeSourceTransNet", "new request for video s = " + requestEnd + " e = " + (requestEnd + 5000));
                }
                if (!jumping) {
                    sendVideoRequest(8, 2, 0, new byte[5], requestEnd, 0);
                } else {
                    sendVideoRequest(8, 2, 0, new byte[5], (int) jumpTime, 0);
                }
            }
            lastDecodedTime = nextFrameTime;
        } else {
            if (AppConfig2.debugEnabled) {
                Logger.info("EyeSourceTransNet", "error timeStamp = " + nextFrameTime);
            }
            sendVideoRequest(8, 2, 0, new byte[5], (int) lastDecodedTime, 0);
        }
    }

    /**
     * Reloads the device list before looking up the record keyed by this source's value, so each
     * call sees the latest stored data. handleMessage checks the result for null before using it.
     */
    private DeviceInfo findDeviceInfo(ServerEntry param) {
        DeviceManager deviceManager = DeviceManager.getInstance();
        deviceManager.refreshDevices();
        return deviceManager.findDevice(param.getValue());
    }

    /**
     * Handles a network event reported by the socket layer.
     * @param event The event code.
     * @param obj   Extra data of the event.
     */
    private void handleNetEvent(int event, Object obj) {
        // The event code comes from msg.arg1 of handler message 256. 257 closes the session, with
        // code 33 for an offline device and 17 otherwise; 258 and 259 fall through to the queue
        // check below; 260 resets the session and reconnects through release(); any other code is
        // ignored.
        switch (event) {
            case 257:
                if (obj == NetMode.DEVICE_OFFLINE) {
                    closeConnection(33);
                    return;
                }
                closeConnection(17);
                return;
            case 258:
                // In playback with data still expected, a refill request (message 264) is
                // scheduled in 2 s and this thread sleeps 500 ms, so the queue check below sees
                // frames that arrive meanwhile. After five unanswered refills this step is
                // skipped.
                if (isPlaybackEnabled() && !fileEnded && lastDecodedTime < endTime && waitCount < 5) {
                    handler.sendEmptyMessageDelayed(264, 2000L);
                    try {
                        Thread.sleep(500L);
                        if (AppConfig2.debugEnabled) {
                            Logger.info("EyeSourceTransNet", "queue size = 0 ,and need to request more and sleep 500");
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 259:
                break;
            case 260:
                resetSession();
                release();
                return;
            default:
                return;
        }
        // If frames are still queued the session keeps playing; otherwise the play state is
        // reported as stopped and the session is closed with error code 18.
        if (videoQueue.frameCount() > 0) {
            if (AppConfig2.debugEnabled) {
                Logger.info("EyeSourceTransNet", "ErrorWrite or errorRead continue playing ");
            }
            onStatus(1);
        } else {
            onStatus(-1);
            closeConnection(18);
        }
    }

    /**
     * Static entry point to the private checkAuth, for helper classes that hold this source.
     */
    static boolean verifyIdentity(EyeNetSourceTrans source, byte[] globalCode, byte[] pcsId, String errorMessage) {
        return source.checkAuth(globalCode, pcsId, errorMessage);
    }

    /**
     * Checks the device identity with the authorization server.
     * @param globalCode    First code sent to the server.
     * @param pcsId         Second code sent to the server.
     * @param errorMessage  Text reported by the device, compared against the known auth texts.
     * @return {@code true} if the server approved the device, or if the server could not be
     *         reached and the text contains one of the known auth texts.
     */
    private boolean checkAuth(byte[] globalCode,  byte[] pcsId,  String errorMessage) {
        // Makes a blocking HTTP request, so it must not run on the main thread. Each query
        // parameter is converted with EncryptUtil.transform and CipherUtil.encode. The reply is
        // decoded with the reverse steps and read as XML; only a Result element whose value
        // attribute is 1 approves the device.
        boolean success;

        ServerEntry param = (ServerEntry) this.getSource();
        String serverHost = new String( CipherUtil.encode(EncryptUtil.transform(globalCode, "AUTH_KEY_PLACEHOLDER") ));

        String skey = new String( CipherUtil.encode(EncryptUtil.transform("123456".getBytes(), "AUTH_KEY_PLACEHOLDER") ));

        // The device record must exist; a missing record fails at the dereference below.
        DeviceInfo deviceInfo = findDeviceInfo(param);

        String serialNum = deviceInfo.getDeviceInfo();
        String serialFlag = new String( CipherUtil.encode(EncryptUtil.transform(serialNum.getBytes(), "AUTH_KEY_PLACEHOLDER")) );

        int channelCount = deviceInfo.getChannelCount();
        String channelStr = new String(CipherUtil.encode(EncryptUtil.transform(("" + channelCount).getBytes(), "AUTH_KEY_PLACEHOLDER") ));

        String nameStr = new String(CipherUtil.encode(EncryptUtil.transform(this.loginName.getBytes(), "AUTH_KEY_PLACEHOLDER") ));

        String keyStr = new String(CipherUtil.encode(EncryptUtil.transform(pcsId, "AUTH_KEY_PLACEHOLDER") ));

        // The device type parameter depends on AppConfig2.authMode: mode 1 sends "2", mode 2 sends
        // "4", and any other mode sends an empty value, which is still encoded like the rest.
        String deviceTypeStr = "";
        if(AppConfig2.authMode == 1) deviceTypeStr = "2";
        else if(AppConfig2.authMode == 2) deviceTypeStr = "4";

        String tempUrl = "http://auth.example/p2p_auth.php?M=%s&I=%s&P=%s&D=%s&N=%s&L=%s&O=%s&V=%s";

        // Fills the eight %s slots in order: the two codes, serial info, channel count, login
        // name, pcsId, device type and client version.
        String data = String.format(tempUrl, serverHost, skey, serialFlag, channelStr, nameStr, keyStr,
                new String(CipherUtil.encode(EncryptUtil.transform(deviceTypeStr.getBytes(), "AUTH_KEY_PLACEHOLDER") )),
                new String( CipherUtil.encode(EncryptUtil.transform(AppConfig2.clientVersion.getBytes(), "AUTH_KEY_PLACEHOLDER") )));
        Logger.info("", "url:"+data);

        byte[] ret = fetchUrlBytes(data);

        // Chooses among three outcomes. With no reply (network error, non-200 status or empty
        // body), the device text is accepted if it contains either known auth text. A reply with
        // the device text exactly equal to the blocked text is accepted without reading it. Any
        // other reply is parsed.
        if (ret == null) {
            success = errorMessage.indexOf(authFailText)!= -1 ||errorMessage.indexOf(authBlockedText)!= -1;
        } else if(errorMessage.equals(authBlockedText)) {
            success = true;
        } else {
            String result =  new String( EncryptUtil.transform(CipherUtil.decode(ret), "RESPONSE_KEY_PLACEHOLDER") );
            Logger.info("", "response:"+result);
            int resultVal = 0;
            XmlPullParser xmlParser = Xml.newPullParser();
            try {
                xmlParser.setInput(new StringReader(result));
                //获得解析到的事件类型，这里有开始文档，结束文档，开始标签，结束标签，文掉等等
                int eventType = xmlParser.getEventType();
                String currentElement = null;
                resultVal = 0;
                //一直循环，直到文档结束
                while (eventType != XmlPullParser.END_DOCUMENT) {

                    currentElement = xmlParser.getName();
                    switch (eventType) {

                        case XmlPullParser.START_TAG:
                            if ("Result".equals(currentElement))
                                resultVal = Integer.parseInt(xmlParser.getAttributeValue(null, "value")	);
                            break;
                    }
                    //如果xml没有结束，则导航到下一个节点
                    xmlParser.next();
                    eventType = xmlParser.getEventType();
                }
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Logger.info("", "value:"+resultVal);
            success = resultVal == 1;
        }
        return success;
    }

    /**
     * Fetches raw bytes from a URL over HTTP GET. Returns the byte array on HTTP 200,
     * {@code null} on any other response code, an empty body or an error.
     * @param urlString Full URL to fetch.
     * @return Response bytes, or {@code null} on failure.
     */
    private byte[] fetchUrlBytes(String urlString) {
        // Needs a Content-Length header: a missing length (-1) or a zero length returns null. If
        // the stream ends before the announced length, the array is still returned and its unread
        // tail stays zero; for example, a length of 100 with the stream ending after 60 bytes
        // leaves bytes 60 to 99 as zero.
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection)new URL(urlString).openConnection();
            final int responseCode = connection.getResponseCode();
            if(responseCode == 200) {
                final int dataLen = connection.getContentLength();
                if(dataLen <= 0) {
                    return null;
                }
                byte[] content = new byte[dataLen];
                InputStream in = connection.getInputStream();
                int readLen = 0;
                // Read until the whole body has arrived
                while (readLen < dataLen) {
                    int count = in.read(content, readLen, dataLen - readLen);
                    if (count < 0) {
                        break;
                    }
                    readLen += count;
                }
                return content;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts message 16, which handleMessage turns into starting videoThread. onSocketConnected
     * passes 0, and onUpdateDeviceInfo passes the channel count as the delay in milliseconds.
     */
    private void scheduleVideoThread(long delayMillis) {
            handler2.sendEmptyMessageDelayed(16,delayMillis);
    }

    /**
     * Decodes an H.264 frame with the native decoder and converts it into the frame buffer.
     * Reinitializes the decoder when the picture size changes.
     */
    private boolean decodeH264Frame(EyeFrameData frame) {
        // Decodes one frame, converts it into frameBuffer and records the picture size. The frame
        // is dropped and false returned when no decoder exists, when the decoder produces no
        // picture, or when any exception occurs.
        byte[] data = frame.getData();
        boolean decoded;
        if (this.videoDecoder == null) {
            Logger.error("EyeSourceTransNet", "DecodeFrame - decoder not init");
            decoded = false;
        } else {
            try {
                // A result of zero or less means no picture was produced, typically until SPS and
                // PPS have been received.
                if (this.videoDecoder.DecodeOneFrameEx(data, data.length) <= 0) {
                    Logger.info("EyeSourceTransNet", "DecodeFrame fail! Maybe no sps pps " + data.length);
                    decoded = false;
                } else {
                    int width = this.videoDecoder.GetPictureWidth();
                    int height = this.videoDecoder.GetPictureHeight();
                    // A size change with a previous valid size recreates the decoder and decodes
                    // this frame again, since the old decoder state matches the old size. With no
                    // previous size, the first picture just sets up the buffer.
                    if (width != videoSize.width || height != videoSize.height) {
                        Logger.debug("EyeSourceTransNet", "DecodeFrame Change  from " + videoSize.width + "*" + videoSize.height + " to " + width + "*" + height);
                        if (videoSize.width > 0 && videoSize.height > 0) {
                            initVideoDecoder();
                            if (this.videoDecoder.DecodeOneFrameEx(data, data.length) <= 0) {
                                return false;
                            }
                            width = this.videoDecoder.GetPictureWidth();
                            height = this.videoDecoder.GetPictureHeight();
                        }
                        try {
                            // Buffer of (width + 10) * height * 2 bytes; the shift binds after the
                            // multiplication. Example: 640x480 gives 650 * 480 = 312000, shifted
                            // to 624000 bytes. It is only reallocated when the size changes.
                            frameBuffer = ByteBuffer.allocate((width + 10) * height << 1);
                            // Announces the new picture to the listener and asks the connection
                            // manager to resume this source's socket.
                            sendDecodedFrame(frame);
                            EyeNetManager netManager = EyeNetManager.getInstance();
                            if (netManager != null) {
                                netManager.resumeSocket((ServerEntry) getSource());
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            return false;
                        }
                    }
                    // Writes the converted picture into frameBuffer. The stored size is updated
                    // afterwards so the next frame's size check compares against this frame.
                    this.videoDecoder.Yuv2Rgb2(frameBuffer);
                    videoSize.width = width;
                    videoSize.height = height;
                    decoded = true;
                }
            } catch (Exception e) {
                Logger.info("EyeSourceTransNet", "decode ERROR!!");
                decoded = false;
            }
        }
        return decoded;
    }

    /**
     * Uses the frame data as it is, without decoding, sized from the stream header.
     */
    private boolean decodeRawFrame(EyeFrameData frame) {
        // Uses the frame bytes directly as the display buffer; ByteBuffer.wrap shares the array.
        // The size comes from the stream header (videoWidth and videoHeight), so the change branch
        // normally runs only for the first frame after the decoder's size is reset.
        byte[] data = frame.getData();
        boolean decoded;
        try {
            int width = this.videoWidth;
            int height = this.videoHeight;
            frameBuffer = ByteBuffer.wrap(data);
            if (width != videoSize.width || height != videoSize.height) {
                Logger.info("", "video info has change");
                Logger.info("", "video decode info:" + width + "*" + height);
                try {
                    sendDecodedFrame(frame);
                    EyeNetManager netManager = EyeNetManager.getInstance();
                    if (netManager != null) {
                        netManager.resumeSocket((ServerEntry) getSource());
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            long frameLength = data.length;
            videoSize.width = width;
            videoSize.height = height;
            decoded = true;
        } catch (Exception e) {
            Logger.info("Eye**Net", "decode ERROR!!");
            decoded = false;
        }
        return decoded;
    }

    /**
     * Tells the parser whether audio packets should be delivered; it has no effect before the
     * parser exists.
     */
    private void setParserAudio(boolean enabled) {
        if (protocolParser != null) {
            protocolParser.setAudioEnabled(enabled);
        }
    }

    /**
     * While jumping, decides whether a received frame is near the jump target and may be queued.
     * @param isIFrame true for an I-frame.
     * @return true if the frame may be queued, false if it is dropped.
     */
    private boolean checkJumpDrop(boolean isIFrame) {
        // Only I-frames end a seek; P-frames pass here unchanged but are held back by frameAccept
        // in onRawData. A forward seek accepts the first I-frame whose stream time is no more than
        // 3000 ms before the target. Example: target 30000, I-frame at 27500: 27500 + 3000 >=
        // 30000, so it is accepted; an I-frame at 20000 is dropped and 30000 is reported as the
        // elapsed time.
        boolean accept = true;
        if (jumping) {
            if (jumpTime > lastDecodedTime && isIFrame) {
                if (currentTime + 3000L >= jumpTime) {
                    jumpTime = 0L;
                    jumping = false;
                    Logger.debug("EyeSourceTransNet", "isRight Time here IFrame");
                    if (!frameAccept) {
                        frameAccept = true;
                    }
                } else {
                    sendElapsed(jumpTime);
                    if (AppConfig2.debugEnabled) {
                        Logger.debug("EyeSourceTransNet", "jump forward drop");
                    }
                    accept = false;
                }
            } else if (jumpTime < lastDecodedTime && isIFrame) {
                if (currentTime + 3000L >= jumpTime && currentTime < nextFrameTime) {
                    Logger.debug("EyeSourceTransNet", "timeNow = " + currentTime + "mJumpStartTime + " + jumpTime);
                    jumpTime = 0L;
                    jumping = false;
                    if (!frameAccept) {
                        frameAccept = true;
                    }
                } else {
                    sendElapsed(jumpTime);
                    if (AppConfig2.debugEnabled) {
                        Logger.debug("EyeSourceTransNet", "jump rewind drop");
                    }
                    accept = false;
                }
            }
        }
        return accept;
    }

    /**
     * Closes the session with the given error code unless queued frames are still playing.
     */
    private void closeConnection(int code) {
        // Teardown is deferred while frames are still queued; decodeNextFrame calls this again
        // with code 18 once the file has ended and the queue is empty. Otherwise the error state
        // and code are stored, the session is reset, the parser is halted and the progress is
        // published.
        if (videoQueue.frameCount() > 0) {
            if (AppConfig2.debugEnabled) {
                Logger.info("EyeSourceTransNet", "close socket but still playing ");
            }
            onStatus(1);
        } else {
            onStatus(-1);
            setState(TransState.TransStateErr);
            setProgress(code);
            resetSession();
            if (protocolParser != null) {
                protocolParser.halt();
            }
            sendProgress();
        }
    }

    /**
     * The thread object is created once and started only while audioRunning is set. A second
     * start() on the same Thread throws IllegalThreadStateException, which is swallowed.
     * runAudioLoop clears audioThread when it ends, so the next call builds a new thread.
     */
    private void startAudioThread(int unused) {
        if (audioThread == null) {
            audioThread = new Thread(new ReconnectTask(this), "Audio Thread");
        }
        if (audioRunning) {
            try {
                audioThread.start();
            } catch (Exception e) {
                // the thread may already be running
            }
        }
    }

    private void ensureRawBuffer() {
        if (rawBuffer == null) {
            rawBuffer = new ProtocolBuffer(524288);
        }
    }

    private void releaseRawBuffer() {
        if (rawBuffer != null) {
            rawBuffer.release();
        }
        rawBuffer = null;
    }

    /**
     * Creates the parser and its output buffer together, once per session. If the parser
     * constructor throws, false is returned and both stay unset, and the read loops stop at their
     * null check.
     */
    private boolean initParser() {
        boolean ok = true;
        if (protocolParser == null) {
            try {
                protocolParser = new EyeProtocolParser(this);
                parseOutput = new PacketBuffer();
            } catch (Exception e) {
                ok = false;
            }
        }
        return ok;
    }

    /**
     * Destroys any existing decoder before creating a new one, and replaces videoSize so the next
     * decoded frame is treated as a size change. Exceptions are swallowed and reported as false.
     */
    private boolean initVideoDecoder() {
        boolean ok = false;
        try {
            releaseVideoDecoder();
            if (!AppConfig2.useHardwareDecode) {
                this.videoDecoder = new LysH264Decode();
                this.videoDecoder.init();
            } else {
                this.videoDecoder = new LysH264Decode();
                this.videoDecoder.init();
            }
            videoSize = new VideoSize();
            ok = true;
        } catch (Exception e) {
        }
        return ok;
    }

    /**
     * Destroys the native decoder and clears the reference, so decodeH264Frame reports it as not
     * initialized until initVideoDecoder runs again.
     */
    final void releaseVideoDecoder() {
        if (!AppConfig2.useHardwareDecode) {
            if (videoDecoder != null) {
                videoDecoder.destroy();
                videoDecoder = null;
            }
        } else if (videoDecoder != null) {
            videoDecoder.destroy();
            videoDecoder = null;
        }
    }

    /**
     * Clears the queues and session counters and detaches the connection.
     */
    private void resetSession() {
        // Drops queued media and session counters and asks the connection manager to close this
        // source. The raw buffer and parser survive while socketConnected is true. Pending
        // thread-start and socket messages (16, 256, 257) are removed, but later messages such as
        // the refill timer are not.
        if (videoQueue != null) {
            videoQueue.reset();
        }
        if (audioQueue != null) {
            audioQueue.clear();
        }
        packetSeq = 1;
        currentTime = 0L;
        startTime = 0L;
        audioOutBuffer = null;
        frameBuffer = null;
        EyeNetManager netManager = EyeNetManager.getInstance();
        if (netManager != null) {
            netManager.requestClose((ServerEntry) getSource());
            if (!socketConnected) {
                releaseRawBuffer();
                protocolParser = null;
                parseOutput = null;
            }
            if (handler2 != null) {
                handler2.removeMessages(257);
                handler2.removeMessages(256);
                handler2.removeMessages(16);
            }
        }
    }

    /**
     * Sends a login packet to open the stream session on the device.
     * The packet layout depends on {@code protocolMode} and on the device's network mode.
     */
    private void sendLoginPacket() {
        // Builds one of three login packets. The old layout is used for protocol modes other than
        // 0 and modeStandard. Otherwise the one-byte session code is channel + 1: for example
        // channel 0 gives code {1}. It is stored back on the source, and in mode 0 it is rewritten
        // on every login. With no device record nothing is sent.
        EyeNetManager netManager = EyeNetManager.getInstance();
        if (netManager != null) {
            ServerEntry param = (ServerEntry) getSource();
            DeviceManager deviceManager = DeviceManager.getInstance();
            deviceManager.refreshDevices();
            DeviceInfo deviceInfo = deviceManager.findDevice(param.getValue());
            if (deviceInfo != null) {
                String account = String.valueOf(deviceInfo.getLoginUser()) + AppConfig2.loginUserSuffix;
                String password = deviceInfo.getLoginPassword();
                int channel = param.getByte();
                String deviceId = deviceInfo.getDeviceId();
                byte[] buffer;
                if (protocolMode != modeStandard && protocolMode != 0) {
                    buffer = PacketBuilder.buildLoginPacketOld(deviceId, account, password, (byte) channel, packetSeq);
                } else {
                    if (sessionCode == null) {
                        sessionCode = new byte[]{(byte) (channel + 1)};
                        param.setBytes(sessionCode);
                    }
                    if (protocolMode == 0) {
                        byte[] code = new byte[1];
                        channel++;
                        code[0] = (byte) channel;
                        sessionCode = code;
                        param.setBytes(sessionCode);
                    }
                    // Integrated-mode devices log in with connect type 0, devices forwarded by a
                    // relay get the relay login packet, and all others use the configured connect
                    // type.
                    if (AppConfig2.intModeLogin && (deviceInfo.getNetMode() == NetMode.INTMODE || deviceInfo.getNetMode() == NetMode.TERMINA_INT)) {
                        buffer = PacketBuilder.buildLoginPacket(deviceId, account, password, sessionCode, 0, streamType, packetSeq);
                    } else if (netManager.getNetMode(param) == NetMode.FORWARDING_BY_DS) {
                        Logger.warn("EyeSourceTransNet",
                                new StringBuilder(String.valueOf(deviceInfo.getDeviceName())).append(" PCS_DS_Login4Client").toString());
                        buffer = SydeFenPack.buildLogin4DS(deviceInfo);
                    } else {
                        buffer = PacketBuilder.buildLoginPacket(deviceId, account, password, sessionCode, connectType, streamType, packetSeq);
                    }
                }
                // packetSeq advances even for the relay login, which is built without it.
                packetSeq++;
                netManager.queueData(param, buffer, true);
            }
        }
    }

    /**
     * Order matters. The Run state must be set before the read loop checks it, and the parser must
     * exist before the login reply arrives. The socket state is updated after the login is queued,
     * and the video thread start is posted last with no delay.
     */
    private void onSocketConnected() {
        EyeNetManager netManager = EyeNetManager.getInstance();
        if (netManager != null) {
            setState(TransState.TransStateRun);
            sendProgress();
            initParser();
            sendLoginPacket();
            netManager.setSocketState((ServerEntry) getSource(), 17, 0);
            Logger.warn("EyeSourceTransNet", "onSocketConnected");
            socketConnected = true;
            scheduleVideoThread(0L);
        }
    }

    /**
     * Audio thread body: takes packets from the audio queue, decodes them according to
     * {@code waveFormat} and writes the samples to the active AudioTrack.
     */
    final void runAudioLoop() {

        // Speex packets are split into 38-byte frames, so this buffer is reused for each frame.
        byte[] speexFrame = new byte[38];
        short[] pcmBuffer = null;

        // Wait for the first packet to size the decode buffer
        while (audioRunning) {
            if (waveFormat == 31257 && audioOutBuffer == null) {
                DataPacket firstPkt = audioQueue.take();
                if (firstPkt != null) {
                    byte[] pkt = firstPkt.getData();
                    if (pkt != null) {
                        try {
                            audioOutBuffer = ByteBuffer.allocate(pkt.length * 4);
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            audioOutBuffer = null;
                        }
                    }
                }
                continue;
            }
            if (waveFormat == 8 && pcmBuffer == null) {
                DataPacket firstPkt = audioQueue.take();
                if (firstPkt != null) {
                    byte[] pkt = firstPkt.getData();
                    if (pkt != null) {
                        try {
                            pcmBuffer = new short[pkt.length * 2];
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                continue;
            }
            break;
        }

        // Discard any stale packets that accumulated before the loop body starts
        if (audioQueue != null && audioQueue.size() > 0) {
            audioQueue.clear();
        }

        while (audioRunning) {
            DataPacket audioPkt = audioQueue.take();
            if (audioPkt != null) {
                byte[] pkt = audioPkt.getData();
                if (pkt != null) {

                    // In playback, packets are dropped while paused, and a packet with timestamp 0
                    // is skipped as the first audio frame.
                    if(isPlaybackEnabled()) {
                        currentAudioTs = audioPkt.getTimestamp();

                        if (paused) continue;

                        if (lastAudioTs != 0) {
                            Math.abs(Math.abs(currentAudioTs) - Math.abs(lastAudioTs));
                        }

                        lastAudioTs = currentAudioTs;

                        if (currentAudioTs == 0) {
                            if (AppConfig2.debugEnabled) {
                                Logger.info("EyeSourceTransNet", "audio first frame ");
                            }
                            continue;
                        }
                    }

                    if (AppConfig2.skipTalkCheck && skipAudio) continue;

                    try {
                        if (waveFormat == 31257) { // G.711
                            byte[] rawData = audioPkt.getData();
                            if (rawData != null && rawData.length >= 1) {
                                ByteBuffer audioPayload = ByteBuffer.wrap(audioPkt.getData());
                                if (audioPayload != null) {
                                    // The decoder's return value is used as the number of bytes to
                                    // write from audioOutBuffer's backing array, so that buffer
                                    // must already be sized by the first loop above.
                                    int sampleCount = g711adec.DecodeOneFrame(0L, audioPayload, audioOutBuffer);
                                    if (sampleCount > 0) {
                                        byte[] pcmBytes = audioOutBuffer.array();
                                        if (primaryAudioTrack != null) {
                                            primaryAudioTrack.write(pcmBytes, 0, sampleCount);
                                        } else if ( secondaryAudioTrack != null) {
                                            secondaryAudioTrack.write(pcmBytes, 0, sampleCount);
                                        }
                                    }
                                }
                            }
                        }else if (waveFormat == 31264) { // G.726
                            // G.726 output is allocated per packet at four samples per input byte,
                            // and only the count the decoder reports is written.
                            short[] outBuf = new short[pkt.length * 4];
                            int written = endecode.g726Decode(outBuf, pkt, pkt.length);
                            if (written > 0) {
                                if (primaryAudioTrack != null) {
                                    primaryAudioTrack.write(outBuf, 0, written);
                                } else if (secondaryAudioTrack != null) {
                                    secondaryAudioTrack.write(outBuf, 0, written);
                                }
                            }
                        } else if (waveFormat == 31267) { // Speex, 38-byte frames
                            // Decodes up to ten 38-byte frames per packet. Example: a 76-byte
                            // packet decodes frames 0 and 1, the copy for frame 2 runs past the
                            // end and is caught, and frame 3 stops the loop because 76 < 114.
                            for (int k = 0; k < 10; k++) {
                                try {
                                    if (pkt.length < k * 38) break;
                                    System.arraycopy(pkt, k * 38, speexFrame, 0, 38);
                                    short[] decoded = SpeexDecoder.decode(speexFrame);
                                    if (decoded != null) {
                                        if (primaryAudioTrack != null) {
                                            primaryAudioTrack.write(decoded, 0, decoded.length);
                                        } else if (secondaryAudioTrack != null) {
                                            secondaryAudioTrack.write(decoded, 0, decoded.length);
                                        }
                                    }
                                } catch (IndexOutOfBoundsException e) {
                                }
                            }
                        }else if (waveFormat == 31268) {
                            // no decoder for this format
                        }else if (waveFormat == 8) { // ADPCM
                            // ADPCM decodes into pcmBuffer, which was sized at two samples per
                            // byte of the first packet.
                            int count = adpcmAudio.adpcm_decoder2(pkt, pcmBuffer, pkt.length);
                            if (primaryAudioTrack != null) {
                                primaryAudioTrack.write(pcmBuffer, 0, count);
                            } else if (secondaryAudioTrack != null) {
                                secondaryAudioTrack.write(pcmBuffer, 0, count);
                            }
                        }else if (waveFormat == 31269) { // G.711 u-law
                            short[] decoded2 = G711.ulaw2linear(pkt, pkt.length);
                            if (primaryAudioTrack != null) {
                                primaryAudioTrack.write(decoded2, 0, decoded2.length);
                            }else if (secondaryAudioTrack != null) {
                                secondaryAudioTrack.write(decoded2, 0, decoded2.length);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                continue;
            }
            // When no packet is available, live mode pauses 300 ms before polling again; in
            // playback the loop polls again at once.
            if (!isPlaybackEnabled()) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Cleared so that startAudioThread creates a fresh thread the next time audio is enabled.
        audioThread = null;
    }


    /**
     * Read loop for the direct connection. Parses the buffered socket data into media
     * frames and then calls {@code decodeNextFrame()}, sleeping briefly when idle.
     */
    final void runReadLoopFast() {
        // Loops while the session is in the Run state, then drops the buffer and parser and
        // returns. It returns at once if either is missing. Exceptions are printed and the loop
        // continues. Each pass parses everything buffered, then decodes and paces at most one
        // frame.
        boolean goOn = true;
        while (goOn) {
            try {
                if (protocolParser == null || rawBuffer == null) {
                    Logger.error("EyeSourceTransNet", "onSocketReaded - parser not init");
                    break;
                }

                TransState state = currentState();
                if (TransState.TransStateRun == state) {
                    // Moves unread bytes to the front when the buffer asks for it, so the socket
                    // side has room to keep writing.
                    if (rawBuffer.needsCompact()) {
                        rawBuffer.compact();
                    }
                    ParserState parserState = ParserState.ParserStateSuc;
                    protocolParser.resume();
                    // The write position is read once per pass, so bytes that arrive during
                    // parsing are handled on the next pass.
                    int dataLen = rawBuffer.getWritePos();
                    int offset = 0;
                    // Parses repeatedly while the parser reports success, each time starting at
                    // the current read position. Each call's consumed length is removed from the
                    // buffer, and a non-success state ends parsing until more data arrives.
                    while (parserState == ParserState.ParserStateSuc) {
                            /*
                             * 获取当前offset
                             */
                        offset = rawBuffer.getReadPos();
                            /*
                             * 设置输入信息
                             */
                        PacketBuffer output_package = parseOutput;
                        output_package.setInput(rawBuffer.getBuffer(), offset, dataLen);
                            /*
                             * 开始解析
                             */
                        parserState = protocolParser.parsePackets(parseOutput);
                        int no_deal_len = output_package.getConsumedLength();
                        rawBuffer.consume(no_deal_len);
                    }
                    boolean frameDecoded = decodeNextFrame();
                    // In live mode an empty pass sleeps 40 ms to avoid spinning; in playback the
                    // pacing inside decodeNextFrame and the refill logic set the rhythm.
                    if (!frameDecoded && !isPlaybackEnabled()) {
                        // Idle: nothing decoded, wait briefly to avoid spinning
                        try { Thread.sleep(40); } catch (InterruptedException e) { e.printStackTrace(); }
                    }
                    continue;
                }

                releaseRawBuffer();
                protocolParser = null;
                parseOutput = null;
                Logger.info("EyeSourceTransNet", "clearRawBuffer111");
                goOn = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Read loop for the forwarded connection. Parses the buffered socket data into media
     * frames and then calls {@code decodeNextFrame()}.
     */
    final void runReadLoop() {
        // Same steps as runReadLoopFast but with the relay packet parser and no idle sleep between
        // passes.
        boolean goOn = true;
        while (goOn) {
            try {
                if (protocolParser == null || rawBuffer == null) {
                    Logger.error("EyeSourceTransNet", "onSocketReaded - parser not init");
                    break;
                }

                TransState state = currentState();
                if (TransState.TransStateRun == state) {
                    if (rawBuffer.needsCompact()) {
                        rawBuffer.compact();
                    }
                    ParserState parserState = ParserState.ParserStateSuc;
                    protocolParser.resume();
                    int dataLen = rawBuffer.getWritePos();
                    int offset = 0;
                    while (parserState == ParserState.ParserStateSuc) {
                            /*
                             * 获取当前offset
                             */
                        offset = rawBuffer.getReadPos();
                            /*
                             * 设置输入信息
                             */
                        PacketBuffer output_package = parseOutput;
                        output_package.setInput(rawBuffer.getBuffer(), offset, dataLen);
                            /*
                             * 开始解析
                             */
                        parserState = protocolParser.parsePackets4DS(parseOutput);
                        int no_deal_len = output_package.getConsumedLength();
                        rawBuffer.consume(no_deal_len);
                    }
                    decodeNextFrame();
                    continue;
                }

                releaseRawBuffer();
                protocolParser = null;
                parseOutput = null;
                Logger.info("EyeSourceTransNet", "clearRawBuffer111");
                goOn = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Updates the stored device record with the channel count and device info string
     * reported by the device.
     * @param channelCount  Total number of channels reported by the device.
     * @param deviceInfo    Device info string.
     */
    public void onUpdateDeviceInfo(byte channelCount, String deviceInfo) {
        // A channel count is stored only when the record has none and the device reports a
        // positive count; in that case the video thread start is posted again with the count as
        // delay in milliseconds. The device info string is replaced unless
        // AppConfig2.keepDeviceInfo is set, and the record is then saved.
        ServerEntry param = (ServerEntry) getSource();
        DeviceManager deviceManager = DeviceManager.getInstance();
        deviceManager.refreshDevices();
        DeviceInfo deviceObj = deviceManager.findDevice(param.getValue());
        if(deviceObj.getChannelCount()<=0&&channelCount>0) {
            deviceObj.setChannelCount(channelCount);
            scheduleVideoThread(channelCount);
        }
        Logger.warn("EyeSourceTransNet", new StringBuilder(String.valueOf(deviceObj.getDeviceName())).append(" OnUpdateDeviceInfo ").append(" chanTotal ").append(channelCount).append(" deviceInfo ").append(deviceInfo).toString());

        if (!AppConfig2.keepDeviceInfo) {
            deviceObj.setDeviceInfo(deviceInfo);
        }
        deviceManager.saveDevice(param.getValue());
    }

    /**
     * Called when the device responds to a control request.
     * Retries failed requests, and on success updates playback state and socket parameters.
     * @param result  0 = failure.
     * @param command The command the response belongs to.
     */
    @Override
    public void onSize(int result,int command) {
        // A result of 0 means the device rejected the request. Before the file end it is resent
        // from the last decoded time with the same command, up to the retry limit. A slow speed is
        // sent as its divisor, for example 0.5 becomes 2; normal and fast speeds send 0.
        int delay = 0;
        if(AppConfig2.debugEnabled) {
            Logger.info("EyeSourceTransNet", "ctrresponse cmd = " + command + "result = " + result );
        }
        if ((result == 0) && !fileEnded) {
            if (retryCount <= 5) {
                retryCount++;
                int streamSpeed = (playbackSpeed < 1.0f) ? (int) (1.0f / playbackSpeed) : 0;
                sendVideoRequest(command, 2, streamSpeed, new byte[5], (int) lastDecodedTime, 0);
            }
            return;
        }

        // Every success resets the retry count. Command 2 (play) starts the heartbeat and sets the
        // socket parameter with re = true and no delay. All other commands use re = false with a
        // 15000 ms delay. controlPending stays set except after command 2.
        retryCount = 0;
        boolean re = false;

        controlPending = true;
        if (command == 2) {
            onStatus(1);
            // Device confirmed play
            startHeartbeat();
            controlPending = false;
            re = true;
        }
        else if(command == 3){
            onStatus(1);
            re = false;
            delay = 15000;
        }
        else if(command == 1){
            re = false;
            delay = 15000;
        }
        else if(command == 6){
            // Speed changes scale frameRate and enable fast-forward pacing, which divides the
            // frame waits in decodeNextFrame by playbackSpeed.
            frameRate = ((int) (frameRate * playbackSpeed));
            fastForward = true;
            re = false;
            delay = 15000;
        }
        else if (command == 5) {
            fastForward = true;
            frameRate = ((int) (frameRate * playbackSpeed));
            re = false;
            delay = 15000;
        }
        else {
            // A confirmed seek empties the video queue and enters jump mode. frameAccept blocks
            // P-frames until checkJumpDrop accepts an I-frame near jumpTime, and paused is lifted
            // so decoding resumes.
            if (command == 7) {
                if(AppConfig2.debugEnabled)Logger.info("EyeSourceTransNet", "clear queue");
                paused = false;
                jumping = true;
                frameAccept=false;
                videoQueue.reset();
                onStatus(1);
            }
            re = false;
            delay = 15000;
        }
        ParamBase source = getSource();
        if (source != null) {
            EyeNetManager netManager = EyeNetManager.getInstance();
            if (netManager != null) {
                netManager.setSocketParam(source, re, delay);
            }
        }
    }

    /**
     * Sends a playback control request for the given time range.
     */
    public void sendVideoRequest(int cmd, int mode, int value, byte[] mask, int start, int end) {
        // A start within 500 ms of the file end becomes command 4, which reaches the final else
        // branch below: it reports a stopped state and pauses the socket. Example: endTime 60000
        // and start 59600 give 60100 >= 60000. A start of 0 is sent as 500.
        if (start + 500 >= endTime) {
            cmd = 4;
        }
        if (start == 0) {
            start = 500;
        }
        if (currentState() == TransState.TransStateRun) {
            EyeNetManager netManager = EyeNetManager.getInstance();
            if (netManager != null) {
                ServerEntry param = (ServerEntry) getSource();
                int channel = param.getByte();
                if (protocolMode == modeStandard || protocolMode == 0) {
                    channel++;
                    byte channelByte = (byte) channel;
                }
                // Without an explicit end the range defaults to 5000 ms after start; the
                // command-specific steps below then adjust it.
                if (end == 0) {
                    end = start + 5000;
                }
                try {
                    if (cmd == 2) {
                        paused = true;
                        onStatus(1);
                    } else if (cmd == 1) {
                        onStatus(-1);
                    } else if (cmd == 8) {
                        // For refills (command 8) slow playback asks for 2500 ms less and fast
                        // playback adds 5000 ms per speed unit. Example: start 5000 at speed 2
                        // gives end 10000 + 10000 = 20000.
                        if (playbackSpeed < 1.0F) {
                            end -= 2500;
                        } else if (playbackSpeed > 1.0F) {
                            end = (int) (end + 5000.0F * playbackSpeed);
                        }
                    } else if (cmd == 3) {
                        paused = false;
                        onStatus(-1);
                    } else if (cmd == 7) {
                        paused = true;
                        jumpTime = start;
                    } else if (cmd == 6) {
                        // The value is a divisor for slow motion: value 2 gives speed 0.5, and the
                        // range is shortened by 2500 ms.
                        playbackSpeed = (float) (1.0 / value);
                        end -= 2500;
                    } else if (cmd == 5) {
                        // The value is the fast-forward factor: value 4 gives speed 4 and adds (4
                        // - 1) * 5000 = 15000 ms to the range.
                        playbackSpeed = value;
                        end += (value - 1) * 5000;
                    } else {
                        onStatus(-1);
                        netManager.pauseSocket(param);
                    }
                    // Range ends are clamped to the file length, so no request goes past endTime.
                    if (end > endTime) {
                        end = endTime;
                    } else if (end == 0) {
                        end = start + 5000;
                    }
                    byte[] buffer = PacketBuilder.buildChannelPacket(cmd, mode, value, mask, start, end, packetSeq);
                    packetSeq++;
                    netManager.sendData(param, buffer, 0, buffer.length, true);
                    if (AppConfig2.debugEnabled) {
                        Logger.info("EyeSourceTransNet",
                                "cmd = " + cmd + " cmdValue = " + value + "/nrequest starttime = " + start + " endtime = " + end);
                    }
                    // requestEnd is updated only when building and sending the packet did not
                    // throw, so a failed send leaves the previous end for syncTimestamp to compare
                    // against.
                    this.requestEnd = end;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFrameInfo(int frameno, RecordHeader frameinfo) {
        if(frameinfo!= null) {
            Logger.info("EyeSourceTransNet", "width = " + (int) frameinfo.width);
            Logger.info("EyeSourceTransNet", "height = " + (int) frameinfo.height);
            Logger.info("EyeSourceTransNet", "bitrate = " + frameinfo.bitrate);
        }
    }

    @Override
    public void onYuvPlanes(int channels, byte[] dvrname,byte[] modelName,byte[] serialNumber) {
        // Each array is cut at its first NUL character and the three parts are joined as
        // name|model|serial, for example "A|B|C". The result and channel count update the device
        // record. Unless the stored status is already 1, a login name is picked by matching the
        // device name against configured texts, and identity checking starts on a separate
        // VerifyThread.
        String name = new String(dvrname);
        String model = new String(modelName);
        String serial = new String(serialNumber);
        System.out.println(name + "-----------"+model);
        int index = name.indexOf(0);
        if(index!=-1){
            name = name.substring(0, index);
        }
        index = model.indexOf(0);
        if(index!=-1){
            model = model.substring(0, index);
        }
        index = serial.indexOf(0);
        if(index!=-1){
            serial = serial.substring(0, index);
        }
        serial = name+"|"+model+"|"+serial;
        onUpdateDeviceInfo((byte) channels, serial);
        Logger.info("deviceInfo:", serial);
        Logger.info("", "TotalChannel:"+channels);

        Logger.info("veri", "begin");

        if (getDeviceStatus() == 1) {
            Logger.info("veri", "have succ");
        }else {

            if (AppConfig2.authBlockedMessage.equals(name))
            {
                loginName=AppConfig2.loginNameAlt1;
            }else if (AppConfig2.checkNameAlt.equals(name)) {
                loginName=AppConfig2.loginNameAlt2;
            } else {
                loginName=AppConfig2.defaultLoginName;
            }

            VerifyThread th = new VerifyThread(this,"Check Identity.....", modelName, dvrname,name);
            th.start();
        }


    }

    @Override
    public void onTimestamp(long timestamp, byte flag) {
        // startTime keeps the first timestamp of the session; resetSession and release set it back
        // to 0 so the next session records its own start.
        currentTime = timestamp;

        if(0L==startTime)startTime = currentTime;
        timeFlag = flag;

        if(AppConfig2.debugEnabled){
            if (jumping) {
                Logger.info("EyeSourceTransNet", "timeNow = " + currentTime);
                Logger.info("EyeSourceTransNet", "timeJumpStartTime = " + jumpTime);
            }
        }

    }

    public void sendPtzCommand(EyeRemoteCommand command) {
        // Sent only while running. Direction moves use PTZ type 1, aperture, focus and zoom use
        // type 2, and everything else uses 0. The channel is one-based in protocol modes 0 and
        // modeStandard, and relay-forwarded connections get the variant with an extra header.
        if (currentState() == TransState.TransStateRun) {
            EyeNetManager netManager = EyeNetManager.getInstance();
            if (netManager != null) {
                ServerEntry param = (ServerEntry) getSource();
                DeviceManager deviceManager = DeviceManager.getInstance();
                deviceManager.refreshDevices();
                DeviceInfo deviceInfo = deviceManager.findDevice(param.getValue());
                if (deviceInfo != null) {
                    String deviceId = deviceInfo.getDeviceId();
                    int channel = param.getByte();
                    if (protocolMode == modeStandard || protocolMode == 0) {
                        channel++;
                        channel = (byte) channel;
                    }
                    int ptzType = 0;
                    switch (command) {
                        case DirectLeft:
                        case DirectRight:
                        case DirectUp:
                        case DirectDown:
                            ptzType = 1;
                            break;
                        case ApertureInc:
                        case ApertureDec:
                        case FocusInc:
                        case FocusDec:
                        case ZoomIn:
                        case ZoomOut:
                            ptzType = 2;
                            break;
                        default:
                            break;
                    }
                    byte[] buffer;
                    if (netManager.getNetMode(param) == NetMode.FORWARDING_BY_DS) {
                        Logger.debug("EyeSourceTransNet", "createPtzPack4DS");
                        buffer = PacketBuilder.buildPtzPacketWithHeader(command, deviceId, (byte) channel, ptzType, packetSeq);
                    } else {
                        buffer = PacketBuilder.buildPtzPacket(command, deviceId, (byte) channel, ptzType, packetSeq);
                    }
                    packetSeq++;
                    netManager.queueData(param, buffer, true);
                }
            }
        }
    }

    public void sendStringCommand(String text, int value) {
        // Sent only while running; the channel byte is one-based in protocol modes 0 and 1.
        if (currentState() == TransState.TransStateRun) {
            EyeNetManager netManager = EyeNetManager.getInstance();
            if (netManager != null) {
                ServerEntry param = (ServerEntry) getSource();
                int channel = param.getByte();
                if (protocolMode == 0 || protocolMode == 1) {
                    channel++;
                    channel = (byte) channel;
                }
                byte[] buffer = PacketBuilder.buildLockPacket(text, (byte) channel, (byte) value, packetSeq);
                packetSeq++;
                netManager.queueData(param, buffer, true);
            }
        }
    }

    @Override
    public void onPacket(RecordRequest request,int fileEndTime) {
        if(AppConfig2.debugEnabled){
            Logger.info("EyeSourceTransNet", "new Record");
            Logger.info("EyeSourceTransNet", "fileEndtime = "+ fileEndTime);
        }

            EyeNetManager manager = EyeNetManager.getInstance();
            if (manager == null)
                return;

            ServerEntry param = (ServerEntry) getSource();
            RecordFile curRecord = AppConfig2.currentRecordFile;

            byte[] buffer;
        try {
            byte[] blank = new byte[5];

           endTime = fileEndTime;

            if (maxRequestMs > fileEndTime) {
                    buffer = PacketBuilder.buildChannelPacket(1, 2, 0, blank,  0,  fileEndTime, packetSeq);
                     requestEnd = fileEndTime;
                }else{
                    buffer = PacketBuilder.buildChannelPacket(1, 2, 0, blank,  0,  maxRequestMs, packetSeq);
                    requestEnd = maxRequestMs;
                }
                packetSeq++;

                sendDuration((long) fileEndTime);
                manager.queueData(param, buffer, true);
                enablePlayback();
                videoQueue.setKeepAll(true);
                Logger.info("EyeSourceTransNet", "send new protocol req");
                onStatus(1);

            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    @Override
    public void onCode(short cmd) {
        if (cmd == 1) {
            Logger.info("","Login success");
            if (connectType==2) {
                if (currentState() != TransState.TransStateRun)
                    return;

               EyeNetManager socketManager = EyeNetManager.getInstance();
                if (socketManager == null)
                    return;

                ServerEntry param = (ServerEntry) getSource();
                RecordFile curRecord = AppConfig2.currentRecordFile;

                byte[] buffer;
                try {
                        buffer = PacketBuilder.buildChannelRequestPacket(curRecord.deviceId, curRecord.fileName, curRecord.startTime, curRecord.channel, (byte)1 ,(byte) 1, "0".getBytes(), packetSeq);
                        packetSeq++;
                        socketManager.queueData(param, buffer, true);
                        Logger.info("send", "record Play req");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // After a successful login the stream restarts, so video is queued again only from the
            // next I-frame.
            streamStarted = false;
        }else if (cmd == 0x5) {
            setState(TransState.TransStateErr);
            setProgress(32);
            sendProgress();
            Logger.info("", "Login Fail");
        } else if(cmd == 0x2){
            setState(TransState.TransStateErr);
            setProgress(19);
            sendProgress();
            Logger.info("", "Login Fail");
        } else if(cmd == 0x9){
            setState(TransState.TransStateErr);
            setProgress(34);
            sendProgress();
            Logger.info("", "Login Fail");
        } else if(cmd == 0x18){
            setState(TransState.TransStateErr);
            setProgress(35);
            sendProgress();
            Logger.info("", "Login Fail");
        } else {
            setState(TransState.TransStateErr);
            setProgress(16);
            sendProgress();
            Logger.info("", "Login Fail");
        }
    }

    @Override
    public void onFlag(boolean succ, byte chanal) {
        // Both outcomes briefly set the channel-change state to publish progress, then return to
        // Run; a failure also clears voiceSent.
        if(succ){
            Logger.info("", "channel request succ:"+(int) chanal);
            setState(TransState.ChangeChanenlSucc);
            sendProgress();
            setState(TransState.TransStateRun);
        }else {
            Logger.info("", "channel request fail");
            setState(TransState.ChangeChanenlSucc);
            sendProgress();
            setState(TransState.TransStateRun);

            voiceSent = false;
        }
    }

    /**
     * voiceSent is set whenever the session is running, but the packet is queued only when the
     * source's int value equals modeStandard.
     */
    public void sendVoiceData(byte[] data, byte flag) {
        if (currentState() == TransState.TransStateRun) {
            EyeNetManager netManager = EyeNetManager.getInstance();
            if (netManager != null) {
                voiceSent = true;
                ServerEntry param = (ServerEntry) getSource();
                if (param.getInt() == modeStandard) {
                    byte[] buffer = PacketBuilder.buildStreamPacket(data, flag, packetSeq);
                    packetSeq++;
                    netManager.queueData(param, buffer, true);
                }
            }
        }
    }

    /**
     * Called when the device responds to a talk (two-way audio) request.
     * On success, initializes the audio codec and starts the talk thread.
     */
    @Override
    public void onTalkResponse(byte[] buf, int length) {
        // The talk parameters from the reply are stored for createAudioRecord and initAudioCodec.
        TalkResponse response = null;
        try {
            response = TalkResponse.parse(buf, length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        short result = (short) response.result;
        talkSampleRate = response.samplesPerSecond;
        talkBitrate = response.audioBitrate;
        talkWaveFormat = response.waveFormat;
        talkChannelNumber = response.channelNumber;
        talkBlockAlign = response.blockAlign;
        talkBitsPerSample = response.bitsPerSample;
        talkFrameInterval = response.frameInterval;
        System.out.println("samplesPerSecondTalk-----" + talkSampleRate);
        System.out.println("audiobitrate---------" + talkBitrate);
        System.out.println("waveFormat------------" + (int) talkWaveFormat);
        System.out.println("channelNumber-----" + (int) talkChannelNumber);
        System.out.println("blockAlign------------------" + (int) talkBlockAlign);
        System.out.println("bitsPerSample----" + (int) talkBitsPerSample);
        System.out.println("frameInterval-----" + (int) talkFrameInterval);
        // Result 1 starts talking only when the user requested it and no talk thread is marked
        // active. With AppConfig2.skipTalkCheck the talking flag is not set, so every success
        // reply starts another talk thread. A failure clears a pending request and reports it with
        // sendFlag(false).
        if (result == 1) {
            Logger.warn("EyeSourceTransNet", "TalkResponse success");
            if (talking) {
                Logger.info("", "talkThread is alive");
            } else if (!talkRequested) {
                Logger.info("", "stop Talk");
            } else {
                if (!AppConfig2.skipTalkCheck) {
                    talking = true;
                }
                initAudioCodec(talkWaveFormat);
                startTalking();
                sendFlag(true);
            }
        } else {
            Logger.info("EyeSourceTransNet", "TalkResponse Fail result = " + (int) result);
            if (talkRequested) {
                talkRequested = false;
                sendFlag(false);
            }
        }
    }

    /**
     * Queues an incoming P-frame once the stream has started.
     */
    @Override
    public void onRawData(byte[] buf, int offset, int length) {
        // P-frames are queued only after the stream has started, outside a seek's blocking window,
        // and when stamped no earlier than the last accepted I-frame. The copy keeps the queued
        // bytes independent of the parser's buffer. Allocation failures are caught so one large
        // frame does not stop the read loop.
        if(streamStarted && frameAccept && currentTime>=lastAudioTime){
            try {
                byte[] recvBuf = new byte[length];
                System.arraycopy(buf, offset, recvBuf, 0, length);
                if (isPlaybackEnabled()) {
                    if (checkJumpDrop(false)) {
                        videoQueue.addFrame(EyeFrameData.FrameType.FrameP, recvBuf, currentTime);
                    }
                } else {
                    videoQueue.addFrame(EyeFrameData.FrameType.FrameP, recvBuf);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onFrameData(byte[] rawData,EyeFrameData.FrameType eFrameType) {
        if(!streamStarted){
            if(eFrameType != EyeFrameData.FrameType.FrameI){
                return;
            }
            streamStarted = true;
            startElapsed = SystemClock.elapsedRealtime();
            frameIndex = 0;
        }
        videoQueue.addFrame(eFrameType,rawData);

        if(AppConfig2.debugEnabled)Logger.debug("EyeSourceTransNet", "OnVideoFrameData");

    }

    /**
     * Divides each sample by 4 with an arithmetic shift, which rounds toward negative infinity:
     * 1000 becomes 250 and -1001 becomes -251. It changes the array in place for count samples
     * starting at offset.
     */
    void shiftSamples(short[] samples, int offset, int count) {
        for (int idx = 0; idx < count; idx++) {
            samples[offset + idx] = (short) (samples[offset + idx] >> 2);
        }
    }

    @Override
    public void onAudioTime(long pts,  byte timeCode){
        this.frameTimestamp=pts;
    }

    /**
     * Stores the stream parameters from the first parsed header and initializes the
     * video decoder. Later headers are ignored.
     * @param header The ParsedFrame describing the stream's video/audio parameters.
     */
    @Override
    public void onParsedFrame(ParsedFrame header) {
        // Only the first header of a session is used; later headers are ignored. The frame
        // interval uses integer division, so 25 fps gives 40 ms and 30 fps gives 33 ms. A zero or
        // negative rate keeps the previous interval. Video size, audio parameters and codec type
        // are copied from the header fields, then the decoder is created and the header is passed
        // on.
        if (streamHeader == null) {
            streamHeader = header;
            frameRate = header.mode;
            if(frameRate>0) {
                frameIntervalMs = 1000/frameRate;
            }
            videoWidth = header.originX;
            videoHeight = header.originY;
            videoFormat = header.height;

            videoQueue.setFrameRate(frameRate);
            System.out.println("samplesPerSecond:" + header.stride + "\naudiobitrate:" + header.rate + "\nwaveFormat:" + (int) header.quality
                    + "\nchannelNumber:" + (int) header.gain + "\nblockAlign:" + (int) header.reserved1 + "\nbitsPerSample:" + (int) header.reserved2
                    + "\nframeInterval:" + (int) header.reserved3 + "\naudioreserve:" + (int) header.reserved3);
            samplesPerSecond = header.stride;
            audioBitrate = header.rate;
            waveFormat = header.quality;
            channelNumber = header.gain;
            blockAlign = header.reserved1;
            bitsPerSample = header.reserved2;
            frameInterval = header.reserved3;
            audioReserve = header.reserved4;
            audioType = header.codec;
            initVideoDecoder();

            sendPayload(header);

        }
    }

    /**
     * Initializes the codec for the current {@code waveFormat}.
     */
    public void initAudioCodec(short format) {
        // The codec is chosen from the waveFormat field, set from the stream header, rather than
        // from the argument. The G.711 format (31257) needs no setup, and unknown formats are
        // ignored.
        if (waveFormat == 31264) {
            endecode.g726Init(16000);
            endecode.g726Init2(16000);
        } else if (waveFormat != 31257) {
            if (waveFormat == 31267) {
                FrequencyBand band = FrequencyBand.NARROW_BAND;
                SpeexDecoder.init(band);
                SpeexEncoder.init(band, 8);
            } else if (waveFormat != 31268 && waveFormat == 8) {
                adpcmAudio.decodeInit();
                adpcmAudio.encodeInit();
            }
        }
    }

    /**
     * Parses the version information and updates the protocol mode accordingly.
     * @param buf
     * @param length
     */
    @Override
    public void onAudioData(byte[] buf, int length) {
        // The device version is compared as major * 10 + minor. Example: 4.9 gives 49, below 50,
        // so a standard-mode session switches to modeAlt, stores device mode 2 and reports error
        // progress 23. Version 5.0 or later moves a modeAlt or mode-0 session to modeStandard; the
        // switch from modeAlt reports progress 24.
        LoginHeader info = null;
        try {
            info = LoginHeader.parse(buf,length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.info("versionMajor:",info.major+"");
        Logger.info("versionMinor:",info.minor+"");
        if ( info.major*10+info.minor<50
                && (protocolMode == modeStandard|| protocolMode == 0)) {
            setDeviceMode(2);
            setState(TransState.ErrVersion);
            setProgress(23);
            sendProgress();
            protocolMode = modeAlt;

        }else if (info.major * 10 + info.minor >= 50
                && (protocolMode == modeAlt|| protocolMode == 0)) {
            setDeviceMode(1);
            if(protocolMode == modeAlt) {
                setState(TransState.ErrVersion);
                setProgress(24);
                sendProgress();
            }
            protocolMode = modeStandard;
        }
    }

    /**
     * Queues an incoming I-frame; the first one marks the start of the stream.
     */
    @Override
    public void onAudioRange(byte[] buf, int offset, int length) {


        // Any I-frame here starts the stream if needed. In playback its stream time becomes the
        // gate for later P-frames. A copy or allocation failure clears streamStarted, so queuing
        // resumes at the next I-frame.
        if(!streamStarted){
            streamStarted = true;
            startElapsed = SystemClock.elapsedRealtime();
            frameIndex = 0;
        }

        try {
            byte[] recvBuf = new byte[length];
            System.arraycopy(buf, offset, recvBuf, 0, length);
            if (isPlaybackEnabled()) {
                if (checkJumpDrop(true)) {
                    videoQueue.addFrame(EyeFrameData.FrameType.FrameI,recvBuf, currentTime);
                    lastAudioTime = currentTime;
                }
            } else {
                videoQueue.addFrame(EyeFrameData.FrameType.FrameI,recvBuf);
            }
        } catch (java.lang.Exception e) {
            streamStarted = false;
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            streamStarted = false;
            e.printStackTrace();
        }
    }

    /**
     * Starts or stops audio playback and tells the parser.
     * @return whether audio is running.
     */
    public boolean enableAudio(boolean enable) {
        // Audio starts only for audio types 1 and 2 and only if an AudioTrack could be created;
        // stopping stops and releases both tracks. With AppConfig2.sendAudioRequest set, the
        // device is told the new state, with flag 0 when audio is running and flag 1 when it is
        // not. The parser's audio switch follows the final state.
        if (enable) {
            if (audioType != 1 && audioType != 2) {
                audioRunning = false;
            } else {
                initAudioCodec(waveFormat);
                initAudioTrack();
                if (primaryAudioTrack == null && secondaryAudioTrack == null) {
                    audioRunning = false;
                } else {
                    audioRunning = true;
                    startAudioThread(0);
                }
            }
        } else {
            audioRunning = false;
            if (primaryAudioTrack != null) {
                try {
                    primaryAudioTrack.stop();
                    primaryAudioTrack.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                primaryAudioTrack = null;
            }
            if (secondaryAudioTrack != null) {
                try {
                    secondaryAudioTrack.stop();
                    secondaryAudioTrack.release();
                } catch (Exception e) {
                }
                secondaryAudioTrack = null;
            }
        }
        if (AppConfig2.sendAudioRequest) {
            EyeNetManager netManager = EyeNetManager.getInstance();
            ServerEntry param = (ServerEntry) getSource();
            byte[] blank = new byte[3];
            Logger.debug("EyeSourceTransNet", "send Audio Req " + audioRunning);
            byte[] buffer = audioRunning ? PacketBuilder.buildDataPacket(0, (byte) 0, blank, packetSeq) : PacketBuilder.buildDataPacket(0, (byte) 1, blank, packetSeq);
            packetSeq++;
            netManager.queueData(param, buffer, true);
        }
        setParserAudio(audioRunning);
        return audioRunning;
    }

    @Override
    public Bitmap getBitmap() {
        return renderBitmap();
    }

    @Override
    public void onAudioFrame(byte[] buf, int offset, int length) {
        byte[] recvBuf = new byte[length];
        System.arraycopy(buf, offset, recvBuf, 0, length);
        if (isPlaybackEnabled()) {
            audioQueue.add(recvBuf, frameTimestamp);
        } else {
            audioQueue.add(recvBuf);
        }
    }

    /**
     * Requests the start or stop of a talk session.
     * @return true if a start request was sent.
     */
    public boolean enableTalk(boolean enable) {
        // A stop with no active request does nothing and returns false. A start is sent only while
        // running and with a connection manager; otherwise the request flag is cleared again.
        // Start (flag 1) and stop (flag 2) both carry the stream's audio parameters. Only a sent
        // start returns true.
        boolean sent;
        if (!this.talkRequested && !enable) {
            sent = false;
        } else {
            this.talkRequested = enable;
            EyeNetManager netManager = EyeNetManager.getInstance();
            if (this.talkRequested) {
                if (currentState() != TransState.TransStateRun) {
                    this.talkRequested = false;
                    sent = false;
                } else if (netManager == null) {
                    this.talkRequested = false;
                    sent = false;
                } else {
                    ServerEntry param = (ServerEntry) getSource();
                    byte[] buffer = PacketBuilder.buildConfigPacket(0, (byte) 1, new byte[3], samplesPerSecond, audioBitrate, waveFormat, channelNumber, blockAlign, bitsPerSample, frameInterval, audioReserve, packetSeq);
                    packetSeq++;
                    netManager.queueData(param, buffer, true);
                    sent = true;
                }
            } else {
                TransState state = currentState();
                if (netManager != null && state == TransState.TransStateRun) {
                    ServerEntry param = (ServerEntry) getSource();
                    byte[] buffer = PacketBuilder.buildConfigPacket(0, (byte) 2, new byte[3], samplesPerSecond, audioBitrate, waveFormat, channelNumber, blockAlign, bitsPerSample, frameInterval, audioReserve, packetSeq);
                    packetSeq++;
                    netManager.queueData(param, buffer, true);
                    sent = false;
                } else {
                    sent = false;
                }
            }
        }
        return sent;
    }

    /**
     * Resets the session state and opens a new connection to the device.
     */
    @Override
    public void release(){
        // Reconnects from scratch. The state is reported as unconnected, queues and session
        // counters are cleared and a new receive buffer is created. The buffer and handler2 are
        // then registered with the connection manager, so socket data lands in rawBuffer and
        // events come back to handleMessage.
        EyeNetManager netManager = EyeNetManager.getInstance();
        if(netManager!=null) {
            setState(TransState.TransStateUnconn);
            setProgress(0);
            sendProgress();
            if (videoQueue != null) {
                videoQueue.reset();
            }
            if (audioQueue != null) {
                audioQueue.clear();
            }

            socketConnected = false;
            releaseRawBuffer();
            ensureRawBuffer();
            packetSeq = 1;
            currentTime = 0;
            startTime = 0;
            streamStarted = false;
            ServerEntry param = (ServerEntry) getSource();
            netManager.addConnection(param, findDeviceInfo(param), handler2, rawBuffer);
        }
    }

    @Override
    public void onSwitch(boolean enabled) {
    }

    /**
     * Stops the current stream session and cancels all pending messages.
     */
    @Override
    public void stop(){
        // Unlike resetSession alone, this removes every pending handler message, including delayed
        // refill requests, after publishing the waiting state.
        setState(TransState.TransStateWait);
        setProgress(0);
        resetSession();
        sendProgress();
        if(handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
    }

    /** Updates the stream mode in the device record if it changed. */
    public void setStreamMode(int streamMode) {

        // Looks up the stored record without refreshing the device list first. The value is stored
        // only when it changes, and the record is not saved here. getDeviceStatus reads the same
        // field, and onYuvPlanes treats 1 as already verified.
        ServerEntry param = (ServerEntry) getSource();

        DeviceManager deviceManager = DeviceManager.getInstance();
        assert deviceManager.isLoaded();
        DeviceInfo deviceObj = deviceManager.findDevice(param.getValue());

        if (deviceObj.getStatus() == streamMode)
            return;

        deviceObj.setStatus(streamMode);
    }

    /** Stores the device mode and saves the device record. */
    public void setDeviceMode(int deviceMode) {

        // onAudioData passes 2 for devices below version 5.0 and 1 for newer ones; the record is
        // saved right away.
        ServerEntry param = (ServerEntry) getSource();
        DeviceManager deviceManager = DeviceManager.getInstance();
        assert deviceManager.isLoaded();

        deviceManager.findDevice(param.getValue()).setConnectMode(deviceMode);
        deviceManager.saveDevice(param.getValue());
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
   public void onStatus(int recordPlayMode) {
        EyeNetManager netManager = EyeNetManager.getInstance();
        if (netManager!=null){

                netManager.setRecordPlayMode(recordPlayMode);
            if(recordPlayMode != 1){
                sendPlayState(recordPlayMode);
            }
        }
    }

    @Override
    public void onError(int errCode) {
        if(AppConfig2.debugEnabled){
            Logger.info("EyeSourceTransNet", "file ending = "+ errCode);
        }
        fileEnded = true;
    }

    /**
     * Processes the messages of this source; clears the parser if the session is neither
     * running nor unconnected.
     * @param msg The incoming message to process.
     * @return {@code true} if the message was handled, {@code false} otherwise.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Messages are acted on only while running or unconnected. In any other state no message
        // is handled, and the receive buffer and parser are dropped instead.
        boolean handled = false;

        TransState state = currentState();
        if ((TransState.TransStateRun == state)||(TransState.TransStateUnconn == state)) {
            switch (msg.what) {
                case 16:
                    // A new video thread is created only when none exists or the previous one has
                    // ended. Starting a thread that is already running throws
                    // IllegalThreadStateException, which is caught and printed.
                    if (videoThread == null || !videoThread.isAlive()) {
                        ServerEntry param = (ServerEntry) getSource();
                        DeviceInfo deviceInfo = findDeviceInfo(param);
                        if(deviceInfo==null)
                            break;
                        String name = deviceInfo.getDeviceName();
                        if (AppConfig2.splitDeviceName) {
                            int index = name.indexOf("|");
                            if (index != -1) {
                                name = name.substring(0, index);
                            }
                        }
                        videoThread = new Thread(new NetModeUpdater(this), "Video Thread " + name + " " + (int) param.getByte());
                    }
                    try {
                        videoThread.setPriority(Thread.NORM_PRIORITY - 1);
                        videoThread.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 17:
                    // Runs the audio loop directly on the handler's thread, which blocks further
                    // messages until audio stops.
                    runAudioLoop();
                    break;

                case 18:
                    setState(TransState.TransStateErr);
                    setProgress(20);
                    sendProgress();
                    break;

                case 256:
                    // In playback a socket event is ignored while frames remain queued, so a read
                    // or write error does not cut off buffered video.
                    if (isPlaybackEnabled() && videoQueue.frameCount() > 0) {
                        break;
                    }
                    handleNetEvent(msg.arg1, msg.obj);
                    break;

                case 257:
                    onSocketConnected();
                    break;

                case 258:
                    sendString((String) msg.obj);
                    break;

                case 259:
                    // Unlike releaseRawBuffer, the field keeps the same buffer object, which stays
                    // registered with the connection. Queuing restarts at the next I-frame after
                    // the new login.
                    rawBuffer.release();
                    streamStarted = false;
                    sendLoginPacket();
                    break;

                case 260:
                    sendInt(((Integer) msg.obj).intValue());
                    break;

                case 264:
                    // Refill timer from handleNetEvent. After more than five attempts a stopped
                    // state is reported, but the request is still sent, starting at the seek
                    // target during a jump or at the last decoded time otherwise.
                    if (!fileEnded){
                        if (waitCount > 5) {
                            onStatus(-1);
                        }
                        waitCount++;
                        if(!jumping) {
                            sendVideoRequest(8, 2, 0, new byte[5], (int) lastDecodedTime, 0);
                        }else{
                            sendVideoRequest(8, 2, 0, new byte[5], (int) jumpTime, 0);
                        }
                    }
                    break;

                default:
                    break;
            }
            handled = true;
        }
        else {
            releaseRawBuffer();
            protocolParser = null;
            parseOutput = null;
            Logger.info("EyeSourceTransNet", "clearRawBuffer2");
        }

        return handled;
    }

    @Override
    public void onEnd() {
        // Resumes the parser and releases the receive buffer's contents.
        protocolParser.resume();
        rawBuffer.release();
    }

    /**
     * Unlike the other channel packets, the channel byte is sent as stored, without the one-based
     * adjustment.
     */
    public void sendVideoMode(int streamType) {
        EyeNetManager netManager = EyeNetManager.getInstance();

        if (netManager != null) {

            ServerEntry param = (ServerEntry) getSource();
            DeviceManager deviceManager = DeviceManager.getInstance();
            deviceManager.refreshDevices();

            byte chan = param.getByte();
            byte[] buffer;
            Logger.debug("EyeSourceTransNet", "sendVideoMode mode " + streamType );
            buffer = PacketBuilder.buildStatusPacket(0, chan, (short) 0, streamType, packetSeq);

            packetSeq++;
            netManager.queueData(param, buffer, true);
        }

    }

    /**
     * Refreshes the device list and returns the stored status of this source's record; the record
     * must exist.
     */
    public int getDeviceStatus() {
        ServerEntry param = (ServerEntry) getSource();
        DeviceManager deviceManager = DeviceManager.getInstance();
        deviceManager.refreshDevices();
        DeviceInfo deviceObj = deviceManager.findDevice(param.getValue());
        return deviceObj.getStatus();
    }

    public int getFrameRate(){
        return frameRate;
    }

    // Runnable executed by the talk thread
      Runnable talkRunnable = new TalkWriter(this);

    /**
     * Creates the AudioTrack for the stream's audio parameters: the voice-call stream while
     * talking, otherwise the music stream.
     */
    public void initAudioTrack() {
        // Any missing audio parameter means no playback track. A sample size other than 8 or 16
        // bits keeps the previous format value. While talking, the voice-call stream is used,
        // otherwise the music stream; the other track is stopped and released so only one is
        // active. An invalid parameter combination leaves both tracks null.
        if (samplesPerSecond == 0 || audioBitrate == 0 || waveFormat == 0 || bitsPerSample == 0) {
            primaryAudioTrack = null;
            secondaryAudioTrack = null;
            return;
        }

        if (bitsPerSample == 8) {
            playAudioFormat = AudioFormat.ENCODING_PCM_8BIT;
        } else if (bitsPerSample == 16) {
            playAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
        }

        playBufferSize = AudioTrack.getMinBufferSize(samplesPerSecond, 2, playAudioFormat);
        Logger.info("", "audio playBufsize:" +playBufferSize);
        try {
            if (talking) {
                secondaryAudioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, samplesPerSecond, 2, playAudioFormat, playBufferSize, AudioTrack.MODE_STREAM);
                secondaryAudioTrack.play();
                if (primaryAudioTrack != null) {
                    try {
                        primaryAudioTrack.stop();
                        primaryAudioTrack.release();
                    } catch (Exception e) {
                    }
                    primaryAudioTrack = null;
                }
            } else {
                primaryAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, samplesPerSecond, 2, playAudioFormat, playBufferSize, AudioTrack.MODE_STREAM);
                primaryAudioTrack.play();
                if (secondaryAudioTrack != null) {
                    try {
                        secondaryAudioTrack.stop();
                        secondaryAudioTrack.release();
                    } catch (Exception e) {
                    }
                    secondaryAudioTrack = null;
                }
            }
        } catch (IllegalArgumentException e) {
            primaryAudioTrack = null;
            secondaryAudioTrack = null;
        }
    }
    /**
     * runAudioLoop writes to this track when it exists and falls back to secondaryAudioTrack
     * otherwise.
     */
    private AudioTrack primaryAudioTrack;
    private AudioTrack secondaryAudioTrack;

    /**
     * Opens the microphone in mono with the talk parameters from onTalkResponse and returns it
     * already recording. It returns null when a parameter is missing, when the minimum buffer size
     * is not positive, or when creation throws.
     */
    public AudioRecord createAudioRecord() {
        AudioRecord audioRecord = null;

        try {

            if (talkSampleRate == 0 || talkWaveFormat == 0 || talkBitsPerSample == 0) {
                Logger.info("", "create audioRecord fail");
                audioRecord = null;
            } else {

                if (talkBitsPerSample == 8) {
                    recordAudioFormat = AudioFormat.ENCODING_PCM_8BIT;
                } else if (talkBitsPerSample == 16) {
                    recordAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
                }

                recordBufferSize = AudioRecord.getMinBufferSize(talkSampleRate, AudioFormat.CHANNEL_IN_MONO, recordAudioFormat);
                Logger.warn("EyeSourceTransNet", " recBufSize " + recordBufferSize);

                if (recordBufferSize <= 0) {
                    audioRecord = null;
                } else {

                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, talkSampleRate,
                            AudioFormat.CHANNEL_IN_MONO, recordAudioFormat, recordBufferSize);
                    audioRecord.startRecording();
                }

            }
        } catch (Exception e) {
            audioRecord = null;
        }

        return audioRecord;
    }

      /**
       * Pauses this source's socket through the connection manager when both the source and the
       * manager exist.
       */
      public void notifyConnectionClosed() {
        ServerEntry param = (ServerEntry) getSource();
        EyeNetManager netManager = EyeNetManager.getInstance();

        if(param!=null&&netManager != null) {
            netManager.pauseSocket(param);
        }
    }


}
