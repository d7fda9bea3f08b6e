package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ChunkRecord {
    public byte command;
    public byte mode;
    public byte value;
    public int start;
    public int end;
    public byte[] data;

    public ChunkRecord() {
        this.data = new byte[5];
    }

    public static int getSize() {
        return 16;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        dataOut.write(this.command);
        dataOut.write(this.mode);
        dataOut.write(this.value);
        dataOut.write(this.data, 0, 5);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.start), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.end), 4), 0, 4);
        return out.toByteArray();
    }

    public static ChunkRecord parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        ChunkRecord result = new ChunkRecord();
        ByteConverter codec = new ByteConverter();
        byte[] buffer = new byte[4];
        result.command = dataIn.readByte();
        result.mode = dataIn.readByte();
        result.value = dataIn.readByte();
        dataIn.read(result.data, 0, 5);
        dataIn.read(buffer, 0, 4);
        result.start = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.end = codec.bytesToInt(buffer);
        input.close();
        dataIn.close();
        return result;
    }
}
