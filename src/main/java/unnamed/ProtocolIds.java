package unnamed;

// Stream types of the stream switch (TLV 431)
public class ProtocolIds {
    public static final int STREAM_MAIN = 0;
    public static final int STREAM_SUB = 1;
}
