/*
 * Runnable whose run does the same as PushReconnectTask: it calls PushService.reconnect for its
 * stored service.
 */
package unnamed;

import com.pritevo.def.PushService;

public class PushReconnectTaskAlt implements Runnable {
    final PushService service;

    public PushReconnectTaskAlt(PushService service) {
        this.service = service;
    }

    @Override
    public void run() {
        PushService.reconnect(this.service);
    }
}
