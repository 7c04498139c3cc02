/*
 * Tests the avatar manager, where a watermark's avatar is picked from bundled images or saved
 * files. It also tests the crop screen, which turns a captured picture into a saved avatar. Each
 * test starts the data layer, with or without the full camera, and writes avatar files into
 * AvatarProvider.AVATAR_DIR_PATH. It then opens the manager with the watermark key to fill. A pick
 * is checked in two places: DataManager's stored avatar path, and WaterMarkDictionary under that
 * key.
 */
package com.tencent.zebra.ui.avatar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import com.tencent.cameraui.MqqCameraActivity;
import com.tencent.zebra.TestHost;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.ui.ScreenHost;
import com.tencent.zebra.watermark.WaterMarkDictionary;
import com.tencent.zebrasdk.R;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The avatar manager and the avatar crop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AvatarScreensTest {
    @Before
    public void setUp() throws Exception {
        TestHost.server();
        TestHost.device();
    }

    @After
    public void tearDown() {
        DataManager.getInstance().destroy();
        // Tests of one graphics mode share a sandbox, and with it the avatar folder.
        for (File avatar : new File(AvatarProvider.AVATAR_DIR_PATH).listFiles()) {
            avatar.delete();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsBundledAndSavedAvatarsAndATapStoresThePick() throws Exception {
        ScreenHost.cameraPart();
        // Modification times of 1000000 and 2000000 ms decide the order the manager lists them in.
        File older = saved("IMG_AVATAR_1.jpg", 1000000L);
        File newer = saved("IMG_AVATAR_2.jpg", 2000000L);
        AvatarMgrActivity activity = open("avatarA");
        // Eight bundled avatars, listed by their asset paths under qcamer_zebra_common_images.
        assertEquals(8, activity.mHotAvatarsAdapter.getCount());
        assertEquals("qcamer_zebra_common_images/avatar_1.jpg", activity.mHotAvatarsAdapter.getItem(0));
        // The take button, then the saved avatars, newest first.
        assertEquals(3, activity.mAdapter.getCount());
        // Position 0 is the take button, so saved files start at position 1.
        assertEquals(newer.getPath(), activity.mAdapter.getItem(1));
        assertEquals(older.getPath(), activity.mAdapter.getItem(2));
        // Gives the grid time to lay out and load its images before its cells are read.
        TestHost.settle(500);
        GridView hot = activity.findViewById(R.id.avatar_hot_grid);
        ImageView icon = hot.getChildAt(2).findViewById(R.id.avatar_icon);
        // The built-in avatar itself, decoded from the assets, not the loading image.
        Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        // Native graphics decodes real pixels, so one pixel of the asset is compared with the
        // centre of the shown bitmap, whatever its scale.
        Bitmap asset = BitmapFactory.decodeStream(activity.getAssets().open("qcamer_zebra_common_images/avatar_3.jpg"));
        assertEquals(asset.getPixel(60, 60), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        // Tapping the third bundled avatar stores its asset path for the key avatarA and finishes
        // the screen.
        hot.performItemClick(hot.getChildAt(2), 2, 2);
        assertTrue(activity.isFinishing());
        assertEquals("qcamer_zebra_common_images/avatar_3.jpg", DataManager.getInstance().getAvatarPath());
        assertEquals("qcamer_zebra_common_images/avatar_3.jpg", WaterMarkDictionary.getInstance().getDefault("avatarA"));
    }

    @Test
    public void aDeleteRemovesTheFileAndPicksANeighbourButNotTheAvatarInUse() throws Exception {
        ScreenHost.cameraPart();
        File older = saved("IMG_AVATAR_1.jpg", 1000000L);
        File newer = saved("IMG_AVATAR_2.jpg", 2000000L);
        // Position 2 is the older file, which becomes avatarA's pick.
        tapLocal(open("avatarA"), 2);
        // Another watermark's avatar is the one in use.
        tapLocal(open("avatarB"), 1);
        // The stored avatar path follows the last pick, which was the newer file for avatarB.
        assertEquals(newer.getPath(), DataManager.getInstance().getAvatarPath());

        AvatarMgrActivity activity = open("avatarA");
        GridView grid = activity.findViewById(R.id.avatar_manager_grid);
        // Long pressing position 1, the newer file still in use, opens no delete dialog.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        assertNull(ShadowDialog.getLatestDialog());
        // The long press is used up, so lifting the finger does not also pick the avatar.
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(2), 2, 2));
        // The dialog's second button deletes the older file. avatarA's pick moves to the remaining
        // file, and the list shrinks to the take button plus the newer file.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_second_row).performClick();
        TestHost.settle(500);
        assertFalse(older.exists());
        assertEquals(newer.getPath(), activity.readPickAvatarPath());
        assertEquals(2, activity.mAdapter.getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCapturedPictureIsCroppedToASavedSquareAvatar() throws Exception {
        ActivityController<MqqCameraActivity> camera = ScreenHost.camera(MqqCameraActivity.class);
        // The avatar element of a watermark asks the camera for the manager (message 4144).
        camera.get().mHandler.obtainMessage(4144, "avatarA").sendToTarget();
        // Gives the camera's handler time to act on the message and start the manager.
        TestHost.settle(100);
        // (The started activities are kept in one list, taken in order.)
        Intent intent = shadowOf(camera.get()).getNextStartedActivityForResult().intent;
        // The manager is built from the camera's own intent, so it carries the key the message
        // named.
        ActivityController<AvatarMgrActivity> manager = Robolectric.buildActivity(AvatarMgrActivity.class, intent).setup().visible();

        // A camera app on the device takes the picture into the file the chooser names.
        ScreenHost.cameraApp();
        // Position 0 is the take button; its dialog's third button starts a chooser around the
        // capture intent.
        tapLocal(manager.get(), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_third_row).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(manager.get()).getNextStartedActivityForResult();
        assertEquals(AvatarMgrActivity.REQ_SYS_AVATAR_CAMERA_CAPTURE, chooser.requestCode);
        // The capture intent sits inside the chooser as EXTRA_INTENT. Its EXTRA_OUTPUT URI names
        // the file the camera app would write, so a 400 × 300 JPEG is written there before
        // RESULT_OK is reported.
        Intent capture = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        ScreenHost.jpeg(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 400, 300);
        shadowOf(manager.get()).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(manager.get()).getNextStartedActivityForResult();
        assertEquals(AvatarMgrActivity.REQ_SYS_AVATAR_TO_CROP, crop.requestCode);

        AvatarCropActivity cropper = Robolectric.buildActivity(AvatarCropActivity.class, crop.intent).setup().visible().get();
        TestHost.settle(500);
        // The crop view is a SurfaceView, so it is given its surface before the confirm button is
        // pressed.
        ScreenHost.surfaceCreated(cropper.mAvatarImageView);
        cropper.findViewById(R.id.avatar_crop_confirm).performClick();
        TestHost.settle(1000);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        String path = shadowOf(cropper).getResultIntent().getStringExtra(AvatarMgrActivity.KEY_CROP_AVATAR_PATH);
        BufferedImage saved = ImageIO.read(new File(path));
        assertTrue(saved.getWidth() > 0);
        // The 400 × 300 capture must come out as a square file.
        assertEquals(saved.getWidth(), saved.getHeight());

        // Handing the crop result back makes the manager store its path as the avatar and finish.
        shadowOf(manager.get()).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        assertTrue(manager.get().isFinishing());
        assertEquals(path, DataManager.getInstance().getAvatarPath());
        assertEquals(path, WaterMarkDictionary.getInstance().getDefault("avatarA")); // the element's key, handed on by the camera
        // The camera is taken down through pause, stop and destroy.
        camera.pause().stop().destroy();
    }

    /** As the camera starts it on message 4144. */
    private static AvatarMgrActivity open(String keyName) {
        // The key names the watermark element whose avatar the manager will set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AvatarMgrActivity.class).putExtra("avatar_key_name", keyName);
        return Robolectric.buildActivity(AvatarMgrActivity.class, intent).setup().visible().get();
    }

    private static void tapLocal(AvatarMgrActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.avatar_manager_grid);
        // Confirms that the grid is bound to the local adapter, so a position means the same entry
        // as in mAdapter.
        assertSame(activity.mAdapter, grid.getAdapter());
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private static File saved(String name, long modified) throws Exception {
        // A 64 × 64 JPEG in the avatar folder; its modification time is set after writing, so the
        // write cannot replace it.
        File file = ScreenHost.jpeg(new File(AvatarProvider.AVATAR_DIR_PATH, name), 64, 64);
        file.setLastModified(modified);
        return file;
    }
}
