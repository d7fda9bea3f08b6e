/*
 * Runnable that, when run, calls PushService.reconnect on the service passed to its constructor.
 */
package unnamed;

import com.pritevo.def.PushService;

public class PushReconnectTask implements Runnable {
    final PushService service;

    public PushReconnectTask(PushService service) {
        this.service = service;
    }

    @Override
    public void run() {
        PushService.reconnect(this.service);
    }
}
