/*
 * Robolectric tests that open the camera screen and run each job it offers. The jobs are capture,
 * cancel and back, saving with the host result, a save that times out, the album and crop paths,
 * rotation, turned labels, the other screens it starts, ad pages, the watermark text, list, grid
 * and anniversary editors, the refresh tip, the no-network notice, pushed watermarks, the device
 * blacklist and the host broadcasts. Both cameras are wrapped in JpegCamera, so a shutter press
 * yields a real JPEG whose red corner shows how the photo was turned. Watermark jobs are triggered
 * by posting handler messages through message(), and started() checks and consumes the next screen
 * opened for a result. Native graphics mode makes bitmap pixels real, so markedCorner can read
 * them.
 */
package com.tencent.zebra.ui.camera;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.tencent.cameraui.MqqCameraActivity;
import com.tencent.zebra.TestHost;
import com.tencent.zebra.camera.android.CameraProxy;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.server.ZebraServer;
import com.tencent.zebra.ui.ScreenHost;
import com.tencent.zebra.ui.ZebraEmbeddedWebActivity;
import com.tencent.zebra.ui.crop.PictureCropActivity;
import com.tencent.zebra.ui.hometown.HometownActivity;
import com.tencent.zebra.ui.location.LocationActivity;
import com.tencent.zebra.util.AddressUtil;
import com.tencent.zebra.util.BlackList;
import com.tencent.zebra.util.data.database.ValueHolder;
import com.tencent.zebra.watermark.WaterMarkDictionary;
import com.tencent.zebra.watermark.WatermarkConfig;
import com.tencent.zebra.watermark.WatermarkDataManager;
import com.tencent.zebra.watermark.model.WatermarkItem;
import com.tencent.zebrasdk.R;
import cooperation.zebra.ZebraPluginProxy;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs the camera screen offers once it is open, from the launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CameraScreenJobsTest {
    /**
     * Opened per test instance; host() wraps them in JpegCamera.
     */
    private final Camera back = Camera.open(0);
    private final Camera front = Camera.open(1);
    /**
     * Kept from TestHost.server() to set device flags and to read the reports it received.
     */
    private ZebraServer server;
    private ActivityController<MqqCameraActivity> screen;

    /**
     * The device's camera: takes a 640x480 (landscape) blue picture with a red top-left quarter and hands it over as a
     * JPEG (ShadowCamera hands none).
     */
    static final class JpegCamera extends CameraProxy {
        JpegCamera(Camera camera) {
            super(camera);
        }

        @Override
        public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // A 640x480 blue picture with the 320x240 top-left quarter painted red, so
            // markedCorner can tell which way a photo was turned.
            Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            shot.eraseColor(Color.BLUE);
            Canvas mark = new Canvas(shot);
            mark.clipRect(0, 0, 320, 240);
            mark.drawColor(Color.RED);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Encoded as JPEG at quality 90; the colour thresholds in markedCorner leave room for
            // its compression error.
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Calls the shutter callback and then the JPEG callback directly on the calling
            // thread. The raw callback is not called, and the camera argument is null.
            shutter.onShutter();
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    /** The corner that holds the red mark, clockwise from top-left (0) to bottom-left (3); the others are blue. */
    private static int markedCorner(Bitmap photo) {
        // Stays -1 when no corner is red.
        int marked = -1;
        int w = photo.getWidth();
        int h = photo.getHeight();
        // Samples 10% in from each edge, clockwise from top-left; for 480x640 the points are (48,
        // 64), (432, 64), (432, 576) and (48, 576).
        int[][] corners = {{w / 10, h / 10}, {w - w / 10, h / 10}, {w - w / 10, h - h / 10}, {w / 10, h - h / 10}};
        for (int i = 0; i < 4; i++) {
            int pixel = photo.getPixel(corners[i][0], corners[i][1]);
            if (Color.red(pixel) > 200 && Color.blue(pixel) < 80) {
                // A second red corner fails here, so at most one corner may be marked.
                assertEquals(-1, marked);
                marked = i;
            } else {
                // Every other corner must be clearly blue; when it is not, the message names the
                // pixel in hex.
                assertTrue("corner " + i + " is " + Integer.toHexString(pixel), Color.blue(pixel) > 200 && Color.red(pixel) < 80);
            }
        }
        return marked;
    }

    @Before
    public void host() throws Exception {
        // The cameras are installed before any screen opens, so open() picks them up.
        server = TestHost.server();
        TestHost.device();
        ScreenHost.cameras(new JpegCamera(back), new JpegCamera(front));
    }

    @After
    public void close() {
        // A test that calls close() itself clears screen, so the later @After call does nothing.
        // The idle runs work posted by the teardown.
        if (screen != null) {
            screen.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            screen = null;
        }
    }

    /** Free space where the photos go. */
    private static void freeSpace(int blocks) {
        // Registers the DCIM directory as a volume of 65536 blocks with the given number free and
        // available, so the screen's space check sees a full or a roomy card.
        ShadowStatFs.registerStats(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 65536, blocks, blocks);
    }

    private MqqCameraActivity open(Intent start) throws Exception {
        // The intent's extras select what the screen does at start; 1500 ms are allowed for the
        // start's work before the activity is returned.
        screen = Robolectric.buildActivity(MqqCameraActivity.class, start).setup().visible().windowFocusChanged(true);
        TestHost.settle(1500);
        return screen.get();
    }

    private static CameraActivity capture(CameraActivity activity) throws Exception {
        // Returns the same activity, so a test can open and capture in one expression.
        activity.findViewById(R.id.shutter_button).performClick();
        TestHost.settle(1000);
        return activity;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling runs what the click posts before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The confirm button in the title bar of a StyleableDialog. */
    private static View confirm(Dialog dialog) {
        ArrayList<View> found = new ArrayList<>();
        // Finds the button by its text across the whole dialog window; with no match, get(0)
        // throws and the test fails.
        dialog.getWindow().getDecorView().findViewsWithText(found,
                dialog.getContext().getString(R.string.zebra_confirm), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static String toastText() {
        // The toast carries a custom view, so its text is read from the toast_msg view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg)).getText().toString();
    }

    private static ShadowActivity.IntentForResult started(Activity activity, Class<?> screenClass, int requestCode) {
        // getNextStartedActivityForResult removes the entry it returns, so consecutive calls walk
        // the started screens in order.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screenClass.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return next;
    }

    private static void message(CameraActivity activity, int what, Object obj, Bundle data) {
        // Obtained from the activity's handler so the message targets it; the idle makes sure it
        // is handled before the caller asserts.
        Message msg = activity.mHandler.obtainMessage(what, obj);
        msg.setData(data);
        msg.sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bundle textElement(String keyName, String text, int maxLen) {
        // The bundle a watermark text element hands to its editor: keyName picks the dictionary
        // entry, defaultTxtValue is the current text, and maxLen is the limit the editor cuts to.
        Bundle data = new Bundle();
        data.putString("keyName", keyName);
        data.putString("defaultTxtValue", text);
        data.putInt("keyBoardType", 1);
        data.putInt("maxLen", maxLen);
        return data;
    }

    @Test
    public void captureShowsThePreviewImageAndSwapsTheBottomBar() throws Exception {
        // The preview view must show the very bitmap object the activity holds.
        CameraActivity activity = capture(open(new Intent()));
        ImageView preview = activity.findViewById(R.id.imageviewforpreview);
        assertTrue(preview.isShown());
        assertSame(activity.mPhotoImage, ((BitmapDrawable) preview.getDrawable()).getBitmap());
        // 5101 took the bytes to the screen, turned upright by the back camera's 90 degrees.
        assertTrue(activity.mPhotoImage.getHeight() > activity.mPhotoImage.getWidth());
        // State 1 is the review of a taken photo: send and cancel are shown, and the shutter and
        // the watermark shop are hidden.
        assertEquals(1, activity.currentState);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.send_btn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cancel_btn).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.shutter_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.watermark_lib).getVisibility());
    }

    @Test
    public void cancelAndBackRetakeThenBackInTheCameraExits() throws Exception {
        CameraActivity activity = capture(open(new Intent()));
        // Cancel returns to the camera (state 0) with the back camera previewing again.
        activity.findViewById(R.id.cancel_btn).performClick();
        TestHost.settle(300);
        assertEquals(0, activity.currentState);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shutter_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.send_btn).getVisibility());
        assertTrue(shadowOf(back).isPreviewing());

        capture(activity);
        assertEquals(1, activity.currentState);
        // In review, back is consumed (returns true) and acts like cancel; the screen stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        TestHost.settle(300);
        assertEquals(0, activity.currentState);
        assertFalse(activity.isFinishing());

        // Back in the camera ends the screen with 8215 and tells the host the plug-in is done.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(8215, shadowOf(activity).getResultCode());
        // Counts every launch-completed broadcast sent since the screen opened; exactly two are
        // expected by the time of the exit.
        int done = 0;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            done += "action_launch_completed".equals(sent.getAction()) ? 1 : 0;
        }
        assertEquals(2, done);
    }

    @Test
    public void sendStoresAJpegAndSetsTheHostResult() throws Exception {
        CameraActivity activity = capture(open(new Intent()));
        // Send writes the photo and finishes with RESULT_OK.
        activity.findViewById(R.id.send_btn).performClick();
        TestHost.settle(2000);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        File saved = new File(result.getStringExtra("image_path"));
        // The result names the file both as the image_path extra and as a file Uri.
        assertEquals(Uri.fromFile(saved), result.getData());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the header is read, giving type and size without decoding pixels. The file is
        // portrait because the capture was turned upright.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        assertEquals("image/jpeg", size.outMimeType);
        assertTrue(size.outHeight > size.outWidth);
        // The row is completed with the size once the picture is written.
        String title = saved.getName().replace(".jpg", "");
        // The media-store row is found by its title, the file name without .jpg: there must be one
        // row, with a positive size.
        try (Cursor row = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.ImageColumns.SIZE}, MediaStore.Images.ImageColumns.TITLE + "=?",
                new String[] {title}, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertTrue(row.getLong(0) > 0);
        }
    }

    @Test
    public void aSaveThatTimesOutOffersARetryAndAFullCardFails() throws Exception {
        CameraActivity activity = capture(open(new Intent()));
        activity.saveDecodePhotoBlocker.close(); // the photo is still being decoded
        activity.findViewById(R.id.send_btn).performClick();
        // Ten seconds of main-looper time pass while the decode is blocked, enough for the save to
        // give up and show the retry dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertEquals(activity.getString(R.string.zebra_save_photo_retry_msg),
                ((TextView) retry.findViewById(R.id.dialogText)).getText().toString());

        // The card fills up before the decode ends: that save fails and the screen stays.
        freeSpace(100);
        // Releasing the decode lets the first save run against the card with 100 free blocks,
        // where it fails with a toast.
        activity.saveDecodePhotoBlocker.open();
        TestHost.settle(500);
        assertEquals("保存图片失败", toastText());
        assertFalse(activity.isFinishing());

        // With room again, the retry saves.
        freeSpace(65536);
        // The retry dialog's right button saves again; the dialog closes and the screen finishes
        // with RESULT_OK.
        click(retry, R.id.dialogRightBtn);
        TestHost.settle(2000);
        assertFalse(retry.isShowing());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** A picture taken earlier, in the device's media store. */
    private static String pictureInTheMediaStore() throws Exception {
        // Inserts a row as a camera app would. The store assigns a file path under DCIM/Camera,
        // which the query reads back from DATA.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "holiday.jpg");
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, "DCIM/Camera");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri picture = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor row = resolver.query(picture, new String[] {MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
            row.moveToFirst();
            // A real JPEG is written at that path so the screen can load the picture.
            return ScreenHost.jpeg(new File(row.getString(0)), 300, 400).getPath();
        }
    }

    /** The crop screen answers with the cropped picture; the screen previews it. */
    private static void cropped(CameraActivity activity, ShadowActivity.IntentForResult crop, String path) throws Exception {
        // OutPutCropPhotoPath is the extra the screen reads for the cropped file; after it the
        // screen is in review with the photo loaded.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("OutPutCropPhotoPath", path));
        TestHost.settle(1000);
        assertEquals(1, activity.currentState);
        assertNotNull(activity.mPhotoImage);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.send_btn).getVisibility());
    }

    @Test
    public void withPicturesTheAlbumOpensTheHostListThenTheCrop() throws Exception {
        // The picture exists before the screen opens, so the album button shows its thumbnail and
        // leads to the host's list.
        String path = pictureInTheMediaStore();
        CameraActivity activity = open(new Intent());
        assertSame(activity.mThumbnail, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.album_default)).getDrawable()).getBitmap());
        activity.findViewById(R.id.album_default).performClick();
        // The host's list answers the single-top screen with the chosen picture.
        Intent chosen = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(path, chosen.getStringExtra(ZebraPluginProxy.getConstString("PhotoConst.SINGLE_PHOTO_PATH")));
        // newIntent delivers the list's answer to the running screen, which then starts the crop
        // with request 8212 for the chosen file.
        screen.newIntent(chosen);
        ShadowActivity.IntentForResult crop = started(activity, PictureCropActivity.class, 8212);
        // The crop receives the picture as a file Uri.
        assertEquals(Uri.fromFile(new File(path)), crop.intent.getParcelableExtra("image_uri"));
        cropped(activity, crop, path);
    }

    @Test
    public void withoutPicturesTheAlbumOpensTheSystemPickerThenTheCrop() throws Exception {
        // No picture is in the store when the screen opens, so the album button opens the system
        // chooser with request 8243.
        CameraActivity activity = open(new Intent());
        activity.findViewById(R.id.album_default).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8243, picker.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        // The picture is made only now, to answer the chooser with a real file.
        String path = pictureInTheMediaStore();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        ShadowActivity.IntentForResult crop = started(activity, PictureCropActivity.class, 8212);
        // The chosen path is recorded in DataManager before the crop result comes in.
        assertEquals(path, DataManager.getInstance().getPhotoPath());
        cropped(activity, crop, path);
    }

    @Test
    public void aHostImageGivenAtStartIsCroppedAndCancelGivesItBack() throws Exception {
        // An image path in the start intent makes the screen go straight to the crop.
        File given = ScreenHost.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "given.jpg"), 400, 300);
        CameraActivity activity = open(new Intent().putExtra("image_path", given.getPath()));
        ShadowActivity.IntentForResult crop = started(activity, PictureCropActivity.class, 8212);
        // The crop request carries cancel_exit true, and the screen's cancel label shows the
        // cancel string.
        assertTrue(crop.intent.getBooleanExtra("cancel_exit", false));
        assertEquals(activity.getString(R.string.zebra_cancel),
                ((TextView) activity.findViewById(R.id.cancelText)).getText().toString());

        cropped(activity, crop, given.getPath());
        // Cancel after the crop ends the screen with RESULT_CANCELED and isCancel true, and the
        // stored photo path is emptied.
        activity.findViewById(R.id.cancel_btn).performClick();
        TestHost.settle(300);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isCancel", false));
        assertEquals("", DataManager.getInstance().getPhotoPath());
    }

    @Test
    public void rotateTurnsTheCapturedPhotoWholeOnScreenAndInTheStoredFile() throws Exception {
        CameraActivity activity = capture(open(new Intent()));
        // The landscape shot was turned upright by 90 degrees: its marked top-left corner is now top-right.
        assertEquals(1, markedCorner(activity.mPhotoImage));
        int width = activity.mPhotoImage.getWidth();
        int height = activity.mPhotoImage.getHeight();
        // One press turns the photo 90 degrees clockwise: width and height swap, and the red
        // corner moves from top-right (1) to bottom-right (2).
        activity.findViewById(R.id.rotate_picture_container).performClick();
        assertEquals(height, activity.mPhotoImage.getWidth());
        assertEquals(width, activity.mPhotoImage.getHeight());
        assertEquals(2, markedCorner(activity.mPhotoImage));
        assertEquals(90, activity.mBtnRotateOrientation);

        // The stored file keeps the turn: its width is the old height, and the mark is still at
        // bottom-right.
        activity.findViewById(R.id.send_btn).performClick();
        TestHost.settle(2000);
        Bitmap stored = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("image_path"));
        assertEquals(height, stored.getWidth());
        assertEquals(2, markedCorner(stored));
    }

    @Test
    public void heldInLandscapeTheLabelsAfterACaptureHoldTheirTurnedText() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Adds an accelerometer before the screen opens, so the screen has a sensor to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        CameraActivity activity = open(new Intent());
        // Gravity along the phone's x axis: held sideways, the labels turn by 270 degrees half a second later.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {SensorManager.GRAVITY_EARTH, 0, 0}).build());
        // 600 ms covers the half-second delay before the labels turn.
        TestHost.settle(600);
        capture(activity);
        // The turned cancel label stacks its two characters on separate lines.
        assertEquals("取\n消", ((TextView) activity.findViewById(R.id.cancelText)).getText().toString());
        for (int id : new int[] {R.id.cancelText, R.id.rotate_picture_label}) {
            TextView label = activity.findViewById(id);
            assertTrue(label.isShown());
            // Turned a quarter, the text's height lies across the box and its width along it.
            assertTrue(label.getWidth() >= label.getLayout().getHeight());
            assertTrue(label.getHeight() >= label.getLayout().getWidth());
        }
    }

    @Test
    public void buttonsAndWatermarkElementsOpenTheOtherScreens() throws Exception {
        // (The location button: LocationScreenTest; an avatar element: AvatarScreensTest.)
        CameraActivity activity = open(new Intent());
        message(activity, 4113, null, null); // a place element of the watermark
        // The place element starts LocationActivity with request 8213.
        started(activity, LocationActivity.class, 8213);

        // The watermark shop is a web screen opened with request 1004 and the shop address.
        activity.findViewById(R.id.watermark_lib).performClick();
        ShadowActivity.IntentForResult shop = started(activity, ZebraEmbeddedWebActivity.class, 1004);
        assertEquals(AddressUtil.URL_WATERMARK_SHOP, shop.intent.getStringExtra("URL"));
        // The shop's answer names the chosen watermark, which becomes the one shown, and the shop
        // button is clickable again.
        shadowOf(activity).receiveResult(shop.intent, Activity.RESULT_OK, new Intent().putExtra("itemId", "simpleTime"));
        assertEquals("simpleTime", MqqCameraActivity.mWatermarkDataShowSid);
        assertTrue(activity.findViewById(R.id.watermark_lib).isClickable());

        message(activity, 4133, null, null); // a hometown element
        // The hometown element starts HometownActivity with request 8241.
        started(activity, HometownActivity.class, 8241);
    }

    @Test
    public void recommendAndTheFloatLayerShowTheAdPage() throws Exception {
        CameraActivity activity = open(new Intent());
        // The start synced the catalogue and its ads.
        TestHost.await(() -> DataManager.getInstance().getAdItem(5) != null);
        // The recommend button shows the ad page in feedDialog; its WebView is the container's
        // first child.
        activity.findViewById(R.id.today_recommend_container).performClick();
        assertTrue(activity.feedDialog.isShowing());
        // An outside link that names no address leaves the page open.
        WebView ad = (WebView) ((ViewGroup) activity.feedDialog.findViewById(R.id.container)).getChildAt(0);
        shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "externalurl://open");
        assertTrue(activity.feedDialog.isShowing());
        click(activity.feedDialog, R.id.close_btn);
        assertFalse(activity.feedDialog.isShowing());

        // Message 8288 carries the float-layer address. The dialog's page must load it, and
        // startsWith allows more text after the base address.
        message(activity, 8288, AddressUtil.URL_FLOAT_LAYER_URL, null);
        assertTrue(activity.dialog.isShowing());
        WebView page = (WebView) ((ViewGroup) activity.dialog.findViewById(R.id.container)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(AddressUtil.URL_FLOAT_LAYER_URL));
        click(activity.dialog, R.id.close_btn);
        assertFalse(activity.dialog.isShowing());
    }

    @Test
    public void aTextTypedInTheEditorReachesTheDictionaryAndTextOverTheLimitIsCut() throws Exception {
        CameraActivity activity = open(new Intent());
        // The stored text ends in _$SUF$_, and the editor shows it without that ending, as Old.
        message(activity, 4103, null, textElement("userText", "Old_$SUF$_", 5));
        Dialog editor = ShadowDialog.getLatestDialog();
        EditText edit = editor.findViewById(R.id.edit_text);
        assertEquals("Old", edit.getText().toString());
        // The clear button empties the field and then hides itself.
        click(editor, R.id.btn_clear);
        assertEquals("", edit.getText().toString());
        assertEquals(View.GONE, editor.findViewById(R.id.btn_clear).getVisibility());
        edit.setText("Hi");
        // Confirm writes the typed text back with the ending added.
        click(editor, R.id.confirm);
        assertFalse(editor.isShowing());
        assertEquals("Hi_$SUF$_", WaterMarkDictionary.getInstance().getDefault("userText"));

        // Over the limit the counter turns red and the text is trimmed, then cut to the limit.
        message(activity, 4103, null, textElement("userText", "", 5));
        editor = ShadowDialog.getLatestDialog();
        edit = editor.findViewById(R.id.edit_text);
        // "  abcdefg " is 10 characters, so the counter reads 10/5. Confirm trims it to abcdefg
        // and then cuts that to the 5-character limit, abcde.
        edit.setText("  abcdefg ");
        assertEquals("10/5", ((TextView) editor.findViewById(R.id.tooltip)).getText().toString());
        click(editor, R.id.confirm);
        assertEquals("abcde_$SUF$_", WaterMarkDictionary.getInstance().getDefault("userText"));
        // DataManager keeps the cut text without the ending.
        assertEquals("abcde", DataManager.getInstance().getCurrentSidText());
    }

    @Test
    public void longTextGridAndListChoosersSetTheWatermarkValue() throws Exception {
        CameraActivity activity = open(new Intent());
        // The current watermark's id keys the long texts and scenes below.
        String sid = WatermarkDataManager.getInstance().getCurrentSid();
        // What a template's long-text element and picker datasource would hold.
        WaterMarkDictionary.getInstance().putList(sid, "slogan", new ArrayList<>(Arrays.asList("Carpe diem", "Be here now")));
        ArrayList<ValueHolder> scenes = new ArrayList<>();
        for (String id : new String[] {"1", "2", "3"}) {
            File icon = ScreenHost.jpeg(new File(activity.getCacheDir(), "mood" + id + ".jpg"), 64, 64);
            ValueHolder scene = new ValueHolder();
            scene.setValue1Text(sid);
            scene.setValue2Text(id);
            scene.setValue3Text("mood " + id);
            scene.setValue5Text(icon.getPath());
            scenes.add(scene);
        }
        ValueHolder onServer = new ValueHolder(); // its picture is still to be downloaded
        onServer.setValue1Text(sid);
        onServer.setValue2Text("4");
        onServer.setValue3Text("mood 4");
        onServer.setValue8("mood4.zip");
        scenes.add(onServer);
        // Adds the four scenes to memory: ids 1 to 3 with local icons, and id 4 with only an
        // archive to download.
        DataManager.getInstance().startMemSceneAdd(scenes);
        TestHost.settle(200);

        message(activity, 4121, null, textElement("slogan", "Now_$SUF$_", 20));
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The header row shows the current text without its ending.
        assertEquals("Now", ((TextView) chooser.findViewById(R.id.text_item)).getText().toString());
        ListView texts = chooser.findViewById(android.R.id.list);
        assertEquals(3, texts.getAdapter().getCount()); // a header row, then the texts
        // Position 2 is the second text, Be here now, after the header at 0; choosing it closes
        // the chooser.
        texts.performItemClick(null, 2, 2);
        assertFalse(chooser.isShowing());
        assertEquals("Be here now_$SUF$_", WaterMarkDictionary.getInstance().getDefault("slogan"));

        // The current long text is edited in a second dialog; its limit cuts it.
        message(activity, 4121, null, textElement("slogan", "Now", 4));
        chooser = ShadowDialog.getLatestDialog();
        // Tapping the header opens the editor, and Tomorrow is cut to the limit of 4, giving Tomo.
        chooser.findViewById(R.id.text_item).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit_text)).setText("Tomorrow");
        confirm(edit).performClick();
        assertEquals("Tomo_$SUF$_", WaterMarkDictionary.getInstance().getDefault("slogan"));
        // A long-text element without preset texts offers the header alone.
        message(activity, 4121, null, textElement("motto", "Hi", 20));
        assertEquals(1, ((ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list)).getAdapter().getCount());

        // Message 4112 opens the scenes as a list; position 1 is the second scene, id 2.
        message(activity, 4112, "mood1", null);
        ListView list = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        list.performItemClick(null, 1, 1);
        assertEquals("2", WaterMarkDictionary.getInstance().getDefault("mood"));
        // A download that fails says so and offers the download again.
        message(activity, 4112, "mood1", null);
        list = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        // Row 3 is the scene still on the server. Its button starts the download, which fails
        // here, and the button text returns once the download ends.
        TextView download = list.getAdapter().getView(3, null, list).findViewById(R.id.button);
        download.performClick();
        TestHost.await(() -> download.getText().length() > 0);
        assertEquals(activity.getString(R.string.zebra_download), download.getText().toString());
        assertEquals(activity.getString(R.string.zebra_pic_download_failed), toastText());
        // Message 4104 shows the same scenes as a grid; position 2 is id 3.
        message(activity, 4104, "mood1", null);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.grid);
        assertEquals(6, grid.getAdapter().getCount()); // four cells fill two rows of three
        grid.getAdapter().getView(2, null, grid); // the cell is drawn with its icon
        grid.performItemClick(null, 2, 2);
        assertEquals("3", WaterMarkDictionary.getInstance().getDefault("mood"));
    }

    @Test
    public void anniversaryDialogSavesTheRecordAndListsIt() throws Exception {
        CameraActivity activity = open(new Intent());
        String sid = WatermarkDataManager.getInstance().getCurrentSid();
        // What a template's memorial-day setting may hold: a name and no date.
        WatermarkItem template = new WatermarkItem();
        template.config = new WatermarkConfig();
        template.config.memorialName = "Birthday";
        // The template is registered for the current watermark, so the memorial-day element reads
        // its name.
        WatermarkDataManager.getInstance().registerHandler(sid, template);
        message(activity, 4105, null, null); // a memorial-day element
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.event_edit_text)).setText("Wedding");
        // Without a date the field opens the picker at today; the picked date is filled in.
        dialog.findViewById(R.id.date_text_view).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in the picker, so month 4 appears as 5 in the field.
        picker.updateDate(2020, 4, 20);
        click(picker, picker.getButton(DialogInterface.BUTTON_POSITIVE).getId());
        assertEquals("2020-5-20", ((TextView) dialog.findViewById(R.id.date_text_view)).getText().toString());
        // Confirm stores the record under the current watermark, and it becomes the last chosen
        // one.
        confirm(dialog).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Wedding", DataManager.getInstance().getLastChosenAnniversaryFor(sid).name);

        message(activity, 4105, null, null);
        dialog = ShadowDialog.getLatestDialog();
        // Reopened, the dialog starts from the last chosen record.
        assertEquals("Wedding", ((EditText) dialog.findViewById(R.id.event_edit_text)).getText().toString());
        ((EditText) dialog.findViewById(R.id.event_edit_text)).setText("");
        // The record button lists the saved records. The last row is the record just saved, and
        // picking it fills the name back in.
        dialog.findViewById(R.id.event_record).performClick();
        ListView records = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        int last = records.getAdapter().getCount() - 1;
        records.performItemClick(null, last, last);
        assertEquals("Wedding", ((EditText) dialog.findViewById(R.id.event_edit_text)).getText().toString());
    }

    @Test
    public void aFailedRefreshTipTurnsIntoARefreshButton() throws Exception {
        CameraActivity activity = open(new Intent());
        // Two seconds after the start weather and place are refreshed; without a fix (the location
        // licence is refused) both fail, the tip says so and then turns into a refresh button.
        TestHost.settle(1000);
        assertEquals(View.VISIBLE, activity.mTipsView.getVisibility());
        // -1 means no refresh has succeeded yet.
        assertEquals(-1, DataManager.getInstance().getLastRefreshTime());
        TestHost.settle(2000);
        // Two seconds later the failed tip has a click listener and acts as the refresh button.
        assertTrue(activity.mTipsView.hasOnClickListeners());
        activity.mTipsView.performClick();
        // The click starts a refresh; message 4101 reports the place, which sets the refresh time.
        message(activity, 4101, null, null); // the place came in
        assertEquals(View.VISIBLE, activity.mTipsView.getVisibility());
        assertTrue(DataManager.getInstance().getLastRefreshTime() > 0);
        // The tip hides within 3100 ms after the success.
        TestHost.settle(3100);
        assertEquals(View.INVISIBLE, activity.mTipsView.getVisibility());
    }

    @Test
    public void withoutNetworkTheScreenSaysSoAndOffersTheSettings() throws Exception {
        // With the default network off, the screen starts with a toast and a connection dialog.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setDefaultNetworkActive(false);
        CameraActivity activity = open(new Intent().putExtra("market", "qq"));
        assertEquals(activity.getString(R.string.zebra_network_unavailable_tips), toastText());
        // The dialog's right button opens the wireless settings.
        click(activity.connectionDlg, R.id.dialogRightBtn);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aPushedWatermarkIsShownOrOpensTheShop() throws Exception {
        // pushsid makes the named watermark current at start.
        open(new Intent().putExtra("pushsid", "paragraph"));
        assertEquals("paragraph", WatermarkDataManager.getInstance().getCurrentSid());
        // Closes the first screen before opening a second, so @After closes only the second.
        close();
        // With jmp_wmshop the screen also opens the shop for the pushed watermark, passing its id.
        CameraActivity activity = open(new Intent().putExtra("pushsid", "paragraph").putExtra("jmp_wmshop", true));
        ShadowActivity.IntentForResult shop = started(activity, ZebraEmbeddedWebActivity.class, CameraActivity.CAMERA_TO_WATERMARKSHOP);
        assertEquals("paragraph", shop.intent.getStringExtra("key_water_mark_item_id"));
    }

    @Test
    public void aBlacklistedDeviceHandsOverToTheSystemCamera() throws Exception {
        // Flag 1 puts this model on the server's blacklist, and fetching the list stores it for
        // the screen.
        server.setDeviceFlags(Build.MODEL, 1);
        new BlackList(RuntimeEnvironment.getApplication()).getBlackFromServer();
        TestHost.settle(1000);
        // Installs a system camera app for the screen to hand over to.
        ScreenHost.cameraApp();
        try {
            CameraActivity activity = open(new Intent());
            ShadowActivity.IntentForResult system = shadowOf(activity).getNextStartedActivityForResult();
            // The screen starts the system camera with request 8240 and does not open its own.
            assertEquals(8240, system.requestCode);
            assertEquals("com.android.camera", system.intent.getComponent().getPackageName());
            // The photo is written to the file the screen named in tempFileName before the OK
            // result, which carries no data; the screen loads the photo from that file.
            ScreenHost.jpeg(new File(activity.tempFileName), 640, 480);
            shadowOf(activity).receiveResult(system.intent, Activity.RESULT_OK, null);
            TestHost.settle(1000);
            assertEquals(1, activity.currentState);
            assertNotNull(activity.mPhotoImage);
        } finally {
            // The list is kept with the process's settings: fetch it again without this device.
            server.setDeviceFlags(Build.MODEL, 0);
            new BlackList(RuntimeEnvironment.getApplication()).getBlackFromServer();
            TestHost.settle(500);
        }
    }

    @Test
    public void qqHeadAndExitBroadcasts() throws Exception {
        // The account number and face file in the start intent make the screen ask the host for
        // head pictures by broadcast.
        CameraActivity activity = open(new Intent().putExtra("qq", 10001L).putExtra("qq_face_file_path", "/no/face.png"));
        // Keeps the last head request among the sent broadcasts.
        Intent request = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            request = "com.tencent.qqhead.getheadreq".equals(sent.getAction()) ? sent : request;
        }
        // The request lists the account number as a string.
        assertEquals(Arrays.asList("10001"), request.getStringArrayListExtra("uinList"));
        // The host's answer pairs each account with a head file path, and the screen stores that
        // path.
        activity.sendBroadcast(new Intent("com.tencent.qqhead.getheadresp")
                .putStringArrayListExtra("uinList", new ArrayList<>(Arrays.asList("10001")))
                .putStringArrayListExtra("headPathList", new ArrayList<>(Arrays.asList("/heads/10001.png"))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/heads/10001.png", DataManager.getInstance().getHeadFilePath());

        // Other apps cannot reach the exit receiver.
        boolean exitReceiverNotExported = false;
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Looks for a receiver on the exit action that was registered with
            // RECEIVER_NOT_EXPORTED.
            exitReceiverNotExported |= receiver.intentFilter.hasAction("com.tencent.process.exit")
                    && (receiver.flags & Context.RECEIVER_NOT_EXPORTED) != 0;
        }
        assertTrue(exitReceiverNotExported);
        // An exit broadcast that fails its check leaves the screen open.
        activity.sendBroadcast(new Intent("com.tencent.process.exit").putExtra("verify", "not-the-code")
                .putStringArrayListExtra("procNameList", new ArrayList<>(Arrays.asList(activity.getPackageName()))));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // The host's own exit broadcast: double MD5 of the action, the minute and the process list.
        ArrayList<String> processes = new ArrayList<>(Arrays.asList(activity.getPackageName()));
        Time now = new Time();
        now.setToNow();
        // Time.month is zero-based, hence the +1. The process list is appended in its toString
        // form, so the string matches what the screen builds from the same values.
        String plain = "com.tencent.process.exit" + now.year + (now.month + 1) + now.monthDay + now.hour + now.minute + processes;
        activity.sendBroadcast(new Intent("com.tencent.process.exit").putStringArrayListExtra("procNameList", processes)
                .putExtra("verify", ZebraPluginProxy.md5_toMD5(ZebraPluginProxy.md5_toMD5(plain) + plain)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startedFromQzoneTheScreenReportsTheUser() throws Exception {
        // uin and sid in the start intent identify the user the screen reports.
        open(new Intent().putExtra("uin", 20002L).putExtra("sid", "s1"));
        // Five seconds of looper time let the report go out, and exactly one must reach the
        // server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestHost.await(() -> server.getQzoneReports("20002") > 0);
        assertEquals(1, server.getQzoneReports("20002"));
    }
}
