/*
 * Converts the u32 total size announced for a frame that arrives in pieces. parse reads four bytes
 * from the offset. toBytes returns intToBytes' output passed through reverseBytes, with no stream
 * needed for a single value.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// TLV 109: u32 length of a frame sent in pieces (103/106 head, 107 middle, 108 last)
public class FrameSizeInfo {
    public int frameSize;

    public static FrameSizeInfo parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        FrameSizeInfo result = new FrameSizeInfo();
        byte[] buffer = new byte[4];
        dataIn.read(buffer, 0, 4);
        result.frameSize = new ByteConverter().bytesToInt(buffer);
        input.close();
        dataIn.close();
        return result;
    }

    public byte[] toBytes() throws IOException {
        ByteConverter codec = new ByteConverter();
        return codec.reverseBytes(codec.intToBytes(this.frameSize), 4);
    }
}
