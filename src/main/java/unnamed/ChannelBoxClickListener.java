/*
 * Turns a click into a channel choice. The clicked view's id is looked up in the activity's
 * channel-box id array, and the value at the same index in the channel-value array becomes the
 * channel.
 */
package unnamed;

import android.view.View;

import com.pritevo.def.SydeFenAdd;

/**
 * Listener that selects the channel matching the clicked item in SydeFenAdd
 */
public class ChannelBoxClickListener implements View.OnClickListener {

    final SydeFenAdd activity;

    public ChannelBoxClickListener(SydeFenAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The two arrays are read as parallel by index. If the id is not found, the channel stays
        // unchanged.
        for (int i = 0; i < SydeFenAdd.getChannelBoxIds(activity).length; i++) {
            if (id == SydeFenAdd.getChannelBoxIds(activity)[i]) {
                SydeFenAdd.setChannel(activity, SydeFenAdd.getChannelValues(activity)[i]);
                break;
            }
        }
    }
}
