package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RecordOpenResult {
    public byte result;
    public byte streamId;

    public static RecordOpenResult parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        DataInputStream dataIn = new DataInputStream(input);
        RecordOpenResult result = new RecordOpenResult();
        // skips the leading offset bytes
        dataIn.read(data, 0, offset);
        byte[] buffer = new byte[2];
        dataIn.read(buffer, 0, 2);
        result.result = dataIn.readByte();
        result.streamId = dataIn.readByte();
        input.close();
        dataIn.close();
        return result;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        dataOut.write(new byte[2], 0, 2);
        dataOut.writeByte(this.result);
        dataOut.writeByte(this.streamId);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
