package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// TLV 402 colour setting: u32 device id, u8 channel, contrast, brightness, hue, saturation, sharpness, u16 reserve
public class ByteRecord {
    public int deviceId;
    public byte channel;
    public byte contrast;
    public byte brightness;
    public byte hue;
    public byte saturation;
    public byte sharpness;
    public short reserve;

    public static ByteRecord parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        ByteRecord result = new ByteRecord();
        ByteConverter codec = new ByteConverter();
        byte[] buffer = new byte[4];
        dataIn.read(buffer, 0, 4);
        result.deviceId = codec.bytesToInt(buffer);
        result.channel = dataIn.readByte();
        result.contrast = dataIn.readByte();
        result.brightness = dataIn.readByte();
        result.hue = dataIn.readByte();
        result.saturation = dataIn.readByte();
        result.sharpness = dataIn.readByte();
        dataIn.read(buffer, 0, 2);
        result.reserve = codec.bytesToShort(buffer);
        input.close();
        dataIn.close();
        return result;
    }
}
