/*
 * Parses the 28-byte channel audio setting. The fields follow the layout in order: id is the
 * device id, kind the channel, x the samples per second and y the bitrate. shortA to shortF are
 * the wave format, channels, block align, bits per sample, frame interval and reserve.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// TLV 416 channel audio setting: u32 device id, u8 channel, u8[3], u32 samples per second, u32 bitrate,
// u16 wave format, u16 channels, u16 block align, u16 bits per sample, u16 frame interval, u16 reserve
public class LargeHeader {
    public int id;
    public byte kind;
    public int x;
    public int y;
    public short shortA;
    public short shortB;
    public short shortC;
    public short shortD;
    public short shortE;
    public short shortF;

    public static LargeHeader parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        LargeHeader result = new LargeHeader();
        ByteConverter codec = new ByteConverter();
        byte[] buffer = new byte[4];
        dataIn.read(buffer, 0, 4);
        result.id = codec.bytesToInt(buffer);
        result.kind = dataIn.readByte();
        // The three padding bytes land in the buffer and are overwritten by the next read, so they
        // are dropped.
        dataIn.read(buffer, 0, 3);
        dataIn.read(buffer, 0, 4);
        result.x = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.y = codec.bytesToInt(buffer);
        // Only the first two bytes of the buffer are refreshed here; its last two still hold bytes
        // from earlier reads.
        dataIn.read(buffer, 0, 2);
        result.shortA = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.shortB = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.shortC = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.shortD = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.shortE = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.shortF = codec.bytesToShort(buffer);
        input.close();
        dataIn.close();
        return result;
    }
}
