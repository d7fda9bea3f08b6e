/*
 * Carries one session request from addConnection on the caller's thread to the manager's handler
 * thread as the payload of message 17. It holds the channel, the device, the client handler and
 * the protocol buffer, and handleConnectRequest unpacks it there.
 */
package unnamed;

import android.os.Handler;

public class ConnectRequest {
    private ParamBase channel = null;
    private Handler handler = null;
    private ProtocolBuffer buffer = null;
    private DeviceInfo deviceInfo = null;
    final EyeNetManager manager;
    
    public ConnectRequest(EyeNetManager netManager, ParamBase channel, DeviceInfo deviceInfo, Handler handler, ProtocolBuffer protocolBuffer) {
        this.manager = netManager;
        this.channel = channel;
        this.deviceInfo = deviceInfo;
        this.handler = handler;
        this.buffer = protocolBuffer;
    }
    
    public ParamBase getChannel() {
        return channel;
    }
    
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
    
    public Handler getHandler() {
        return handler;
    }
    
    public ProtocolBuffer getBuffer() {
        return buffer;
    }
}
