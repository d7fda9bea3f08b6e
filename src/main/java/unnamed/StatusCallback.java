/*
 * Main-thread receiver of device status codes and LBS online state.
 */
package unnamed;

public interface StatusCallback {
    public void onDeviceStatus(DeviceInfo deviceInfo, int status);
    public void onLbsStatus(boolean isOnline);

}
