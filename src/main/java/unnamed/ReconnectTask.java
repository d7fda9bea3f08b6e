/*
 * Runs the owner's audio loop on whatever thread executes this task.
 */
package unnamed;

class ReconnectTask implements Runnable {
    final EyeNetSourceTrans owner;

    ReconnectTask(EyeNetSourceTrans transport) {
        this.owner = transport;
    }

    @Override
    public void run() {
        this.owner.runAudioLoop();
    }
}
