package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// TLV 416 channel audio setting: u32 device id, u8 channel, u8[3], u32 samples per second, u32 bitrate,
// u16 wave format, u16 channels, u16 block align, u16 bits per sample, u16 frame interval, u16 reserve
public class ChannelAudioSetting {
    public int deviceId;
    public byte channel;
    public int samplesPerSecond;
    public int bitrate;
    public short waveFormat;
    public short channelNumber;
    public short blockAlign;
    public short bitsPerSample;
    public short frameInterval;
    public short reserve;

    public static ChannelAudioSetting parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        ChannelAudioSetting result = new ChannelAudioSetting();
        ByteConverter codec = new ByteConverter();
        byte[] buffer = new byte[4];
        dataIn.read(buffer, 0, 4);
        result.deviceId = codec.bytesToInt(buffer);
        result.channel = dataIn.readByte();
        dataIn.read(buffer, 0, 3);
        dataIn.read(buffer, 0, 4);
        result.samplesPerSecond = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.bitrate = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 2);
        result.waveFormat = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.channelNumber = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.blockAlign = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.bitsPerSample = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.frameInterval = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.reserve = codec.bytesToShort(buffer);
        input.close();
        dataIn.close();
        return result;
    }
}
