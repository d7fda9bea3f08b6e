/*
 * Sends a heartbeat for the owner's server entry every four seconds until the owner's
 * controlPending flag is set, and does nothing when the entry or the manager is missing.
 */
package unnamed;

class KeepAliveTask implements Runnable {
    final EyeNetSourceTrans owner;

    KeepAliveTask(EyeNetSourceTrans transport) {
        this.owner = transport;
    }

    @Override
    public void run() {
        ServerEntry entry = (ServerEntry)this.owner.getSource();
        EyeNetManager manager = EyeNetManager.getInstance();
        if (entry != null && manager != null) {
            // The packet is built once with the current sequence number, and those same bytes are
            // resent on each pass.
            byte[] keepAliveData = PacketBuilder.buildHeartbeatPacket(this.owner.packetSeq);
            ++this.owner.packetSeq;

            while(!this.owner.controlPending) {
                manager.sendData(entry, keepAliveData, 0, keepAliveData.length, true);
                if (AppConfig2.logKeepAlive) {
                    Logger.log("EyeSourceTransNet", "send keep alive");
                }

                try {
                    Thread.sleep(4000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
