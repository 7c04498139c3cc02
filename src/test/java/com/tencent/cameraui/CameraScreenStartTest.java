/*
 * Robolectric tests that start the camera activity as the launcher does and check both the normal
 * start and the cases where the screen must give up. Each test gets shadowed back and front
 * cameras created in the field initialisers, which are handed to the screen host before any
 * activity exists. open builds, shows and focuses the activity, then waits through
 * TestHost.settle. close tears the activity down and drains the main looper, and @After repeats it
 * only while a screen is still held.
 */
package com.tencent.cameraui;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import com.tencent.zebra.TestHost;
import com.tencent.zebra.camera.android.CameraDeviceManager;
import com.tencent.zebra.camera.android.CameraProxy;
import com.tencent.zebra.ui.ScreenHost;
import com.tencent.zebra.watermark.Watermark;
import com.tencent.zebra.watermark.WatermarkDataManager;
import com.tencent.zebrasdk.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera screen opens from the launcher as the host starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CameraScreenStartTest {
    /**
     * Under Robolectric, Camera.open returns shadowed cameras, so the test can later ask whether
     * the back camera is previewing.
     */
    private final Camera back = Camera.open(0);
    private final Camera front = Camera.open(1);
    private ActivityController<MqqCameraActivity> screen;

    @Before
    public void host() throws Exception {
        // These calls run before any activity is built, so the screen sees the prepared host from
        // onCreate on.
        TestHost.server();
        TestHost.device();
        ScreenHost.cameras(new CameraProxy(back), new CameraProxy(front));
    }

    @After
    public void close() throws Exception {
        if (screen != null) {
            // Leaving runs the program's exit cleanup (DataManager, database, watermarks).
            screen.pause().stop().destroy();
            // Drains tasks the teardown posted to the main looper so they cannot run during the
            // next test.
            shadowOf(Looper.getMainLooper()).idle();
            // Cleared so that the call from @After does nothing after a test has already closed
            // the screen itself.
            screen = null;
        }
    }

    private MqqCameraActivity open() throws Exception {
        // setup runs create, start, postCreate, resume and visible. Window focus then follows as
        // on a device.
        screen = Robolectric.buildActivity(MqqCameraActivity.class).setup().visible().windowFocusChanged(true);
        TestHost.settle(1500);
        return screen.get();
    }

    @Test
    public void screenOpensWithBarsShutterPreviewAndDatabase() throws Exception {
        MqqCameraActivity activity = open();
        // Each bar, the shutter and the content frame must be shown and laid out with a non-zero
        // size.
        for (int id : new int[] {R.id.top_bar_container, R.id.bottom_bar_container, R.id.shutter_button, R.id.main_content}) {
            View v = activity.findViewById(id);
            assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        }
        SurfaceView preview = activity.findViewById(R.id.main_content).findViewById(R.id.preview_surface_view);
        assertTrue(preview.isShown());
        // The preview has already started on the back camera before any surface exists.
        assertTrue(shadowOf(back).isPreviewing());
        // The window system creates the surface later; the running preview is then shown on it.
        ScreenHost.surfaceCreated(preview);
        // After the surface callback, the back camera's preview display is this view's holder.
        assertSame(preview.getHolder(), shadowOf(back).getPreviewDisplay());
        // Opening the screen must have created the database file on disk.
        assertTrue(activity.getDatabasePath("MOB_QQ_WMC_water_mark_sdk_database").exists());
        // The pager is attached with the default page current (its template cannot be read here).
        assertTrue(Watermark.getInstance().getViewPager().isShown());
        assertEquals("simpleTime", WatermarkDataManager.getInstance().getCurrentSid());
        // The normal start must not finish the activity.
        assertFalse(activity.isFinishing());

        // Leaving drops the host's exit receiver, so the finished screen is not kept.
        close();
        // No receiver still registered may listen for the exit action.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(receiver.intentFilter.hasAction("com.tencent.process.exit"));
        }
    }

    /**
     * The timeout fails the test if any of the three failing starts blocks instead of finishing.
     */
    @Test(timeout = 120000)
    public void screenThatCannotStartEndsWithoutHanging() throws Exception {
        // Less than 10 MiB free on the storage: the screen ends in onCreate.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        // Only create runs, because the screen finishes there and later lifecycle steps are not
        // needed.
        ActivityController<MqqCameraActivity> full = Robolectric.buildActivity(MqqCameraActivity.class).create();
        assertTrue(full.get().isFinishing());
        // Destroyed here because this controller is not held in screen, which is the only one
        // close handles.
        full.destroy();
        // The device setup runs again, as in host, so the next case starts from the same state.
        TestHost.device();

        // The camera disabled by the device policy.
        Context context = RuntimeEnvironment.getApplication();
        DevicePolicyManager policy = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(context, MqqCameraActivity.class);
        // The component must be an active admin before setCameraDisabled is accepted.
        shadowOf(policy).setActiveAdmin(admin);
        policy.setCameraDisabled(admin, true);
        assertTrue(open().isFinishing());
        // The back camera never started its preview.
        assertFalse(shadowOf(back).isPreviewing());
        close();
        // Re-enabled so that only the missing cameras cause the last failure.
        policy.setCameraDisabled(admin, false);

        // A device without cameras.
        CameraDeviceManager.setMockCameras(new Camera.CameraInfo[0], new CameraProxy[0]);
        // open stores this screen in the field, so @After closes it.
        assertTrue(open().isFinishing());
    }
}
