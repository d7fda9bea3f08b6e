/*
 * Lays its children out side by side, each as wide as the view, and shows one at a time by
 * horizontal scroll offset, so screen i sits at scrollX = i * width. Touches pass through
 * onInterceptTouchEvent, which starts a drag once horizontal movement passes the touch slop, and
 * then onTouchEvent, which drags the content and on release picks a target screen from fling
 * velocity or from the nearest position. snapToScreen starts a Scroller animation and records
 * nextScreen; computeScroll drives that animation and only then commits currentScreen. The
 * selected screen survives recreation through SavedState.
 */
package com.ui.pack;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.pritevo.PPACAM.R;

import unnamed.SavedStateCreator;

public class Workspace extends ViewGroup
{
    /**
     * Initial screen index, set once in the constructor and copied into currentScreen by
     * initialize.
     */
    private int defaultScreen;
    /**
     * 当前屏幕：currentScreen指示当前View在Workspace中的index
     */
    private int currentScreen;
    /**
     * True until the first onMeasure, which is the first point where the width is known and the
     * initial scroll to currentScreen can be applied.
     */
    private boolean firstLayout;
    /**
     * Target of a snap in progress, or -1 when none is pending; while it is set dispatchDraw draws
     * more than the current screen, and computeScroll commits it when the animation ends.
     */
    private int nextScreen;
    private Scroller scroller;
    /**
    * 滑动手势最大速度
    */
    private int maxFlingVelocity;
    /**
     * 0 when idle, 1 while the workspace is dragging or catching a running animation; it decides
     * whether touches are intercepted and how many children dispatchDraw draws.
     */
    private int touchState;
    /**
     * Last touch position; onTouchEvent updates the x on every drag step, so each move scrolls by
     * the change since the previous event, while the y is only used for the slop test when
     * intercepting.
     */
    private float lastMotionX;
    private float lastMotionY;
    /**
     * 用于获取手势滑动的速度。
     */
    private VelocityTracker velocityTracker;
    /**
     * 判定滚动手势的临界值，例如x方向滑动距离大于这个值则出现滚屏现象。
     */
    private int touchSlop;
    /**
     * Set on each ACTION_DOWN so that the first move beyond the slop cancels the current screen's
     * long press once.
     */
    private boolean longPressPending;
    final Rect childRect;
    final Rect otherRect;

	public Workspace(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public Workspace(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        firstLayout = true;
        nextScreen = -1;
        touchState = 0;
        childRect = new Rect();
        otherRect = new Rect();
        // Attributes are read before initialize so that defaultScreen is already known when
        // currentScreen is set from it.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.Workspace, defStyle, 0);
        defaultScreen = typedArray.getInt(0, 1);
        typedArray.recycle();
        initialize();
    }

    private void initialize() {
    	scroller = new Scroller(getContext());
        currentScreen = defaultScreen;
        Log.i("144", scroller.isFinished()+"");
        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();
        System.out.println("mTouchSlop:"+touchSlop);
        // Used in ACTION_UP to cap the measured velocity.
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
    }

    /**
     * Rounds the scroll offset to the closest screen: with width 480, scrollX 700 gives (700 +
     * 240) / 480 = 1 and scrollX 760 gives 1000 / 480 = 2.
     */
    private void snapToDestination() {
        final int width = getWidth();
        snapToScreen((getScrollX() + (width / 2)) / width);
    }

    /**
     * Clamps the target to the existing screens and animates the scroll there; currentScreen is
     * not changed here, only by computeScroll once the animation finishes.
     */
    void snapToScreen(int screen) {
    	if(scroller.isFinished()) {//滑动过程中不允许进行屏幕调整
    		final int whichScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
            boolean changingScreens = whichScreen != currentScreen;
            nextScreen = whichScreen;
            // Focus is cleared only when it sits on the screen being left; focus on another
            // screen, or a snap back to the same screen, keeps it.
            View focusedChild = getFocusedChild();
            if (focusedChild != null && changingScreens && focusedChild == getChildAt(currentScreen)) {
                focusedChild.clearFocus();
            }
            // Distance in pixels from the present offset to the target screen; the animation lasts
            // twice its magnitude in milliseconds, so moving 480 px takes 960 ms.
            int width = whichScreen * getWidth() - getScrollX();
            scroller.startScroll(getScrollX(), 0, width, 0, Math.abs(width)*2);
            invalidate();
    	}
    }

    @Override
    public void addView(View view) {
        super.addView(view);
    }

    @Override
    public void addView(View view, int index) {
        super.addView(view, index);
    }

    @Override
    public void addView(View view, int width, int height) {
        super.addView(view, width, height);
    }

    @Override
    public void addView(View view, int index, LayoutParams params) {
        super.addView(view, index, params);
    }

    @Override
    public void addView(View view, LayoutParams params) {
         super.addView(view, params);
    }
    
    /**
     * Called while drawing; while the scroller runs it moves the view to the scroller's position
     * and asks for another frame, and once it has stopped it commits nextScreen, clamped in case
     * children were removed meanwhile, and resets it to -1.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else {
            if (nextScreen != -1) {
                currentScreen = Math.max(0, Math.min(nextScreen, getChildCount() - 1));
                nextScreen = -1;
            }
        }
    }
    
    /**
     * At rest only the current screen is drawn. While dragging or animating, the current and next
     * screens are drawn when they are neighbours; otherwise, including a drag with no target yet
     * (nextScreen -1), every child is drawn.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        boolean drawCurrentOnly = touchState != 1 && nextScreen == -1;
        int count, i;
        if (drawCurrentOnly) {
        	drawChild(canvas, getChildAt(currentScreen), getDrawingTime());
        } else {
            long drawingTime = getDrawingTime();
            //一次只能刷新左右相邻的两屏
            if (nextScreen < 0 || nextScreen >= getChildCount() ||
                    Math.abs(currentScreen - nextScreen) != 1) {
            	count = getChildCount();
                for (i = 0; i < count; ++i) {
                	drawChild(canvas, getChildAt(i), drawingTime);
                }
            } else {
            	drawChild(canvas, getChildAt(currentScreen), drawingTime);
                View child = getChildAt(nextScreen);
                drawChild(canvas, child, drawingTime);
            }
        }
    }
    
    /**
     * Arrow-key focus that cannot move further inside a screen moves to the neighbouring screen;
     * at the first or last screen the call falls through to the default handling.
     */
    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
    	if(View.FOCUS_LEFT == direction) {
    		if(getCurrentScreen() > 0) {
    			snapToScreen(getCurrentScreen() - 1);
    			return true;
    		}
    	} else if(View.FOCUS_RIGHT == direction) {
    		if(getCurrentScreen() < getChildCount() - 1) {
    			snapToScreen(getCurrentScreen() + 1);
    			return true;
    		}
    	}
    	return super.dispatchUnhandledMove(focused, direction);
    }

    int getCurrentScreen() {
        return currentScreen;
    }

    @Override
    public boolean isOpaque() {
        return false;
    }

    /**
     * Returns true to take the gesture from the children. A move while already dragging is taken
     * at once; a down records the start point and is taken only if an animation is still running,
     * so the touch catches the moving page; a later move is taken once its horizontal distance
     * exceeds touchSlop.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	int action = event.getAction();
    	boolean result = true;
    	if (action == MotionEvent.ACTION_MOVE
    			&& touchState != 0) {
    		return result;
    	}
    	
    	float x = event.getX();
    	float y = event.getY();
    	switch (action) {
    	case MotionEvent.ACTION_MOVE:
    		 //判断是否是滑动屏幕的动作
    		 int xDiff = (int) Math.abs(x - lastMotionX);
    		 int yDiff = (int) Math.abs(y - lastMotionY);
    		 boolean moveX, moveY;
    		 moveX = xDiff > touchSlop;
    		 moveY = yDiff > touchSlop;
    		 // A vertical move past the slop does not start a drag, but it still cancels the
    		 // pending long press.
    		 if (moveX || moveY) {
    			 if (moveX) {
    				 touchState = 1;
    				 System.out.println("422 mTouchState"+touchState);
    			 }
    			 //如果发来的是滚动事件，则尝试取消
    			 if (longPressPending) {
    				 longPressPending = false;
    				 View view = getChildAt(currentScreen);
    				 view.cancelLongPress();
    			 }
    		 }
    		 break;
    	case MotionEvent.ACTION_DOWN:
    		lastMotionX = x;
    		lastMotionY = y;
    		longPressPending = true;
    		Log.i("453", scroller.isFinished()+"");
    		// Setting 1 here makes the down itself intercepted, so onTouchEvent receives it and
    		// stops the running animation.
    		touchState = scroller.isFinished() ? 0 : 1;
    		System.out.println("449 mTouchState"+touchState);
            break;
    	default:
    		break;
    	}
    	result = touchState != 0;
        return result;
    }
    
    /**
     * Places visible children left to right from x = 0 in the view's own coordinates at their
     * measured sizes, so screen i starts at the sum of the earlier widths; GONE children take no
     * space and the position arguments are not used.
     */
    @Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int x = 0;
		View child = null;
		for(int i = 0; i < count; i++) {
			child = getChildAt(i);
			if(View.GONE == child.getVisibility())
				continue;
			int childWidth = child.getMeasuredWidth();
			child.layout(x, 0, x + childWidth, child.getMeasuredHeight());
			x += childWidth;
		}
	}

    /**
     * Each child gets the workspace's own measure specs, so every screen is as wide as the
     * workspace and scrollX = index * width lines up with onLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        MeasureSpec.getMode(widthMeasureSpec);
        MeasureSpec.getMode(heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // The initial jump waits for the first measure because that is where the width becomes
        // known; later measures leave the offset alone.
        if (firstLayout) {
            scrollTo(currentScreen * width, 0);
            firstLayout = false;
        }
    }
    
    /**
     * A saved screen of -1 means none was recorded and keeps the current value; the restored index
     * is neither clamped nor scrolled to here.
     */
    @Override 
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());
        if (savedState.screen != -1) {
            currentScreen = savedState.screen;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState parcelable = new SavedState(super.onSaveInstanceState());
        parcelable.screen = currentScreen;
        return parcelable;
    }

    /**
     * Returns true for every event, so the workspace consumes each touch it receives; the tracker
     * is created lazily on the first event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	int action = event.getAction();
    	boolean result = true;
    	float x = event.getX();
    	if(null == velocityTracker) {//所有屏幕触屏相关事件，均计算滑动速度。
    		velocityTracker = VelocityTracker.obtain();
    	}
    	velocityTracker.addMovement(event);
    	int xDiff;
    	switch (action) {
    	case MotionEvent.ACTION_DOWN:
    		System.out.println("MotionEvent.ACTION_DOWN");
    		// A down stops a running snap so the finger drags the page from the offset it shows
    		// now.
    		if (!scroller.isFinished()) {
    			scroller.abortAnimation();
    			Log.i("495", scroller.isFinished()+"");
        	}
    		lastMotionX = x;
    		touchState = 1;//no child took the touch: the workspace drags
    		break;
    	case MotionEvent.ACTION_MOVE:
    		System.out.println("493 mTouchState"+touchState);
    		if (touchState == 1) {//滑动手势
    			System.out.println("MotionEvent.ACTION_MOVE");
    			// A positive xDiff means the finger moved left, which raises scrollX; each step is
    			// clamped to the content edges: at scrollX 30 a delta of -50 scrolls by only -30,
    			// and moving right stops when remain = lastChild.right - scrollX - width reaches
    			// 0.
    			xDiff = (int) (lastMotionX - x);
    			lastMotionX = x;
    			if(xDiff < 0) {
    				if (getScrollX() > 0)
    					scrollBy(Math.max(-getScrollX(), xDiff), 0);
    			} else if(xDiff > 0) {
    				View lastChild = getChildAt(getChildCount() - 1);
    				int remain = lastChild.getRight() - getScrollX() - getWidth();
    				if (remain > 0)
    					scrollBy(Math.min(remain, xDiff), 0);
    			}
    		}
    		break;
    	case MotionEvent.ACTION_UP:
    		if (touchState == 1) {
    			// Velocity in pixels per second, capped at maxFlingVelocity. Above 1000 (finger
    			// moving right) goes back a screen, below -1000 goes forward, otherwise the
    			// nearest screen is chosen; a fling at the first or last screen also falls back to
    			// the nearest.
    			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
    			xDiff = (int) velocityTracker.getXVelocity();
    			if (xDiff > 1000 && currentScreen > 0) {
    				snapToScreen(currentScreen - 1);
    			} else if (xDiff < -1000 && currentScreen < getChildCount() - 1) {
    				snapToScreen(currentScreen + 1);
    			} else {
    				snapToDestination();
    			}
    			// Released after a drag so that the next gesture's velocity is measured by a newly
    			// obtained tracker.
    			if (velocityTracker != null) {
    				velocityTracker.recycle();
    				velocityTracker = null;
    			}
    		}
    		System.out.println("536 mTouchState"+touchState);
    		touchState = 0;
    		break;
    	// A cancelled drag settles on the nearest screen instead of stopping between two.
    	case MotionEvent.ACTION_CANCEL:
    		System.out.println("540 mTouchState"+touchState);
    		if (touchState == 1) {
    			snapToDestination();
    		}
    		touchState = 0;
    		break;
    	default:
    		break;
    	}
        return result;
    }
    
    /**
     * When a child asks to be shown, the workspace snaps to that child's screen (an index of -1 is
     * clamped to 0 by snapToScreen) and returns true; if the child is the settled current screen
     * nothing moves and false is returned.
     */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
    	int screen = indexOfChild(child);
    	boolean flag = screen != currentScreen || !scroller.isFinished();
        if(flag) {
        	snapToScreen(screen);
        	flag = true;
        }
    	return flag;
    }

    /**
     * Jumps to the clamped screen without animation; before layout getWidth() is 0, so the offset
     * then stays 0.
     */
    void setCurrentScreen(int currentScreen) {
        this.currentScreen = Math.max(0, Math.min(currentScreen, getChildCount() - 1));
        scrollTo(this.currentScreen * getWidth(), 0);
        invalidate();
    }

    /**
     * Adds the screen index to the base view state; writeToParcel writes it after the superclass
     * data and the parcel constructor reads it back in the same order, with -1 meaning no screen
     * recorded.
     */
    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
        int screen = -1;

        private SavedState(Parcel parcel) {
            super(parcel);
            screen = parcel.readInt();
        }
    
        /**
         * The second argument is ignored; the state is read from the parcel exactly as by the
         * private constructor.
         */
        public SavedState(Parcel parcel, SavedState workspace) {
        	this(parcel);
        }

        SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        @Override
        public void writeToParcel(Parcel parcel, int flag) {
            super.writeToParcel(parcel, flag);
            parcel.writeInt(screen);
        }
    }
}
