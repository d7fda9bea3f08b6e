/*
 * Reads and writes a 297-byte record: a 4-byte id, a 260-byte payload, seven ints, three single
 * bytes and a 2-byte trailer. parse decodes the ints with bytesToInt, toBytes encodes them with
 * intToBytes plus reverseBytes, and byte arrays are copied unchanged. Both methods place countI
 * directly after the payload and before countC, so that order must be kept in both.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LargeRecord {
    public int id;
    public byte[] payload;
    public int countC;
    public int countD;
    public int countE;
    public int countF;
    public int countG;
    public int countH;
    public int countI;
    public byte flagJ;
    public byte flagK;
    public byte flagL;
    public byte[] trailer;

    /**
     * The arrays are preallocated at their wire sizes because toBytes writes exactly 260 and 2
     * bytes from them.
     */
    public LargeRecord() {
        this.payload = new byte[260];
        this.trailer = new byte[2];
    }

    /**
     * 297 = 4 (id) + 260 (payload) + 7 × 4 (counts) + 3 (flags) + 2 (trailer).
     */
    public static int getSize() {
        return 297;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.id), 4), 0, 4);
        dataOut.write(this.payload, 0, 260);
        // countI is written at bytes 264-267, ahead of countC at 268. countH ends at byte 291,
        // which leaves the flags at 292-294 and the trailer at 295-296.
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.countI), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.countC), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.countD), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.countE), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.countF), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.countG), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.countH), 4), 0, 4);
        dataOut.writeByte(this.flagJ);
        dataOut.writeByte(this.flagK);
        dataOut.writeByte(this.flagL);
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
        result.id = codec.bytesToInt(buffer);
        // payload is filled in place. If data ends early, its remaining bytes stay zero and the
        // later readByte calls throw EOFException.
        dataIn.read(result.payload, 0, 260);
        dataIn.read(buffer, 0, 4);
        result.countI = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.countC = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.countD = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.countE = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.countF = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.countG = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.countH = codec.bytesToInt(buffer);
        result.flagJ = dataIn.readByte();
        result.flagK = dataIn.readByte();
        result.flagL = dataIn.readByte();
        dataIn.read(result.trailer, 0, 2);
        input.close();
        dataIn.close();
        return result;
    }
}
