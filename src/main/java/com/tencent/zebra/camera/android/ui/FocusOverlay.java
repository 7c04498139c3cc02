/*
 * Draws the camera's tap-to-focus indicator as four corner bitmaps around a rectangle on the focus
 * point, driven by an integer state: idle, focusing, succeeded, failed or centered. startFocusing
 * clears any earlier run and starts a FocusAnimation whose steps store a growing-then-shrinking
 * rectangle in bounds. showSuccess and showFailure stop it, switch to succeeded and post
 * FocusResetTask one second later to return to idle. rotateTo sets a target angle that drawContent
 * approaches at 270 degrees per second, one frame at a time. bounds, state, showingSuccess,
 * resetting and resetTask are shared with those helper classes.
 */
package com.tencent.zebra.camera.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import com.tencent.zebra.camera.gallery.anim.Animation;
import com.tencent.zebra.camera.gallery.anim.AnimationListener;

public class FocusOverlay extends OverlayRenderer
	implements FocusIndicator
{

	public FocusOverlay(Context context)
	{
		interpolator = new LinearInterpolator();
		unusedCounter = 0;
		focusListener = new FocusListener(this);
		resetTask = new FocusResetTask(this);
		phase1Length = 10;
		phase2Length = 30;
		phase3Length = 140;
		phase4Length = 60;
		// The phases are 10, 30, 140 and 60, so totalLength is 240 and the three ratios are 10/240
		// ≈ 0.042, 40/240 ≈ 0.167 and 180/240 = 0.75. These are the progress points where
		// calculateRect switches phase.
		totalLength = phase1Length + phase2Length + phase3Length + phase4Length;
		phase1Ratio = (float)phase1Length / (float)totalLength;
		phase2Ratio = (float)(phase1Length + phase2Length) / (float)totalLength;
		phase3Ratio = (float)(phase1Length + phase2Length + phase3Length) / (float)totalLength;
		bounds = new Rect();
		pending = false;
		displayRotation = 0;
		startRotation = 0;
		targetRotation = 0;
		clockwise = false;
		enabled = true;
		// loadBitmaps also creates the FocusAnimation, and startFocusAnimation uses animation
		// without a null check, so it relies on this call having run.
		loadBitmaps(context);
	}

	private void loadBitmaps(Context context)
	{
		Resources resources = context.getResources();
		hidden = false;
		Matrix matrix90 = new Matrix();
		Matrix matrix180 = new Matrix();
		Matrix matrix270 = new Matrix();
		matrix90.postRotate(90F);
		matrix180.postRotate(180F);
		matrix270.postRotate(270F);
		// getDimension returns pixels as a float, and the casts drop any fraction.
		startWidth = (int)resources.getDimension(com.tencent.zebrasdk.R.dimen.zebra_focus_view_start_width);
		startHeight = (int)resources.getDimension(com.tencent.zebrasdk.R.dimen.zebra_focus_view_start_height);
		largeWidth = (int)resources.getDimension(com.tencent.zebrasdk.R.dimen.zebra_focus_view_large_width);
		largeHeight = (int)resources.getDimension(com.tencent.zebrasdk.R.dimen.zebra_focus_view_large_height);
		smallWidth = (int)resources.getDimension(com.tencent.zebrasdk.R.dimen.zebra_focus_view_small_width);
		smallHeight = (int)resources.getDimension(com.tencent.zebrasdk.R.dimen.zebra_focus_view_small_height);
		endWidth = (int)resources.getDimension(com.tencent.zebrasdk.R.dimen.zebra_focus_view_end_width);
		endHeight = (int)resources.getDimension(com.tencent.zebrasdk.R.dimen.zebra_focus_view_end_height);
		focusCorner = BitmapFactory.decodeResource(resources, com.tencent.zebrasdk.R.drawable.qcamer_zebra_focus_tl);
		int width = focusCorner.getWidth();
		int height = focusCorner.getHeight();
		// Rotating the top-left piece by 90, 270 and 180 degrees gives the top-right, bottom-left
		// and bottom-right pieces, which drawContent passes to drawCorners in that order; the true
		// flag filters while rotating.
		focusCornerRot90 = Bitmap.createBitmap(focusCorner, 0, 0, width, height, matrix90, true);
		focusCornerRot270 = Bitmap.createBitmap(focusCorner, 0, 0, width, height, matrix270, true);
		focusCornerRot180 = Bitmap.createBitmap(focusCorner, 0, 0, width, height, matrix180, true);
		succeedCorner = BitmapFactory.decodeResource(resources, com.tencent.zebrasdk.R.drawable.qcamer_zebra_focus_succeed_tl);
		width = succeedCorner.getWidth();
		height = succeedCorner.getHeight();
		succeedCornerRot90 = Bitmap.createBitmap(succeedCorner, 0, 0, width, height, matrix90, true);
		succeedCornerRot270 = Bitmap.createBitmap(succeedCorner, 0, 0, width, height, matrix270, true);
		succeedCornerRot180 = Bitmap.createBitmap(succeedCorner, 0, 0, width, height, matrix180, true);
		failedCorner = BitmapFactory.decodeResource(resources, com.tencent.zebrasdk.R.drawable.qcamer_zebra_focus_failed_tl);
		width = focusCorner.getWidth();
		height = focusCorner.getHeight();
		failedCornerRot90 = Bitmap.createBitmap(failedCorner, 0, 0, width, height, matrix90, true);
		failedCornerRot270 = Bitmap.createBitmap(failedCorner, 0, 0, width, height, matrix270, true);
		failedCornerRot180 = Bitmap.createBitmap(failedCorner, 0, 0, width, height, matrix180, true);
		succeedCenter = BitmapFactory.decodeResource(resources, com.tencent.zebrasdk.R.drawable.qcamer_zebra_focus_succeed);
		animation = new FocusAnimation(this);
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom)
	{
		super.setBounds(left, top, right, bottom);
		// The overlay's top-left is kept as the pivot that drawContent subtracts from the
		// rectangle centre to find its rotation point.
		pivotX = left;
		pivotY = top;
	}

	public void setHidden(boolean hide)
	{
		// Hiding also runs stopFocusing, which resets the state and posts the reset task, while
		// showing only requests a redraw; drawContent draws nothing while hidden.
		if(hide)
		{
			hidden = hide;
			stopFocusing();
		} else
		{
			hidden = hide;
			invalidateOverlay();
		}
	}

	public void setFocusPosition(int x, int y)
	{
		focusX = x;
		focusY = y;
	}

	@Override
	public int getHeight()
	{
		return startWidth;
	}

	@Override
	public int getWidth()
	{
		return startHeight;
	}

	public void setCenter(int width, int height)
	{
		// Integer halves of the given size, e.g. 1081 by 1920 gives (540, 960). This is the point
		// that recenterFocus and setCenteredState move the focus to.
		centerX = width / 2;
		centerY = height / 2;
	}

	public void setCenteredState()
	{
		// Only an idle indicator becomes centered. drawContent draws nothing in that state, and
		// resetState and FocusResetTask both leave it unchanged, so only startFocusing moves it
		// on.
		if(state == STATE_IDLE)
		{
			focusX = centerX;
			focusY = centerY;
			state = STATE_CENTERED;
		}
	}

	@Override
	public Animation getAnimation()
	{
		// Returning null for an inactive animation lets OverlayView skip the calculate step for
		// this component.
		if(animation != null && animation.isActive())
			return animation;
		else
			return null;
	}

	private void drawCenterBitmap(Canvas canvas)
	{
		// Writes the end-size rectangle back into bounds, so the next drawContent call rotates
		// about the focus point.
		bounds = new Rect(focusX - endWidth / 2, focusY - endHeight / 2, focusX + endWidth / 2, focusY + endHeight / 2);
		canvas.drawBitmap(succeedCenter, null, bounds, null);
	}

	// Draws the four corner bitmaps at the corners of rect.
	private void drawCorners(Canvas canvas, Rect rect, Bitmap bitmap, Bitmap bitmap1, Bitmap bitmap2, Bitmap bitmap3)
	{
		// Each piece is drawn at its own pixel size inside a corner of the rectangle, without
		// scaling, so pieces overlap when the rectangle is narrower than two of them.
		canvas.drawBitmap(bitmap, null,
				new Rect(rect.left, rect.top, rect.left + bitmap.getWidth(), rect.top + bitmap.getHeight()), null);
		canvas.drawBitmap(bitmap1, null,
				new Rect(rect.right - bitmap1.getWidth(), rect.top, rect.right, rect.top + bitmap1.getHeight()), null);
		canvas.drawBitmap(bitmap2, null,
				new Rect(rect.left, rect.bottom - bitmap2.getHeight(), rect.left + bitmap2.getWidth(), rect.bottom), null);
		canvas.drawBitmap(bitmap3, null,
				new Rect(rect.right - bitmap3.getWidth(), rect.bottom - bitmap3.getHeight(), rect.right, rect.bottom), null);
	}

	public void recenterFocus(boolean recenter)
	{
		// With recenter true the focus returns to the centre stored by setCenter.
		if(recenter)
		{
			focusX = centerX;
			focusY = centerY;
		}
		setVisible(true);
		invalidateOverlay();
	}

	public void setFailedState()
	{
		// Only an idle indicator turns failed, but a redraw is requested either way. The failed
		// state lasts until resetState, startFocusing or the reset task changes it.
		if(state == STATE_IDLE)
			state = STATE_FAILED;
		invalidateOverlay();
	}

	@Override
	public void drawContent(Canvas canvas)
	{
		if(hidden)
			return;
		long now;
		int midY;
		int midX;
		int degrees;
		if(displayRotation != targetRotation)
		{
			now = AnimationUtils.currentAnimationTimeMillis();
			if(now < rotationEnd)
			{
				// Example: rotateTo from 0 to 90 turns clockwise, and 100 ms in the angle is 100 *
				// 270 / 1000 + 0 = 27. From 0 to 270 the turn is -90, so 100 ms in gives -27,
				// which wraps to 333.
				degrees = (int)(now - rotationStart);
				if(!clockwise)
					degrees = -degrees;
				if((degrees = (degrees * ROTATE_SPEED) / 1000 + startRotation) >= 0)
					degrees %= 360;
				else
					degrees = degrees % 360 + 360;
				displayRotation = degrees;
				// Each frame before rotationEnd requests another, so the turn continues without
				// outside calls; past rotationEnd the angle snaps to the target.
				invalidateOverlay();
			} else
			{
				displayRotation = targetRotation;
			}
		}
		// Falls back to the origin when bounds is null. These centre values are taken before the
		// state branches may replace bounds, and the inverse transform at the end reuses them, so
		// both transforms use the same point.
		if(bounds != null)
		{
			midX = (int)bounds.exactCenterX();
			midY = (int)bounds.exactCenterY();
		} else
		{
			midX = 0;
			midY = 0;
		}
		// Rotates about (midX - pivotX, midY - pivotY). The canvas is not saved, so the matching inverse
		// after drawing has to mirror these three steps exactly.
		canvas.translate(midX - pivotX, midY - pivotY);
		canvas.rotate(-displayRotation);
		canvas.translate(pivotX - midX, pivotY - midY);
		// Succeeded and failed draw the end-size rectangle from calculateRect(1), and focusing
		// draws the rectangle the animation last stored. Centered draws nothing, and any other
		// state draws the centre bitmap when enabled. Succeeded shows corners only while
		// showingSuccess is set.
		if(state == STATE_SUCCEEDED)
		{
			Rect rect = calculateRect(1.0F);
			bounds = rect;
			rect = bounds;
			if(showingSuccess)
				drawCorners(canvas, rect, succeedCorner, succeedCornerRot90, succeedCornerRot270, succeedCornerRot180);
		} else
		if(state == STATE_FOCUSING)
			drawCorners(canvas, bounds, focusCorner, focusCornerRot90, focusCornerRot270, focusCornerRot180);
		else
		if(state == STATE_CENTERED);
		else
		if(state == STATE_FAILED)
			drawCorners(canvas, calculateRect(1.0F), failedCorner, failedCornerRot90, failedCornerRot270, failedCornerRot180);
		else
		if(enabled)
			drawCenterBitmap(canvas);
		// The inverse restores the canvas for the components OverlayView draws after this one on
		// the same canvas.
		canvas.translate(midX - pivotX, midY - pivotY);
		canvas.rotate(displayRotation);
		canvas.translate(pivotX - midX, pivotY - midY);
	}

	private void resetState()
	{
		// overlay is used here without the null check that invalidateOverlay makes, so setOverlay
		// must come before any call that reaches resetState. The pending reset is removed before
		// forceStop, while resetting is set.
		resetting = true;
		overlay.removeCallbacks(resetTask);
		if(animation != null)
			animation.forceStop();
		resetting = false;
		showingSuccess = false;
		if(state != STATE_CENTERED)
			state = STATE_IDLE;
	}

	@Override
	public void startFocusing()
	{
		// Resetting first stops a running animation and removes a pending reset, so a reset posted
		// by an earlier attempt cannot end this one. The state is set after the animation starts,
		// which moves even a centered indicator to focusing.
		resetState();
		// The duration is totalLength, 240, and resetAfter is false, so no FocusListener is
		// attached for this run.
		startFocusAnimation(totalLength, false);
		state = STATE_FOCUSING;
	}

	@Override
	public void showSuccess(boolean flag)
	{
		// Only a focusing indicator reacts. The success corners stay on screen until the reset
		// task runs about one second later and clears showingSuccess.
		if(state == STATE_FOCUSING)
		{
			state = STATE_SUCCEEDED;
			if(animation != null)
				animation.forceStop();
			invalidateOverlay();
			overlay.postDelayed(resetTask, 1000L);
			showingSuccess = true;
		}
	}

	@Override
	public void showFailure(boolean flag)
	{
		// Enters the same succeeded state as showSuccess but with showingSuccess false, so
		// drawContent draws no corners until the reset task returns the state to idle.
		if(state == STATE_FOCUSING)
		{
			state = STATE_SUCCEEDED;
			if(animation != null)
				animation.forceStop();
			invalidateOverlay();
			overlay.postDelayed(resetTask, 1000L);
			showingSuccess = false;
		}
	}

	@Override
	public void stopFocusing()
	{
		// resetState alone requests no redraw. The posted reset task sets idle unless centered,
		// and requests one.
		resetState();
		overlay.post(resetTask);
	}

	public void rotateTo(int degrees)
	{
		int angle;
		// Same wrap rule as drawContent, e.g. -90 becomes 270.
		if(degrees >= 0)
			angle = degrees % 360;
		else
			angle = degrees % 360 + 360;
		if(angle != targetRotation)
		{
			targetRotation = angle;
			// Starting from the displayed angle lets a new target interrupt a turn in progress.
			// Example: shown 300, target 30 gives diff -270 + 360 = 90, clockwise, and rotationEnd
			// falls 90 * 1000 / 270 = 333 ms after rotationStart. A difference of exactly 180
			// turns clockwise.
			startRotation = displayRotation;
			rotationStart = AnimationUtils.currentAnimationTimeMillis();
			degrees = targetRotation - displayRotation;
			if(degrees < 0)
				degrees += 360;
			angle = degrees;
			// take the shorter direction
			if(degrees > 180)
				angle = degrees - 360;
			boolean turnClockwise;
			if(angle >= 0)
				turnClockwise = true;
			else
				turnClockwise = false;
			clockwise = turnClockwise;
			rotationEnd = rotationStart + (Math.abs(angle) * 1000) / ROTATE_SPEED;
			invalidateOverlay();
		}
	}

	private void startFocusAnimation(int duration, boolean resetAfter)
	{
		// The component must be visible for OverlayRenderer.draw to call drawContent at all.
		setVisible(true);
		animation.forceStop();
		animation.setDuration(duration);
		AnimationListener listener;
		if(resetAfter)
			listener = focusListener;
		else
			listener = null;
		// The listener is replaced on every start, so a FocusListener set by an earlier run with
		// resetAfter true cannot fire for this one.
		animation.setListener(listener);
		animation.start();
		invalidateOverlay();
	}

	public void setEnabled(boolean enable)
	{
		enabled = enable;
	}

	public boolean isFocusing()
	{
		return state == STATE_FOCUSING;
	}

	// Focus rectangle for the given animation progress: start size, grow to the large size,
	// shrink to the small size, then settle at the end size.
	Rect calculateRect(float progress)
	{
		int endHalfWidth = endWidth / 2;
		int endHalfHeight = endHeight / 2;
		Rect rect;
		// Progress at or beyond 0 or 1 gives the end size. So do phase one and progress exactly
		// equal to phase2Ratio or phase3Ratio, which fall through to the last branch.
		if(progress <= 0.0F || progress >= 1.0F)
		{
			rect = new Rect(focusX - endHalfWidth, focusY - endHalfHeight, focusX + endHalfWidth, focusY + endHalfHeight);
		} else
		{
			int halfWidth;
			int halfHeight;
			if(progress >= 0.0F && progress <= phase1Ratio)
			{
				halfWidth = endHalfWidth;
				halfHeight = endHalfHeight;
			} else
			if(progress > phase1Ratio && progress < phase2Ratio)
			{
				// Values are halved because the rect spans half a size on each side of the focus
				// point. At progress = 0.1 the size is (0.1 - 0.042) / 0.125 ≈ 47% of the way from start
				// to large.
				halfWidth = (int)(startWidth + ((float)(largeWidth - startWidth) * (progress - phase1Ratio)) / (phase2Ratio - phase1Ratio)) / 2;
				halfHeight = (int)(startHeight + ((float)(largeHeight - startHeight) * (progress - phase1Ratio)) / (phase2Ratio - phase1Ratio)) / 2;
			} else
			if(progress > phase2Ratio && progress < phase3Ratio)
			{
				// Example: at progress 0.5 the rectangle is (0.5 - 0.167) / (0.75 - 0.167) ≈ 57%
				// of the way from the large size to the small size.
				halfWidth = (int)((float)largeWidth - ((float)(largeWidth - smallWidth) * (progress - phase2Ratio)) / (phase3Ratio - phase2Ratio)) / 2;
				halfHeight = (int)((float)largeHeight - ((float)(largeHeight - smallHeight) * (progress - phase2Ratio)) / (phase3Ratio - phase2Ratio)) / 2;
			} else
			if(progress > phase3Ratio && progress < 1.0F)
			{
				halfWidth = (int)(smallWidth + ((float)(endWidth - smallWidth) * (progress - phase3Ratio)) / (1.0F - phase3Ratio)) / 2;
				halfHeight = (int)(smallHeight + ((float)(endHeight - smallHeight) * (progress - phase3Ratio)) / (1.0F - phase3Ratio)) / 2;
			} else
			{
				halfHeight = endHalfHeight;
				halfWidth = endHalfWidth;
			}
			rect = new Rect(focusX - halfWidth, focusY - halfHeight, focusX + halfWidth, focusY + halfHeight);
		}
		return rect;
	}

	private static final int ANIMATION_DURATION_MS = 1000;
	private static final int ROTATE_SPEED = 270;
	/**
	 * FocusResetTask compares and writes these states as the literals 3 and 0, so any change to
	 * their values must be made there too.
	 */
	private static final int STATE_CENTERED = 3;
	private static final int STATE_FAILED = 4;
	private static final int STATE_FOCUSING = 1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_SUCCEEDED = 2;
	/**
	 * Written by FocusAnimation on each step, by drawCenterBitmap and by the succeeded draw path.
	 * drawContent reads it for the rotation centre and the focusing corners.
	 */
	Rect bounds;
	private int centerX;
	private int centerY;
	private boolean clockwise;
	public boolean enabled;
	private int focusX;
	private int focusY;
	private AnimationListener focusListener;
	private Bitmap failedCenter;
	private Bitmap failedCorner;
	private Bitmap failedCornerRot180;
	private Bitmap failedCornerRot270;
	private Bitmap failedCornerRot90;
	private Bitmap focusCorner;
	private Bitmap focusCornerRot180;
	private Bitmap focusCornerRot270;
	private Bitmap focusCornerRot90;
	private Bitmap succeedCenter;
	private Bitmap succeedCorner;
	private Bitmap succeedCornerRot180;
	private Bitmap succeedCornerRot270;
	private Bitmap succeedCornerRot90;
	private FocusAnimation animation;
	private Interpolator interpolator;
	private boolean hidden;
	private int largeHeight;
	private int largeWidth;
	private int displayRotation;
	private int endHeight;
	private int endWidth;
	private int startRotation;
	private int targetRotation;
	/**
	 * Posted on the overlay by showSuccess, showFailure, stopFocusing and FocusListener, and
	 * removed by resetState.
	 */
	Runnable resetTask;
	private long rotationEnd;
	private long rotationStart;
	private boolean pending;
	private int phase1Length;
	private float phase1Ratio;
	private int phase2Length;
	private float phase2Ratio;
	private int phase3Length;
	private float phase3Ratio;
	private int phase4Length;
	private int pivotX;
	private int pivotY;
	private int smallHeight;
	private int smallWidth;
	private int startHeight;
	private int startWidth;
	private int totalLength;
	private int unusedCounter;
	boolean showingSuccess;
	volatile boolean resetting;
	volatile int state;
}
