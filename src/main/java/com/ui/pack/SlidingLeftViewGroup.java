package com.ui.pack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import unnamed.SlidingStateListener;

/**
 * A row of the device list: its content fills the screen and its buttons sit to the right of it; sliding the row to
 * the left past half of the buttons opens it, anything less closes it. Touching a row closes the row open before.
 */
public class SlidingLeftViewGroup extends HorizontalScrollView {
	private SlidingStateListener listener;

	public SlidingLeftViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}

	public void setSlidingListener(SlidingStateListener l) {
		listener = l;
	}

	public void setExpanded(boolean expanded) {
		smoothScrollTo(expanded ? getChildAt(0).getWidth() - getWidth() : 0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
			listener.closeOthers(this);
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			boolean open = getScrollX() > (getChildAt(0).getWidth() - getWidth()) / 2;
			setExpanded(open);
			if (listener != null) {
				if (open) {
					listener.setActive(this);
				} else {
					listener.clearActive();
				}
			}
		}
		return handled;
	}
}
