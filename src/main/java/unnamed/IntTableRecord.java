package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IntTableRecord {
    public int indexBegin;
    public int channelMask;
    public int startMonth;
    public int startDay;
    public int startHour;
    public int startMinute;
    public int startSecond;
    public int startMicrosecond;
    public int startYear;
    public int endMonth;
    public int endDay;
    public int endHour;
    public int endMinute;
    public int endSecond;
    public int endMicrosecond;
    public int endYear;
    public int typeMask;
    public int eventNum;
    public int recordType;
    public int upperChannelMask;

    public static int getSize() {
        return 80;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.indexBegin), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.channelMask), 4), 0, 4);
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
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.typeMask), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.eventNum), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.recordType), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.upperChannelMask), 4), 0, 4);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }

    public static IntTableRecord parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        IntTableRecord result = new IntTableRecord();
        ByteConverter codec = new ByteConverter();
        byte[] buffer = new byte[4];
        dataIn.read(buffer, 0, 4);
        result.indexBegin = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.channelMask = codec.bytesToInt(buffer);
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
        dataIn.read(buffer, 0, 4);
        result.typeMask = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.eventNum = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.recordType = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.upperChannelMask = codec.bytesToInt(buffer);
        input.close();
        dataIn.close();
        return result;
    }
}
