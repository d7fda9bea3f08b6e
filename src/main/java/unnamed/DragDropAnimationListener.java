/*
 * When an animation on the dragged grid item ends, this hides that item and puts a new floating
 * image of the captured bitmap in the window over the item's spot. It then starts a finishing
 * animation on that image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.pritevo.PPACAM.R;
import com.ui.pack.DragGrid;

public class DragDropAnimationListener implements Animation.AnimationListener {
	final DragGrid grid;
	private final Bitmap dragBitmap;

	public DragDropAnimationListener(DragGrid dragGrid, Bitmap bitmap) {
		grid = dragGrid;
		dragBitmap = bitmap;
	}

	public void onAnimationEnd(Animation animation) {
		grid.dragItemView.setVisibility(View.GONE);
		DragGrid.removeDragImage(grid);
		// Fresh layout params are built for the new image rather than reusing the previous ones.
		DragGrid.setWindowParams(grid, new WindowManager.LayoutParams());
		DragGrid.getWindowParams(grid).gravity = Gravity.TOP | Gravity.LEFT;
		DragGrid.getWindowParams(grid).x = (28 + grid.dragItemView.getLeft());
		// The offset tracks the item: x adds 28 px, and y adds 8 px plus 40 scaled by
		// DragStatus.density. With density 2 and top 100, y = 8 + 100 + 80 = 188.
		DragGrid.getWindowParams(grid).y = (8 + grid.dragItemView.getTop() + (int) (40F * DragStatus.density));
		DragGrid.getWindowParams(grid).alpha = 0.8F;
		DragGrid.getWindowParams(grid).height = WindowManager.LayoutParams.WRAP_CONTENT;
		DragGrid.getWindowParams(grid).width = WindowManager.LayoutParams.WRAP_CONTENT;

		DragGrid.setDragImageView(grid, new ImageView(grid.getContext()));
		DragGrid.getDragImageView(grid).setImageBitmap(dragBitmap);
		DragGrid.getDragWindowManager(grid).addView(DragGrid.getDragImageView(grid), DragGrid.getWindowParams(grid));
		DragGrid.getDragImageView(grid).startAnimation(AnimationUtils.loadAnimation(grid.getContext(), R.anim.del_done));
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
