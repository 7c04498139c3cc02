/*
 * Exercises GalleryActivity against the local ZebraServer from TestHost.server: opening it as the
 * camera does, refreshing the catalogue with a pull-down, tapping cells to download packs and
 * reading back the result intent. The activity field is set by open or by the camera path, and
 * item and cellOf search its mItemData, so they only work after a refresh has filled that list.
 * Most waits are fixed TestHost.settle delays that give background downloads and the main looper
 * time to finish. tearDown destroys the DataManager singleton so catalogue and download state do
 * not carry into the next test.
 */
package com.tencent.zebra.ui.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import com.tencent.cameraui.QzoneCameraActivity;
import com.tencent.zebra.TestHost;
import com.tencent.zebra.foundation.widget.MenuDialog;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.server.ZebraServer;
import com.tencent.zebra.ui.ScreenHost;
import com.tencent.zebra.ui.ZebraQZonePlugin;
import com.tencent.zebra.ui.ZebraQZonePluginDAO;
import com.tencent.zebra.ui.camera.CameraActivity;
import com.tencent.zebra.util.data.database.WaterMarkItem;
import com.tencent.zebra.watermark.WatermarkDataManager;
import com.tencent.zebrasdk.R;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watermark gallery over the server replacement's catalogue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryScreenTest {
    private ZebraServer server;
    /**
     * The gallery under test; a test that reopens the screen replaces it, so item and cellOf
     * always read the newest instance.
     */
    private GalleryActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server is started before the device setup, so the catalogue is reachable from the
        // first request.
        server = TestHost.server();
        TestHost.device();
    }

    /** Without the camera: its part before the screen opens, then the screen as the Qzone camera starts it. */
    private void open() throws Exception {
        // The camera part fills DataManager before the gallery opens; its server-added sids are
        // what the intent carries.
        ScreenHost.cameraPart();
        TestHost.settle(500);
        Context context = RuntimeEnvironment.getApplication();
        DataManager dm = DataManager.getInstance();
        Intent intent = new Intent(context, GalleryActivity.class);
        // Copied into an ArrayList because putStringArrayListExtra accepts only that type.
        intent.putStringArrayListExtra("key_new_water_mark_sids", new ArrayList<String>(dm.getServerAddedSids()));
        activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().visible().get();
        TestHost.settle(300);
    }

    @After
    public void tearDown() {
        // Without this the singleton keeps the previous test's items, paths and listeners.
        DataManager.getInstance().destroy();
    }

    @Test
    public void aMembersPackIsRefusedAndBackCancels() throws Exception {
        open();
        // The catalogue arrives only after a pull-down refresh; the 2000 ms settle lets it load
        // before item looks anything up.
        ScreenHost.pullDown(activity.mPullToRefreshGallery, 10);
        TestHost.settle(2000);
        View cell = cellOf(item("food_calorie"));
        // Tapping "food_calorie" must not download it: the progress ends GONE and the resource
        // path stays null or empty.
        cell.findViewById(R.id.gallery_item_thumbnail).performClick();
        TestHost.settle(1000);
        assertEquals(View.GONE, cell.findViewById(R.id.gallery_item_progress).getVisibility());
        assertTrue(item("food_calorie").getResPath() == null || item("food_calorie").getResPath().isEmpty());

        // Back with nothing downloaded cancels and reports "N" under "HAS_DOWNLOAD_ZIP".
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("N", shadowOf(activity).getResultIntent().getStringExtra("HAS_DOWNLOAD_ZIP"));
    }

    @Test
    public void aRefreshWithoutNetworkShowsTheFailureLabel() throws Exception {
        open();
        // The network goes off only after open, so the first load ran online. The failed pull then
        // shows the label and stops refreshing at once, with no settle between.
        ScreenHost.offline();
        assertEquals(View.GONE, activity.mFailedTips.getVisibility());
        ScreenHost.pullDown(activity.mPullToRefreshGallery, 10);
        assertEquals(View.VISIBLE, activity.mFailedTips.getVisibility());
        assertFalse(activity.mPullToRefreshGallery.isRefreshing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theQzoneCameraOpensTheGalleryWhichListsTheCatalogueDownloadsAPackAndReturnsItsIds() throws Exception {
        ZebraQZonePlugin plugin = new ZebraQZonePlugin();
        // The host starts the plug-in: its DAO first, then the screen its fragment names.
        plugin.getDAO().set(ZebraQZonePluginDAO.DAO_APPLICATION_START, RuntimeEnvironment.getApplication());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> entry = (Class<? extends Activity>) Class.forName(plugin.getFragment());
        assertEquals(QzoneCameraActivity.class, entry);
        ActivityController<? extends Activity> camera = ScreenHost.camera(entry);
        assertFalse(camera.get().isFinishing());
        assertTrue(camera.get().findViewById(R.id.shutter_button).isShown());

        // The watermark button starts the gallery for a result; that exact intent is used to build
        // the gallery, as the camera would start it.
        camera.get().findViewById(R.id.watermark_lib).performClick();
        ShadowActivity.IntentForResult started = shadowOf(camera.get()).getNextStartedActivityForResult();
        assertEquals(8208, started.requestCode);
        activity = Robolectric.buildActivity(GalleryActivity.class, started.intent).setup().visible().get();
        ScreenHost.pullDown(activity.mPullToRefreshGallery, 10);
        TestHost.settle(2000);
        WaterMarkItem menu = item("food_menu");
        // The type name comes from the item's tid. "food_menu" and "food_calorie" share a type, so
        // they sit next to each other in mItemData.
        assertEquals("美食", activity.getTypeNameById(menu.getTid()));
        // A type's items follow each other, by their priority.
        assertEquals(activity.mItemData.indexOf(menu) + 1, activity.mItemData.indexOf(item("food_calorie")));
        assertEquals(View.GONE, activity.mFailedTips.getVisibility());

        View cell = cellOf(menu);
        cell.findViewById(R.id.gallery_item_thumbnail).performClick();
        // While a pack downloads its progress is shown and the thumbnail is disabled, so a second
        // tap cannot start another download; 1500 ms lets it finish.
        assertEquals(View.VISIBLE, cell.findViewById(R.id.gallery_item_progress).getVisibility());
        assertFalse(cell.findViewById(R.id.gallery_item_thumbnail).isEnabled());
        TestHost.settle(1500);
        assertEquals(View.GONE, cell.findViewById(R.id.gallery_item_progress).getVisibility());
        // The pack is unpacked into the item's folder (images lose their extension).
        assertTrue(new File(item("food_menu").getResPath(), "background").isFile());

        // A downloaded pack offers its delete menu on a long press.
        cellOf(item("food_menu")).findViewById(R.id.gallery_item_thumbnail).performLongClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MenuDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // Half a second of main-looper time passes after the menu closes, then a tap on the
        // downloaded cell selects it and returns OK with its type and item ids.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        cellOf(item("food_menu")).findViewById(R.id.gallery_item_thumbnail).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("food", shadowOf(activity).getResultIntent().getStringExtra("typeId"));
        assertEquals("food_menu", shadowOf(activity).getResultIntent().getStringExtra("itemId"));

        // Feeding the result back to the camera sets WatermarkDataManager.currentTid and
        // CameraActivity.mWatermarkDataShowSid.
        shadowOf(camera.get()).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals("food", WatermarkDataManager.getInstance().currentTid);
        assertEquals("food_menu", CameraActivity.mWatermarkDataShowSid);

        // The sync brought the standalone app's ad, so the camera pager's update guide joined the first type; the
        // gallery opened again lists the same watermarks.
        String firstTid = DataManager.getInstance().getAllMarkTypes().get(0).getTid();
        // The guide is added on a background path, so the test polls until "guideUpdate" shows up
        // in the first type.
        TestHost.await(() -> DataManager.getInstance().getSingleTypeWaterMarks(firstTid).stream()
                .anyMatch(watermark -> "guideUpdate".equals(watermark.getSid())));
        // Kept to compare with the list of a newly opened gallery, which is built with no refresh.
        List<WaterMarkItem> listed = activity.mItemData;
        camera.get().findViewById(R.id.watermark_lib).performClick();
        started = shadowOf(camera.get()).getNextStartedActivityForResult();
        activity = Robolectric.buildActivity(GalleryActivity.class, started.intent).setup().visible().get();
        assertEquals(listed, activity.mItemData);
        // The camera controller is taken down in order so it does not outlive the test.
        camera.pause().stop().destroy();
    }

    /**
     * A linear search by sid; the AssertionError names the missing sid, so a catalogue change
     * fails with a clear message.
     */
    private WaterMarkItem item(String sid) {
        for (WaterMarkItem item : activity.mItemData) {
            if (item.getSid().equals(sid)) {
                return item;
            }
        }
        throw new AssertionError("no " + sid);
    }

    /** The item's cell, scrolled into view. */
    private View cellOf(WaterMarkItem item) {
        // The mItemData index is turned into the grid's position through its adapter wrapper.
        // Idling the main looper lets the grid lay out the cell before getItemView looks for it.
        activity.mGrid.setSelection(activity.mGrid.getAdapterWrapper().getViewPosition(activity.mItemData.indexOf(item)));
        shadowOf(Looper.getMainLooper()).idle();
        View cell = activity.getItemView(item);
        // assertNotNull fails the test if the grid has no view for the item after scrolling.
        assertNotNull(cell);
        return cell;
    }
}
