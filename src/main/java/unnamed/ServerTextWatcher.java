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
    public void afterTextChanged(Editable arg0) {
        // No implementation needed
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        // No implementation needed
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        if (SydeFenAdd.isAddressTakenOf(activity)) {
            SydeFenAdd.getServerEdit(activity).setTextColor(Color.RED);
            SydeFenAdd.getPortEdit(activity).setTextColor(Color.RED);
        } else {
            SydeFenAdd.getServerEdit(activity).setTextColor(Color.BLACK);
            SydeFenAdd.getPortEdit(activity).setTextColor(Color.BLACK);
        }
    }
}
