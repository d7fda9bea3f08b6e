package unnamed;

/**
 * Background thread that runs the transport's credential check.
 */
class VerifyThread extends Thread {
    final EyeNetSourceTrans owner;
    private final byte[] pairingToken;
    private final byte[] nonce;
    private final String hostName;

    /**
     * Creates a named thread that checks the given credential.
     *
     * @param owner owning transport
     * @param name thread name
     * @param token credential bytes to check
     * @param nonce second byte value passed to the check
     * @param origin string passed to the check
     */
    VerifyThread(EyeNetSourceTrans owner, String name, byte[] token, byte[] nonce, String origin) {
        super(name);
        this.owner = owner;
        this.pairingToken = token;
        this.nonce = nonce;
        this.hostName = origin;
    }

    @Override
    public void run() {
        if (this.owner.defaultStreamType != 0 && this.owner.defaultStreamType != 1) {
            if (this.owner.defaultStreamType == 2) {
                if (!EyeNetSourceTrans.verifyIdentity(this.owner, this.pairingToken, this.nonce, this.hostName)) {
                    System.out.println("checkLt");
                    if (!this.owner.handler2.hasMessages(18)) {
                        this.owner.handler2.sendEmptyMessage(18);
                    }

                    this.owner.setStreamMode(-1);
                    Logger.log("veri", "to fail");
                } else {
                    this.owner.setStreamMode(1);
                    Logger.log("veri", "to succ");
                }
            }

        }
    }
}
