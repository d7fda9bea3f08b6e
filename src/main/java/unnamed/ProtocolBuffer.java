package unnamed;

// Receive buffer: the socket thread appends at the write position, the parser reads from the read position
public class ProtocolBuffer {
    private byte[] buffer;
    private int readPos = 0;
    private int writePos = 0;
    private boolean full = false;

    public ProtocolBuffer(int capacity) {
        buffer = new byte[capacity];
    }

    public synchronized boolean write(byte[] data, int offset, int length) {
        if (buffer.length - writePos < length) {
            return false;
        }
        System.arraycopy(data, offset, buffer, writePos, length);
        writePos += length;
        return true;
    }

    // Marks the buffer full so that the reader compacts it
    public synchronized void close(boolean force) {
        full = force;
    }

    public synchronized boolean needsCompact() {
        return full || readPos > buffer.length / 2;
    }

    // Moves the unread bytes to the start
    public synchronized void compact() {
        System.arraycopy(buffer, readPos, buffer, 0, writePos - readPos);
        writePos -= readPos;
        readPos = 0;
        full = false;
    }

    // Drops all data
    public synchronized void release() {
        readPos = 0;
        writePos = 0;
        full = false;
    }

    public synchronized byte[] getBuffer() {
        return buffer;
    }

    public synchronized int getReadPos() {
        return readPos;
    }

    public synchronized int getWritePos() {
        return writePos;
    }

    public synchronized void setReadPos(int pos) {
        readPos = pos;
    }

    // Advances the read position, never past the written data
    public synchronized void consume(int length) {
        readPos = Math.min(readPos + length, writePos);
    }
}
