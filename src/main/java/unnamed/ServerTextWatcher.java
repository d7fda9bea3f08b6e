/*
 * Recolors the server and port fields on every server edit. Both turn red while the activity
 * reports the address as taken and black otherwise. PortTextWatcher runs the same check on port
 * edits, so the two fields always share one color after either changes.
 */
package unnamed;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.pritevo.def.SydeFenAdd;

/**
 * TextWatcher for server EditText in SydeFenAdd
 */
public class ServerTextWatcher implements TextWatcher {

    final SydeFenAdd activity;

    public ServerTextWatcher(SydeFenAdd activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // No implementation needed
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No implementation needed
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // onTextChanged runs after the new text is in place, so this check sees the edited value.
        if (SydeFenAdd.isAddressTakenOf(activity)) {
            SydeFenAdd.getServerEdit(activity).setTextColor(Color.RED);
            SydeFenAdd.getPortEdit(activity).setTextColor(Color.RED);
        } else {
            SydeFenAdd.getServerEdit(activity).setTextColor(Color.BLACK);
            SydeFenAdd.getPortEdit(activity).setTextColor(Color.BLACK);
        }
    }
}
