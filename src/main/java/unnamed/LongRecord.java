package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// TLV 41 login request of devices from version 5 on:
// u8 encrypt type, user[32], password[16], u32 device id, u32 channel flag (channels above 32), u8[3],
// u32 channel mask, u8 stream mode (0 main, 1 sub, 2 playback, 3 search/settings), u8 data type (0 video, 1 audio, 2 both), u8[2]
public class LongRecord {
    public byte encryptType;
    public byte[] name;
    public byte[] password;
    public int deviceId;
    public int channelFlag;
    public long channelMask;
    public byte streamMode;
    public byte dataType;

    public LongRecord() {
        this.name = new byte[32];
        this.password = new byte[16];
    }

    public static int size() {
        return 68;
    }

    public static LongRecord parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        LongRecord result = new LongRecord();
        ByteConverter codec = new ByteConverter();
        byte[] buffer = new byte[4];
        result.encryptType = dataIn.readByte();
        dataIn.read(result.name, 0, 32);
        dataIn.read(result.password, 0, 16);
        dataIn.read(buffer, 0, 4);
        result.deviceId = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.channelFlag = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 3);
        dataIn.read(buffer, 0, 4);
        result.channelMask = codec.bytesToInt(buffer) & 0xFFFFFFFFL;
        result.streamMode = dataIn.readByte();
        result.dataType = dataIn.readByte();
        input.close();
        dataIn.close();
        return result;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        dataOut.writeByte(this.encryptType);
        dataOut.write(this.name, 0, 32);
        dataOut.write(this.password, 0, 16);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.deviceId), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.channelFlag), 4), 0, 4);
        dataOut.write(new byte[3], 0, 3);
        dataOut.write(codec.reverseBytes(codec.intToBytes((int) this.channelMask), 4), 0, 4);
        dataOut.writeByte(this.streamMode);
        dataOut.writeByte(this.dataType);
        dataOut.write(new byte[2], 0, 2);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
