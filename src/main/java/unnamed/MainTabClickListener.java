/*
 * Dispatches main tab item indices to MainActivity. Navigation items open the file manager or
 * settings, or switch pages. Media items toggle talk, audio and recording on the activity's view
 * set and pass each result to the main tab's buttons. Items 1 and 10 show or hide the list and
 * control panels on the frame view, and each clears the other's tab selection when it opens.
 * Unlisted indices have no effect.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.pritevo.PPACAM.R;
import com.pritevo.def.FileManagerActivity;
import com.pritevo.def.MainActivity;
import com.pritevo.def.SoftSetting;

public class MainTabClickListener implements TabSelectedListener {
    final MainActivity activity;

    public MainTabClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onMenuItemSelected(int item)
    {
        switch (item) {
        case 2:
            Intent fileIntent = new Intent(this.activity.getApplicationContext(), FileManagerActivity.class);
            this.activity.startActivity(fileIntent);
            break;
        case 9:
            this.activity.startPage(1);
            break;
        case 7:
            this.activity.startPage(4);
            break;
        case 8:
            Intent settingIntent = new Intent(this.activity.getApplicationContext(), SoftSetting.class);
            this.activity.startActivity(settingIntent);
            break;
        case 6:
            // The if/else just negates the view set's current forced-talk flag to get the
            // requested state.
            boolean talkOn = MainActivity.getViewSet(this.activity).getFoceTalk();
            if (!talkOn) {
                talkOn = true;
            } else {
                talkOn = false;
            }

            // Turning talk on or off also sets audio to the same state before talk itself is
            // switched.
            boolean talkAudioResult = MainActivity.getViewSet(this.activity).setAudio(talkOn);
            MainActivity.getMainTab(this.activity).setSounded(talkAudioResult);

            boolean talkResult = MainActivity.getViewSet(this.activity).setTalk(talkOn);
            MainActivity.getMainTab(this.activity).setTalked(!talkResult);
            break;

        case 5:
            boolean audioOn = MainActivity.getViewSet(this.activity).getFoceAudio();
            if (!audioOn) {
                audioOn = true;
            } else {
                audioOn = false;
            }

            boolean audioResult = MainActivity.getViewSet(this.activity).setAudio(audioOn);
            MainActivity.getMainTab(this.activity).setSounded(!audioResult);

            // The toast appears only when switching audio on fails; a failed switch-off stays
            // silent. Example: audioOn true and setAudio returns false gives the audio_fail toast.
            if ((audioOn) && (!audioResult)) {
                Toast.makeText(this.activity,
                        this.activity.getResources().getText(R.string.audio_fail),
                        Toast.LENGTH_SHORT).show();
            }
            break;


        case 4:
            // setRecorded receives the negation of toggleRecord's return value, the same way the
            // talk button gets its result.
            boolean recording = MainActivity.getViewSet(this.activity).toggleRecord();
            MainActivity.getMainTab(this.activity).setRecorded(!recording);
            break;
        case 0:
            MainActivity.runShowRunningList(this.activity);
            break;
        case 10:
            // Example: with the control panel hidden, ctrlShown is false, so item 1 is deselected,
            // the control tab is marked selected and the panel is shown. A second tap clears the
            // selection and hides the panel without touching item 1.
            boolean ctrlShown = MainActivity.getFrameView(this.activity).isCtrlPanelShown();
            if (!ctrlShown) {
                MainActivity.getMainTab(this.activity).unselectItem(1);
            }
            MainActivity.getMainTab(this.activity).setCtrlSelected(!ctrlShown);

            MainActivity.getFrameView(this.activity).setCtrlPanelShown(!ctrlShown);
            break;

        case 1:
            boolean listShown = MainActivity.getFrameView(this.activity).isListPanelShown();
            // listShown is false inside this branch, so setCtrlSelected(listShown) clears the
            // control tab's selection. Closing the list leaves the tab states as they are.
            if (!listShown) {
                MainActivity.getMainTab(this.activity).setCtrlSelected(listShown);
                MainActivity.getMainTab(this.activity).unselectItem(10);
            }
            MainActivity.getFrameView(this.activity).setListPanelShown(!listShown);
            break;

        case 3:
            MainActivity.getViewSet(this.activity).snapshot();
        }
    }
}
