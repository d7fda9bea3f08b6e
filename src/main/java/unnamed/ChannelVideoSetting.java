/*
 * Decodes a 24-byte channel video record from a given offset, 4 + 1 + 3 + 4 + 4 + 2 + 2 + 4 bytes,
 * with multi-byte fields through ByteConverter and single bytes through readByte.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// TLV 414 channel video setting: u32 device id, u8 channel, u8[3],
// u32 codec, u32 bitrate, u16 width, u16 height, u8 frame rate, u8 colour depth, u8 frame interval, u8 reserve
public class ChannelVideoSetting {
    public int deviceId;
    public byte channel;
    public int codec;
    public int bitrate;
    public short width;
    public short height;
    public byte frameRate;
    public byte colorDepth;
    public byte frameInterval;
    public byte reserve;

    public static ChannelVideoSetting parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        ChannelVideoSetting result = new ChannelVideoSetting();
        ByteConverter codec = new ByteConverter();
        byte[] buffer = new byte[4];
        dataIn.read(buffer, 0, 4);
        result.deviceId = codec.bytesToInt(buffer);
        result.channel = dataIn.readByte();
        // Reads the three reserve bytes into the shared buffer only to step over them; the next
        // read overwrites them.
        dataIn.read(buffer, 0, 3);
        dataIn.read(buffer, 0, 4);
        result.codec = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.bitrate = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 2);
        // Width and height are unsigned on the wire but kept in short, so values over 32767 come
        // out negative: 40000 reads as -25536 and needs & 0xFFFF to recover.
        result.width = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.height = codec.bytesToShort(buffer);
        // Any of these readByte calls throws EOFException if the record is cut short.
        result.frameRate = dataIn.readByte();
        result.colorDepth = dataIn.readByte();
        result.frameInterval = dataIn.readByte();
        result.reserve = dataIn.readByte();
        input.close();
        dataIn.close();
        return result;
    }
}
