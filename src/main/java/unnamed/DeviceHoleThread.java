package unnamed;

import com.sydefen.comm.SydeFenPack;
import com.sydefen.comm.SydeFenPack.NetMode;

class DeviceHoleThread extends Thread {
    private final DeviceInfo device;

    DeviceHoleThread(String name, DeviceInfo d) {
        super(name);
        device = d;
    }

    public void run() {

        SydeFenPack sydefenConnect = new SydeFenPack();
        NetMode netMode = sydefenConnect.a(device,
                                                        1);
        if (netMode != NetMode.FAILMODE) {
        	if(netMode ==NetMode.TERMINA_EXT ||netMode ==NetMode.TERMINA_INT){
        	   
        	}

            boolean result = sydefenConnect.b(device, 1);
            if (result) {

                EyeNetManager netConnect = EyeNetManager.getInstance();

                if (netConnect != null) {
                    netConnect.onHoleSuccess(device, sydefenConnect);
                }else {
                   sydefenConnect.a(device, null);
                }

            }else {
                sydefenConnect.a(device, null);
            }

        }
    }
}
