/*
 * Counts seconds while a DeviceConnection runs and fails the session through onError once the
 * count reaches 30 without a reset by startConnect.
 */
package unnamed;

import java.util.TimerTask;

class ChannelTimeTask extends TimerTask {
    final DeviceConnection connection;

    ChannelTimeTask(DeviceConnection deviceConnection) {
        this.connection = deviceConnection;
    }

    public void run() {
        if (this.connection.running) {
            ++this.connection.idleSeconds;
            if (this.connection.idleSeconds >= 30) {
                this.connection.onError(Logger.lineNumber());
                Logger.error("DeviceConfig", "getChannelTime  >= 30 ");
            }
        }
    }
}
