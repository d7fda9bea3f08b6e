/*
 * Reads and writes a 40-byte record of single bytes, 4-byte ints and 2-byte shorts in a fixed
 * sequence. parse walks the input from offset and fills the fields one by one. toBytes writes them
 * back in the same sequence, turning each multi-byte field into bytes with intToBytes or
 * shortToBytes and then reverseBytes. Any change to one sequence must be mirrored in the other.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ComplexRecord {
    public byte byteA;
    public byte byteB;
    public byte byteC;
    public byte byteD;
    public int intE;
    public int intF;
    public short shortG;
    public short shortH;
    public byte byteI;
    public byte byteJ;
    public byte byteK;
    public byte byteL;
    public int intM;
    public int intN;
    public short shortO;
    public short shortP;
    public short shortQ;
    public short shortR;
    public short shortS;
    public short shortT;

    /**
     * Layout from offset: byteA-byteD at 0-3, intE at 4, intF at 8, shortG at 12, shortH at 14,
     * byteI-byteL at 16-19, intM at 20, intN at 24, then shortO through shortT at 28, 30, 32, 34,
     * 36 and 38, ending at 40.
     */
    public static ComplexRecord parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        ComplexRecord result = new ComplexRecord();
        ByteConverter codec = new ByteConverter();
        // One 4-byte buffer is reused for every multi-byte field. A 2-byte read overwrites only
        // indices 0 and 1, so indices 2 and 3 still hold the last bytes of the previous int when
        // bytesToShort receives the buffer.
        byte[] buffer = new byte[4];
        result.byteA = dataIn.readByte();
        result.byteB = dataIn.readByte();
        result.byteC = dataIn.readByte();
        result.byteD = dataIn.readByte();
        dataIn.read(buffer, 0, 4);
        result.intE = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.intF = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 2);
        result.shortG = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.shortH = codec.bytesToShort(buffer);
        result.byteI = dataIn.readByte();
        result.byteJ = dataIn.readByte();
        result.byteK = dataIn.readByte();
        result.byteL = dataIn.readByte();
        dataIn.read(buffer, 0, 4);
        result.intM = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.intN = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 2);
        result.shortO = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.shortP = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.shortQ = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.shortR = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.shortS = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.shortT = codec.bytesToShort(buffer);
        input.close();
        dataIn.close();
        return result;
    }

    /**
     * Each int goes out as reverseBytes(intToBytes(v), 4) and each short as
     * reverseBytes(shortToBytes(v), 2). This places all 40 bytes at the same positions parse
     * reads.
     */
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        dataOut.writeByte(this.byteA);
        dataOut.writeByte(this.byteB);
        dataOut.writeByte(this.byteC);
        dataOut.writeByte(this.byteD);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.intE), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.intF), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.shortG), 2), 0, 2);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.shortH), 2), 0, 2);
        dataOut.writeByte(this.byteI);
        dataOut.writeByte(this.byteJ);
        dataOut.writeByte(this.byteK);
        dataOut.writeByte(this.byteL);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.intM), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.intN), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.shortO), 2), 0, 2);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.shortP), 2), 0, 2);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.shortQ), 2), 0, 2);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.shortR), 2), 0, 2);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.shortS), 2), 0, 2);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.shortT), 2), 0, 2);
        // toByteArray on a ByteArrayOutputStream still returns the written bytes after close, so
        // the order of these calls does not affect the result.
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
