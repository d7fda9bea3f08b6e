package unnamed;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.pritevo.def.SydeFenAdd;

/**
 * TextWatcher that marks the UID field red while the record name is a duplicate
 */
public class NameTextWatcher implements TextWatcher {

    final SydeFenAdd activity;

    public NameTextWatcher(SydeFenAdd activity) {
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
        String nameStr = SydeFenAdd.getRecordNameEdit(activity).getText().toString();
        if (SydeFenAdd.isUidTakenOf(activity, nameStr)) {
            SydeFenAdd.getUidEdit(activity).setTextColor(Color.RED);
        } else {
            SydeFenAdd.getUidEdit(activity).setTextColor(Color.BLACK);
        }
    }
}
