/*
 * Relays frame-control events from the main activity's UI to its ViewSet, tab bar and frame view.
 * Every start method sends one EyeRemoteCommand through sendPtzCommand, and only while the ViewSet
 * reports isConnected. Every stop method calls stopPtz with no connection check, so a stop still
 * goes out even when its start was skipped. lock and unlock open the password dialog with type 0
 * or 1 when connected, and addDevice opens the add-type dialog.
 */
package unnamed;

import com.pritevo.def.MainActivity;
import com.sydefen.comm.EyeRemoteCommand;

import java.util.LinkedList;

public class FrameShowCtrlListener implements FrameCtrlListener {
    final MainActivity activity;

    public FrameShowCtrlListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void stopDown() {
        MainActivity.getViewSet(this.activity).stopPtz();
    }

    @Override
    public void setDeviceChecked(int index, boolean state) {
        // Tab items 1 and 10 are deselected and the panels hidden before the index is checked, so
        // the panels close even for an index that selects nothing.
        MainActivity.getMainTab(this.activity).unselectItem(1);
        MainActivity.getMainTab(this.activity).unselectItem(10);
        MainActivity.getFrameView(this.activity).hidePanels();

        DeviceManager deviceManager = DeviceManager.getInstance();
        assert(deviceManager.isLoaded());
        LinkedList devices = deviceManager.getDevices();
        // Selection happens only when the device list exists and index is below its size. For
        // example, with 3 devices, index 3 changes nothing beyond the panel reset above.
        if (devices != null) {
            if (index < devices.size()) {
                MainActivity.getFrameView(this.activity).selectDevice(index, false);
                this.activity.refreshPlaybackState();
            }
        }
    }

    @Override
    public void setChannelChecked(String name, int channel, boolean start)
    {
        // Starting a stream does not refresh playback state; only the stop path refreshes, after
        // the stream for that name and channel has stopped.
        if (start) {
            MainActivity.getViewSet(this.activity).startStream(name, channel);
        } else {
            MainActivity.getViewSet(this.activity).stopStream(name, channel);
            this.activity.refreshPlaybackState();
        }
    }

    @Override
    public void stopIrisClose() {
        MainActivity.getViewSet(this.activity).stopPtz();
    }

    @Override
    public void startZoomOut() {
        // When not connected, the command is dropped without any message to the user.
        if (MainActivity.getViewSet(this.activity).isConnected()) {
            MainActivity.getViewSet(this.activity).sendPtzCommand(EyeRemoteCommand.ZoomOut);
        }
    }

    @Override
    public void startRight() {
        if (MainActivity.getViewSet(this.activity).isConnected()) {
            MainActivity.getViewSet(this.activity).sendPtzCommand(EyeRemoteCommand.DirectRight);
        }
    }

    @Override
    public void startIrisOpen() {
        if (MainActivity.getViewSet(this.activity).isConnected()) {
            MainActivity.getViewSet(this.activity).sendPtzCommand(EyeRemoteCommand.ApertureInc);
        }
    }

    @Override
    public void startBrighten() {
        // Brighten maps to FocusInc rather than an aperture command; the iris methods are the ones
        // that send ApertureInc and ApertureDec.
        if (MainActivity.getViewSet(this.activity).isConnected()) {
            MainActivity.getViewSet(this.activity).sendPtzCommand(EyeRemoteCommand.FocusInc);
        }
    }

    @Override
    public void stopZoomIn() {
        MainActivity.getViewSet(this.activity).stopPtz();
    }

    @Override
    public void startLeft() {
        if (MainActivity.getViewSet(this.activity).isConnected()) {
            MainActivity.getViewSet(this.activity).sendPtzCommand(EyeRemoteCommand.DirectLeft);
        }
    }

    @Override
    public void stopZoomOut() {
        MainActivity.getViewSet(this.activity).stopPtz();
    }

    @Override
    public void stopLeft() {
        MainActivity.getViewSet(this.activity).stopPtz();
    }

    @Override
    public void addDevice() {
        MainActivity.runShowAddTypeDialog(this.activity);
    }

    @Override
    public void lock() {
        // lock passes type 0 to the password dialog, and unlock passes 1. PasswordOkListener
        // reopens the dialog with that same type when the entry is empty.
        if (MainActivity.getViewSet(this.activity).isConnected())
            MainActivity.runShowPasswordDialog(this.activity, 0);
    }

    @Override
    public void startIrisClose() {
        if (MainActivity.getViewSet(this.activity).isConnected())
            MainActivity.getViewSet(this.activity).sendPtzCommand(EyeRemoteCommand.ApertureDec);
    }

    @Override
    public void startDown() {
        // DirectUp, DirectDown, DirectLeft and DirectRight each come from their own start method,
        // all under the same connection guard.
        if (MainActivity.getViewSet(this.activity).isConnected())
            MainActivity.getViewSet(this.activity).sendPtzCommand(EyeRemoteCommand.DirectDown);
    }

    @Override
    public void unlock() {
        if (MainActivity.getViewSet(this.activity).isConnected())
            MainActivity.runShowPasswordDialog(this.activity, 1);
    }

    @Override
    public void stopIrisOpen() {
        MainActivity.getViewSet(this.activity).stopPtz();
    }

    @Override
    public void startDarken() {
        // FocusDec here mirrors FocusInc in startBrighten, and stopDarken ends it with the shared
        // stopPtz.
        if (MainActivity.getViewSet(this.activity).isConnected())
            MainActivity.getViewSet(this.activity).sendPtzCommand(EyeRemoteCommand.FocusDec);
    }

    @Override
    public void stopDarken() {
        MainActivity.getViewSet(this.activity).stopPtz();
    }

    @Override
    public void startZoomIn() {
        if (MainActivity.getViewSet(this.activity).isConnected())
            MainActivity.getViewSet(this.activity).sendPtzCommand(EyeRemoteCommand.ZoomIn);
    }

    @Override
    public void stopRight() {
        MainActivity.getViewSet(this.activity).stopPtz();
    }

    @Override
    public void stopBrighten() {
        MainActivity.getViewSet(this.activity).stopPtz();
    }

    @Override
    public void startUp() {
        if (MainActivity.getViewSet(this.activity).isConnected()) {
            MainActivity.getViewSet(this.activity).sendPtzCommand(EyeRemoteCommand.DirectUp);
        }
    }

    @Override
    public void stopUp() {
        MainActivity.getViewSet(this.activity).stopPtz();
    }
}
