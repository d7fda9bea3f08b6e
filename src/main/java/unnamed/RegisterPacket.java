/*
 * Serializes a 72-byte record: a 32-byte name, a little-endian 32-bit seq, two 16-byte address
 * fields, then peerPort and version as little-endian 16-bit values. The written order differs from
 * the field declaration order.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RegisterPacket {
    public byte[] name = new byte[32];
    public byte[] peerAddr = new byte[16];
    public byte[] hostName = new byte[16];

    public int seq;
    public short peerPort;
    public short version;

    public static int getSize() {
        // Sum of the field widths written by toBytes, 72 bytes.
        return 32 + 4 + 16 + 16 + 2 + 2;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter cnv = new ByteConverter();
        dataOut.write(this.name, 0, 32);
        dataOut.write(cnv.reverseBytes(cnv.intToBytes(this.seq), 4), 0, 4);
        dataOut.write(this.peerAddr, 0, 16);
        dataOut.write(this.hostName, 0, 16);
        dataOut.write(cnv.reverseBytes(cnv.shortToBytes(this.peerPort), 2), 0, 2);
        dataOut.write(cnv.reverseBytes(cnv.shortToBytes(this.version), 2), 0, 2);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
