/*
 * Receives a DeviceConnection outcome: an error line number or a reply result code.
 */
package unnamed;

public interface DeviceCallback {

    public void onConnectError(int errLineNum);
    public void onConfigResponse(short resultCode);
    public void onAlarmConfig(short resultCode);
}
