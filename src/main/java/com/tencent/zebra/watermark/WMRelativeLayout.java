/*
 * A watermark container the user can drag to a new place, whose position follows device rotation.
 * Touches go to the children first, then processTouchEvent2 does the free-move handling. A press
 * arms a 500 ms long-press timer on the shared Watermark, a move shifts the view within screen
 * bounds and stores its offset per sid in DataManager, and up or cancel stops the timer and posts
 * an UpRunnable. updateLayoutParams2 rebuilds the layout params from layoutPos or the rotated
 * baseRect plus that stored offset, with the pressing, moveEnabled and longPressTimer state held
 * on the Watermark singleton.
 */
package com.tencent.zebra.watermark;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.zebra.foundation.widget.PowerImageView;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.watermark.layout.LayoutUtil;

import java.util.Timer;

public class WMRelativeLayout extends RelativeLayout {

	private static final String TAG = "WMRelativeLayout";
	
	/**
	 * Values compared with layoutMode, which resolveLayoutMode sets, to choose how a drag maps
	 * onto the rotated screen.
	 */
	public static int MODE_NORMAL = 0;
	public static int MODE_ROTATE_90 = 1;
	public static int MODE_ROTATE_270 = 2;

	/**
	 * Read as left, top, width, height: entries 2 and 3 are added to a left or top to get the
	 * right or bottom, and become the width and height of the new params.
	 */
	public int[] layoutPos; // NOTE: Normal Layout Params
	/**
	 * Turned by LayoutUtil.rotateBounds into a rect of the same form whenever the orientation is
	 * not 0.
	 */
	public int[] baseRect; // NOTE: Layout Rect
	/**
	 * Computed once when the class loads from the singleton's screen width, e.g. 720 gives 210, so
	 * the width must be known before first use.
	 */
	private static int topOffset = Watermark.getInstance().screenWidth * 7 / 24;		// NOTE: rotated offset

	private int mOrientation;	// NOTE: Watermark Orientation
	/**
	 * Starts true and is set again by markDirtyIfChanged; updateLayoutParams2 returns early
	 * whenever it is false.
	 */
	private boolean needsUpdate = true;	// NOTE: Does Watermark need to update
	private boolean unlock = true;	// NOTE: Watermark rotation unlocked
	/**
	 * Zero turns dragging off, so ACTION_DOWN returns false and no timer starts.
	 */
	public int freeMoveMode;
	private int lastOrient;	// NOTE: last Watermark Orientation

	private String sid;
	private int layoutMode;
	/**
	 * Set only on ACTION_DOWN; every ACTION_MOVE measures dx and dy from this point.
	 */
	private float lastX = 0, lastY = 0;

	// NOTE: Basic margin -> left, top, right, bottom
	public float[] marginBase = {
			0f, 0f, 0f, 0f
	};

	// NOTE: Extra margin -> left, top, right, bottom
	public float[] marginExtra = {
			0f, 0f, 0f, 0f
	};

	private View childView;

	private void reset() {
	}

	public WMRelativeLayout(Context context) {
		super(context);
		this.freeMoveMode = 0;
	}

	public WMRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.freeMoveMode = 0;
	}

	/**
	 * Only this constructor sets sid, the key for the stored move distance; the other two leave it
	 * null.
	 */
	public WMRelativeLayout(Context context, String sid) {
		super(context);
		this.freeMoveMode = 0;
		this.context = context;
		this.sid = sid;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The free-move logic runs even when a child consumed the event, and the event counts as
		// handled if either side handled it.
		boolean ret = false;
		boolean freeMoveHandled = false;
		ret = super.dispatchTouchEvent(ev);
		freeMoveHandled = processTouchEvent2(ev);
		ret = ret || freeMoveHandled;
		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returns false so the layout's own touch handling never consumes events; dragging is
		// driven from dispatchTouchEvent instead.
		Logger.info("FreeMove", "WMRelativeLayout -> onTouchEvent(null)");
		return false;
	}

	public boolean processTouchEvent2(MotionEvent event) {

		Logger.info("FreeMove", "WMRelativeLayout -> processTouchEvent()\uff0c action = " + event.getAction());

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// Dragging is refused while freeMoveMode is 0 or the current page is guideUpdate.
			if(this.freeMoveMode == 0 || "guideUpdate".equals(WatermarkDataManager.getInstance().getCurrentSid())) {
				return false;
			}

			Watermark.getInstance().pressing = true;

			Logger.info("FreeMove", "WMRelativeLayout -> onTouchEvent(down) - " + Watermark.getInstance().moveEnabled);

			// A new Timer is made for each press, and LongPressTask runs after 500 ms unless a
			// move over 5 px, an up or a cancel clears it first.
			Watermark.getInstance().longPressTimer = new Timer();
			Watermark.getInstance().longPressTimer.schedule(new LongPressTask(this), 500L);

			lastX = event.getX();
			lastY = event.getY();

			Logger.info("FreeMove", "Rotated_down: last(" + lastX + ", " + lastY + ")");
			return true;
		case MotionEvent.ACTION_MOVE:

			Logger.info("FreeMove", "WMRelativeLayout -> onTouchEvent(move) - " + Watermark.getInstance().moveEnabled);

			// Moves do nothing until moveEnabled is set on the Watermark.
			if(!Watermark.getInstance().moveEnabled) {
				return false;
			}

			float dx = event.getX() - lastX;
			float dy = event.getY() - lastY;

			// Example: dx 3 and dy 4 give ds 5.0, which keeps the timer alive, because the
			// distance must exceed 5.
			double ds = Math.sqrt(dx * dx + dy * dy);

			Logger.info("FreeMove", "Rotated_move: last(" + lastX + ", " + lastY + "); event(" + event.getX() + ", " + event.getY() + "); ds(" + dx + ", " + dy + ")");

			// NOTE: a noticeable move cancels the long-press
			if (ds > 5.0) {
				if (Watermark.getInstance().longPressTimer != null) {
					Watermark.getInstance().longPressTimer.cancel();
					Watermark.getInstance().longPressTimer = null;
				}
			}

			int[] layoutPosParams;
			float[] mgn;

			// Orientation 0 uses layoutPos and marginBase; any other uses the rotated baseRect and
			// marginExtra shifted by one side, so its bottom value acts as left, left as top, top
			// as right and right as bottom.
			if (mOrientation == 0) {
				layoutPosParams = layoutPos;
				mgn = marginBase;
			} else {
				layoutPosParams = LayoutUtil.rotateBounds(baseRect, Watermark.getInstance().screenWidth, Watermark.getInstance().screenHeight, mOrientation);
				mgn = new float[]{marginExtra[3], marginExtra[0], marginExtra[1], marginExtra[2]};
			}
			float currentLeft = getLeft();
			float currentTop = getTop();
			float currentRight = getRight();
			float currentBottom = getBottom();

			// In the rotated modes the position is rebuilt from the other axis, e.g.
			// MODE_ROTATE_90 with left 90 and dx 0 gives top 120; any other layoutMode value
			// leaves the edges unmoved.
			if (layoutMode == MODE_NORMAL) {
				currentLeft += dx;
				currentTop += dy;
			} else if (layoutMode == MODE_ROTATE_90) {
				currentTop = (currentLeft + dx) * (4.0f / 3);
				currentLeft = Watermark.getInstance().screenWidth - (currentBottom + dy - topOffset) * (4.0f / 3);
			} else if (layoutMode == MODE_ROTATE_270) {
				currentLeft = (currentTop - topOffset + dy) * (4.0f / 3);
				currentTop = Watermark.getInstance().screenHeight - (currentRight + dx) * (4.0f / 3);
			}

			// NOTE: set current Rect of watermark-layout
			float currentLeftPos = currentLeft;
			float currentTopPos = currentTop;
			float currentRightPos = currentRight;
			float currentBottomPos = currentBottom;

			// A nonzero width or height fixes the opposite edge at that distance from the new left
			// or top; a zero one only shifts that edge by dx or dy.
			if (layoutPosParams[2] != 0) {
				currentRightPos = layoutPosParams[2] + currentLeftPos;
			} else {
				currentRightPos += dx;
			}

			if (layoutPosParams[3] != 0) {
				currentBottomPos = layoutPosParams[3] + currentTopPos;
			} else {
				currentBottomPos += dy;
			}

			// NOTE: move fix
			// 1. horizontal
			if (mgn[0] + currentLeftPos < 0) {
				// With mgn[0] 10 and a left of -30 the sum is negative, so left becomes -10 and
				// the right edge is rebuilt from the width, leaving left plus margin at 0.
				currentLeftPos = -mgn[0];
				currentRightPos = currentLeftPos + layoutPosParams[2];
			}
			if (currentRightPos - mgn[2] > Watermark.getInstance().screenWidth) {
				currentRightPos = Watermark.getInstance().screenWidth + mgn[2];
				currentLeftPos = currentRightPos - layoutPosParams[2];
			}

			// 2. vertical
			if (mgn[1] + currentTopPos < 0) {
				currentTopPos = -mgn[1];
				currentBottomPos = currentTopPos + layoutPosParams[3];
			}
			// The right and bottom clamps run after the left and top ones, so they win when the
			// rect is larger than the screen.
			if (currentBottomPos - mgn[3] > Watermark.getInstance().screenHeight) {
				currentBottomPos = Watermark.getInstance().screenHeight + mgn[3];
				currentTopPos = currentBottomPos - layoutPosParams[3];
			}

			Logger.info("FreeMove", "Move: range(" + currentLeftPos + ", " + currentTopPos + ", " + currentRightPos + ", " + currentBottomPos + ")");

			// NOTE: move distance
			int[] tmpDist = DataManager.getInstance().get_pref_dist(sid);
			// A missing or malformed stored distance starts from zeros, so each move writes a full
			// four-entry array.
			if (tmpDist == null || tmpDist.length != 4) {
				Logger.info("FreeMove", "No_Move: ds(" + dx + ", " + dy + "); event(" + event.getX() + ", " + event.getY() + "); last(" + lastX + ", " + lastY + ")");
				tmpDist = new int[]{
						0, 0, 0, 0
				};
			}
			// Entries 0 and 1 hold the offset for orientation 0 and entries 2 and 3 for any
			// rotated one, and the other pair is kept. Each offset is relative to the base, e.g.
			// left 150 against base 100 stores 50.
			if(this.mOrientation == 0) {
				tmpDist[0] = (int) currentLeftPos - layoutPosParams[0];
				tmpDist[1] = (int) currentTopPos - layoutPosParams[1];
			} else {
				tmpDist[2] = (int) currentLeftPos - layoutPosParams[0];
				tmpDist[3] = (int) currentTopPos - layoutPosParams[1];
			}
			// The offset is written on every move event; onTouchUp later reads it back and passes
			// it to save_pref_dist.
			DataManager.getInstance().set_pref_dist(sid, tmpDist);

			Logger.info("FreeMove", "Move: dist(" + tmpDist[0] + ", " + tmpDist[1] + ", " + tmpDist[2] + ", " + tmpDist[3] + ")");

			float[] bnds = LayoutUtil.computeFreeMoveRange((int) currentLeftPos, (int) currentTopPos, (int) currentRightPos, (int) currentBottomPos, layoutMode);
			// layout() moves the view at once without touching its LayoutParams;
			// updateLayoutParams2 rebuilds those from the stored offset.
			this.layout((int) bnds[0], (int) bnds[1], (int) bnds[2], (int) bnds[3]);	// NOTE: relayout

			return true;
		case MotionEvent.ACTION_UP:
			onTouchUp();
			return true;
		case MotionEvent.ACTION_CANCEL:
			Watermark.getInstance().pressing = false;
			if (Watermark.getInstance().longPressTimer != null) {
				Watermark.getInstance().longPressTimer.cancel();
				Watermark.getInstance().longPressTimer = null;
			}
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// A cancelled gesture does not commit the move here.
				new Handler(Looper.getMainLooper()).post(new UpRunnable(this));
			}
			return true;
		}

		// Any other action value is not handled.
		return false;
	}

	/**
	 * Rebuilds this view's LayoutParams: the chosen orientation is orient when rotation is
	 * unlocked and shotOrient when it is locked. The base rect is layoutPos for orientation 0 or
	 * baseRect rotated by LayoutUtil otherwise, and the stored per-sid offset for that orientation
	 * is added to its left and top. Nothing happens until layoutPos and baseRect are set and a
	 * change has been marked.
	 */
	public void updateLayoutParams2(int orient, boolean unlockRotate, int shotOrient) {

		markDirtyIfChanged(orient, unlockRotate);
		if(!needsUpdate || layoutPos == null || baseRect == null)
			return;
		Logger.info(TAG, "updateLayoutParams(), sid = " + sid + ", orient = " + orient + ", unlock = " + unlockRotate
				+ ", shotOrient = " + shotOrient + ", mOrientation = " + mOrientation);

		this.unlock = unlockRotate;
		if(unlockRotate) {
			this.mOrientation = orient;
		} else {
			this.mOrientation = shotOrient;
		}

		if (lastOrient != orient) {
			reset();
		}
		// Recorded after the comparison so the next markDirtyIfChanged compares against this
		// orientation.
		lastOrient = orient;

		int[] layoutPosParams;
		int[] moveDist;

		moveDist = DataManager.getInstance().get_pref_dist(sid);
		if (moveDist != null && moveDist.length == 4) {
			Logger.info(TAG, "updateLayoutParams(), sid = " + sid
					+ ", dist(" + moveDist[0] + ", " + moveDist[1] + ", " + moveDist[2] + ", " + moveDist[3] + ")");
		}

		int width = Watermark.getInstance().screenWidth;
		int height = Watermark.getInstance().screenHeight;

		// A stored four-entry distance supplies the pair for this orientation; otherwise the
		// offset is 0, 0 and zeros are written back so later moves find a valid entry.
		if(moveDist != null && moveDist.length == 4) {
			if(this.mOrientation == 0) {
				layoutPosParams = layoutPos;
				moveDist = new int[] {
						moveDist[0], moveDist[1]
				};
			} else {
				layoutPosParams = LayoutUtil.rotateBounds(baseRect, Watermark.getInstance().screenWidth, Watermark.getInstance().screenHeight, this.mOrientation);
				moveDist = new int[] {
						moveDist[2], moveDist[3]
				};
			}
		} else {
			layoutPosParams = this.mOrientation == 0 ? layoutPos : LayoutUtil.rotateBounds(baseRect, Watermark.getInstance().screenWidth, Watermark.getInstance().screenHeight, this.mOrientation);
			moveDist = new int[] {
					0, 0
			};

			int[] tmpDist = new int[] {
					0, 0, 0, 0
			};
			DataManager.getInstance().set_pref_dist(sid, tmpDist);
		}

		Logger.info(TAG, "updateLayoutParams(), sid = " + sid + ", moveDist[0] = " + moveDist[0] + ", moveDist[1] = " + moveDist[1]);
		Logger.info(TAG, "updateLayoutParams(), sid = " + sid + ", width = " + width + ", height = " + height);

		Logger.info(TAG, "updateLayoutParams(), sid = " + sid
				+ ", orient = " + mOrientation + ", layoutPos[0] = " + layoutPosParams[0] + ", layoutPos[1] = " + layoutPosParams[1] + ", layoutPos[2] = " + layoutPosParams[2] + ", layoutPos[3] = " + layoutPosParams[3]);

		// Used only for logging, but it must already exist as RelativeLayout params or this line
		// fails.
		LayoutParams lp = (LayoutParams) this.getLayoutParams();
		Logger.info(TAG, "updateLayoutParams(), sid = " + sid + ", size0(" + lp.leftMargin + ", " + lp.topMargin + ", " + lp.rightMargin + ", " + lp.bottomMargin
				+ ", " + lp.width + ", " + lp.height + ")");

		LayoutParams newLp = new LayoutParams(layoutPosParams[2], layoutPosParams[3]);
		Logger.info(TAG, "updateLayoutParams(), sid = " + sid + ", size1(" + newLp.leftMargin + ", " + newLp.topMargin + ", " + newLp.rightMargin + ", " + newLp.bottomMargin
				+ ", " + newLp.width + ", " + newLp.height + ")");

		newLp.leftMargin = layoutPosParams[0] + moveDist[0];
		newLp.topMargin = layoutPosParams[1] + moveDist[1];

		// Example: left 100 plus offset 50 gives leftMargin 150, and with width 300 on a 400-wide
		// screen the sum exceeds it by 50, so rightMargin becomes -50.
		if(newLp.leftMargin + layoutPosParams[2] > width) {
			newLp.rightMargin = -(newLp.leftMargin + layoutPosParams[2] - width);
		}

		if(newLp.topMargin + layoutPosParams[3] > height) {
			newLp.bottomMargin = -(newLp.topMargin + layoutPosParams[3] - height);
		}
		Logger.info(TAG, "updateLayoutParams(), sid = " + sid + ", size2(" + newLp.leftMargin + ", " + newLp.topMargin + ", " + newLp.rightMargin + ", " + newLp.bottomMargin
				+ ", " + newLp.width + ", " + newLp.height + ")");

		// setDefaultDist receives the width and height just chosen, not the margins.
		DataManager.getInstance().setDefaultDist(sid, new int[]{newLp.width, newLp.height});
		this.setLayoutParams(newLp);

		// Recomputed last from the same arguments; processTouchEvent2 reads it on the next drag.
		this.layoutMode = LayoutUtil.resolveLayoutMode(this, orient, unlockRotate, shotOrient);
	}
	
	private void markDirtyIfChanged(int orient, boolean unlock) {
		if (orient == lastOrient && this.unlock == unlock) {
			return;
		}
		needsUpdate = true;
	}
	
	/**
	 * Every child is cast to PowerImageView, so any other child type throws ClassCastException.
	 * Returns true when at least one selected child received the new alpha.
	 */
	public boolean updateSelectedChildren(int alpha) {
		boolean updated = false;
		for (int i = 0; i < this.getChildCount(); ++i) {
			PowerImageView iv = (PowerImageView)this.getChildAt(i);
			if (iv.selected) {
				updated = true;
				iv.selectedAlpha = alpha;
				iv.invalidate();
			}
		}
		return updated;
	}
	
	/**
	 * Ends a press: it clears pressing, cancels any pending long-press and posts UpRunnable. Only
	 * when dragging was enabled does it save the stored offset, turn dragging off and ask the
	 * Watermark to lay out again.
	 */
	public void onTouchUp() {

		Watermark.getInstance().pressing = false;

		Logger.info("FreeMove", "WMRelativeLayout -> onTouchEvent(up) - " + Watermark.getInstance().moveEnabled);

		if (Watermark.getInstance().longPressTimer != null) {
			Watermark.getInstance().longPressTimer.cancel();
			Watermark.getInstance().longPressTimer = null;
		}

		// UpRunnable is posted only on HONEYCOMB or later; older platforms skip it.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new Handler(Looper.getMainLooper()).post(new UpRunnable(this));
		}

		if(!Watermark.getInstance().moveEnabled) {
			return;
		}

		int[] tmpDist = DataManager.getInstance().get_pref_dist(sid);
		if(tmpDist == null || tmpDist.length != 4) {
			tmpDist = new int[] {
					0, 0, 0, 0
			};
		}

		// NOTE: save move-distance
		DataManager.getInstance().save_pref_dist(sid, tmpDist);

		// Cleared before the relayout, so each new drag needs moveEnabled to be set again.
		Watermark.getInstance().moveEnabled = false;

		Watermark.getInstance().refreshWatermarkLayout();
	}

	private Context context;
}
