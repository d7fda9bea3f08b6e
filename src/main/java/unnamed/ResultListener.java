/*
 * Callback that receives a device and an integer result; ServerConnection passes 1 when the device
 * connected and 0 otherwise.
 */
package unnamed;

public interface ResultListener {
	void onResult(DeviceInfo di, int nResult);
}
