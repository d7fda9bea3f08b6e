/*
 * Asks the packet helper for the device's terminal mode and, unless the query returns FAILMODE,
 * tries to punch a hole to the device. On success the net manager receives the device together
 * with the live helper, and if no manager exists the hole is released. A failed punch is released
 * too.
 */
package unnamed;

import com.sydefen.comm.SydeFenPack;
import com.sydefen.comm.SydeFenPack.NetMode;

class DeviceHoleThread extends Thread {
    private final DeviceInfo device;

    DeviceHoleThread(String name, DeviceInfo info) {
        super(name);
        device = info;
    }

    public void run() {

        SydeFenPack sydefenConnect = new SydeFenPack();
        NetMode netMode = sydefenConnect.queryTerminalMode(device,
                                                        1);
        // On FAILMODE nothing is punched or released.
        if (netMode != NetMode.FAILMODE) {
        	if(netMode ==NetMode.TERMINA_EXT ||netMode ==NetMode.TERMINA_INT){
        	   
        	}

            boolean result = sydefenConnect.punchHole(device, 1);
            if (result) {

                EyeNetManager netConnect = EyeNetManager.getInstance();

                if (netConnect != null) {
                    netConnect.onHoleSuccess(device, sydefenConnect);
                }else {
                   sydefenConnect.releaseHole(device, null);
                }

            }else {
                sydefenConnect.releaseHole(device, null);
            }

        }
    }
}
