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
    public void onStopSignal2() {
        MainActivity.getViewSet(this.activity).stopPtz();
    }

    @Override
    public void onSelectDevice(int index, boolean state) {
        MainActivity.getMainTab(this.activity).unselectItem(1);
        MainActivity.getMainTab(this.activity).unselectItem(10);
        MainActivity.getFrameView(this.activity).hidePanels();

        DeviceManager deviceManager = DeviceManager.getInstance();
        assert(deviceManager.isLoaded());
        LinkedList devices = deviceManager.getDevices();
        if (devices != null) {
            if (index < devices.size()) {
                MainActivity.getFrameView(this.activity).selectDevice(index, false);
                this.activity.refreshPlaybackState();
            }
        }
    }

    @Override
    public void onSendCommand(String name, int channel, boolean start)
    {
        if (start) {
            MainActivity.getViewSet(this.activity).startStream(name, channel);
        } else {
            MainActivity.getViewSet(this.activity).stopStream(name, channel);
            this.activity.refreshPlaybackState();
        }
    }

    @Override
    public void onStopSignal10() {
        MainActivity.getViewSet(this.activity).stopPtz();
    }

    @Override
    public void onZoomOut() {
        if (MainActivity.getViewSet(this.activity).isConnected()) {
            MainActivity.getViewSet(this.activity).sendPtzCommand(EyeRemoteCommand.ZoomOut);
        }
    }

    @Override
    public void onDirectRight() {
        if (MainActivity.getViewSet(this.activity).isConnected()) {
            MainActivity.getViewSet(this.activity).sendPtzCommand(EyeRemoteCommand.DirectRight);
        }
    }

    @Override
    public void onApertureInc() {
        if (MainActivity.getViewSet(this.activity).isConnected()) {
            MainActivity.getViewSet(this.activity).sendPtzCommand(EyeRemoteCommand.ApertureInc);
        }
    }

    @Override
    public void onFocusInc() {
        if (MainActivity.getViewSet(this.activity).isConnected()) {
            MainActivity.getViewSet(this.activity).sendPtzCommand(EyeRemoteCommand.FocusInc);
        }
    }

    @Override
    public void onStopSignal5() {
        MainActivity.getViewSet(this.activity).stopPtz();
    }

    @Override
    public void onDirectLeft() {
        if (MainActivity.getViewSet(this.activity).isConnected()) {
            MainActivity.getViewSet(this.activity).sendPtzCommand(EyeRemoteCommand.DirectLeft);
        }
    }

    @Override
    public void onStopSignal6() {
        MainActivity.getViewSet(this.activity).stopPtz();
    }

    @Override
    public void onStopSignal3() {
        MainActivity.getViewSet(this.activity).stopPtz();
    }

    @Override
    public void onRecordToggle() {
        MainActivity.runShowAddTypeDialog(this.activity);
    }

    @Override
    public void onLeftPress() {
        if (MainActivity.getViewSet(this.activity).isConnected())
            MainActivity.runShowPasswordDialog(this.activity, 0);
    }

    @Override
    public void onApertureDec() {
        if (MainActivity.getViewSet(this.activity).isConnected())
            MainActivity.getViewSet(this.activity).sendPtzCommand(EyeRemoteCommand.ApertureDec);
    }

    @Override
    public void onDirectDown() {
        if (MainActivity.getViewSet(this.activity).isConnected())
            MainActivity.getViewSet(this.activity).sendPtzCommand(EyeRemoteCommand.DirectDown);
    }

    @Override
    public void onRightPress() {
        if (MainActivity.getViewSet(this.activity).isConnected())
            MainActivity.runShowPasswordDialog(this.activity, 1);
    }

    @Override
    public void onStopSignal9() {
        MainActivity.getViewSet(this.activity).stopPtz();
    }

    @Override
    public void onFocusDec() {
        if (MainActivity.getViewSet(this.activity).isConnected())
            MainActivity.getViewSet(this.activity).sendPtzCommand(EyeRemoteCommand.FocusDec);
    }

    @Override
    public void onStopSignal8() {
        MainActivity.getViewSet(this.activity).stopPtz();
    }

    @Override
    public void onZoomIn() {
        if (MainActivity.getViewSet(this.activity).isConnected())
            MainActivity.getViewSet(this.activity).sendPtzCommand(EyeRemoteCommand.ZoomIn);
    }

    @Override
    public void onStopSignal4() {
        MainActivity.getViewSet(this.activity).stopPtz();
    }

    @Override
    public void onStopSignal7() {
        MainActivity.getViewSet(this.activity).stopPtz();
    }

    @Override
    public void onDirectUp() {
        if (MainActivity.getViewSet(this.activity).isConnected()) {
            MainActivity.getViewSet(this.activity).sendPtzCommand(EyeRemoteCommand.DirectUp);
        }
    }

    @Override
    public void onStopSignal() {
        MainActivity.getViewSet(this.activity).stopPtz();
    }
}
