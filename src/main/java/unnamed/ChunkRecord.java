/*
 * Reads and writes a 16-byte record: three single bytes, a 5-byte data block, then two ints. Each
 * int is written as intToBytes reversed over 4 bytes, and parse hands the raw 4 bytes to
 * bytesToInt. getSize reports the total, and the field order of toBytes and parse must stay in
 * step.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ChunkRecord {
    public byte byteA;
    public byte byteB;
    public byte byteC;
    public int intE;
    public int intF;
    public byte[] data;

    public ChunkRecord() {
        this.data = new byte[5];
    }

    /**
     * 16 = 3 single bytes + 5 data bytes + two 4-byte ints. It must change along with the layout
     * in toBytes and parse.
     */
    public static int getSize() {
        return 16;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        dataOut.write(this.byteA);
        dataOut.write(this.byteB);
        dataOut.write(this.byteC);
        dataOut.write(this.data, 0, 5);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.intE), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.intF), 4), 0, 4);
        // DataOutputStream hands each write straight to the ByteArrayOutputStream, so toByteArray
        // holds all 16 bytes without either stream being closed.
        return out.toByteArray();
    }

    public static ChunkRecord parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        ChunkRecord result = new ChunkRecord();
        ByteConverter codec = new ByteConverter();
        byte[] buffer = new byte[4];
        result.byteA = dataIn.readByte();
        result.byteB = dataIn.readByte();
        result.byteC = dataIn.readByte();
        dataIn.read(result.data, 0, 5);
        // buffer is reused for both ints; each read overwrites all 4 bytes when at least 4 remain
        // in the input.
        dataIn.read(buffer, 0, 4);
        result.intE = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.intF = codec.bytesToInt(buffer);
        input.close();
        dataIn.close();
        return result;
    }
}
