/*
 * Reads and writes an 80-byte table of twenty 4-byte ints. parse reads each int from offset into a
 * reused buffer and decodes it with bytesToInt, and toBytes encodes each one with intToBytes
 * followed by reverseBytes. The wire order does not follow the field-name letters, and both
 * methods use the same order, so they must be changed together.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IntTableRecord {
    public int fieldA;
    public int fieldB;
    public int fieldC;
    public int fieldD;
    public int fieldE;
    public int fieldF;
    public int fieldG;
    public int fieldH;
    public int fieldI;
    public int fieldJ;
    public int fieldK;
    public int fieldL;
    public int fieldM;
    public int fieldN;
    public int fieldO;
    public int fieldP;
    public int fieldQ;
    public int fieldR;
    public int fieldS;
    public int fieldT;

    /**
     * 80 = 20 fields × 4 bytes. Reordering fields keeps this value, but adding or removing one
     * does not.
     */
    public static int getSize() {
        return 80;
    }

    /**
     * Wire order is fieldA, fieldB, fieldI, fieldC to fieldH, fieldP, fieldJ to fieldO, then
     * fieldQ to fieldT. So fieldI occupies bytes 8-11 and fieldP bytes 36-39.
     */
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.fieldA), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.fieldB), 4), 0, 4);
        // fieldI comes third on the wire, ahead of fieldC, and parse reads it at the same
        // position.
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.fieldI), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.fieldC), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.fieldD), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.fieldE), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.fieldF), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.fieldG), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.fieldH), 4), 0, 4);
        // fieldP sits between fieldH and fieldJ, matching the read order in parse.
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.fieldP), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.fieldJ), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.fieldK), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.fieldL), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.fieldM), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.fieldN), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.fieldO), 4), 0, 4);
        // fieldQ follows fieldO directly because fieldP was written earlier.
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.fieldQ), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.fieldR), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.fieldS), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.fieldT), 4), 0, 4);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }

    /**
     * Reads from data[offset] onward. Each 4-byte read fills the whole buffer when at least 4
     * bytes remain; otherwise read copies fewer, and the unfilled indices keep the previous
     * field's bytes.
     */
    public static IntTableRecord parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        IntTableRecord result = new IntTableRecord();
        ByteConverter codec = new ByteConverter();
        byte[] buffer = new byte[4];
        dataIn.read(buffer, 0, 4);
        result.fieldA = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.fieldB = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        // The third slot is fieldI, mirroring toBytes.
        result.fieldI = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.fieldC = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.fieldD = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.fieldE = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.fieldF = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.fieldG = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.fieldH = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        // The tenth slot is fieldP, at bytes 36-39 after offset.
        result.fieldP = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.fieldJ = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.fieldK = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.fieldL = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.fieldM = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.fieldN = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.fieldO = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        // fieldQ is read right after fieldO, at bytes 64-67.
        result.fieldQ = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.fieldR = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.fieldS = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.fieldT = codec.bytesToInt(buffer);
        input.close();
        dataIn.close();
        return result;
    }
}
