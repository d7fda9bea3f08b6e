/*
 * Runnable that calls PushService.connect for the receiver's service, so ConnectivityReceiver can
 * reconnect away from the thread that delivered the broadcast.
 */
package unnamed;

import com.pritevo.def.PushService;

class ConnectivityReconnectTask implements Runnable {
    final ConnectivityReceiver receiver;

    ConnectivityReconnectTask(ConnectivityReceiver receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        PushService.connect(this.receiver.service);
    }
}
