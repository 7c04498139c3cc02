/*
 * Tests LocationActivity, the place picker, with places served by the local ZebraServer and a
 * position near Tian'anmen handed in through ScreenHost. Before a screen opens, the camera or
 * withoutCamera sets up DataManager and its location listener, and handFix waits until places
 * arrive and records that time in placesArrived. Because requests are throttled,
 * awaitRequestWindow waits out what is left of the window before any step that must reach the
 * server. The names helpers turn adapter rows or place lists into plain names, so whole lists can
 * be compared.
 */
package com.tencent.zebra.ui.location;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import com.tencent.cameraui.MqqCameraActivity;
import com.tencent.zebra.TestHost;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.server.ZebraServer;
import com.tencent.zebra.ui.ScreenHost;
import com.tencent.zebra.ui.location.adapter.LocationAdapter;
import com.tencent.zebra.util.data.database.LocNameAndType;
import com.tencent.zebrasdk.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The place picker over the server replacement's places, with a fix near Tian'anmen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LocationScreenTest {
    /** LocInfo sends at most one request per five seconds. */
    private static final long THROTTLE_MS = 5100;
    private ZebraServer server;
    /**
     * Wall-clock time when the place list stopped waiting; awaitRequestWindow measures the
     * throttle window from it.
     */
    private long placesArrived;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
        TestHost.device();
    }

    /** The camera's part before the screen opens: DataManager and its location listener, with a fix. */
    private void withoutCamera() throws Exception {
        ScreenHost.cameraPart();
        // The listener is started before the position is sent, so it exists to receive it.
        DataManager.getInstance().startLocListener();
        handFix();
    }

    /**
     * The SDK's licence check refuses, so the fix goes to the listener the SDK would call; it asks
     * for places while it has none (a request within five seconds of another gets none).
     */
    private void handFix() throws Exception {
        DataManager dm = DataManager.getInstance();
        // Up to 80 rounds of 100 ms, about 8 s, while no places exist. The position is sent again
        // on rounds 0, 10, 20 and so on, once a second, and the loop stops as soon as the list
        // fills.
        for (int i = 0; i < 80 && dm.getLocationInfoItem().getLocList().isEmpty(); i++) {
            if (i % 10 == 0) {
                ScreenHost.fix(39.9087, 116.3975);
            }
            TestHost.settle(100);
        }
        // Recorded even when no places arrived, so later waits still count from a real time.
        placesArrived = System.currentTimeMillis();
    }

    @After
    public void tearDown() {
        DataManager.getInstance().destroy();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fromTheCameraTheButtonOpensTheScreenAndTheChoiceReturns() throws Exception {
        ActivityController<MqqCameraActivity> camera = ScreenHost.camera(MqqCameraActivity.class);
        // The camera sets up DataManager itself, so only the position needs handing in.
        handFix();
        View button = camera.get().findViewById(R.id.location_button);
        button.performClick();
        // The button stays unclickable while the picker is open and becomes clickable again once
        // the result is received.
        assertFalse(button.isClickable());
        ShadowActivity.IntentForResult started = shadowOf(camera.get()).getNextStartedActivityForResult();
        assertEquals(8213, started.requestCode);
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class, started.intent).setup().visible().get();
        TestHost.settle(500);
        assertEquals("故宫博物院", names(activity).get(2));
        // List position 3 is adapter row 2, 故宫博物院, because the list's header takes position 0.
        activity.mPoiList.getRefreshableView().performItemClick(null, 3, 3);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        shadowOf(camera.get()).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertTrue(button.isClickable());
        assertEquals("故宫博物院", DataManager.getInstance().getLastChosenLocInfo().name);
        camera.pause().stop().destroy();
    }

    @Test
    public void keywordFiltersThenSearchesTheServerAndAChoiceIsStored() throws Exception {
        withoutCamera();
        LocationActivity activity = open();
        // The first row is the city, 北京, with the nearby places after it.
        assertEquals("北京", names(activity).get(0));
        assertTrue(names(activity).contains("天安门广场"));

        activity.mSearchbox.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Touching the search box empties the list and shows the cancel button before any text is
        // typed.
        assertEquals(0, activity.mAdapter.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_loc_cancel).getVisibility());
        activity.mSearchbox.setText("步行街");
        // No nearby place holds the text: only the row that adds it as a place.
        assertEquals(Arrays.asList("步行街"), names(activity));
        // The only row is the special one that offers the typed text as a new place.
        assertTrue(activity.mAdapter.getItem(0) instanceof LocationAdapter.SpecialLocNameAndType);

        // The search must fall outside the throttle window, or the server request is dropped and
        // no results arrive.
        awaitRequestWindow();
        activity.mSearchbox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestHost.settle(1500);
        // Server results follow the special row, which stays first.
        assertEquals(Arrays.asList("步行街", "南京路步行街", "北京路步行街"), names(activity));

        // Row 0 of the list is its header.
        activity.mPoiList.getRefreshableView().performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("南京路步行街", DataManager.getInstance().getLastChosenLocInfo().name);
        // The check-in reaches the server in the background; after the wait it counts one for
        // "sh003".
        TestHost.settle(1000);
        assertEquals(1, server.getCheckIns("sh003"));
    }

    @Test
    public void emptySearchListsNothingUntilCancelAndBackCancels() throws Exception {
        withoutCamera();
        LocationActivity activity = open();
        List<String> all = names(activity);
        activity.mSearchbox.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        awaitRequestWindow();
        // An empty keyword asks for the nearby list again, and an empty filter shows none of it.
        activity.mSearchbox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestHost.settle(1500);
        // The filter still shows nothing, while DataManager's nearby list, fetched again, matches
        // the names shown before.
        assertEquals(0, activity.mAdapter.getCount());
        assertEquals(all, names(DataManager.getInstance().getLocationInfoItem().getLocList()));

        activity.mSearchbox.setText("故宫");
        // "故宫" gives the special row first, then the one nearby place containing it.
        assertEquals(Arrays.asList("故宫", "故宫博物院"), names(activity));
        activity.findViewById(R.id.btn_clear_loc).performClick();
        assertEquals("", activity.mSearchbox.getText().toString());
        // Cancel leaves search and restores the full nearby list that was shown before.
        activity.findViewById(R.id.btn_loc_cancel).performClick();
        assertEquals(all, names(activity));

        // Back finishes the picker with RESULT_CANCELED and no place chosen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutNetworkTheTipShowsAndAPullReloads() throws Exception {
        withoutCamera();
        // The returned network infos are kept so online can restore the same networks later.
        NetworkInfo[] networks = ScreenHost.offline();
        LocationActivity activity = open();
        View tip = activity.findViewById(R.id.loc_list_header_tips);
        // The tip shows the failure text, yet the places loaded before going offline stay listed.
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(activity.getString(R.string.zebra_loc_list_get_loc_failed), ((android.widget.TextView) tip).getText().toString());
        assertTrue(names(activity).contains("天安门广场"));

        ScreenHost.online(networks);
        awaitRequestWindow();
        // From a row below the search box.
        ScreenHost.pullDown(activity.mPoiList, 200);
        TestHost.settle(1500);
        // A successful reload hides the tip and keeps the places.
        assertEquals(View.GONE, tip.getVisibility());
        assertTrue(names(activity).contains("天安门广场"));
    }

    private LocationActivity open() throws Exception {
        // A bare Intent is enough, since the picker reads its places from DataManager; 500 ms lets
        // the list fill.
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class, new Intent()).setup().visible().get();
        TestHost.settle(500);
        return activity;
    }

    private void awaitRequestWindow() throws Exception {
        // Waits for what is left of the window, e.g. places at t and now t + 2000 gives a 3100 ms
        // settle; Math.max keeps it from going negative.
        TestHost.settle(Math.max(0, placesArrived + THROTTLE_MS - System.currentTimeMillis()));
    }

    private static List<String> names(LocationActivity activity) {
        // Every adapter row, the special row too, is read as a LocNameAndType.
        List<LocNameAndType> shown = new ArrayList<>();
        for (int i = 0; i < activity.mAdapter.getCount(); i++) {
            shown.add((LocNameAndType) activity.mAdapter.getItem(i));
        }
        return names(shown);
    }

    private static List<String> names(List<LocNameAndType> places) {
        List<String> names = new ArrayList<>();
        for (LocNameAndType place : places) {
            // Only the name is kept, so comparisons ignore type and position.
            names.add(place.name);
        }
        return names;
    }
}
