package unnamed;

// A window [start, limit) of a receive buffer with a cursor; the parsers move the cursor past each whole packet
public class PacketBuffer {
    private byte[] buffer;
    private int start;
    private int limit;
    private int position;

    public void setInput(byte[] data, int from, int to) {
        buffer = data;
        start = from;
        position = from;
        limit = to;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public int getStart() {
        return start;
    }

    public int getLimit() {
        return limit;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int pos) {
        position = pos;
    }

    public int getConsumedLength() {
        return position - start;
    }
}
