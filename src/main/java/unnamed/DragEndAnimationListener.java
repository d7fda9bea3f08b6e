/*
 * When the animation ends, stores the grid's drag position in DragStatus.dropIndex and calls the
 * grid's swap listener with the fixed values 5 and -300.
 */
package unnamed;

import android.view.animation.Animation;

import com.ui.pack.DragGrid;

public class DragEndAnimationListener implements Animation.AnimationListener {
	final DragGrid grid;

	public DragEndAnimationListener(DragGrid dragGrid) {
		grid = dragGrid;
	}

	public void onAnimationEnd(Animation animation) {
		DragStatus.dropIndex = DragGrid.getDragPosition(grid);
		DragGrid.getSwapListener(grid).onSwap(5, -300);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
