package com.tencent.zebra.camera.android;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.tencent.zebra.camera.BottomBarWrap;
import com.tencent.zebra.camera.android.ui.RenderOverlay;
import com.tencent.zebra.camera.android.ui.ZoomControl;
import com.tencent.zebrasdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns raw touches into taps, long presses and pinch zoom with a small state machine. Every
 * ACTION_DOWN starts a new gesture and resets the state.
 */
public class TouchGestureHandler
implements ScaleGestureDetector.OnScaleGestureListener
{
	private static final String TAG = "CAM_gestures";
	private static final int MSG_LONG_PRESS = 1;
	private static final int STATE_NONE = 0;
	private static final int STATE_SCALING = 2;
	private static final int STATE_IGNORE = 3;
	private static final int STATE_DEFAULT = 4;
	private static final int STATE_POINTER_DOWN = 5;
	/**
	 * Both values are in milliseconds. A press held past 200 ms fires a long press, and a tap must
	 * end within 200 ms.
	 */
	private static final int LONG_PRESS_TIMEOUT = 200;
	private static final int TAP_TIMEOUT = 200;

	private List<View> ignoredViews;

	private MotionEvent downEvent;

	private MotionEvent lastEvent;

	GestureTarget listener;

	boolean longPressFired;

	private boolean suppressClick;

	private RenderOverlay overlay;

	private CameraListener cameraModule;

	private TapListener tapHandler;
	
	private ScaleGestureDetector scaleDetector;
	
	private int state;

	private boolean longPressDisabled;
	
	private boolean enabled;

	private int touchSlop;

	private int touchMode;
	
	private Handler handler;

	private ZoomControl scaleListener;
	
	private int[] location;
    
    public TouchGestureHandler(CameraListener host, 
  		  TapListener tapListener, 
  		  ZoomControl zoomRenderer)
    {
      this.handler = new GestureHandler(this);
      this.longPressFired = false;
      this.cameraModule = host;
      this.tapHandler = tapListener;
      this.scaleListener = zoomRenderer;
      this.state = STATE_DEFAULT;
      // ScaleGestureDetector needs API level 8. Below that, scaleDetector stays null.
      if (Build.VERSION.SDK_INT >= 8)
      	this.scaleDetector = new ScaleGestureDetector(host.getCameraActivity(), this);
      this.touchSlop = ((int)host.getCameraActivity().getResources().getDimension(R.dimen.zebra_pie_touch_slop));
      this.enabled = true;
      this.location = new int[2];
    }

    
	public void setListener(GestureTarget l) {
		this.listener = l;
	}

	public void setOverlay(RenderOverlay overlay) {
		this.overlay = overlay;
	}

	public void setEnabled(boolean b) {
		this.enabled = b;
	}

	public void setLongPressDisabled(boolean b) {
		this.longPressDisabled = b;
	}

	/**
	 * A view that is already in the list is not added again.
	 */
	public void addIgnoredView(View v) {
		if (ignoredViews == null) {
			ignoredViews = new ArrayList<View>();
		}
		if (!ignoredViews.contains(v)) {
			ignoredViews.add(v);
		}
	}

	public void clearIgnoredViews() {
		if (ignoredViews != null)
			ignoredViews.clear();
	}

	public boolean onTouch(MotionEvent event) {

		if (!enabled) {
			return false;
		} else {

			// The scale callbacks read lastEvent to tell whether the current event is a move.
			this.lastEvent = event;

			// [ ACTION_DOWN ]
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN ) {
				// Store the down event in case it will become a single tap
				// or a long press
				downEvent = MotionEvent.obtain(event);
				// A touch that starts on an ignored view disables the whole gesture until the next
				// DOWN.
				if (hitsIgnoredView(event)) {
					state = STATE_IGNORE;
					return false;
				}
				state = STATE_DEFAULT;
				// The long press fires 200 ms later unless a move, a second finger or an UP
				// cancels it.
				if (!longPressDisabled) {
					Message msg = new Message();
					msg.what = MSG_LONG_PRESS;
					msg.obj = event;
					handler.sendMessageDelayed(msg, LONG_PRESS_TIMEOUT);
				}
				// DOWN is fed to the detector so it can track a later pinch. The event is never
				// consumed.
				if (scaleListener != null) {
					scaleDetector.onTouchEvent(event);
					return false;
				}
				return false;
			}

			// [ State == NONE | IGNORE ]
			// NONE and IGNORE swallow the rest of the gesture.
			if (state == STATE_NONE || state == STATE_IGNORE) {
				return false;
			}

			// [ State == SCALE ]
			// Deliver the event to the scale detector and continue the
			// scaling.
			if (state == STATE_SCALING) {
				// In the scaling state every event is consumed. The state drops to NONE only on a
				// pointer-up that ends the scale, and the rest of the gesture is then swallowed.
				scaleDetector.onTouchEvent(event);
				if (!scaleDetector.isInProgress()) {
					if (MotionEvent.ACTION_POINTER_UP == event.getActionMasked()) {
						// Reset the state so the next DOWN starts a new gesture.
						state = STATE_NONE;
						onScaleEnd(scaleDetector);
					}

				}
				return true;

			}

			// [ State == DOWN ]
			else if (downEvent != null) {

				// [ ACTION_POINTER_DOWN ]
				// A second pointer went down: this may become a scale, so the
				// pending long press is cancelled.
				if (MotionEvent.ACTION_POINTER_DOWN == event.getActionMasked()) {
					if (!longPressDisabled)
						cancelLongPress();
					// onScaleBegin is called directly so the state becomes SCALING as soon as the
					// second finger lands.
					if (scaleListener != null) {
						scaleDetector.onTouchEvent(event);
						onScaleBegin(scaleDetector);
					}
				} else if (state == STATE_SCALING && !scaleDetector.isInProgress()) {
					if (MotionEvent.ACTION_POINTER_UP == event.getActionMasked()) {
						scaleDetector.onTouchEvent(event);
						onScaleEnd(scaleDetector);
					}
				}

				if (scaleListener != null) {
					boolean handled = scaleDetector.onTouchEvent(event);
					if (scaleDetector.isInProgress()) {
						// A pinch in progress cancels any long press and clears its flag.
						cancelLongPress();
						longPressFired = false;

						return handled;
					}
				}

				// [ UP ]
				if (MotionEvent.ACTION_UP == event.getActionMasked() || MotionEvent.ACTION_CANCEL == event.getActionMasked()) {

					// ACTION_CANCEL is handled like ACTION_UP, so a cancelled gesture can still
					// produce a tap.
					cancelLongPress();

					// [ UP - Single Click ]
					//
					// 1. If the LONG_PRESS event is not fired.
					// 2. If the time between the UP and DOWN event is less than
					// a threshold.
					// 3. If the point is in the bar wrapper
					if (!longPressFired && event.getEventTime() - downEvent.getEventTime() < TAP_TIMEOUT
							&& listener != null
							&& listener.getTargetView() != null
							&& ((BottomBarWrap)listener.getTargetView()).isInside(downEvent.getX(), downEvent.getY())) {
						
						if (!suppressClick) {
							// Tap coordinates come from the DOWN position, relative to the
							// overlay. For example, DOWN at x=300 with the overlay at x=100 gives
							// 200.
							tapHandler.onSingleTapUp(null, (int) (downEvent.getX()) - overlay.getWindowPositionX(), (int) (downEvent.getY())
									- overlay.getWindowPositionY());
						}
						if (scaleListener != null) {
							scaleListener.hide();
						}

						makeUpEvent(event);

						return false;
					}

					// onTouchUp is reached only when the UP did not count as a tap.
					if (tapHandler instanceof CameraModule) {
						((CameraModule) tapHandler).onTouchUp();
					}

					// Make LONG_PRESS fired flag false
					longPressFired = false;
					return false;

				}

				// [ MOVE ]
				else if (MotionEvent.ACTION_MOVE == event.getActionMasked()) {
					float deltaX = event.getX() - downEvent.getX();
					float deltaY = event.getY() - downEvent.getY();
					// Moving more than 20 px on either axis from the DOWN point cancels the long
					// press. For example, dx=15 and dy=25 cancels it.
					if (Math.max(Math.abs(deltaX), Math.abs(deltaY)) > 20.0F) {
						cancelLongPress();
					}

				}

				return false;
			}

			// Reached only when no DOWN was recorded. The event is reported as handled.
			return true;
		}
	}

	private boolean hitsIgnoredView(MotionEvent event) {
		if (ignoredViews != null) {
			for (View v : ignoredViews) {
				if (isInsideView(event, v)) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isInsideView(MotionEvent event, View v) {
		// Only visible views count. The bounds are half-open, so the right and bottom edges fall
		// outside.
		v.getLocationInWindow(location);
		return (v.getVisibility() == View.VISIBLE &&
				event.getX() >= location[0] && event.getX() < location[0] + v.getWidth() &&
				event.getY() >= location[1] && event.getY() < location[1] + v.getHeight());
	}
	
	private MotionEvent makeUpEvent(MotionEvent e) {
		MotionEvent up = MotionEvent.obtain(e);
		up.setAction(MotionEvent.ACTION_UP);
		return up;
	}

	/**
	 * The listener is notified on every call, even when no long press was pending.
	 */
	public void cancelLongPress() {
		handler.removeMessages(MSG_LONG_PRESS);
		if (listener != null) {
			listener.onGestureCancel();
		}
  }

  /**
	 * Forwards a scale event to the zoom renderer.
	 *
	 * @return {@code true} if the event is consumed, {@code false} otherwise.
	 */

  @Override
	public boolean onScale(ScaleGestureDetector scaleDetector) {
      
		if (this.scaleListener == null) {
			return false;
		}
      
		return this.scaleListener.onScale(scaleDetector);
	}

  /**
	 * Enters the scaling state and forwards the beginning of the scale
	 * gesture unless the last event was a move.
	 *
	 * @return {@code true} if the event is consumed, {@code false} otherwise.
	 */

  @Override
	public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
	    // Any scale begin, including the direct call from onTouch, switches the state to SCALING.
	    if (state != STATE_SCALING) {
	    	state = STATE_SCALING;
	    }

	    // A begin that arrives during a move is consumed without reaching the zoom renderer.
	    if(this.lastEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
    		return true;
	    }
	    
		if (this.scaleListener == null) {
			return false;
		}
      
		return this.scaleListener.onScaleBegin(scaleDetector);
	}

  /**
	 * Forwards the end of the scale gesture unless the last event was a move.
	 */
  @Override
	public void onScaleEnd(ScaleGestureDetector scaleDetector) {

	    if(this.lastEvent.getActionMasked() != MotionEvent.ACTION_MOVE)
	    {
			this.scaleListener.onScaleEnd(scaleDetector);
	    }

	}

public void setSuppressClick(boolean b) {
	suppressClick = b;
}

public void setTouchMode(int i) {
	touchMode = i;
}
}
