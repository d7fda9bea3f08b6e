/*
 * Turns Handler messages into calls on the transport's listener, choosing the call by msg.what and
 * casting msg.obj to the type that call takes. Each call passes the transport's source as its
 * first argument. The listener and the state are read through static accessors of EyeSourceTrans
 * each time a message is handled.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dorberio.adapter.EyeFrameData;
import com.sydefen.comm.EyeSourceTrans;

/**
 * Routes transport messages to the transport's event sink.
 */
public class TransHandler extends Handler {
    /**
     * The constructor uses the implicit Handler super call, so messages are handled on the looper
     * of the thread that built this handler.
     */
    final EyeSourceTrans trans;

    /**
     * Creates a dispatcher for the supplied transport.
     *
     * @param trans the transport to inspect
     */
    public TransHandler(EyeSourceTrans trans) {
        this.trans = trans;
    }

    @Override
    public void handleMessage(Message msg) {
        ParamBase deviceId = this.trans.getSource();
        // A msg.obj of another type throws ClassCastException on the handling thread; what codes
        // outside 1 to 11 are ignored.
        switch(msg.what) {
            case 8:
                EyeSourceTrans.getListener(this.trans).dispatchIntValue(deviceId, (Integer)msg.obj);
                break;
            case 9:
                EyeSourceTrans.getListener(this.trans).dispatchLongValue(deviceId, (Long)msg.obj);
                break;
            case 1:
                EyeSourceTrans.getListener(this.trans).dispatchFrame(deviceId, (EyeFrameData)msg.obj);
                break;
            case 2:
                // This case also passes the transport's state as read when the message is handled,
                // not when it was posted.
                EyeSourceTrans.getListener(this.trans).dispatchState(deviceId, EyeSourceTrans.getState(this.trans), (Integer)msg.obj);
                break;
            case 3:
                EyeSourceTrans.getListener(this.trans).dispatchObject(deviceId, (ParsedFrame)msg.obj);
                break;
            case 4:
                EyeSourceTrans.getListener(this.trans).dispatchFrameInfo(deviceId, (EyeFrameData)msg.obj);
                break;
            case 5:
                EyeSourceTrans.getListener(this.trans).dispatchFlag(deviceId, (Boolean)msg.obj);
                break;
            case 6:
                EyeSourceTrans.getListener(this.trans).dispatchText(deviceId, (String)msg.obj);
                break;
            case 7:
                EyeSourceTrans.getListener(this.trans).dispatchDelay(deviceId, (Integer)msg.obj);
                break;
            case 10:
                EyeSourceTrans.getListener(this.trans).dispatchTimestamp(deviceId, (Long)msg.obj);
                break;
            case 11:
                EyeSourceTrans.getListener(this.trans).dispatchIndex(deviceId, (Integer)msg.obj);
        }

    }
}
