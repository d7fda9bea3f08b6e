/*
 * Reports a session's traffic every 3 s while its socket runs, sending message 260 with the pipe's
 * byte count divided by 3 and then resetting the count.
 */
package unnamed;

import android.os.Handler;

import com.sydefen.comm.EyeSocket;

class SocketStatusThread extends Thread {
    final EyeNetManager manager;
    private final SocketPipe session;
    
    SocketStatusThread(EyeNetManager netManager, String threadName, SocketPipe pipe) {
        super(threadName);
        this.manager = netManager;
        this.session = pipe;
    }
    
    public void run() {
        // The socket is read once, so the loop follows the socket the pipe had at start and ends
        // when that socket stops, even if the pipe switches sockets later.
        EyeSocket socket = session.getSocket();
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
