/*
 * Robolectric tests that open the camera screen with two shadow cameras and check what reaches the
 * devices. They cover preview start, stop and switch, the tap focus and metering areas, pinch zoom
 * and the hiding of the zoom slider, the flash mode, and the per-model tables. Each test instance
 * opens its own back and front cameras. host() sets up the test host and gives the back camera a
 * zoom range, open() builds and settles the activity, and close() tears it down if a test left it
 * alive. Tests that load a model's tables reset the DeviceSettings singleton in finally, because
 * it outlives a single test.
 */
package com.tencent.zebra.camera.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.tencent.cameraui.MqqCameraActivity;
import com.tencent.zebra.TestHost;
import com.tencent.zebra.camera.CameraFlashModeSelectionView;
import com.tencent.zebra.camera.DeviceConfig;
import com.tencent.zebra.camera.DeviceSettings;
import com.tencent.zebra.camera.DeviceStatus;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.ui.ScreenHost;
import com.tencent.zebrasdk.R;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera device as the camera screen drives it (capture and save: CameraScreenJobsTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CameraDeviceTest {
    /**
     * Opened when the instance is built, so each test gets fresh shadow cameras with their own
     * preview and release state.
     */
    private final Camera back = Camera.open(0);
    private final Camera front = Camera.open(1);
    private ActivityController<MqqCameraActivity> screen;
    private MqqCameraActivity activity;
    private CameraModule module;

    @Before
    public void host() throws Exception {
        TestHost.server();
        TestHost.device();
        Camera.Parameters zoomable = back.getParameters();
        // Gives the back camera a zoom range of 0 to 30, starting at 0, so the pinch test can see
        // the zoom rise.
        zoomable.set("zoom-supported", "true");
        zoomable.set("max-zoom", 30);
        zoomable.set("zoom", 0);
        back.setParameters(zoomable);
    }

    @After
    public void close() throws Exception {
        // A test that destroyed the screen itself sets screen to null or leaves the activity
        // destroyed, so it is not torn down twice. The idle runs work posted by the teardown.
        if (screen != null && !activity.isDestroyed()) {
            screen.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The screen from the launcher with the two cameras. */
    private void open() throws Exception {
        // The activity uses these proxies as its cameras, so assertions on the shadows of back and
        // front see what the screen did.
        ScreenHost.cameras(new CameraProxy(back), new CameraProxy(front));
        screen = Robolectric.buildActivity(MqqCameraActivity.class).setup().visible().windowFocusChanged(true);
        TestHost.settle(1000);
        activity = screen.get();
        module = activity.mCurrentModule;
        // Weather and place count as just refreshed: their failure tip is not part of these jobs.
        DataManager.getInstance().setLastRefreshTime(System.currentTimeMillis());
    }

    /**
     * Builds a MotionEvent with one pointer per point, pointer ids 0, 1, ... in order, and
     * pressure and size 1. The remaining obtain arguments are meta and button state 0, x and y
     * precision 1, and device, edge flags, source and flags 0.
     */
    private static MotionEvent touch(long down, long at, int action, float[]... points) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, at, action, points.length, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void backCameraPreviewsThenSwitchOpensTheFront() throws Exception {
        open();
        // In the portrait configuration set on the class, the back camera's display is turned by
        // 90 degrees.
        assertTrue(shadowOf(back).isPreviewing());
        assertFalse(module.isFrontCamera());
        assertEquals(90, shadowOf(back).getDisplayOrientation());

        // Leaving keeps the device a moment; coming back reconnects it.
        screen.pause();
        assertFalse(shadowOf(back).isPreviewing());
        assertFalse(shadowOf(back).isReleased());
        screen.resume();
        TestHost.settle(200);
        assertTrue(shadowOf(back).isPreviewing());

        // After the switch the back camera is released and the front one previews, also turned by
        // 90 degrees.
        activity.findViewById(R.id.switch_camera_button).performClick();
        TestHost.settle(200);
        assertTrue(module.isFrontCamera());
        assertTrue(shadowOf(back).isReleased());
        assertTrue(shadowOf(front).isPreviewing());
        assertEquals(90, shadowOf(front).getDisplayOrientation());

        // A hidden screen hands the device back at once.
        screen.pause().stop();
        assertTrue(shadowOf(front).isReleased());
        screen.destroy();
        // screen is cleared so close() does not tear the destroyed screen down again.
        screen = null;
    }

    @Test
    public void tapFocusesWhereTappedAndAShutterPressWaitsForTheFocus() throws Exception {
        open();
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, new float[] {200, 300}));
        activity.dispatchTouchEvent(touch(t, t + 50, MotionEvent.ACTION_UP, new float[] {200, 300}));
        assertTrue(shadowOf(back).hasRequestedAutoFocus());
        assertTrue(module.focusManager.isFocusing());
        // The frame (960x1280 at -120,-72 in the window) shows the 640x480 sensor turned by 90
        // degrees: the tap at (200, 300) is the sensor point (-419, 333) of -1000..1000.
        Rect area = back.getParameters().getFocusAreas().get(0).rect;
        // A delta of 2 allows for rounding in the mapping from window to sensor coordinates.
        assertEquals(-419, area.centerX(), 2);
        assertEquals(333, area.centerY(), 2);
        // Metering uses the same rectangle as focus.
        assertEquals(area, back.getParameters().getMeteringAreas().get(0).rect);

        activity.findViewById(R.id.shutter_button).performClick();
        TestHost.settle(100);
        // The shutter press waits: state 0 means no picture has been taken while focus is still
        // running.
        assertEquals(0, activity.currentState);
        // A quick focus result is shown after a hold of 1.5 s; then the picture is taken.
        shadowOf(back).invokeAutoFocusCallback(true, back);
        // 1000 ms after the focus result the hold is still on. 700 ms more passes the 1.5 s,
        // focusing ends, and the state moves to 1 as the picture is taken.
        TestHost.settle(1000);
        assertTrue(module.focusManager.isFocusing());
        TestHost.settle(700);
        assertFalse(module.focusManager.isFocusing());
        assertEquals(1, activity.currentState);
    }

    @Test
    public void pinchZoomsTheDeviceAndTheSliderHidesAgain() throws Exception {
        open();
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, new float[] {100, 400}));
        // The second finger goes down: ACTION_POINTER_DOWN with pointer index 1 shifted into the
        // action's index bits.
        activity.dispatchTouchEvent(touch(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[] {100, 400}, new float[] {500, 400}));
        // Each move spreads the fingers 15 px further each way, from 400 apart to 550 apart at i =
        // 5 (x at 25 and 575), which the screen reads as zooming in.
        for (int i = 1; i <= 5; i++) {
            activity.dispatchTouchEvent(touch(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE,
                    new float[] {100 - 15 * i, 400}, new float[] {500 + 15 * i, 400}));
        }
        assertTrue(module.isZooming());
        assertTrue(back.getParameters().getZoom() > 0);

        // The slider hides 2 s after the last zoom, animated by the frames the host draws.
        View area = activity.findViewById(R.id.main_content);
        // Drawing the content into an offscreen canvas every 50 ms lets the slider's hide
        // animation advance, because it moves with drawn frames.
        Canvas frame = new Canvas(Bitmap.createBitmap(area.getWidth(), area.getHeight(), Bitmap.Config.ARGB_8888));
        long zoomed = SystemClock.uptimeMillis();
        while (SystemClock.uptimeMillis() - zoomed < 2600) {
            // The slider must stay up for the first 2000 ms. The loop runs on to 2600 ms so the
            // hide has time to finish.
            assertTrue(module.isZooming() || SystemClock.uptimeMillis() - zoomed >= 2000);
            area.draw(frame);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertFalse(module.isZooming());
    }

    @Test
    public void flashModePickedOnTheControlReachesTheDevice() throws Exception {
        open();
        CameraFlashModeSelectionView flash = activity.findViewById(R.id.camera_flash_slection);
        // Tapping the current flash icon opens the choices. The middle one sets the mode to on,
        // which must reach the back camera's parameters and change the icon.
        flash.getCurrentFlash().performClick();
        assertEquals(View.VISIBLE, flash.getMidFlash().getVisibility());
        flash.getMidFlash().performClick();
        assertEquals("on", flash.getFlashMode());
        assertEquals("on", back.getParameters().getFlashMode());
        assertEquals(R.drawable.qcamer_zebra_fresh_open, shadowOf(flash.getCurrentFlash().getDrawable()).getCreatedFromResId());
    }

    @Test
    public void deviceWithoutFrontCameraInTheQuirkTablesOffersOneCamera() throws Exception {
        // What GalleryAppImpl does at start, for a model the tables know (devicetype noFrontCamera).
        DeviceStatus.loadDeviceConfig(RuntimeEnvironment.getApplication(), "lenovo", "lenovo a278t");
        try {
            // The manager is asked with its mock cameras cleared. The model's table entry leaves
            // one camera and front id -1.
            CameraDeviceManager.setMockCameras(null, null);
            assertEquals(1, CameraDeviceManager.getInstance().getNumberOfCameras());
            assertEquals(-1, CameraDeviceManager.getInstance().getFrontCameraId());
        } finally {
            // DeviceSettings keeps the flag across tests, so it is put back to false.
            DeviceSettings.getInstance().setNoFrontCamera(false);
        }
    }

    @Test
    public void aModelWhosePreviewTheTablesTurnKeepsTheAngle() {
        try {
            DeviceStatus.loadDeviceConfig(RuntimeEnvironment.getApplication(), "huawei", "huawei y310-5000");
            // The table's angle is written to the device config preferences as the string 90.
            assertEquals("90", RuntimeEnvironment.getApplication().getSharedPreferences(DeviceConfig.deviceConfigPreference, 0)
                    .getString(DeviceConfig.previewOrientation23, null));
        } finally {
            // Puts back the three settings this test's load may have changed, because the
            // singleton outlives the test.
            DeviceSettings.getInstance().setCloseFrontFilter(false);
            DeviceSettings.getInstance().setNotUseSurfaceTexture(false);
            DeviceSettings.getInstance().setPreviewOrientation23(0);
        }
    }
}
