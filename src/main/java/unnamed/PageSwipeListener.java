/*
 * Touch listener for a PTZ panel that flips its view flipper between two pages on a horizontal
 * swipe. It passes every touch on to the panel's own handler and never consumes the event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pritevo.PPACAM.R;
import com.ui.pack.FrameShowPTZ;

public class PageSwipeListener implements View.OnTouchListener {
	public PageSwipeListener(FrameShowPTZ frameShowPTZ) {
		ptz = frameShowPTZ;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				ptz.swipeOffset = event.getX();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				ptz.touchStartX = 0.0F;
				break;
			case MotionEvent.ACTION_MOVE:
				// Each move is measured from the down position. Dragging right past 50 px shows
				// page 0 with the pull animations, and dragging left past 50 px shows page 1 with
				// the push animations. The displayed-child checks keep a page from being
				// reselected on every move. For example, down at 300 and move to 240 gives -60,
				// which shows page 1.
				float deltaX = event.getX() - ptz.swipeOffset;
                if(deltaX > 50.0F && FrameShowPTZ.getFlipper(ptz).getDisplayedChild() != 0)
                {
                    Animation inAnim = AnimationUtils.loadAnimation(ptz.context, R.anim.pull_left_in);
                    Animation outAnim = AnimationUtils.loadAnimation(ptz.context, R.anim.pull_left_out);
                    FrameShowPTZ.getFlipper(ptz).setInAnimation(inAnim);
                    FrameShowPTZ.getFlipper(ptz).setOutAnimation(outAnim);
                    FrameShowPTZ.getFlipper(ptz).setDisplayedChild(0);
                } else
                if(deltaX < -50F && FrameShowPTZ.getFlipper(ptz).getDisplayedChild() != 1)
                {
                    Animation inAnim = AnimationUtils.loadAnimation(ptz.context, R.anim.push_left_in);
                    Animation outAnim = AnimationUtils.loadAnimation(ptz.context, R.anim.push_left_out);
                    FrameShowPTZ.getFlipper(ptz).setInAnimation(inAnim);
                    FrameShowPTZ.getFlipper(ptz).setOutAnimation(outAnim);
                    FrameShowPTZ.getFlipper(ptz).setDisplayedChild(1);
                }
			default:
				break;
		}
		FrameShowPTZ.onPanelTouch(ptz, v);
		return false;
	}

	final FrameShowPTZ ptz;
}
