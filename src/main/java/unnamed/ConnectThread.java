/*
 * Runs DeviceConnection.connectSocket on its own named thread, so the blocking connect and read
 * loop stay off the caller.
 */
package unnamed;

class ConnectThread extends Thread {
    final DeviceConnection connection;

    ConnectThread(DeviceConnection deviceConnection, String string) {
        super(string);
        this.connection = deviceConnection;
    }

    public void run() {
        connection.connectSocket();
    }
}
