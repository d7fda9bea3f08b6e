/*
 * Click handler that opens DSetTimeSyncActivity for the device currently selected in SydeFenAdd.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.pritevo.def.DSetTimeSyncActivity;
import com.pritevo.def.SydeFenAdd;

public class TimeSyncClickListener implements View.OnClickListener {
    final SydeFenAdd owner;

    public TimeSyncClickListener(SydeFenAdd activity) {
        super();
        this.owner = activity;
    }

    @Override
    public void onClick(View view) {
        // 进入时间同步界面
        Intent intent = new Intent(this.owner, DSetTimeSyncActivity.class);
        // The time sync screen receives the selected item name under the extra key "current".
        intent.putExtra("current", this.owner.currentItemName);
        this.owner.startActivity(intent);
    }
    
}
