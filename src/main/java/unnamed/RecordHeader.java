package unnamed;

// Frame information handed to VideoFrameListener.onFrameInfo
public class RecordHeader {
    public short width;
    public short height;
    public int bitrate;
}
