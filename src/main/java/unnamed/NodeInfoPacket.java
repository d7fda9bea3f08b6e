/*
 * Serializes a major and minor number and a build number into 8 bytes: two 16-bit values and one
 * 32-bit value, each little-endian.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NodeInfoPacket {
    public short major;
    public short minor;
    public int build;

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter cnv = new ByteConverter();
        // shortToBytes yields big-endian bytes, so reversing gives little-endian; major 1 becomes
        // {0x01,0x00}.
        dataOut.write(cnv.reverseBytes(cnv.shortToBytes(this.major), 2), 0, 2);
        dataOut.write(cnv.reverseBytes(cnv.shortToBytes(this.minor), 2), 0, 2);
        dataOut.write(cnv.reverseBytes(cnv.intToBytes(this.build), 4), 0, 4);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
