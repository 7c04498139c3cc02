/*
 * Drives DataManager and LocationInfo with positions injected through ScreenHost.fix and checks
 * what they make of them against ZebraServer from TestHost. setUp installs a UI handler on the
 * main looper that records each message as a (what, arg1) pair. It then starts both location
 * listeners and clears LocInfo's request throttle. Each test injects a position, waits with
 * TestHost.await for the expected message codes, and reads the chosen place, the nearby list and
 * the weather back from DataManager.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.tencent.zebra.TestHost;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.server.ZebraServer;
import com.tencent.zebra.ui.ScreenHost;
import com.tencent.zebra.util.data.database.LocNameAndType;
import com.tencent.zebra.util.data.database.WeatherInfoRecord;
import com.tencent.zebrasdk.R;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.tencent.zebra.TestHost.await;
import static com.tencent.zebra.TestHost.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A fix, nearby places and weather against the server replacement (the keyword search: LocationScreenTest). */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {
    /**
     * Written by the main-looper handler and scanned by received() from inside await. A
     * copy-on-write list lets a scan run over a snapshot while a message is being appended, with
     * no ConcurrentModificationException.
     */
    private final List<int[]> messages = new CopyOnWriteArrayList<>();
    private ZebraServer server;
    private DataManager dm;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
        TestHost.device();
        context = RuntimeEnvironment.getApplication();
        ScreenHost.cameraPart();
        dm = DataManager.getInstance();
        dm.setUiHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                messages.add(new int[] {m.what, m.arg1});
            }
        });
        // As StartLocationRunnable does on the camera screen.
        dm.startLocListener();
        LocationInfo.getInstance().startLocListener();
        // Must run in every setUp after the listeners start. The throttle field is static, so a
        // request made by an earlier test less than five seconds ago would otherwise suppress this
        // test's first request.
        resetThrottle();
    }

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so the handler and listeners set on DataManager
        // here are torn down before the next setUp.
        DataManager.getInstance().destroy();
    }

    @Test
    public void licenceCheckRefusesSoNoLocationUpdatesAreRequested() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Holds even though setUp started both location listeners: the shadow LocationManager
        // records no update listener, so the positions in these tests come from ScreenHost.fix.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void fixYieldsChosenPlaceCityAndWeather() throws Exception {
        // Of the places used before, the latest within 1.5 km of the fix is chosen.
        LocNameAndType nearby = place("常去的咖啡馆", 39.9150, 116.4050); // about 1 km away
        dm.saveUserHistoryLoc(nearby);
        // Saved last, so it is the latest place overall, yet it must not be chosen because it lies
        // outside the range. Its offsets of 0.0413° latitude and 0.0525° longitude are about 4.6
        // km and 4.5 km at this latitude. The nearby place's offsets of 0.0063° and 0.0075° are
        // about 0.70 km and 0.64 km.
        dm.saveUserHistoryLoc(place("远处的公园", 39.9500, 116.4500)); // about 6 km away
        ScreenHost.fix(39.9087, 116.3975);
        // Waits until both codes have been recorded, in either order, before the assertions read
        // DataManager state.
        await(() -> received(4101) && received(4102));
        assertEquals(nearby.name, dm.getLastChosenLocInfo().name);
        assertTrue(names(dm.getLocationInfoItem().getLocList()).contains("北京,"));
        assertTrue(names(dm.getLocationInfoItem().getLocList()).contains("天安门广场,"));
        WeatherInfoRecord weather = dm.getWeatherInfo();
        assertEquals("北京市", weather.getCityName());
        assertEquals(context.getString(R.string.zebra_weather_sunshine), weather.getWeatherPhenomena());
        // The weather row is written asynchronously, so its count is awaited rather than asserted
        // at once; exactly one row is expected.
        await(() -> rows("TABLE_WEATHER_INFO", null) == 1);
        // A record is used for two hours only.
        weather.setTimeStamp(System.currentTimeMillis() - 2 * 3600 * 1000L - 1);
        // Relies on getWeatherInfo judging the age of the same record object it returned earlier.
        // The timestamp is set 7,200,001 ms back, one millisecond past two hours.
        assertNull(dm.getWeatherInfo());
    }

    @Test
    public void serverErrorSends4115() throws Exception {
        // Failure is switched off again in finally, so a timed-out await does not leave the server
        // failing for whatever uses it next.
        server.setFailing(true);
        try {
            ScreenHost.fix(39.9087, 116.3975);
            await(() -> received(4115) && received(4114));
        } finally {
            server.setFailing(false);
        }
        // Checked only after both awaited codes have arrived, so a 4101 sent before them is
        // caught; one sent later would not be.
        assertFalse(received(4101));
    }

    /** LocInfo sends at most one request per five seconds, across instances: start a new window. */
    private static void resetThrottle() throws Exception {
        // Field.setLong with a null target works only because mLastRequestTime is static; on an
        // instance field it would throw NullPointerException.
        Field last = LocInfo.class.getDeclaredField("mLastRequestTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /**
     * Builds a history place with only name, type and coordinates set; every place gets the same
     * fixed type.
     */
    private static LocNameAndType place(String name, double latitude, double longitude) {
        LocNameAndType place = new LocNameAndType();
        place.name = name;
        place.type = "food";
        place.latitude = latitude;
        place.longitude = longitude;
        return place;
    }

    /**
     * Puts a comma after each name, so [A, B] gives "A,B,". A check such as contains("X,")
     * therefore needs a recorded name that ends in X.
     */
    private static String names(List<LocNameAndType> places) {
        StringBuilder b = new StringBuilder();
        for (LocNameAndType p : places) b.append(p.name).append(',');
        return b.toString();
    }

    /**
     * True when any recorded message has this what code, whatever its arg1. messages is never
     * cleared in this class, so the scan covers everything since setUp.
     */
    private boolean received(int what) {
        for (int[] m : messages) {
            if (m[0] == what) return true;
        }
        return false;
    }
}
