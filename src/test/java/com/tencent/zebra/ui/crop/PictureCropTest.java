/*
 * Runs PictureCropActivity end to end under Robolectric. Each test writes a JPEG of a chosen size
 * to the cache folder, opens the screen with that file's Uri through open, and waits for the
 * background load. It then checks the visible controls, the result code and the saved picture,
 * read back with ImageIO. Saving runs off the main thread and ends by finishing the screen, so
 * tests wait on isFinishing before they read "OutPutCropPhotoPath" from the result intent.
 */
package com.tencent.zebra.ui.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import com.tencent.zebra.TestHost;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.ui.ScreenHost;
import com.tencent.zebra.util.GlobalConfig;
import com.tencent.zebrasdk.R;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 4:3 / 3:4 photo crop, opened with the picture's Uri as the cameras open it. */
@RunWith(RobolectricTestRunner.class)
public class PictureCropTest {
    /**
     * Every test builds a screen through open, so the device setup runs first and both singletons
     * get the application context before any activity exists.
     */
    @Before
    public void setUp() {
        TestHost.device();
        DataManager.getInstance().setContextAndInitPrefs(RuntimeEnvironment.getApplication());
        GlobalConfig.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aFourThreePictureIsSavedWithoutCropping() throws Exception {
        // 400 / 300 = 1.333 is already 4:3, so the cover stays shown and the bottom bar with the
        // crop controls does not appear.
        PictureCropActivity activity = open(picture("landscape.jpg", 400, 300));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.crop_cover).getVisibility());
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.crop_bottom_bar).getVisibility());
        // Reporting the surface as created is the only step the screen needs here; no button is
        // pressed before the save.
        ScreenHost.surfaceCreated(activity.myImageView);
        TestHost.await(activity::isFinishing); // saved on a thread, which then finishes the screen
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        BufferedImage saved = ImageIO.read(new File(shadowOf(activity).getResultIntent().getStringExtra("OutPutCropPhotoPath")));
        // The 0.03 tolerance absorbs a few pixels of rounding in the saved size around the
        // expected 1.333.
        assertEquals(4 / 3.0, saved.getWidth() / (double) saved.getHeight(), 0.03);
    }

    @Test
    public void aSquarePictureIsCroppedAfterARotateAndItsPathReturned() throws Exception {
        // A 300 x 300 picture is neither 4:3 nor 3:4, so the bottom bar is shown and the save
        // waits for crop_confirm.
        PictureCropActivity activity = open(picture("square.jpg", 300, 300));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.crop_bottom_bar).getVisibility());
        ScreenHost.surfaceCreated(activity.myImageView);
        // A square stays square after a rotate, so the expected 3:4 frame does not depend on the
        // rotation.
        activity.findViewById(R.id.rotate).performClick();
        activity.findViewById(R.id.crop_confirm).performClick();
        TestHost.await(activity::isFinishing); // saved on a thread, which then finishes the screen
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        BufferedImage saved = ImageIO.read(new File(shadowOf(activity).getResultIntent().getStringExtra("OutPutCropPhotoPath")));
        // The crop frame of a square picture is portrait, 3:4.
        assertEquals(3 / 4.0, saved.getWidth() / (double) saved.getHeight(), 0.03);
    }

    @Test
    public void aMissingFileEndsWithTheNotFoundMessage() throws Exception {
        // A pending photo path is set first so the test can see the failure clear it to null.
        DataManager.getInstance().setPhotoPath("pending.jpg");
        // Nothing is written to this file, so the Uri points at a file that does not exist.
        PictureCropActivity activity = open(new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.jpg"));
        // open already returned once the screen was finishing; the short settle lets the remaining
        // main-thread work, including the toast, run.
        TestHost.settle(100);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(DataManager.getInstance().getPhotoPath());
        // The toast carries its own layout, so its text is read from the toast_msg view inside it.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg);
        assertEquals(activity.getString(R.string.zebra_file_not_exsit_or_unvalid), message.getText().toString());
    }

    /**
     * Passes the picture as a file Uri under "image_uri" and drives the activity through setup()
     * and visible() before waiting on the load.
     */
    private static PictureCropActivity open(File picture) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureCropActivity.class);
        intent.putExtra("image_uri", Uri.fromFile(picture));
        PictureCropActivity activity = Robolectric.buildActivity(PictureCropActivity.class, intent).setup().visible().get();
        // Until the picture is loaded on its thread and the crop view shown (or the screen ends).
        TestHost.await(() -> activity.myImageView != null || activity.isFinishing());
        return activity;
    }

    private static File picture(String name, int width, int height) throws Exception {
        // Files share the cache folder and are addressed by name, so each test picks its own name.
        return ScreenHost.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), name), width, height);
    }
}
