/*
 * Holds a fixed 32-byte payload; toBytes copies those 32 bytes into a new array, and getSize
 * reports the same length for callers sizing buffers.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SessionKeyRequest
{
    public byte[] data = new byte[32];

    public static int getSize()
    {
        return 32;
    }

    public byte[] toBytes()
            throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        dataOut.write(this.data, 0, 32);
        out.close();
        dataOut.close();
        return out.toByteArray();
    }
}
