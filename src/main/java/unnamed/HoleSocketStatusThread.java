/*
 * Reports throughput for a socket installed by onHoleSuccess: every 3 seconds while that socket
 * runs, it sends the pipe's byte count divided by 3 to the pipe's handler.
 */
package unnamed;

import android.os.Handler;

import com.sydefen.comm.EyeSocket;

class HoleSocketStatusThread extends Thread {
    final EyeNetManager manager;
    private final SocketPipe pipe;
    private final EyeSocket socket;

    HoleSocketStatusThread(EyeNetManager netManager, String threadName,
                           EyeSocket eyeSocket, SocketPipe pipe) {
        super(threadName);
        this.manager = netManager;
        this.socket = eyeSocket;
        this.pipe = pipe;
    }

    public void run() {
        // Tracks the socket given at construction, not whichever socket the pipe holds later.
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
