/*
 * Drives one session's reads, calling readFromSocket in a loop until it returns false, then logs
 * and ends.
 */
package unnamed;

class SocketReadThread extends Thread {
    final EyeNetManager manager;
    private final SocketPipe session;
    
    SocketReadThread(EyeNetManager netManager, String threadName, SocketPipe pipe) {
        super(threadName);
        this.manager = netManager;
        this.session = pipe;
    }
    
    public void run() {
        // Block here while reading
        while (EyeNetManager.accessReadFromSocket(manager, session)) {
        }
        Logger.error("", "read Thread stop");
    }
}
