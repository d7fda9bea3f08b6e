package com.dorberio.adapter;

// One received video frame
public class EyeFrameData {
    public enum FrameType { FrameI, FrameP }

    private final FrameType frameType;
    private final byte[] data;
    private final long timestamp;

    public EyeFrameData(FrameType type, byte[] data) {
        // A frame built without a time gets timestamp 0.
        this(type, data, 0);
    }

    public EyeFrameData(FrameType type, byte[] data, long timestamp) {
        this.frameType = type;
        this.data = data;
        this.timestamp = timestamp;
    }

    public FrameType getFrameType() {
        return frameType;
    }

    public byte[] getData() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isKeyFrame() {
        return frameType == FrameType.FrameI;
    }
}
