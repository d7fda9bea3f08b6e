/*
 * Button click handler whose only action is calling the activity's goBack.
 */
package unnamed;

import android.view.View;

import com.pritevo.def.SydeFenAdd;

public class CancelClickListener implements View.OnClickListener {
	final SydeFenAdd owner;

	public CancelClickListener(SydeFenAdd activity) {
		super();
		this.owner = activity;
	}

	@Override
	public void onClick(View view) {
		SydeFenAdd.goBack(this.owner);
	}
}
