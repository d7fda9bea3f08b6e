package unnamed;

/**
 * Holds a target entry, a payload and a flag for the network manager.
 */
public class QueuedData {
    final EyeNetManager manager;
    private ParamBase target;
    private byte[] payload;
    private boolean enabled;

    /**
     * Creates the holder.
     *
     * @param manager the owning network manager
     * @param target the target entry
     * @param payload the payload bytes
     * @param enabled the flag value
     */
    public QueuedData(EyeNetManager manager, ParamBase target, byte[] payload, boolean enabled) {
        this.manager = manager;
        this.target = target;
        this.payload = payload;
        this.enabled = enabled;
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
     * Returns the flag given at construction.
     *
     * @return the flag value
     */
    public boolean isEnabled() {
        return this.enabled;
    }
}
