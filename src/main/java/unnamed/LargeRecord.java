package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LargeRecord {
    public int deviceId;
    public byte[] fileName;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
    public int microsecond;
    public int year;
    public byte channelId;
    public byte mode;
    public byte command;
    public byte[] trailer;

    public LargeRecord() {
        this.fileName = new byte[260];
        this.trailer = new byte[2];
    }

    public static int getSize() {
        return 297;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.deviceId), 4), 0, 4);
        dataOut.write(this.fileName, 0, 260);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.year), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.month), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.day), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.hour), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.minute), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.second), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.microsecond), 4), 0, 4);
        dataOut.writeByte(this.channelId);
        dataOut.writeByte(this.mode);
        dataOut.writeByte(this.command);
        dataOut.write(this.trailer, 0, 2);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }

    public static LargeRecord parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        LargeRecord result = new LargeRecord();
        ByteConverter codec = new ByteConverter();
        byte[] buffer = new byte[4];
        dataIn.read(buffer, 0, 4);
        result.deviceId = codec.bytesToInt(buffer);
        dataIn.read(result.fileName, 0, 260);
        dataIn.read(buffer, 0, 4);
        result.year = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.month = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.day = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.hour = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.minute = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.second = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.microsecond = codec.bytesToInt(buffer);
        result.channelId = dataIn.readByte();
        result.mode = dataIn.readByte();
        result.command = dataIn.readByte();
        dataIn.read(result.trailer, 0, 2);
        input.close();
        dataIn.close();
        return result;
    }
}
