/*
 * Runnable that, when run, starts a push connection by calling PushService.connect on its stored
 * service.
 */
package unnamed;

import com.pritevo.def.PushService;

public class PushConnectTask implements Runnable {
    final PushService service;

    public PushConnectTask(PushService service) {
        this.service = service;
    }

    @Override
    public void run() {
        PushService.connect(this.service);
    }
}
