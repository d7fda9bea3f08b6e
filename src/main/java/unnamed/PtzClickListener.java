/*
 * Forwards each click to FrameShowPTZ.handleClick, together with the FrameShowPTZ given at
 * construction.
 */
package unnamed;

import android.view.View;

import com.ui.pack.FrameShowPTZ;

public class PtzClickListener implements View.OnClickListener {
	public PtzClickListener(FrameShowPTZ frameShowPTZ) {
		ptz = frameShowPTZ;
	}

	public void onClick(View view) {
		FrameShowPTZ.handleClick(ptz, view);
	}

	final FrameShowPTZ ptz;
}
