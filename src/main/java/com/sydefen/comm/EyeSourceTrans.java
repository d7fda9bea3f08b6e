/*
 * Base type for a frame source that reports transfer state, progress and data to a
 * DeviceEventSink. create builds an EyeNetSourceTrans when the source is a ServerEntry and
 * otherwise returns null; it also returns null if that constructor throws. The protected send
 * methods each post a Message with its own what code to the TransHandler made for this object, and
 * post nothing when no listener is set. State and progress are plain fields, read back through
 * currentState and currentProgress.
 */
package com.sydefen.comm;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.dorberio.adapter.EyeFrameData;

import unnamed.DeviceEventSink;
import unnamed.EyeNetSourceTrans;
import unnamed.ParamBase;
import unnamed.ParsedFrame;
import unnamed.ServerEntry;
import unnamed.TransHandler;

public class EyeSourceTrans {
    public static enum TransState { TransStateUnconn, TransStateWait, TransStateRun, TransStateErr, ChangeChanenlSucc, ErrVersion }

    private String tag = "EyeSourceTrans";
    private ParamBase source = null;
    private DeviceEventSink listener = null;
    private Bitmap[] bitmaps = new Bitmap[4];
    private int progress = 0;
    private TransState state = null;
    /**
     * Created in the field initializer with a reference to this object, so it exists before the
     * constructor body runs.
     */
    protected Handler handler = new TransHandler(this);

    public static EyeSourceTrans create(ParamBase source, DeviceEventSink listener, int quality, int result_type, int direction, byte[] passwd) {
        EyeSourceTrans trans = null;
        try{
        	if(source instanceof ServerEntry)
        		trans = new EyeNetSourceTrans((ServerEntry)source, listener, quality, result_type, direction, passwd);
          
        } catch (Exception e) {
            // creation failure yields null
        }
        return trans;
    }

    public EyeSourceTrans(ParamBase source, DeviceEventSink listener) {
        // A new source starts in TransStateWait with progress 0, so the null from the field
        // initializer does not outlast construction.
        this.state = TransState.TransStateWait;
        this.source = source;
        this.listener = listener;
        this.progress = 0;
    }

    /**
     * Does nothing in this class; stop is empty too, and getBitmap returns null here.
     */
    public void release() {
    }

    public boolean isHardware() {
        // True only for EyeNetSourceTrans and its subtypes, which is the only type create builds.
        return this instanceof EyeNetSourceTrans;
    }

    public void setState(TransState state) {
        this.state = state;
    }

    public TransState currentState() {
        return this.state;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int currentProgress() {
        return this.progress;
    }

    public void stop() {
    }

    /**
     * What codes used by the send methods: 1 frame, 2 progress, 3 parsed payload, 4 decoded frame,
     * 5 flag, 6 string, 7 code, 8 int, 9 duration, 10 elapsed, 11 play state. Any handler that
     * reads these messages must use the same numbers.
     */
    protected void sendProgress() {
        if (this.listener != null) {
            if (this.handler != null) {
                this.handler.sendMessage(this.handler.obtainMessage(2, Integer.valueOf(currentProgress())));
            }
        }
    }

    protected void sendString(String value) {
        if (this.listener != null) {
            this.handler.sendMessage(this.handler.obtainMessage(6, value));
        }
    }

    public Bitmap getBitmap() {
        return null;
    }

    protected void sendElapsed(long milisecond) {
        if (this.listener != null) {
            this.handler.sendMessage(this.handler.obtainMessage(10, Long.valueOf(milisecond)));
        }
    }

    protected void sendDuration(long duration) {
        if (this.listener != null) {
            this.handler.sendMessage(this.handler.obtainMessage(9, Long.valueOf(duration)));
        }
    }

    protected void sendDecodedFrame(EyeFrameData frame) {
        if (this.listener != null) {
            this.handler.sendMessage(this.handler.obtainMessage(4, frame));
        }
    }

    protected void sendFrame(EyeFrameData frame) {
        if (this.listener != null) {
            this.handler.sendMessage(this.handler.obtainMessage(1, frame));
        }
    }

    protected void sendPayload(ParsedFrame frame) {
        if (this.listener != null) {
            this.handler.sendMessage(this.handler.obtainMessage(3, frame));
        }
    }

    protected void sendInt(int value) {
        if (this.listener != null) {
            this.handler.sendMessage(this.handler.obtainMessage(8, Integer.valueOf(value)));
        }
    }

    protected void sendFlag(boolean flag) {
        if (this.listener != null) {
            this.handler.sendMessage(this.handler.obtainMessage(5, Boolean.valueOf(flag)));
        }
    }

    protected void sendCode(int code) {
        if (this.listener != null) {
            this.handler.sendMessage(this.handler.obtainMessage(7, Integer.valueOf(code)));
        }
    }

    protected void sendPlayState(int state) {
        if (this.listener != null) {
            this.handler.sendMessage(this.handler.obtainMessage(11, Integer.valueOf(state)));
        }
    }

	public ParamBase getSource()
	{
		return source;
	}

    /**
     * Static accessors that return the raw fields; the listener is null when none was passed to
     * the constructor.
     */
    public static DeviceEventSink getListener(EyeSourceTrans source) {
        return source.listener;
    }

	public static TransState getState(EyeSourceTrans source) {
		return source.state;
	}

}
