/*
 * Converts between Java integers and byte arrays. The three readers treat byte 0 as least
 * significant (little-endian), while intToBytes and shortToBytes put the most significant byte
 * first. Callers therefore pass the writers' output through reverseBytes to get little-endian
 * bytes on the wire.
 */
package unnamed;

public class ByteConverter
{
    ByteConverter()
    {
    }

    public int bytesToInt(byte bytes[])
    {
        int result = 0;
        for(int i = 0; i < 4; i++)
        {
            // Bytes are taken from index 3 down to 0, each shifted in below the previous ones; the
            // 255 mask stops a negative byte from sign-extending. Example: {0x01,0x02,0x03,0x04}
            // becomes 0x04030201.
            result = result << 8 | 255 & bytes[3 - i];
        }

        return result;
    }

    public byte[] intToBytes(int value)
    {
        byte[] result = new byte[4];
        for(int i = 0; i < 4; i++)
        {
            // Most significant byte first: 0x01020304 becomes {0x01,0x02,0x03,0x04}.
            result[i] = (byte)(value >>> 8 * (3 - i));
        }

        return result;
    }

    public byte[] shortToBytes(short value)
    {
        byte[] result = new byte[2];
        result[0] = (byte)((0xFF00 & value) >> 8);
        result[1] = (byte) (0xFF & value);
        return result;
    }

    public byte[] reverseBytes(byte[] bytes, int length)
    {
        byte[] result = new byte[length];
        for(int i = 0; i < length; i++)
        {
            // Only the first length elements of the input are read; a shorter input throws
            // ArrayIndexOutOfBoundsException.
            result[i] = bytes[length - 1 - i];
        }

        return result;
    }

    public short bytesToShort(byte[] bytes)
    {
        short result = 0;
        for(int i = 0; i < 2; i++)
        {
            result = (short)(result << 8 | 255 & bytes[1 - i]);
        }

        return result;
    }

    public int bytesToUnsignedShort(byte bytes[])
    {
        int result = 0;
        for(int i = 0; i < 2; i++)
        {
            // Same order as bytesToShort but widened to int, so {0xFF,0xFF} yields 65535 here and
            // -1 there.
            result = result << 8 | 255 & bytes[1 - i];
        }

        return result;
    }
}
