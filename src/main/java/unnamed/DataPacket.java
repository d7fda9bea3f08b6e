/*
 * Holds one byte array, optionally with a timestamp; the array is stored as given, and the
 * timestamp stays 0 when none is supplied.
 */
package unnamed;

//消息包
public class DataPacket
{
    private byte[] data = null;
    private byte flag = 0;
    private long timestamp = 0;

    public DataPacket(byte[] data)
    {
        this.data = data;
    }

    public DataPacket(byte[] data, long time)
    {
        this.data = data;
        timestamp = time;
    }

    public byte[] getData()
    {
        return data;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

}
