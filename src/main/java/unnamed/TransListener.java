package unnamed;

import com.dorberio.adapter.EyeFrameData;
import com.sydefen.comm.EyeSourceTrans;

/**
 * Receives transport callbacks for device media and control events.
 */
public interface TransListener {
    /**
     * Receives an integer-valued notification.
     *
     * @param value the integer value
     */
    void onIntValue(int value);

    /**
     * Receives a long-valued notification.
     *
     * @param value the long value
     */
    void onLongValue(long value);

    /**
     * Receives a frame.
     *
     * @param frame the frame payload
     */
    void onFrame(EyeFrameData frame);

    /**
     * Receives a transport state transition.
     *
     * @param state the new transport state
     * @param cmd the associated value
     */
    void onState(EyeSourceTrans.TransState state, int cmd);

    /**
     * Receives a textual payload.
     *
     * @param text the textual payload
     */
    void onText(String text);

    /**
     * Receives a parsed object frame.
     *
     * @param frame the parsed frame object
     */
    void onObject(ParsedFrame frame);

    /**
     * Receives a boolean-valued notification.
     *
     * @param value the boolean value
     */
    void onFlag(boolean value);

    /**
     * Receives a delay update.
     *
     * @param delay the delay value
     */
    void onDelay(int delay);

    /**
     * Receives a timestamp notification.
     *
     * @param timestamp the timestamp value
     */
    void onTimestamp(long timestamp);

    /**
     * Receives frame information.
     *
     * @param frameData the frame data
     */
    void onFrameInfo(EyeFrameData frameData);

    /**
     * Receives an index notification from the transport.
     *
     * @param index the index value
     */
    void onIndex(int index);
}
