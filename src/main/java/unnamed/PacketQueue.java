/*
 * FIFO queue of DataPacket objects built from byte arrays, with or without a timestamp; take
 * returns null instead of throwing when the queue is empty.
 */
package unnamed;

import java.util.LinkedList;
import java.util.NoSuchElementException;

public class PacketQueue
{
    private LinkedList packets = null;
    private int count = 0;

    public PacketQueue()
    {
    	packets = new LinkedList();
    }

    public DataPacket take()
    {
        DataPacket packet = null;

        try
        {
            packet = (DataPacket) packets.removeFirst();
        }
        catch (NoSuchElementException e)
        {
            packet = null;
        }

        return packet;
    }

    public void add(byte[] bytes)
    {
        // Null input is skipped, so every packet queued here has a non-null array.
        if (bytes != null)
        {
            DataPacket packet = new DataPacket(bytes);
            packets.add(packet);
        }
    }

    public void add(byte[] bytes, long time)
    {
        if (bytes != null)
        {
            DataPacket packet = new DataPacket(bytes, time);
            packets.add(packet);
        }
    }

    public void clear()
    {
        packets.clear();
    }

    public int size()
    {
        return packets.size();
    }

}
