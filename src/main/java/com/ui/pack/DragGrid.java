/*
 * Grid view whose drag state lives in instance fields that outside code reads and writes through
 * static accessors taking the grid as their first argument. startDrag shows a bitmap of the
 * dragged item in its own window, using the WindowManager fetched at construction, and
 * removeDragImage takes it down. getWindowParams and getDragImageView hand out the live window
 * params and picture, so code outside can move or inspect the floating picture. The positions
 * start at -1.
 */
package com.ui.pack;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import unnamed.OnSwapListener;

/** A grid whose items are dragged by a floating picture of the item (long press, then drop). */
public class DragGrid extends GridView {
	public ViewGroup dragItemView;
	/**
	 * Starts at -1, read as no position; only setDragPosition changes it.
	 */
	private int dragPosition = -1;
	private int targetPosition = -1;
	private int startPosition = -1;
	private int downX, downY;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private ImageView dragImageView;
	private OnSwapListener swapListener;

	public DragGrid(Context context) {
		super(context);
		// Both constructors fetch the window manager, because startDrag and removeDragImage use it
		// without a null check.
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	public static int getDragPosition(DragGrid grid) {
		return grid.dragPosition;
	}

	public static void setDragPosition(DragGrid grid, int position) {
		grid.dragPosition = position;
	}

	public static int getTargetPosition(DragGrid grid) {
		return grid.targetPosition;
	}

	public static void setStartPosition(DragGrid grid, int position) {
		grid.startPosition = position;
	}

	public static void setDownX(DragGrid grid, int x) {
		grid.downX = x;
	}

	public static void setDownY(DragGrid grid, int y) {
		grid.downY = y;
	}

	public static WindowManager.LayoutParams getWindowParams(DragGrid grid) {
		return grid.windowParams;
	}

	public static void setWindowParams(DragGrid grid, WindowManager.LayoutParams params) {
		grid.windowParams = params;
	}

	public static ImageView getDragImageView(DragGrid grid) {
		return grid.dragImageView;
	}

	public static void setDragImageView(DragGrid grid, ImageView view) {
		grid.dragImageView = view;
	}

	public static WindowManager getDragWindowManager(DragGrid grid) {
		return grid.windowManager;
	}

	public static OnSwapListener getSwapListener(DragGrid grid) {
		return grid.swapListener;
	}

	public static void startDrag(DragGrid grid, Bitmap bitmap, int x, int y) {
		// Removing any earlier picture first keeps at most one floating view per grid, so a second
		// startDrag does not leave the old picture stranded on screen.
		removeDragImage(grid);
		grid.windowParams = new WindowManager.LayoutParams();
		// Top-left gravity makes x and y plain offsets from the top-left corner, so the picture
		// appears at exactly the coordinates passed in.
		grid.windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		grid.windowParams.x = x;
		grid.windowParams.y = y;
		grid.windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		grid.windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		grid.dragImageView = new ImageView(grid.getContext());
		grid.dragImageView.setImageBitmap(bitmap);
		// Adding the view to the window manager instead of the grid lets the picture float above
		// the grid and its parents instead of being clipped by them.
		grid.windowManager.addView(grid.dragImageView, grid.windowParams);
	}

	public static void removeDragImage(DragGrid grid) {
		// The null check makes repeated calls harmless, and clearing the field afterwards stops
		// the same view being removed twice.
		if (grid.dragImageView != null) {
			grid.windowManager.removeView(grid.dragImageView);
			grid.dragImageView = null;
		}
	}
}
