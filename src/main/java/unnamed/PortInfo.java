/*
 * Reads and writes a 4-byte frame header of two signed little-endian 16-bit fields, type and
 * length. ServerConnection parses one at the read position, checks that length more bytes follow,
 * and then reads the frame body.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PortInfo
{
    public short type;
    public short length;

    public static int getSize()
    {
        return 4;
    }

    public static PortInfo parse(byte[] data, int offset)
            throws IOException
    {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        DataInputStream din = new DataInputStream(in);
        PortInfo dst = new PortInfo();
        ByteConverter cnv = new ByteConverter();

        // Skips offset bytes by reading them back onto the same positions of data, leaving the
        // stream at offset.
        din.read(data, 0, offset);
        byte[] array = new byte[2];
        din.read(array, 0, 2);
        // Little-endian and signed: {0x10,0x00} gives 16, and {0xFF,0xFF} gives -1, which
        // ServerConnection treats as a negative length and stops on.
        dst.type = cnv.bytesToShort(array);
        din.read(array, 0, 2);
        dst.length = cnv.bytesToShort(array);

        in.close();
        din.close();
        return dst;
    }

    public byte[] toBytes()
            throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        ByteConverter cnv = new ByteConverter();
        dataOut.write(cnv.reverseBytes(cnv.shortToBytes(this.type), 2), 0, 2);
        dataOut.write(cnv.reverseBytes(cnv.shortToBytes(this.length), 2), 0, 2);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
