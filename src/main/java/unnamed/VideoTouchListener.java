/*
 * Shared touch handler for the video tiles of one view set, with the gesture kept in touchMode
 * between events. With more than four players, a double tap toggles a tile in and out of full
 * screen, and drags in full screen send direction commands. With four or fewer, tile index 0
 * steers, pans and pinch-zooms, and a double tap resets zoom. Any other touch drags a tile, which
 * swaps places with the tile under its centre. Lifting a finger snaps the tile back or stops PTZ,
 * then refocuses.
 */
package unnamed;

import android.graphics.PointF;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.sydefen.comm.EyeRemoteCommand;
import com.ui.pack.AllViewSet;
import com.video.h264.EyeVideoView;

public class VideoTouchListener implements View.OnTouchListener {
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			videoView = (EyeVideoView) v;
			// A double tap within 300 ms either leaves full screen, clearing full focus and
			// requesting a relayout, or stretches this tile to the set's layout bounds.
			if (AllViewSet.getPlayCount(viewSet) > 4) {
				if (ClickUtils.isDoubleClick(v, 300L)) {
					if (touchMode == AllViewSet.TouchMode.TOUCH_FULL) {
						touchMode = AllViewSet.TouchMode.TOUCH_NONE;
						AllViewSet.setFullFocus(viewSet, false);
						AllViewSet.setNeedRelayout(viewSet, true);
						viewSet.requestLayout();
					} else {
						videoView.layout(AllViewSet.getLayoutLeft(viewSet),
								AllViewSet.getLayoutTop(viewSet),
								AllViewSet.getLayoutRight(viewSet),
								AllViewSet.getLayoutBottom(viewSet));
						touchMode = AllViewSet.TouchMode.TOUCH_FULL;
						AllViewSet.setFullFocus(viewSet, true);
					}
					break;
				}
				// In full screen, the down point is recorded for steering and handling stops here,
				// so the drag path below is skipped.
				if (touchMode == AllViewSet.TouchMode.TOUCH_FULL) {
					pointerCount = event.getPointerCount();
					if (pointerCount == 1) {
						lastX = ((int) event.getRawX());
						lastY = ((int) event.getRawY());
					}
					moveThreshold = 20;
					lastPoint.set(event.getRawX(), event.getRawY());
					break;
				}
			}
			// Only tile 0 with four or fewer players steers. Every other case, including non-full
			// tiles with more than four players, becomes a tile drag.
			if ((videoView.getIndex() == 0)
					&& (AllViewSet.getPlayCount(viewSet) <= 4)) {
				pointerCount = event.getPointerCount();
				touchMode = AllViewSet.TouchMode.TOUCH_CHANGE;
				if (pointerCount == 1) {
					lastX = ((int) event.getRawX());
					lastY = ((int) event.getRawY());
				}
				moveThreshold = 20;
				lastPoint.set(event.getRawX(), event.getRawY());

				// gestureMode 1 pans with one finger, and a second finger switches it to pinch
				// zoom, mode 2.
				gestureMode = 1;
				pressedIndex = videoView.getIndex();
				if ((ClickUtils.isDoubleClick(v, 300L))
						&& (videoView.isRunning()
								&& (videoView.getBitmap() != null))) {
					videoView.resetZoom();
				}
			} else {
				touchMode = AllViewSet.TouchMode.TOUCH_MOVE;
				lastRawPos[0] = event.getRawX();
				lastRawPos[1] = event.getRawY();
				// savedBounds is the slot the dragged tile snaps back into. dragAndSwap replaces
				// it after each swap.
				savedBounds[0] = videoView.getLeft();
				savedBounds[1] = videoView.getTop();
				savedBounds[2] = videoView.getRight();
				savedBounds[3] = videoView.getBottom();
				videoView.bringToFront();
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			EyeVideoView touchedView = (EyeVideoView) v;
			// A pinch starts only on the tile that took the first finger, and only if it is tile 0
			// with four or fewer players. A finger spacing of 5 px or less leaves it panning.
			if ((touchedView.getIndex() == pressedIndex)
					&& (touchedView.getIndex() == 0)
					&& (AllViewSet.getPlayCount(viewSet) <= 4)) {
				videoView = touchedView;
				pointerCount = event.getPointerCount();
				touchMode = AllViewSet.TouchMode.TOUCH_CHANGE;

				zoomDistance = spacing(event);
				if (zoomDistance > 5.0F) {
					midPoint(midPoint, event);
					gestureMode = 2;
				}

			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == AllViewSet.TouchMode.TOUCH_MOVE) {
				float rawX = event.getRawX();
				float rawY = event.getRawY();
				dragAndSwap((int) (rawX - lastRawPos[0]),
						(int) (rawY - lastRawPos[1]));
				lastRawPos[0] = rawX;
				lastRawPos[1] = rawY;
			} else if ((touchMode == AllViewSet.TouchMode.TOUCH_CHANGE)
					|| (touchMode == AllViewSet.TouchMode.TOUCH_FULL)) {
				if (videoView.isRunning()) {
					if (pointerCount == 1) {
						currentX = ((int) event.getRawX());
						currentY = ((int) event.getRawY());
						int xDistance = currentX - lastX;
						int yDistance = currentY - lastY;
						// Moves under 10 px on every axis are ignored. A move past moveThreshold
						// on both axes sends the command of its larger axis. Otherwise the single
						// axis past the threshold wins. Positive x sends DirectLeft and positive y
						// sends DirectUp. For example, dx=30 and dy=12 sends DirectLeft.
						if ((xDistance >= 10) || (xDistance <= -10)
								|| (yDistance >= 10) || (yDistance <= -10)) {
							if ((xDistance >= moveThreshold)
									&& (yDistance >= moveThreshold)) {
								if (xDistance >= yDistance) {
									sendCommand(EyeRemoteCommand.DirectLeft);
								} else {
									sendCommand(EyeRemoteCommand.DirectUp);
								}
								moveThreshold = 20;
								// The anchor moves only when a command fires, so slow drags add up
								// until one crosses the threshold.
								lastX = currentX;
								lastY = currentY;
							} else if ((xDistance <= -moveThreshold)
									&& (yDistance <= -moveThreshold)) {
								if (xDistance <= yDistance) {
									sendCommand(EyeRemoteCommand.DirectRight);
								} else {
									sendCommand(EyeRemoteCommand.DirectDown);
								}
								moveThreshold = 20;
								lastX = currentX;
								lastY = currentY;
							} else if ((xDistance >= moveThreshold)
									&& (yDistance <= -moveThreshold)) {
								if (xDistance >= -yDistance) {
									sendCommand(EyeRemoteCommand.DirectLeft);
								} else {
									sendCommand(EyeRemoteCommand.DirectDown);
								}
								moveThreshold = 20;
								lastX = currentX;
								lastY = currentY;
							} else if ((xDistance <= -moveThreshold)
									&& (yDistance >= moveThreshold)) {
								if (-xDistance > yDistance) {
									sendCommand(EyeRemoteCommand.DirectRight);
								} else {
									sendCommand(EyeRemoteCommand.DirectUp);
								}
								moveThreshold = 20;
								lastX = currentX;
								lastY = currentY;
							} else if (xDistance >= moveThreshold) {
								sendCommand(EyeRemoteCommand.DirectLeft);
								moveThreshold = 20;
								lastX = currentX;
								lastY = currentY;
							} else if (xDistance <= -moveThreshold) {
								sendCommand(EyeRemoteCommand.DirectRight);
								moveThreshold = 20;
								lastX = currentX;
								lastY = currentY;
							} else if (yDistance >= moveThreshold) {
								sendCommand(EyeRemoteCommand.DirectUp);
								moveThreshold = 20;
								lastX = currentX;
								lastY = currentY;
							} else if (yDistance <= -moveThreshold) {
								sendCommand(EyeRemoteCommand.DirectDown);
								moveThreshold = 20;
								lastX = currentX;
								lastY = currentY;
							}
						}
					}
					if (gestureMode == 1) {
						scrollVideo(event.getRawX() - lastPoint.x,
								event.getRawY() - lastPoint.y);
						lastPoint.set(event.getRawX(), event.getRawY());
					} else if (gestureMode == 2) {
						float newDistance = spacing(event);
						float ratio = newDistance / zoomDistance;
						// Spacing is compared with the previous move, not with the start of the
						// pinch. Spreading from 100 to 110 px sends ZoomIn, and unchanged spacing
						// sends nothing.
						if (ratio > 1.0D) {
							sendCommand(EyeRemoteCommand.ZoomIn);
						} else if (ratio < 1.0D) {
							sendCommand(EyeRemoteCommand.ZoomOut);
						}
						zoomDistance = newDistance;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (AppConfig2.debugEnabled) {
				Log.d("AllViewSet", "action up");
			}

			// Only the last finger up clears pressedIndex. It then falls through to share the
			// cleanup with a non-final pointer up.
			pressedIndex = -1;
			// fall through
		case MotionEvent.ACTION_POINTER_UP:
			if (touchMode == AllViewSet.TouchMode.TOUCH_MOVE) {
				// A dragged tile snaps into savedBounds, which is its starting slot or the slot it
				// took in its latest swap.
				videoView.layout(savedBounds[0], savedBounds[1],
						savedBounds[2], savedBounds[3]);
			} else if (touchMode == AllViewSet.TouchMode.TOUCH_CHANGE) {
				viewSet.stopPtz();
				gestureMode = 0;
			} else if (touchMode == AllViewSet.TouchMode.TOUCH_FULL) {
				viewSet.stopPtz();
				gestureMode = 0;
			}
			AllViewSet.getVideoViews(viewSet)[swapIndex].setTextRun(false);
			AllViewSet.applyFocusView(viewSet, videoView);
			videoView.setTextRun(false);
			break;
		case MotionEvent.ACTION_CANCEL:
			if (touchMode == AllViewSet.TouchMode.TOUCH_CHANGE) {
				viewSet.stopPtz();
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * touchMode starts null and swapIndex starts 0 until touches and swaps set them.
	 */
	private VideoTouchListener(AllViewSet set) {
		viewSet = set;
		lastRawPos = new float[2];
		savedBounds = new int[4];
		lastX = 0;
		currentX = 0;
		lastY = 0;
		currentY = 0;
		pointerCount = 0;
		moveThreshold = 0;
		lastPoint = new PointF();
		midPoint = new PointF();
		gestureMode = 0;
		pressedIndex = -1;
	}

	public VideoTouchListener(AllViewSet set, VideoTouchListener other) {
		this(set);
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// This is the distance between pointers 0 and 1; points (0,0) and (30,40) give 50.
		return FloatMath.sqrt(x * x + y * y);
	}

	private void scrollVideo(float rawX, float rawY) {
		if (videoView.isRunning() && (videoView.getBitmap() != null)) {
			videoView.pan(rawX, rawY);
		}
	}

	/**
	 * This moves the dragged tile by the delta, then looks for another active tile (index below
	 * the play count) whose bounds strictly contain the new centre. The first match moves into
	 * savedBounds, its old bounds become the new savedBounds, and the two tiles trade indices.
	 */
	private void dragAndSwap(int xDistance, int yDistance) {
		int newLeft = videoView.getLeft() + xDistance;
		int newTop = videoView.getTop() + yDistance;
		int newRight = videoView.getRight() + xDistance;
		int newBottom = videoView.getBottom() + yDistance;

		videoView.layout(newLeft, newTop, newRight, newBottom);

		int centerX = (newLeft + newRight) / 2;
		int centerY = (newTop + newBottom) / 2;
		for (int i = 0; i < AllViewSet.getViewCount(viewSet); i++) {
			if ((AllViewSet.getVideoViews(viewSet)[i] != videoView)
					&& (AllViewSet.getVideoViews(viewSet)[i].getIndex() < AllViewSet
							.getPlayCount(viewSet))) {
				int left = AllViewSet.getVideoViews(viewSet)[i].getLeft();
				int right = AllViewSet.getVideoViews(viewSet)[i].getRight();
				int top = AllViewSet.getVideoViews(viewSet)[i].getTop();
				int bottom = AllViewSet.getVideoViews(viewSet)[i].getBottom();
				if ((centerX > left) && (centerX < right) && (centerY > top)
						&& (centerY < bottom)) {
					swapIndex = i;
					AllViewSet.getVideoViews(viewSet)[i].layout(savedBounds[0],
							savedBounds[1], savedBounds[2], savedBounds[3]);
					savedBounds[0] = left;
					savedBounds[1] = top;
					savedBounds[2] = right;
					savedBounds[3] = bottom;
					int index = videoView.getIndex();
					videoView.setIndex(AllViewSet.getVideoViews(viewSet)[i]
							.getIndex());
					AllViewSet.getVideoViews(viewSet)[i].setIndex(index);
					break;
				}
			}
		}
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2.0F, y / 2.0F);
	}

	private int gestureMode;
	private EyeVideoView videoView;
	private AllViewSet.TouchMode touchMode;
	final AllViewSet viewSet;
	private int pressedIndex;
	private float[] lastRawPos;
	private int[] savedBounds;
	private int lastX;
	private int currentX;
	private int lastY;
	private int currentY;
	private int pointerCount;
	private int moveThreshold;
	private PointF lastPoint;
	private PointF midPoint;
	private float zoomDistance;
	private int swapIndex;

	private void sendCommand(EyeRemoteCommand cmd) {
		// Commands, like pans in scrollVideo, are forwarded only while the view is running and has
		// a frame.
		if (videoView.isRunning() && (videoView.getBitmap() != null)) {
			videoView.handleRemoteCommand(cmd);
		}
	}

}
