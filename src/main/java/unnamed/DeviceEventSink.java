package unnamed;

import com.dorberio.adapter.EyeFrameData;
import com.sydefen.comm.EyeSourceTrans;

/**
 * Sink for transport events emitted by an active device session.
 */
public interface DeviceEventSink {
    /**
     * Receives an integer-valued event for a device.
     *
     * @param deviceId the logical device identity
     * @param value the integer value to deliver
     */
    void dispatchIntValue(ParamBase deviceId, int value);

    /**
     * Receives a long-valued event for a device.
     *
     * @param deviceId the logical device identity
     * @param value the long value to deliver
     */
    void dispatchLongValue(ParamBase deviceId, long value);

    /**
     * Receives a frame for a device.
     *
     * @param deviceId the logical device identity
     * @param frameData the frame payload to deliver
     */
    void dispatchFrame(ParamBase deviceId, EyeFrameData frameData);

    /**
     * Receives a transport state transition for a device.
     *
     * @param deviceId the logical device identity
     * @param state the new transport state
     * @param cmd the associated value
     */
    void dispatchState(ParamBase deviceId, EyeSourceTrans.TransState state, int cmd);

    /**
     * Receives a textual transport payload.
     *
     * @param deviceId the logical device identity
     * @param dump the textual payload
     */
    void dispatchText(ParamBase deviceId, String dump);

    /**
     * Receives a parsed transport object frame.
     *
     * @param deviceId the logical device identity
     * @param frame the parsed frame object
     */
    void dispatchObject(ParamBase deviceId, ParsedFrame frame);

    /**
     * Receives a boolean notification for a device.
     *
     * @param deviceId the logical device identity
     * @param flag the flag value
     */
    void dispatchFlag(ParamBase deviceId, boolean flag);

    /**
     * Receives frame information emitted by the transport.
     *
     * @param deviceId the logical device identity
     * @param frameData the frame data payload
     */
    void dispatchFrameInfo(ParamBase deviceId, EyeFrameData frameData);

    /**
     * Receives a delay notification.
     *
     * @param deviceId the logical device identity
     * @param delay the reported delay value
     */
    void dispatchDelay(ParamBase deviceId, int delay);

    /**
     * Receives a timestamp notification.
     *
     * @param deviceId the logical device identity
     * @param timestamp the reported timestamp value
     */
    void dispatchTimestamp(ParamBase deviceId, long timestamp);

    /**
     * Receives an index notification.
     *
     * @param deviceId the logical device identity
     * @param index the reported index value
     */
    void dispatchIndex(ParamBase deviceId, int index);
}
