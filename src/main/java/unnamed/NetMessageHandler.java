package unnamed;

import android.os.Handler;
import android.os.Message;

class NetMessageHandler extends Handler {
    final EyeNetManager manager;
    
    NetMessageHandler(EyeNetManager netManager) {
        this.manager = netManager;
    }
    
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 18:  // Send data from another thread
                ConnectionInfo sendInfo = (ConnectionInfo)message.obj;
                byte[] sendData = sendInfo.getPayload();
                if (sendData != null) {
                    manager.sendData(sendInfo.getTarget(), sendData, 0, sendData.length, sendInfo.isEnabled());
                }
                break;
            default:
                break;
        }
    }
}
