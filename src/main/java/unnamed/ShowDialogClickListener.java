package unnamed;

import android.view.View;

import com.pritevo.def.SydeFenAdd;

/**
 * Listener for DeleteButton click in SydeFenAdd
 * Shows delete confirmation dialog
 */
public class ShowDialogClickListener implements View.OnClickListener {

    final SydeFenAdd activity;

    public ShowDialogClickListener(SydeFenAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.createDeleteDialog(activity).show();
    }
}
