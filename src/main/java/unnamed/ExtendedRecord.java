package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ExtendedRecord {
    public byte byteA;
    public byte byteB;
    public int intD;
    public int intE;
    public int intF;
    public int intG;
    public short shortH;
    public short shortI;
    public byte byteJ;
    public byte byteK;
    public byte byteL;
    public byte byteM;
    public int intN;
    public int intO;
    public short shortP;
    public short shortQ;
    public short shortR;
    public short shortS;
    public short shortT;
    public short shortU;
    public int intV;
    public byte[] head;

    public ExtendedRecord() {
        this.head = new byte[6];
    }

    public static ExtendedRecord parse(byte[] data, int offset) throws IOException {
        ByteArrayInputStream input = new ByteArrayInputStream(data, offset, data.length - offset);
        DataInputStream dataIn = new DataInputStream(input);
        ExtendedRecord result = new ExtendedRecord();
        result.byteA = dataIn.readByte();
        result.byteB = dataIn.readByte();
        byte[] buffer = new byte[6];
        dataIn.read(buffer, 0, 6);
        result.head = buffer.clone();
        ByteConverter codec = new ByteConverter();
        dataIn.read(buffer, 0, 4);
        result.intD = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.intE = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.intF = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.intG = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 2);
        result.shortH = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 2);
        result.shortI = codec.bytesToShort(buffer);
        result.byteJ = dataIn.readByte();
        result.byteK = dataIn.readByte();
        result.byteL = dataIn.readByte();
        result.byteM = dataIn.readByte();
        dataIn.read(buffer, 0, 4);
        result.intN = codec.bytesToInt(buffer);
        dataIn.read(buffer, 0, 4);
        result.intO = codec.bytesToInt(buffer);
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
        dataIn.read(buffer, 0, 2);
        result.shortU = codec.bytesToShort(buffer);
        dataIn.read(buffer, 0, 4);
        result.intV = codec.bytesToInt(buffer);
        input.close();
        dataIn.close();
        return result;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter codec = new ByteConverter();
        dataOut.writeByte(this.byteA);
        dataOut.writeByte(this.byteB);
        dataOut.write(this.head, 0, 6);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.intD), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.intE), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.intF), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.intG), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.shortH), 2), 0, 2);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.shortI), 2), 0, 2);
        dataOut.writeByte(this.byteJ);
        dataOut.writeByte(this.byteK);
        dataOut.writeByte(this.byteL);
        dataOut.writeByte(this.byteM);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.intN), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.intO), 4), 0, 4);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.shortP), 2), 0, 2);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.shortQ), 2), 0, 2);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.shortR), 2), 0, 2);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.shortS), 2), 0, 2);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.shortT), 2), 0, 2);
        dataOut.write(codec.reverseBytes(codec.shortToBytes(this.shortU), 2), 0, 2);
        dataOut.write(codec.reverseBytes(codec.intToBytes(this.intV), 4), 0, 4);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
