/*
 * On a long press in the drag grid, this records where the touch began and which item was pressed.
 * It snapshots that item's view into a bitmap and hands the trimmed bitmap to the grid to start
 * dragging.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ui.pack.DragGrid;

public class DragLongClickListener implements AdapterView.OnItemLongClickListener {
	final DragGrid grid;
	private final MotionEvent downEvent;

	public DragLongClickListener(DragGrid dragGrid, MotionEvent motionEvent) {
		grid = dragGrid;
		downEvent = motionEvent;
	}

	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		DragStatus.isDragging = true;
		int x = (int) downEvent.getX();
		int y = (int) downEvent.getY();
		DragGrid.setDownX(grid, x);
		DragGrid.setDownY(grid, y);
		DragGrid.setDragPosition(grid, position);
		DragGrid.setStartPosition(grid, position);
		if (DragGrid.getDragPosition(grid) != -1) {
			// Grid children cover only the visible items, so the adapter position is offset by the
			// first visible position to reach the pressed view.
			grid.dragItemView = ((ViewGroup) grid.getChildAt(DragGrid.getDragPosition(grid) -
					grid.getFirstVisiblePosition()));
			grid.dragItemView.destroyDrawingCache();
			grid.dragItemView.setDrawingCacheEnabled(true);
			grid.dragItemView.setDrawingCacheBackgroundColor(0xff6db7ed);
			Bitmap bitmap = Bitmap.createBitmap(grid.dragItemView.getDrawingCache());
			// This cuts 8 px from the left, right and top edges, so a 100x80 snapshot becomes
			// 84x72.
			Bitmap trimmed = Bitmap.createBitmap(bitmap, 8, 8, bitmap.getWidth() - 16, bitmap.getHeight() - 8);
			DragGrid.startDrag(grid, trimmed, x, y);
		}
		return false;
	}
}
