/*
 * In debug mode, sends the pipe's per-second byte rate to the pipe's handler every 3 seconds with
 * message 260, resetting the counter each time.
 */
package unnamed;

import android.os.Handler;

import com.sydefen.comm.EyeSocket;

class SocketStatusThread extends Thread {
    final EyeNetManager manager;
    private final SocketPipe pipe;
    
    SocketStatusThread(EyeNetManager netManager, String threadName, SocketPipe pipe) {
        super(threadName);
        this.manager = netManager;
        this.pipe = pipe;
    }
    
    public void run() {
        // The socket is fetched once at the start, so the thread follows that socket even after
        // the pipe switches to another.
        EyeSocket socket = pipe.getSocket();
        while (socket.isRunning()) {
            try {
                sleep(3000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            Handler handler = pipe.getHandler();
            handler.sendMessage(handler.obtainMessage(260, pipe.getSentBytes() / 3));
            pipe.resetSentBytes();
        }
    }
}
