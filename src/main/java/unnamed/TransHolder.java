package unnamed;

import com.dorberio.adapter.EyeFrameData;
import com.sydefen.comm.EyeSourceTrans;

/**
 * Associates one active transport with its listener.
 */
class TransHolder {
    private EyeSourceTrans trans;
    private TransListener listener;
    final TransRegistry registry;

    /**
     * Creates a holder for an active transport.
     *
     * @param registry the owning transport registry
     * @param trans the managed transport
     */
    public TransHolder(TransRegistry registry, EyeSourceTrans trans) {
        this.registry = registry;
        this.listener = null;
        this.trans = null;
        this.trans = trans;
    }

    /**
     * Returns the managed transport instance.
     *
     * @return the transport
     */
    public EyeSourceTrans getTrans() {
        return this.trans;
    }

    /**
     * Forwards an integer value to the current listener.
     *
     * @param value the integer value to publish
     */
    public void forwardIntValue(int value) {
        if (this.listener != null) {
            this.listener.onIntValue(value);
        }

    }

    /**
     * Forwards a long value to the current listener.
     *
     * @param value the long value to publish
     */
    public void forwardLongValue(long value) {
        if (this.listener != null) {
            this.listener.onLongValue(value);
        }

    }

    /**
     * Forwards a frame to the current listener.
     *
     * @param frameData the frame to publish
     */
    public void forwardFrame(EyeFrameData frameData) {
        if (this.listener != null) {
            this.listener.onFrame(frameData);
        }

    }

    /**
     * Forwards a state transition to the current listener.
     *
     * @param state the new state
     * @param cmd the associated value
     */
    public void forwardState(EyeSourceTrans.TransState state, int cmd) {
        if (this.listener != null) {
            this.listener.onState(state, cmd);
        }
    }

    /**
     * Binds or replaces the current listener.
     *
     * @param listener the listener to attach
     */
    public void setListener(TransListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards a textual payload to the current listener.
     *
     * @param text the text to publish
     */
    public void forwardText(String text) {
        if (this.listener != null) {
            this.listener.onText(text);
        }

    }

    /**
     * Forwards an object payload to the current listener.
     *
     * @param frame the object payload to publish
     */
    public void forwardObject(ParsedFrame frame) {
        if (this.listener != null) {
            this.listener.onObject(frame);
        }

    }

    /**
     * Forwards a boolean payload to the current listener.
     *
     * @param flag the boolean value to publish
     */
    public void forwardFlag(boolean flag) {
        if (this.listener != null) {
            this.listener.onFlag(flag);
        }

    }

    /**
     * Returns the device identity backing the managed transport.
     *
     * @return the device identity or {@code null}
     */
    public ParamBase getDeviceId() {
        return this.trans == null ? null : this.trans.getSource();
    }

    /**
     * Forwards a delay event to the current listener.
     *
     * @param delay the delay value
     */
    public void forwardDelay(int delay) {
        if (this.listener != null) {
            this.listener.onDelay(delay);
        }

    }

    /**
     * Forwards a timestamp event to the current listener.
     *
     * @param timestamp the timestamp value
     */
    public void forwardTimestamp(long timestamp) {
        if (this.listener != null) {
            this.listener.onTimestamp(timestamp);
        }

    }

    /**
     * Forwards frame information to the current listener.
     *
     * @param frameData the frame data to publish
     */
    public void forwardFrameInfo(EyeFrameData frameData) {
        if (this.listener != null) {
            this.listener.onFrameInfo(frameData);
        }

    }

    /**
     * Removes the current listener, whichever it is.
     *
     * @param listener the listener being detached
     */
    public void clearListener(TransListener listener) {
        this.listener = null;
    }

    /**
     * Reports whether a listener is currently attached.
     *
     * @return 1 when a listener exists, otherwise 0
     */
    public int hasListener() {
        return this.listener != null ? 1 : 0;
    }

    /**
     * Forwards an index event to the current listener.
     *
     * @param index the index value to publish
     */
    public void forwardIndex(int index) {
        if (this.listener != null) {
            this.listener.onIndex(index);
        }

    }

    /**
     * Reports whether the supplied instance is the active listener.
     *
     * @param listener the listener to compare
     * @return {@code true} when it matches the current listener
     */
    public boolean isListener(TransListener listener) {
        return this.listener == listener;
    }
}
