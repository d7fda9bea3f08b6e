/*
 * Serializes version info as 8 little-endian bytes: major and minor take 2 each, then build takes
 * 4.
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
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        ByteConverter cnv = new ByteConverter();
        // shortToBytes is big-endian, so reversing the result gives little-endian; a major of 1 is
        // written as {1,0}.
        d.write(cnv.reverseBytes(cnv.shortToBytes(this.major), 2), 0, 2);
        d.write(cnv.reverseBytes(cnv.shortToBytes(this.minor), 2), 0, 2);
        d.write(cnv.reverseBytes(cnv.intToBytes(this.build), 4), 0, 4);
        b.close();
        d.close();
        return b.toByteArray();
    }
}
