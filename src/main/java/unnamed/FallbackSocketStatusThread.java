package unnamed;

import android.os.Handler;

import com.sydefen.comm.EyeSocket;

class FallbackSocketStatusThread extends Thread {
    final EyeNetManager manager;
    private final SocketPipe session;
    private final EyeSocket socket;
    
    FallbackSocketStatusThread(EyeNetManager netManager, String threadName, 
                                EyeSocket eyeSocket, SocketPipe pipe) {
        super(threadName);
        this.manager = netManager;
        this.socket = eyeSocket;
        this.session = pipe;
    }
    
    public void run() {
        while (socket.isRunning()) {
            try {
                sleep(3000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            Handler handler = session.getHandler();
            handler.sendMessage(handler.obtainMessage(260, session.getSentBytes() / 3));
            session.resetSentBytes();
        }
    }
}
