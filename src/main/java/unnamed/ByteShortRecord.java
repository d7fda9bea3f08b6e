package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ByteShortRecord {
    public byte result;
    public byte count;
    public short reserve;

    public static ByteShortRecord parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        ByteShortRecord result = new ByteShortRecord();
        byte[] buffer = new byte[4];
        result.result = dataIn.readByte();
        result.count = dataIn.readByte();
        dataIn.read(buffer, 0, 2);
        result.reserve = new ByteConverter().bytesToShort(buffer);
        input.close();
        dataIn.close();
        return result;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        dataOut.writeByte(this.result);
        dataOut.writeByte(this.count);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.reserve), 2), 0, 2);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
