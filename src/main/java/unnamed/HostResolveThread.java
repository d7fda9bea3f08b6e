/*
 * Resolves one device whose id carries a '|' prefix: it logs in through PhoneLoginClient to get a
 * server host and port, then pings that address and stores status 1 or 0 as reported. The result
 * is stored on the device only; nothing is posted to the handler.
 */
package unnamed;

import static unnamed.DeviceSearch.pingDevice;

class HostResolveThread extends Thread {
    private final DeviceInfo device;

    HostResolveThread(DeviceInfo info) {
        super();
        device = info;
    }

    public void run() {
        String serverName = device.getDeviceId();
        String relayServer = null;
        int index = serverName.indexOf("|");

        if (index != -1) {
            relayServer = serverName.substring(0, index);
        }

        if (relayServer != null && relayServer.length() > 0) {
            PhoneLoginClient loginClient = new PhoneLoginClient();
            String[] userInfo = loginClient.phoneLogin(relayServer);

            if (userInfo != null) {

                String ip = userInfo[0];
                // userInfo[0] is used as the host and userInfo[1] as a decimal port; a non-numeric
                // port throws out of run.
                int port = Integer.parseInt(userInfo[1]);

                device.setServerHost(ip);
                device.setServerPort(port);

            }
        }

        int status = 0;

        if (pingDevice(device)) {
            status = 1;
        }

        device.setStatus(status);
        device.setStatusReported(true);

    }

}
