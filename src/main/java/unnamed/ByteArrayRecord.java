package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ByteArrayRecord {
    public byte ack;
    public byte command;
    public byte[] payload;

    public ByteArrayRecord() {
        this.payload = new byte[6];
    }

    public static ByteArrayRecord parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        ByteArrayRecord result = new ByteArrayRecord();
        result.ack = dataIn.readByte();
        result.command = dataIn.readByte();
        dataIn.read(result.payload, 0, 6);
        input.close();
        dataIn.close();
        return result;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        dataOut.writeByte(this.ack);
        dataOut.writeByte(this.command);
        dataOut.write(this.payload, 0, 6);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
