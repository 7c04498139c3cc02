/*
 * Exercises the Watermark singleton and WatermarkDataManager on a MqqCameraActivity that
 * Robolectric builds, lays out and focuses before every test, on a 360 by 640 dp xhdpi screen.
 * openCameraScreen empties the template list, opens the screen and waits until the list, loaded on
 * a background thread, has given the indicator its label; closeCameraScreen tears the screen down
 * again. Tests drive the screen with touch events, accelerometer readings, files written under
 * DataManager.WATERMARK_ROOT_PATH and audio from ShadowAudioRecord. They read results from the
 * pager, the data manager and the messages queued on activity.mHandler. Tasks posted to the main
 * looper run only when the test idles it, which is what the local await does between checks.
 */
package com.tencent.zebra.watermark;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.cameraui.MqqCameraActivity;
import com.tencent.zebra.TestHost;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.DirectionalViewPager;
import com.tencent.zebra.util.data.database.AdItem;
import com.tencent.zebra.util.data.database.WaterMarkItem;
import com.tencent.zebra.util.loadimage.RecyclableBitmapDrawable;
import com.tencent.zebra.watermark.model.WatermarkItem;
import com.tencent.zebrasdk.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the camera screen: the pager (one page per template, swipe, rotation), pages and the
 * saved photo when a template cannot be read, version shift, element taps, the update page, the
 * watermark image cache and the sound level.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WatermarkEngineTest {
    private final Watermark watermark = Watermark.getInstance();
    private final WatermarkDataManager data = WatermarkDataManager.getInstance();
    private SensorManager sensors;
    private ActivityController<MqqCameraActivity> screen;
    private MqqCameraActivity activity;

    @Before
    public void openCameraScreen() throws Exception {
        TestHost.device();
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Added before the activity is built, so sensors.getDefaultSensor finds an accelerometer
        // for the landscape test to send readings from.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // As the camera screen's exit does: the list is loaded afresh by the next screen.
        data.resetData(true);
        // setup() runs the lifecycle up to resume and makes the window visible; window focus is
        // granted on top. The layout this produces is what the pager position checks rely on.
        screen = Robolectric.buildActivity(MqqCameraActivity.class, new Intent()).setup().visible().windowFocusChanged(true);
        activity = screen.get();
        // The template list loads on a thread of its own; then this screen's indicator gets its label.
        View frame = activity.findViewById(R.id.waterframebase);
        // Checks the parent as well as the label, so the indicator must hang from this screen's
        // frame and not from the frame of the screen closed after the previous test.
        await(() -> watermark.indicatorLayout.getParent() == frame && watermark.indicatorLayout.getChildCount() > 0);
    }

    @After
    public void closeCameraScreen() {
        // Pauses, stops and destroys the screen after every test, so the next setup builds a new
        // activity.
        screen.pause().stop().destroy();
    }

    /** Runs what falls due on the main looper (its clock standing still) until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds of wall time. The condition is tested before each idle, so one that already
        // holds returns without running the looper. Sleeping 20 ms between idles lets background
        // threads progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void swipeSelectsTheNextWatermarkAndShowsItsNumberForASecond() throws Exception {
        DirectionalViewPager pager = watermark.getViewPager();
        // One page per template: the adapter count must equal the data manager's item count.
        assertEquals(data.getItemCount(), pager.getAdapter().getCount());
        // The pager lies on the preview box.
        View preview = activity.findViewById(R.id.main_content);
        assertEquals(preview.getTop(), pager.getTop());
        assertEquals(preview.getHeight(), pager.getHeight());
        int from = data.getWatermarkNowIndex();

        // A leftward drag over 60 ms: it starts at 0.8 of the width and makes five moves of 0.12
        // each, ending at 0.2 (0.8 − 5 × 0.12). On a 720 px pager that is from 576 px to 144 px.
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.8f, y, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, pager.getWidth() * (0.8f - 0.12f * i), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, pager.getWidth() * 0.2f, y, 0));

        assertEquals(from + 1, data.getWatermarkNowIndex());
        assertEquals(data.getSidAt(from + 1), data.getCurrentSid());
        // The index is zero-based and the label one-based: from 0 the new index is 1 and the label
        // reads "2 / n".
        assertEquals((from + 2) + " / " + data.getItemCount(), watermark.indexLabel());
        // Message 4116 is still queued because the main looper has not run since the swipe.
        assertTrue(activity.mHandler.hasMessages(4116));
        assertEquals(View.VISIBLE, watermark.indicatorLayout.getVisibility());
        // Both clocks move on a second, wall time by sleeping and the looper's clock by idleFor,
        // before the indicator must be hidden.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, watermark.indicatorLayout.getVisibility());
    }

    @Test
    public void turningThePhoneToLandscapeStacksThePagesVertically() throws Exception {
        // Gravity along the phone's x axis: held sideways, the sensor reads 270 degrees.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {SensorManager.GRAVITY_EARTH, 0, 0}).build());
        // The screen turns half a second after the reading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // idleFor moved the looper clock on by exactly half a second, so the delayed turn must
        // fall due no later than 500 ms after the reading.
        assertEquals(90, activity.mOrientationStatus);
        assertEquals(90, watermark.getRotation());
        assertEquals(DirectionalViewPager.VERTICAL, watermark.getViewPager().getOrientation());
        assertEquals(LinearLayout.VERTICAL, watermark.indicatorLayout.getOrientation());
        RelativeLayout.LayoutParams indicator = (RelativeLayout.LayoutParams) watermark.indicatorLayout.getLayoutParams();
        // getRules holds RelativeLayout.TRUE (−1) for a rule that is set and 0 otherwise.
        assertEquals(RelativeLayout.TRUE, indicator.getRules()[RelativeLayout.ALIGN_PARENT_LEFT]);
    }

    @Test
    public void templateThatCannotBeReadLeavesThePageAndPhotoEmptyAndANewVersionShiftsIn() throws Exception {
        // Every template is hidden: the pager holds no page.
        assertEquals(0, watermark.getViewPager().getChildCount());
        // A downloaded version whose file cannot be decrypted: the native TEA code is not there.
        int index = data.getWatermarkNowIndex();
        // sid and item belong to the current index. The item's versions make the file on disk,
        // named for old version 1, older than version 2.
        String sid = data.getCurrentSid();
        WaterMarkItem item = data.getItemAt(index);
        item.setOldVer(1);
        item.setNowVer(2);
        File file = new File(DataManager.WATERMARK_ROOT_PATH + File.separator + sid, sid + "_1.wmc");
        // mkdirs returns false when the folder already exists, so this also requires that no
        // earlier test left a folder for this sid.
        assertTrue(file.getParentFile().mkdirs());
        Files.write(file.toPath(), "not a template".getBytes());

        // The unreadable file yields neither a page nor a registered handler.
        assertNull(watermark.getWatermarkViewAtIndex(index));
        assertNull(data.getHandler(sid));
        Bitmap photo = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        // Must complete without throwing on the 60 by 80 bitmap; the bitmap's content is not
        // inspected.
        watermark.parseXMLFile(new Canvas(photo), new Paint(), 0);

        // Two seconds after the page was asked for, the new version becomes the current one.
        long end = System.currentTimeMillis() + 4000;
        // Plain sleeps that never idle the main looper, so the version shift must come from
        // outside the main looper to pass within four seconds.
        while (item.getOldVer() != 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(2, item.getOldVer());
    }

    @Test
    public void tappingAnElementAsksTheCameraScreenToEditIt() throws Exception {
        // Each pair holds an element type for runLoadTask and the message a tap on that element
        // must queue.
        int[][] textTypes = {{1, 4103}, {2, 4105}, {4, 4113}, {5, 4121}, {6, 4133}};
        for (int[] type : textTypes) {
            ImageView element = new ImageView(activity);
            watermark.runLoadTask(type[0], element, "text", 20, "key");
            assertTapSends(element, type[1]);
        }
        // Image element kinds with their message codes, kept as strings and parsed below.
        String[][] imageTypes = {{"starrating", "4112"}, {"enumselector", "4104"}, {"avatar", "4144"}};
        for (String[] type : imageTypes) {
            ImageView element = new ImageView(activity);
            watermark.runLoadTask(type[0], "key", element);
            assertTapSends(element, Integer.parseInt(type[1]));
        }
    }

    private void assertTapSends(View element, int what) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at (5, 5), 50 ms apart, form a tap inside the view.
        element.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        element.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue("message " + what, activity.mHandler.hasMessages(what));
        // Removed after the check, so no leftover message sits in the queue when the next element
        // is tested.
        activity.mHandler.removeMessages(what);
    }

    @Test
    public void newerAppVersionAddsAnUpdatePageWhoseButtonOpensTheDownload() throws Exception {
        // The server announces version 99 of the app; its cover (version 1) was fetched before.
        Files.write(new File(activity.getFilesDir(), "zebra_ad_cover.png").toPath(), new byte[] {1});
        // commit() writes synchronously, so cached version 1 is in place before the ad items
        // arrive.
        DataManager.getInstance().getPrefs().edit().putInt("ad_page10_cached_version", 1).commit();
        AdItem update = new AdItem();
        update.setPositionId(3);
        update.setOnOff(1);
        update.setVersion(1);
        update.setPackageVersion(99);
        update.setCoverUrl("http://127.0.0.1/cover.png");
        update.setPackageUrl("http://127.0.0.1/zebra.apk");
        DataManager.getInstance().onAdItemsReceived(new ArrayList<AdItem>(Arrays.asList(update)));
        // Waits for the new sid and also for the label to show the new item count, which means the
        // pager has taken the added page.
        await(() -> data.containsSid("guideUpdate") && watermark.indexLabel().endsWith(" / " + data.getItemCount()));

        DirectionalViewPager pager = watermark.getViewPager();
        // After the move to the update page, getChildAt(0) is that page, since the template pages
        // are not created.
        pager.setCurrentItem(data.getSidList().indexOf("guideUpdate"));
        // The only readable page: the cover image and the download button.
        RelativeLayout cover = (RelativeLayout) pager.getChildAt(0);
        assertEquals(2, cover.getChildCount());
        // performClick returns true only when a click listener is set, so the second child must be
        // the button.
        assertTrue(cover.getChildAt(1).performClick());
        // The click must start ACTION_VIEW on the package URL, not on the cover URL.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/zebra.apk", view.getDataString());
    }

    private static ArrayList<WaterMarkItem> marks(String... sids) {
        // Bare items with only a sid set, which is all replaceData needs here.
        ArrayList<WaterMarkItem> marks = new ArrayList<WaterMarkItem>();
        for (String sid : sids) {
            WaterMarkItem mark = new WaterMarkItem();
            mark.setSid(sid);
            marks.add(mark);
        }
        return marks;
    }

    @Test
    public void theSidListStaysInStepWithThePagesAndAnUnlistedSidFallsBackToTheFirst() {
        data.replaceData("{}", null, marks("a", "b", "c"));
        assertTrue(data.removeItem(0, "a"));
        data.removeSid("b");
        // a was removed by index and sid, and b by sid alone. c must now sit at index 0, so the
        // sid list and the items shrink together.
        assertEquals("c", data.getSidAt(0));

        data.setWatermarkNowName("c");
        data.replaceData("{}", null, marks("d", "e"));
        // The new list lacks c, so asking for c again returns the first sid, d, and makes it
        // current.
        assertEquals("d", data.setWatermarkNowName("c"));
        assertEquals("d", data.getCurrentSid());
    }

    @Test
    public void roundAvatarIsDrawnOnceAndKeptUntilTheSystemTrimsMemory() {
        Bitmap avatar = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        RecyclableBitmapDrawable round = Watermark.getCircleDrawable("avatarPlaceNew", "avatar.png", "avatarPlaceNew", avatar);
        // The same key and bitmap give back the same cached drawable object.
        assertSame(round, Watermark.getCircleDrawable("avatarPlaceNew", "avatar.png", "avatarPlaceNew", avatar));
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        // TRIM_MEMORY_COMPLETE empties the cache, so this call draws a new drawable.
        assertNotSame(round, Watermark.getCircleDrawable("avatarPlaceNew", "avatar.png", "avatarPlaceNew", avatar));
    }

    @Test
    public void soundLevelWatermarkShowsTheMicrophoneLevelWhileTheScreenIsInFront() throws Exception {
        // A steady tone of amplitude 1000: 20 * log10(1000) = 60 dB.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                // Every read fills the requested range with 1000 and reports all size samples as
                // read.
                Arrays.fill(buffer, offset, offset + size, (short) 1000);
                return size;
            }
        });
        // What parsing a template with a "db" text registers for its sid.
        WatermarkItem item = new WatermarkItem();
        // Only the fields the sound level needs are set on this item, which is registered under
        // the current sid.
        item.sid = data.getCurrentSid();
        item.type = "db";
        item.layout = new WMRelativeLayout(activity, item.sid);
        item.config = new WatermarkConfig();
        item.container = new RelativeLayout(activity);
        item.container.addView(item.layout);
        data.registerHandler(item.sid, item);
        // Clears any earlier value, so the await below cannot pass on a level left over from
        // another test.
        WaterMarkDictionary.getInstance().putDefault("db", null);

        // Pausing and resuming brings the screen back to the front, which is when the level is
        // shown.
        screen.pause().resume();
        await(() -> "60".equals(WaterMarkDictionary.getInstance().getDefault("db")));
        // The asserted 12 and 6 equal 60 / 5 and 60 / 10.
        assertEquals("12", WaterMarkDictionary.getInstance().getDefault("dbfive"));
        assertEquals("6", WaterMarkDictionary.getInstance().getDefault("dbten"));
    }
}
