/*
 * Runs when the animation it listens to finishes: it swaps the adapter entries at the grid's drag
 * and target positions and tells the adapter its data changed so the grid redraws.
 */
package unnamed;

import android.view.animation.Animation;

import com.ui.pack.DragGrid;

public class AdapterRefreshListener implements Animation.AnimationListener {
	final DragGrid grid;
	private final ItemAdapter adapter;

	public AdapterRefreshListener(DragGrid dragGrid, ItemAdapter itemAdapter) {
		grid = dragGrid;
		adapter = itemAdapter;
	}


	public void onAnimationEnd(Animation animation) {
		// Both positions are read from the grid only at animation end, so they must still hold the
		// values of the drag being finished.
		adapter.swapItems(DragGrid.getDragPosition(grid), DragGrid.getTargetPosition(grid));
		adapter.notifyDataSetChanged();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
