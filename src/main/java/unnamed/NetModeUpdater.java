/*
 * Runs the owner's read loop for its server entry, chosen by the manager's net mode:
 * FORWARDING_BY_DS takes runReadLoop and any other mode takes runReadLoopFast. Once that loop
 * returns, it releases the video decoder.
 */
package unnamed;

import com.sydefen.comm.SydeFenPack;

class NetModeUpdater implements Runnable {
    final EyeNetSourceTrans owner;

    NetModeUpdater(EyeNetSourceTrans transport) {
        this.owner = transport;
    }

    @Override
    public void run() {
        EyeNetManager manager = EyeNetManager.getInstance();
        if (manager != null) {
            if (manager.getNetMode((ServerEntry)this.owner.getSource()) == SydeFenPack.NetMode.FORWARDING_BY_DS) {
                this.owner.runReadLoop();
            } else {
                this.owner.runReadLoopFast();
            }

            this.owner.releaseVideoDecoder();
        }
    }
}
