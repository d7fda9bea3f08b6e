/*
 * Reader loop for one session: calls readFromSocket repeatedly, each call blocking on a socket
 * read, until it returns false.
 */
package unnamed;

class SocketReadThread extends Thread {
    final EyeNetManager manager;
    private final SocketPipe pipe;
    
    SocketReadThread(EyeNetManager netManager, String threadName, SocketPipe pipe) {
        super(threadName);
        this.manager = netManager;
        this.pipe = pipe;
    }
    
    public void run() {
        // Block here while reading
        while (EyeNetManager.accessReadFromSocket(manager, pipe)) {
        }
        Logger.error("", "read Thread stop");
    }
}
