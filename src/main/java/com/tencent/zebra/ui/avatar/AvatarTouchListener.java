/*
 * Turns touches on an AvatarImageView into pans and pinch zooms by editing its matrix,
 * offsetX/offsetY and scale directly, then redrawing. One finger moves the image by each step's
 * delta. Two fingers scale about the image centre by the ratio of the finger spans, applied only
 * once the span has changed by 10 pixels or more. On release the image is zoomed back to fitScale
 * if it became smaller, then clamped so it covers the crop square.
 */
package com.tencent.zebra.ui.avatar;

import android.view.MotionEvent;
import android.view.View;

class AvatarTouchListener implements View.OnTouchListener {
	final AvatarImageView view;

	float lastSpan;

	float lastX, lastY;

	AvatarTouchListener(AvatarImageView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.downX = event.getX();
			view.downY = event.getY();

			lastX = view.downX;
			lastY = view.downY;
			lastSpan = 0;

			view.surfaceReady = false;
			break;

		case MotionEvent.ACTION_UP:
			if (view.fitScale > view.scale) {
				view.zoomToFit();
				view.adjustPosition();
			} else {
				view.adjustPosition();
			}

			view.surfaceReady = true;

			break;

		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() == 2) {

				float x1 = event.getX(0) - event.getX(1);

				float y1 = event.getY(0) - event.getY(1);

				float span = (float) Math.sqrt(x1 * x1 + y1 * y1);
				// The first two-finger move only records the span, so the ratio has a non-zero
				// base; going from a 200 to a 250 pixel span then scales by 1.25.
				if (lastSpan == 0) {
					lastSpan = span;
					break;
				}

				if ((span - lastSpan >= 10) || (span - lastSpan <= -10)) {
					float scaleTmp = span / lastSpan;
					lastSpan = span;

					view.matrix.postScale(scaleTmp, scaleTmp, view.offsetX,
							view.offsetY);
					view.scale = (scaleTmp * view.scale);
					view.drawImage();
				}

			} else if (event.getPointerCount() == 1) {
				float x = event.getX();
				float y = event.getY();

				float moveDeltaX = x - lastX;
				float moveDeltaY = y - lastY;

				view.matrix.postTranslate(moveDeltaX, moveDeltaY);
				view.offsetX += moveDeltaX;
				view.offsetY += moveDeltaY;

				lastX = x;
				lastY = y;

				view.drawImage();
			}

			break;

		default:
			result = false;
		}
		return result;
	}

}
