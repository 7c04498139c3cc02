/*
 * Turns touches on a CropView into pan and pinch-zoom. It edits the view's imageMatrix, scale and
 * tracked center directly and then redraws. On release it snaps the image back so it covers the
 * crop frame. State between events lives in lastX, lastY and lastDistance, and each ACTION_DOWN
 * resets it.
 */
package com.tencent.zebra.ui.crop;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

class CropTouchListener implements View.OnTouchListener {

    final CropView cropView;
    /**
     * Previous pointer position and two-finger spacing. A lastDistance of 0 means no pinch
     * baseline has been recorded yet.
     */
    float lastX, lastY, lastDistance;

    CropTouchListener(CropView cropView) {
        this.cropView = cropView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean ret = true;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cropView.touchX = motionEvent.getX();
                cropView.touchY = motionEvent.getY();
                lastX = cropView.touchX;
                lastY = cropView.touchY;
                lastDistance = 0;
                // CropView.isTouchEnabled reports false from here until the matching ACTION_UP.
                cropView.touchIdle = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // more than one pointer
                if (motionEvent.getPointerCount() == 2) {
                    float deltaX = motionEvent.getX(0) - motionEvent.getX(1);
                    float deltaY = motionEvent.getY(0) - motionEvent.getY(1);
                    float distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                    // The first two-finger move only records the spacing. Later moves zoom once
                    // the spacing has changed by at least 10 px; for example 200 to 220 gives a
                    // factor of 1.1, applied about the image's tracked center.
                    if (lastDistance == 0)
                        lastDistance = distance;
                    else if (distance - lastDistance >= 10 || distance - lastDistance <= -10) {
                        // valid gesture
                        float scaleChange = distance / lastDistance;
                        lastDistance = distance;
                        // use matrix to scale.
                        Matrix matrix = cropView.imageMatrix;
                        matrix.postScale(scaleChange, scaleChange, cropView.centerX, cropView.centerY);
                        cropView.scale *= scaleChange;
                        cropView.drawImage();
                    }
                } else if (motionEvent.getPointerCount() == 1) {
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    // Pan moves by the delta since the previous event and shifts the tracked
                    // center by the same amount, so later pinches and clamping use the right
                    // pivot.
                    float deltaX = x - lastX;
                    float deltaY = y - lastY;

                    // use matrix to move it.
                    Matrix matrix = cropView.imageMatrix;
                    matrix.postTranslate(deltaX, deltaY);
                    cropView.centerX += deltaX;
                    cropView.centerY += deltaY;
                    lastX = x;
                    lastY = y;
                    cropView.drawImage();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Zoomed out below the cover scale, the image is refitted from scratch;
                // centerImage then clamps the position in either case.
                if (cropView.fitScale > cropView.scale)
                    cropView.fitImageToCrop();
                cropView.centerImage();
                cropView.touchIdle = true;
                break;
            default:
                // Any other action code from getAction, including the multi-pointer down and up
                // codes, is reported as not consumed.
                ret = false;
                break;
        }
        return ret;
    }


}
