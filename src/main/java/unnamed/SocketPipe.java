package unnamed;

import android.os.Handler;

import com.sydefen.comm.EyeSocket;

import java.util.LinkedList;

/**
 * Binds a target to a socket, a write buffer and a queue of unsent payloads.
 */
public class SocketPipe {
    private ParamBase target = null;
    private Handler handler = null;
    private EyeSocket socket = null;
    private ProtocolBuffer output = null;
    private byte[] cache = null;
    private int sentBytes;
    private LinkedList pending = null;

    /**
     * Creates a socket pipe for a specific target.
     *
     * @param target the target entry
     * @param handler the handler bound to the pipe
     * @param output the buffer that payloads are written to
     * @param socket the socket instance
     */
    public SocketPipe(ParamBase target, Handler handler, ProtocolBuffer output, EyeSocket socket) {
        this.target = target;
        this.handler = handler;
        this.output = output;
        this.socket = socket;
        this.cache = null;
    }

    /**
     * Returns the accumulated sent byte count.
     *
     * @return the accumulated sent byte count
     */
    public int getSentBytes() {
        return this.sentBytes;
    }

    /**
     * Adds to the sent byte count.
     *
     * @param sent number of bytes to add
     */
    public void addSentBytes(int sent) {
        this.sentBytes += sent;
    }

    /**
     * Attaches a socket instance to the pipe.
     *
     * @param socket the socket to use
     */
    public void setSocket(EyeSocket socket) {
        this.socket = socket;
    }

    /**
     * Closes the socket when forced and drops the buffer, cache and queue.
     *
     * @param force whether the socket should be closed
     */
    public void close(boolean force) {
        if (this.socket != null && force) {
            this.socket.close(true);
        }

        this.output = null;
        this.cache = null;
        if (this.pending != null) {
            this.pending.clear();
        }
    }

    /**
     * Compares this pipe's target with another target.
     *
     * @param other the target to compare
     * @return {@code true} when both targets match
     */
    public boolean matchesTarget(ParamBase other) {
        return this.target.matches(other);
    }

    /**
     * Writes queued payloads first, then the given payload; what cannot be written is queued.
     *
     * @param data source byte array
     * @param offset starting offset
     * @param length payload length
     * @return {@code true} when the data was written or queued
     */
    public boolean write(byte[] data, int offset, int length) {
        if (this.output == null) {
            return false;
        } else {
            boolean success = false;

            attempt: {
                try {
                    int pendingCount = this.pending != null ? this.pending.size() : 0;
                    boolean drainFailed = false;

                    for(int flushed = 0; flushed < pendingCount; ++flushed) {
                        try {
                            byte[] queued = (byte[])this.pending.getFirst();
                            if (this.output.write(queued, 0, queued.length)) {
                                this.pending.removeFirst();
                                continue;
                            }

                            try {
                                this.output.close(true);
                                drainFailed = true;
                                break;
                            } catch (Exception ignored) {
                            }
                        } catch (Exception ignored) {
                            continue;
                        }

                        drainFailed = true;
                    }

                    if (!drainFailed) {
                        if (this.output.write(data, offset, length)) {
                            success = true;
                            break attempt;
                        }

                        this.output.close(true);
                    }
                } catch (Exception ignored) {
                    break attempt;
                }

                // keep a copy of the payload until it can be written
                try {
                    if (this.pending == null) {
                        this.pending = new LinkedList();
                    }

                    byte[] copy = new byte[length];
                    System.arraycopy(data, offset, copy, 0, length);
                    this.pending.add(copy);
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return success;
        }
    }

    /**
     * Resets the sent byte count.
     */
    public void resetSentBytes() {
        this.sentBytes = 0;
    }

    /**
     * Allocates or reuses the cache buffer.
     *
     * @param required minimum byte capacity required
     * @return the buffer or {@code null} on allocation failure
     */
    public byte[] ensureCache(int required) {
        if (this.cache == null || this.cache.length < required) {
            byte[] buffer = null;

            try {
                buffer = new byte[required];
                this.cache = buffer;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return buffer;
        } else {
            return this.cache;
        }
    }

    /**
     * Returns the target bound to the pipe.
     *
     * @return the target
     */
    public ParamBase getTarget() {
        return this.target;
    }

    /**
     * Returns the handler bound to the pipe.
     *
     * @return the handler
     */
    public Handler getHandler() {
        return this.handler;
    }

    /**
     * Returns the socket of the pipe.
     *
     * @return the socket
     */
    public EyeSocket getSocket() {
        return this.socket;
    }
}
