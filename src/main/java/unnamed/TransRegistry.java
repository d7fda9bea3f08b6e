package unnamed;

import com.dorberio.adapter.EyeFrameData;
import com.sydefen.comm.EyeRemoteCommand;
import com.sydefen.comm.EyeSourceTrans;

import java.util.Vector;

/**
 * Tracks active device transports and routes events to listeners.
 */
public class TransRegistry implements DeviceEventSink {
    private static TransRegistry instance = null;
    private Vector transList = null;
    private int mode;
    private boolean restarting;

    /**
     * Creates the singleton transport registry.
     */
    private TransRegistry() {
        this.transList = new Vector();
    }

    /**
     * Returns the singleton registry instance.
     *
     * @return the shared {@link TransRegistry}
     */
    public static TransRegistry getInstance() {
        if (instance != null) {
            return instance;
        } else {
            try {
                instance = new TransRegistry();
            } catch (Exception ignored) {
            }

            return instance;
        }
    }

    /**
     * Registers a new transport holder for a device if needed.
     *
     * @param holder the holder to add
     */
    private void addTrans(TransHolder holder) {
        TransHolder t = this.findTrans(holder.getDeviceId());
        if (t == null) {
            this.transList.add(holder);
        }
    }

    /**
     * Finds the first transport holder for a device identity.
     *
     * @param deviceId the device identity
     * @return the matching holder or {@code null}
     */
    private TransHolder findTrans(ParamBase deviceId) {
        int count = this.transList.size();
        TransHolder result = null;

        for(int i = 0; i < count; ++i) {
            TransHolder candidate = (TransHolder)this.transList.get(i);
            if(candidate.getDeviceId().matches(deviceId) && result == null) {
                result = candidate;
            }
        }

        return result;
    }

    /**
     * Removes a transport holder from the registry.
     *
     * @param holder the holder to remove
     */
    private void removeTrans(TransHolder holder) {
        this.transList.remove(holder);
    }

    /**
     * Notifies the transport bound to the given device that its connection closed.
     *
     * @param deviceId the target device identity
     */
    public void stopTrans(ParamBase deviceId) {
        TransHolder holder = this.findTrans(deviceId);
        if (holder != null) {
            ((EyeNetSourceTrans)holder.getTrans()).notifyConnectionClosed();
        }

    }

    /**
     * Dispatches an integer event to the registered listener.
     *
     * @param source the logical source identity
     * @param value the value to deliver
     */
    @Override
    public void dispatchIntValue(ParamBase source, int value) {
        TransHolder holder = this.findTrans(source);
        if (holder != null) {
            holder.forwardIntValue(value);
        }

    }

    /**
     * Dispatches a long value to the registered listener.
     *
     * @param source the logical source identity
     * @param value the value to deliver
     */
    @Override
    public void dispatchLongValue(ParamBase source, long value) {
        TransHolder holder = this.findTrans(source);
        if (holder != null) {
            holder.forwardLongValue(value);
        }

    }

    /**
     * Dispatches a frame to the listener for the source.
     */
    @Override
    public void dispatchFrame(ParamBase source, EyeFrameData frameData) {
        TransHolder holder = this.findTrans(source);
        if (holder != null) {
            holder.forwardFrame(frameData);
        }

    }

    /**
     * Dispatches a transport state transition to the listener for the source.
     */
    @Override
    public void dispatchState(ParamBase source, EyeSourceTrans.TransState state, int cmd) {
        TransHolder holder = this.findTrans(source);
        if (holder != null) {
            holder.forwardState(state, cmd);
        }

    }

    /**
     * Clears a listener and stops the transport when no listeners remain.
     *
     * @param source the logical source identity
     * @param listener the listener being detached
     */
    public void detachListener(ParamBase source, TransListener listener) {
        if (source != null && listener != null) {
            TransHolder holder = this.findTrans(source);
            if (holder != null) {
                holder.clearListener(listener);
                if (holder.hasListener() == 0) {
                    holder.getTrans().stop();
                    this.removeTrans(holder);
                }

            }
        }
    }

    /**
     * Sends a video mode to the transport when the listener is the active one.
     *
     * @param source the logical source identity
     * @param listener the listener bound to the source
     * @param mode the video mode to send
     */
    public void sendVideoMode(ParamBase source, TransListener listener,int mode) {
        TransHolder holder = this.findTrans(source);
        if (holder != null && holder.isListener(listener)) {
            EyeSourceTrans trans = holder.getTrans();
            if (trans.isHardware()) {
                ((EyeNetSourceTrans)trans).sendVideoMode(mode);
            }

        }
    }

    /**
     * Sends a video request to the transport of the source.
     *
     * @param source the logical source identity
     * @param listener the listener bound to the source
     */
    public void sendVideoRequest(ParamBase source, TransListener listener,int paramsSeq, int cameraID, int level, byte[] data, int offset, int size) {
        TransHolder holder = this.findTrans(source);
        if (holder != null) {
            EyeSourceTrans trans = holder.getTrans();
            ((EyeNetSourceTrans)trans).sendVideoRequest(paramsSeq,cameraID,level,data,offset,size);
        }
    }

    /**
     * Sends a PTZ command when the listener is the active one.
     *
     * @param source the logical source identity
     * @param listener the listener bound to the source
     * @param cmd the command to send
     */
    public void sendCommand(ParamBase source, TransListener listener,EyeRemoteCommand cmd) {
        TransHolder holder = this.findTrans(source);
        if (holder != null && holder.isListener(listener)) {
            EyeSourceTrans trans = holder.getTrans();
            if (trans.isHardware()) {
                ((EyeNetSourceTrans)trans).sendPtzCommand(cmd);
            }

        }
    }

    /**
     * Sends a text command when the listener is the active one.
     *
     * @param source the logical source identity
     * @param listener the listener bound to the source
     * @param text the text to send
     * @param level the value sent with the text
     */
    public void sendText(ParamBase source, TransListener listener,String text, int level) {
        TransHolder holder = this.findTrans(source);
        if (holder != null && holder.isListener(listener)) {
            EyeSourceTrans trans = holder.getTrans();
            if (trans.isHardware()) {
                ((EyeNetSourceTrans)trans).sendStringCommand(text, level);
            }

        }
    }

    /**
     * Sends talk data when the listener is the active one.
     *
     * @param source the logical source identity
     * @param listener the listener bound to the source
     * @param data the bytes to send
     * @param code the byte sent with the data
     */
    public void sendVoiceData(ParamBase source, TransListener listener,byte[] data, byte code) {
        TransHolder holder = this.findTrans(source);
        if (holder != null && holder.isListener(listener)) {
            EyeSourceTrans trans = holder.getTrans();
            if (trans.isHardware()) {
                ((EyeNetSourceTrans)trans).sendVoiceData(data, code);
            }

        }
    }

    /**
     * Dispatches a textual event to the source listener.
     *
     * @param source the logical source identity
     * @param text the text to deliver
     */
    @Override
    public void dispatchText(ParamBase source, String text) {
        TransHolder holder = this.findTrans(source);
        if (holder != null) {
            holder.forwardText(text);
        }

    }

    /**
     * Dispatches a parsed frame object to the source listener.
     *
     * @param source the logical source identity
     * @param frame the object to deliver
     */
    @Override
    public void dispatchObject(ParamBase source, ParsedFrame frame) {
        TransHolder holder = this.findTrans(source);
        if (holder != null) {
            holder.forwardObject(frame);
        }

    }

    /**
     * Dispatches a boolean event to the source listener.
     *
     * @param source the logical source identity
     * @param flag the flag value to publish
     */
    @Override
    public void dispatchFlag(ParamBase source, boolean flag) {
        TransHolder holder = this.findTrans(source);
        if (holder != null) {
            holder.forwardFlag(flag);
        }

    }

    /**
     * Replaces the value of every registered device identity that equals the old name.
     *
     * @param oldName the previous value
     * @param newName the new value
     */
    public void renameDevice(String oldName, String newName) {
        int count = this.transList.size();

        for(int i = 0; i < count; ++i) {
            TransHolder holder = (TransHolder)this.transList.get(i);
            ParamBase deviceId = holder.getDeviceId();
            if (deviceId.getValue().equals(oldName)) {
                deviceId.setValue(newName);
            }
        }

    }

    /**
     * Starts or reuses a transport for the requested source identity.
     *
     * @param source the logical source identity
     * @param listener the listener that will receive callbacks
     * @param loginFrom the first value passed to the transport factory
     * @param streamType the second value passed to the transport factory
     * @param ability the mode value passed to the transport factory
     * @param abilityToken the bytes passed to the transport factory
     * @return {@code true} when a transport was created or reused
     */
    public boolean startTrans(ParamBase source, TransListener listener, int loginFrom, int streamType, int ability, byte[] abilityToken) {
        boolean created = false;
        if (source != null && listener != null) {
            boolean result;
            this.mode = ability;
            this.restarting = false;
            TransHolder holder = this.findTrans(source);
            if (holder != null) {
                holder.setListener(listener);
                if (this.restarting) {
                    this.sendVoiceData(source,listener,source.getBytes(),(byte)streamType);
                }

                result = true;
            } else {
                EyeSourceTrans trans = EyeSourceTrans.create(source, this, loginFrom, streamType, ability, abilityToken);
                if (trans == null) {
                    result = false;
                } else {
                    try {
                        holder = new TransHolder(this, trans);
                    } catch (Exception e) {
                        return created;
                    }

                    holder.setListener(listener);
                    this.addTrans(holder);
                    trans.release();
                    result = true;
                }
            }

            return result;
        } else {
            return false;
        }
    }

    /**
     * Turns the audio of the transport on or off.
     *
     * @param source the logical source identity
     * @param listener the listener bound to the source
     * @param enable whether the audio plays
     * @return the transport's result, or {@code false} when there is no transport
     */
    public boolean enableAudio(ParamBase source, TransListener listener, boolean enable) {
        TransHolder holder = this.findTrans(source);
        return holder == null ? false : ((EyeNetSourceTrans)holder.getTrans()).enableAudio(enable);
    }

    /**
     * Returns the transport associated with a device/listener pair.
     *
     * @param source the logical source identity
     * @param listener the listener bound to the source
     * @return the matching transport or {@code null}
     */
    public EyeSourceTrans getTrans(ParamBase source, TransListener listener) {
        TransHolder holder = this.findTrans(source);
        return holder != null && holder.isListener(listener) ? holder.getTrans() : null;
    }

    /**
     * Dispatches a delay update to the source listener.
     *
     * @param source the logical source identity
     * @param delay the delay value
     */
    @Override
    public void dispatchDelay(ParamBase source, int delay) {
        TransHolder holder = this.findTrans(source);
        if (holder != null) {
            holder.forwardDelay(delay);
        }

    }

    /**
     * Dispatches a timestamp update to the source listener.
     *
     * @param source the logical source identity
     * @param timestamp the timestamp value
     */
    @Override
    public void dispatchTimestamp(ParamBase source, long timestamp) {
        TransHolder holder = this.findTrans(source);
        if (holder != null) {
            holder.forwardTimestamp(timestamp);
        }

    }

    /**
     * Dispatches frame information to the source listener.
     *
     * @param source the logical source identity
     * @param frameData the frame data to deliver
     */
    @Override
    public void dispatchFrameInfo(ParamBase source, EyeFrameData frameData) {
        TransHolder holder = this.findTrans(source);
        if (holder != null) {
            holder.forwardFrameInfo(frameData);
        }

    }

    /**
     * Turns the talk of the transport on or off.
     *
     * @param source the logical source identity
     * @param listener the listener bound to the source
     * @param enable whether the talk runs
     * @return the transport's result, or {@code false} when there is no transport
     */
    public boolean enableTalk(ParamBase source, TransListener listener, boolean enable) {
        TransHolder holder = this.findTrans(source);
        return holder == null ? false  : ((EyeNetSourceTrans)holder.getTrans()).enableTalk(enable);
    }

    public int getFrameRate(ParamBase source, TransListener listener) {
        TransHolder holder = this.findTrans(source);
        return holder == null ? 0  : ((EyeNetSourceTrans)holder.getTrans()).getFrameRate();
    }

    @Override
    public void dispatchIndex(ParamBase source, int index) {
        TransHolder holder = this.findTrans(source);
        if (holder != null) {
            holder.forwardIndex(index);
        }

    }
}
