/*
 * Callback interface for a PTZ control pad and a device/channel panel. Each movement, zoom,
 * brightness and iris action comes as a start call with a matching stop call for the same action.
 */
package unnamed;

/** PTZ pad and device/channel panel events of FrameShowPTZ. */
public interface FrameCtrlListener {
	void startUp();

	void startDown();

	void startLeft();

	void startRight();

	void startZoomIn();

	void startZoomOut();

	void startBrighten();

	void startDarken();

	void startIrisOpen();

	void startIrisClose();

	void stopUp();

	void stopDown();

	void stopLeft();

	void stopRight();

	void stopZoomIn();

	void stopZoomOut();

	void stopBrighten();

	void stopDarken();

	void stopIrisOpen();

	void stopIrisClose();

	void lock();

	void unlock();

	void setDeviceChecked(int index, boolean alreadySelected);

	void setChannelChecked(String deviceName, int channel, boolean start);

	void addDevice();
}
