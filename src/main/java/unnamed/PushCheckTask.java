/*
 * Runnable that, when run, calls PushService.checkConnection for the service it was constructed
 * with.
 */
package unnamed;

import com.pritevo.def.PushService;

public class PushCheckTask implements Runnable {
    final PushService service;

    public PushCheckTask(PushService service)
    {
        this.service = service;
    }

    @Override
    public void run() {
        PushService.checkConnection(this.service);
    }
}
