/*
 * Tracks presses on tab views of a FrameShowPTZ. Down records the pressed id, highlights the
 * selected tab and saves the x. Up passes the selected tab to the tab listener and selects it, or
 * resets the press when no listener is set. A move more than 20 pixels sideways from the down
 * point resets the press. onTouch always returns true, so the view consumes every event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.ui.pack.FrameShowPTZ;

public class PtzTouchListener implements View.OnTouchListener {
	public PtzTouchListener(FrameShowPTZ frameShowPTZ) {
		ptz = frameShowPTZ;
		downX = -1F;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			System.out.println("*********8");
			FrameShowPTZ.setPressedId(ptz, v.getId());
			FrameShowPTZ.setHighlight(ptz, FrameShowPTZ.getSelectedTab(ptz));
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			if (FrameShowPTZ.getTabListener(ptz) != null) {
				FrameShowPTZ.setPressedId(ptz, v.getId());
				int tabId = FrameShowPTZ.getSelectedTab(ptz);
				FrameShowPTZ.getTabListener(ptz).onMenuItemSelected(tabId);
				FrameShowPTZ.selectTab(ptz, tabId);
			} else {
				FrameShowPTZ.resetPressed(ptz);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: after a down at x 100, a move to 125 is outside 80 to 120 and resets the
			// press, while a move to 110 falls through to default.
			if (event.getX() < downX - 20 || event.getX() > downX + 20) {
				FrameShowPTZ.resetPressed(ptz);
				break;
			}
		default:
			break;
		}

		// Each event ends by setting the pressed id again, even after a reset.
		FrameShowPTZ.setPressedId(ptz, v.getId());
		return true;
	}

	final FrameShowPTZ ptz;
	float downX;
}
