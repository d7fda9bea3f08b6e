/*
 * A horizontal scroll view that tells its listener when a touch gesture ends, with an up or cancel
 * event, and tracks whether a finger is down.
 */
package com.ui.pack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import unnamed.SmoothScrollListener;

public class SmoothHorizontalScrollView extends HorizontalScrollView {

	private boolean touching = false;
	SmoothScrollListener scrollListener;

	public SmoothHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmoothHorizontalScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// The listener runs before the base class handles the same event; scrolling still
		// proceeds.
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			if (scrollListener != null) {
				scrollListener.onTouchEnd();
				// Cleared only when a listener is set, so without one it stays true.
				touching = false;
			}
		} else {

			// Down, move and any other action mark a touch in progress.
			touching = true;

		}

		return super.onTouchEvent(ev);
	}

	public void setOnSmoothHorizontalScrollViewListener(SmoothScrollListener l) {
		scrollListener = l;
	}

}
