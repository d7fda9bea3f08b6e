package unnamed;

import java.io.ByteArrayOutputStream;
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

    public static int getSize() {
        return 80;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteCodec codec = new ByteCodec();
        dataOut.write(codec.fitToLength(codec.intToBytes(this.fieldA), 4), 0, 4);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.fieldB), 4), 0, 4);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.fieldI), 4), 0, 4);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.fieldC), 4), 0, 4);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.fieldD), 4), 0, 4);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.fieldE), 4), 0, 4);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.fieldF), 4), 0, 4);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.fieldG), 4), 0, 4);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.fieldH), 4), 0, 4);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.fieldP), 4), 0, 4);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.fieldJ), 4), 0, 4);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.fieldK), 4), 0, 4);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.fieldL), 4), 0, 4);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.fieldM), 4), 0, 4);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.fieldN), 4), 0, 4);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.fieldO), 4), 0, 4);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.fieldQ), 4), 0, 4);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.fieldR), 4), 0, 4);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.fieldS), 4), 0, 4);
        dataOut.write(codec.fitToLength(codec.intToBytes(this.fieldT), 4), 0, 4);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
