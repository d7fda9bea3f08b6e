/*
 * Connects one session's EyeSocket off the manager thread and reports the outcome to the pipe's
 * handler: message 257 with the net mode on success, or message 256 with arg1 257 on failure. It
 * also updates the device's stored net mode and its status in DeviceSearch.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sydefen.comm.EyeSocket;
import com.sydefen.comm.SydeFenPack;

class SocketConnectThread extends Thread {
    final EyeNetManager manager;
    private final Handler handler;
    private final EyeSocket socket;
    private final DeviceInfo deviceInfo;
    
    SocketConnectThread(EyeNetManager netManager, String threadName, EyeSocket eyeSocket, DeviceInfo deviceInfo, Handler handler) {
        super(threadName);
        this.manager = netManager;
        this.socket = eyeSocket;
        this.deviceInfo = deviceInfo;
        this.handler = handler;
    }
    
    public void run() {
        try {
            // Connects using the device's stored net mode, which an earlier failure may have
            // cleared to null.
            boolean connected = socket.connect(deviceInfo.getNetMode(), 0);
            if (connected) {
                Message message = handler.obtainMessage(257, socket.getNetMode());
                handler.sendMessage(message);
                DeviceSearch.setDeviceStatus(deviceInfo, 1);
                
                SydeFenPack.NetMode mode = socket.getNetMode();
                // In forwarding mode the device adopts forwarding only when no mode is stored yet;
                // DeviceSearch.connectDevice is then called unless
                // AppConfig2.skipForwardingConnect is set.
                if (mode == SydeFenPack.NetMode.FORWARDING_MODE) {
                    if (deviceInfo.getNetMode() == null) {
                        deviceInfo.setNetMode(mode);
                    }
                    if (!AppConfig2.skipForwardingConnect) {
                        DeviceSearch.connectDevice(deviceInfo);
                    }
                } else {
                    if (mode == SydeFenPack.NetMode.FORWARDING_BY_UDP) {
                        deviceInfo.setNetMode(mode);
                    } else {
                        deviceInfo.setNetMode(mode);
                    }
                }
                
                if (AppConfig2.debugEnabled) {
                    Message msg = handler.obtainMessage(258, 
                        socket.getNetMode() + "/" + socket.getHost() + "/" + socket.getPort() + "\n");
                    handler.sendMessage(msg);
                }
            } else {
                deviceInfo.setNetMode(null);
                Message message = handler.obtainMessage(256, 257, 0, socket.getNetMode());
                handler.sendMessage(message);
                
                // Status 0 is recorded only when the socket reports DEVICE_OFFLINE; other failures
                // leave the stored status unchanged.
                if (socket.getNetMode() == SydeFenPack.NetMode.DEVICE_OFFLINE) {
                    DeviceSearch.setDeviceStatus(deviceInfo, 0);
                }
            }
        } catch (Exception ex) {
        }
    }
}
