package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dorberio.adapter.EyeFrameData;
import com.sydefen.comm.EyeSourceTrans;

/**
 * Routes transport messages to the transport's event sink.
 */
public class TransHandler extends Handler {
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
        ParamBase source = this.trans.getSource();
        switch(msg.what) {
            case 8:
                EyeSourceTrans.getListener(this.trans).dispatchIntValue(source, (Integer)msg.obj);
                break;
            case 9:
                EyeSourceTrans.getListener(this.trans).dispatchLongValue(source, (Long)msg.obj);
                break;
            case 1:
                EyeSourceTrans.getListener(this.trans).dispatchFrame(source, (EyeFrameData)msg.obj);
                break;
            case 2:
                EyeSourceTrans.getListener(this.trans).dispatchState(source, EyeSourceTrans.getState(this.trans), (Integer)msg.obj);
                break;
            case 3:
                EyeSourceTrans.getListener(this.trans).dispatchObject(source, (ParsedFrame)msg.obj);
                break;
            case 4:
                EyeSourceTrans.getListener(this.trans).dispatchFrameInfo(source, (EyeFrameData)msg.obj);
                break;
            case 5:
                EyeSourceTrans.getListener(this.trans).dispatchFlag(source, (Boolean)msg.obj);
                break;
            case 6:
                EyeSourceTrans.getListener(this.trans).dispatchText(source, (String)msg.obj);
                break;
            case 7:
                EyeSourceTrans.getListener(this.trans).dispatchDelay(source, (Integer)msg.obj);
                break;
            case 10:
                EyeSourceTrans.getListener(this.trans).dispatchTimestamp(source, (Long)msg.obj);
                break;
            case 11:
                EyeSourceTrans.getListener(this.trans).dispatchIndex(source, (Integer)msg.obj);
        }

    }
}
