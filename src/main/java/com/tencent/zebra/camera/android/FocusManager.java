/*
 * Runs tap focus as a small state machine. A tap maps a view point to a driver area, and the
 * module applies it and starts autofocus. The module's callback then moves the state to success or
 * failure and posts the ring result. A shutter press during focus is held in its own state and
 * released together with the result. Continuous-focus moves only drive the ring while no tap focus
 * is active. setPreviewSize must run before taps count, because it builds the view-to-driver
 * matrix.
 */
package com.tencent.zebra.camera.android;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tencent.zebra.camera.android.ui.FocusOverlay;

/**
 * Tap-to-focus and the focus ring. A tap picks the focus area, the module applies it and starts
 * an autofocus; the result shows on the ring (message 27). A shutter press while focusing takes
 * the picture once the focus ends (message 26).
 */
public class FocusManager {
    private static final int STATE_IDLE = 0;
    private static final int STATE_FOCUSING = 1;
    private static final int STATE_FOCUSING_SNAP_ON_FINISH = 2;
    private static final int STATE_SUCCESS = 3;
    private static final int STATE_FAIL = 4;

    private final CameraModule module;
    private final FocusOverlay overlay;
    /**
     * Identity until setPreviewSize stores the inverse of the driver-to-view transform here.
     */
    private final Matrix viewToDriver = new Matrix();
    private int state = STATE_IDLE;
    private Rect focusRect;
    private int previewWidth;
    private int previewHeight;

    FocusManager(CameraModule module, FocusOverlay overlay) {
        this.module = module;
        this.overlay = overlay;
    }

    /**
     * Sets the size of the preview view and the camera's display orientation and mirroring, which
     * map view points to the driver's -1000..1000 area space.
     */
    void setPreviewSize(int width, int height, int displayOrientation, boolean mirror) {
        previewWidth = width;
        previewHeight = height;
        overlay.setCenter(width, height);
        Matrix driverToView = new Matrix();
        // Mirroring comes before rotation, then scaling and centering. For example, with a
        // 1080x1920 view at 90 degrees and no mirror, driver (1000,0) rotates to (0,1000), scales
        // to (0,960) and moves to (540,1920), the bottom center of the view.
        driverToView.setScale(mirror ? -1.0F : 1.0F, 1.0F);
        driverToView.postRotate(displayOrientation);
        driverToView.postScale(width / 2000.0F, height / 2000.0F);
        driverToView.postTranslate(width / 2.0F, height / 2.0F);
        // If the matrix cannot be inverted (a zero size), invert leaves viewToDriver unchanged;
        // taps are ignored in that case anyway.
        driverToView.invert(viewToDriver);
    }

    /** The focus area of the last tap in driver coordinates, or null before any tap. */
    public Rect getFocusRect() {
        return focusRect;
    }

    void onSingleTapUp(int x, int y) {
        // A tap while a snap waits on focus is dropped, so the pending capture is not redirected.
        if (previewWidth == 0 || previewHeight == 0 || state == STATE_FOCUSING_SNAP_ON_FINISH) {
            return;
        }
        if (state == STATE_FOCUSING) {
            module.cancelAutoFocus();
        }
        // The square has sides of a quarter of the shorter view edge and is pushed fully inside
        // the view. For example, at 1080x1920, half is 135, and a tap at (50,100) gives left =
        // max(0, min(-85, 810)) = 0 and top = 0.
        int half = Math.min(previewWidth, previewHeight) / 8;
        int left = Math.max(0, Math.min(x - half, previewWidth - 2 * half));
        int top = Math.max(0, Math.min(y - half, previewHeight - 2 * half));
        RectF area = new RectF(left, top, left + 2 * half, top + 2 * half);
        viewToDriver.mapRect(area);
        // Clamping keeps every edge inside the driver's -1000..1000 range after rounding.
        focusRect = new Rect(clamp(Math.round(area.left)), clamp(Math.round(area.top)),
                clamp(Math.round(area.right)), clamp(Math.round(area.bottom)));
        overlay.setFocusPosition(x, y);
        // focusRect and the ring position are set before the module is asked to apply the area and
        // start focusing.
        module.focusOnArea();
        autoFocus();
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    void autoFocus() {
        // The module's focus start time is stamped before the driver call, so the stamp always
        // precedes the result.
        module.focusStartTime = System.currentTimeMillis();
        state = STATE_FOCUSING;
        setFocusing(true);
        module.autoFocus();
    }

    /** The result of an autofocus the module started. */
    public void onAutoFocus(boolean focused, boolean shutterPressed) {
        // With a waiting shutter press, the ring result (27) is posted before the capture request
        // (26). Results that arrive while idle, for example after reset, are dropped.
        if (state == STATE_FOCUSING_SNAP_ON_FINISH) {
            state = focused ? STATE_SUCCESS : STATE_FAIL;
            module.mainHandler.obtainMessage(27, focused ? 1 : 0, 0).sendToTarget();
            module.mainHandler.obtainMessage(26, 1, 0).sendToTarget();
        } else if (state == STATE_FOCUSING) {
            state = focused ? STATE_SUCCESS : STATE_FAIL;
            module.mainHandler.obtainMessage(27, focused ? 1 : 0, 0).sendToTarget();
        }
    }

    /** Continuous autofocus started or stopped moving the lens; a tap focus is not disturbed. */
    public void onAutoFocusMoving(boolean moving) {
        if (state != STATE_IDLE) {
            return;
        }
        if (moving) {
            setFocusing(true);
        } else {
            showFocusResult(true);
        }
    }

    /** Takes the picture now, or once the running focus ends. */
    void doSnap() {
        // When idle, success or fail, the capture runs at once; only a plain focus in progress
        // defers it.
        if (state == STATE_FOCUSING) {
            state = STATE_FOCUSING_SNAP_ON_FINISH;
        } else {
            module.capture();
        }
    }

    /** Back to no focus area, e.g. when the preview restarts or the camera changes. */
    void reset() {
        // The driver's focus is not cancelled here; a late onAutoFocus is ignored because the
        // state is idle.
        state = STATE_IDLE;
        focusRect = null;
        overlay.stopFocusing();
    }

    boolean isFocusing() {
        return state == STATE_FOCUSING || state == STATE_FOCUSING_SNAP_ON_FINISH;
    }

    /**
     * The ring shows focusing, or that focusing ended; when the module shows results the ring
     * keeps its state for showFocusResult.
     */
    public void setFocusing(boolean focusing) {
        if (focusing) {
            overlay.startFocusing();
        } else if (!module.focusIndicatorEnabled) {
            overlay.stopFocusing();
        }
    }

    public void showFocusResult(boolean success) {
        if (success) {
            overlay.showSuccess(false);
        } else {
            overlay.showFailure(false);
        }
    }
}
