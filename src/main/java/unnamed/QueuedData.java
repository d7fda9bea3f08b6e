package unnamed;

/**
 * Holds a target entry, a payload and the flush flag for the network manager.
 */
public class QueuedData {
    final EyeNetManager manager;
    private ParamBase target;
    private byte[] payload;
    private boolean flush;

    /**
     * Creates the holder.
     *
     * @param manager the owning network manager
     * @param target the target entry
     * @param payload the payload bytes
     * @param flush whether the socket write flushes
     */
    public QueuedData(EyeNetManager manager, ParamBase target, byte[] payload, boolean flush) {
        this.manager = manager;
        this.target = target;
        this.payload = payload;
        this.flush = flush;
    }

    /**
     * Returns the target entry.
     *
     * @return the target entry
     */
    public ParamBase getTarget() {
        return this.target;
    }

    /**
     * Returns the payload bytes.
     *
     * @return the payload bytes
     */
    public byte[] getPayload() {
        return this.payload;
    }

    /**
     * Returns whether the socket write flushes.
     *
     * @return the flush flag
     */
    public boolean isFlush() {
        return this.flush;
    }
}
