package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// TLV 335 one record file: name[260] (NUL-terminated), u32 device id, u32 length, u32 frames,
// 7 x u32 start (year, month, day, hour, minute, second, ms), 7 x u32 end, u8 channel, u8[3]
public class FileEntry {
    public byte[] name;
    public int deviceId;
    public int length;
    public int frames;
    public int startYear;
    public int startMonth;
    public int startDay;
    public int startHour;
    public int startMinute;
    public int startSecond;
    public int startMicrosecond;
    public int endYear;
    public int endMonth;
    public int endDay;
    public int endHour;
    public int endMinute;
    public int endSecond;
    public int endMicrosecond;
    public byte channel;
    public byte[] reserved;

    public FileEntry() {
        this.name = new byte[260];
        this.reserved = new byte[3];
    }

    public static FileEntry parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        FileEntry result = new FileEntry();
        ByteConverter codec = new ByteConverter();
        byte[] buffer = new byte[4];
        dataIn.read(result.name, 0, 260);
        dataIn.read(buffer, 0, 4);
        result.deviceId = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.length = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.frames = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.startYear = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.startMonth = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.startDay = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.startHour = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.startMinute = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.startSecond = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.startMicrosecond = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.endYear = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.endMonth = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.endDay = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.endHour = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.endMinute = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.endSecond = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.endMicrosecond = codec.bytesToInt(buffer);
        result.channel = dataIn.readByte();
        dataIn.read(result.reserved, 0, 3);
        input.close();
        dataIn.close();
        return result;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        dataOut.write(this.name, 0, 260);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.deviceId), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.length), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.frames), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.startYear), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.startMonth), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.startDay), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.startHour), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.startMinute), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.startSecond), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.startMicrosecond), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.endYear), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.endMonth), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.endDay), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.endHour), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.endMinute), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.endSecond), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.endMicrosecond), 4), 0, 4);
        dataOut.writeByte(this.channel);
        dataOut.write(this.reserved, 0, 3);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
