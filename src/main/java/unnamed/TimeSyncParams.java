package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// TLV 1007 time sync: u8 hour format (0 = 24h, 1 = 12h), u8 time zone, u8[2], u32 seconds, u32 microseconds
public class TimeSyncParams {
    public byte hourFormat;
    public byte timeZone;
    public int seconds;
    public int microseconds;

    public static int size() {
        return 12;
    }

    public static TimeSyncParams parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        TimeSyncParams result = new TimeSyncParams();
        ByteConverter codec = new ByteConverter();
        byte[] buffer = new byte[4];
        result.hourFormat = dataIn.readByte();
        result.timeZone = dataIn.readByte();
        dataIn.read(buffer, 0, 2);
        dataIn.read(buffer, 0, 4);
        result.seconds = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.microseconds = codec.bytesToInt(buffer);
        input.close();
        dataIn.close();
        return result;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        dataOut.writeByte(this.hourFormat);
        dataOut.writeByte(this.timeZone);
        dataOut.write(new byte[2], 0, 2);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.seconds), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.microseconds), 4), 0, 4);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
