/*
 * Runnable that ConnectivityReceiver starts on its own thread, calling PushService.connect for the
 * receiver's service.
 */
package unnamed;

import com.pritevo.def.PushService;

class ReconnectTask2 implements Runnable {
    final ConnectivityReceiver receiver;

    ReconnectTask2(ConnectivityReceiver receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        PushService.connect(this.receiver.service);
    }
}
