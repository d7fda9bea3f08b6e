/*
 * Runs DeviceConnection.connectSocket on its own named thread, keeping connect, login and reading
 * off the caller's thread.
 */
package unnamed;

class ConnectThread extends Thread {
    final DeviceConnection connection;

    ConnectThread(DeviceConnection deviceConnection, String name) {
        super(name);
        this.connection = deviceConnection;
    }

    public void run() {
        connection.connectSocket();
    }
}
