package com.tencent.zebra.util;

import android.content.Context;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.tencent.map.zebraloc.api.SOSOMapLBSApiResult;
import com.tencent.zebra.TestHost;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.server.ZebraServer;
import com.tencent.zebra.util.data.database.DbHelper;
import com.tencent.zebra.util.data.database.LocNameAndType;
import com.tencent.zebra.util.data.database.WeatherInfoRecord;
import com.tencent.zebrasdk.R;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: a fix, nearby places, keyword search and weather against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {
    private final List<int[]> messages = new CopyOnWriteArrayList<>();
    private ZebraServer server;
    private DataManager dm;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
        TestHost.device();
        context = RuntimeEnvironment.getApplication();
        GlobalConfig.setContext(context);
        dm = DataManager.getInstance();
        dm.setContextAndInitPrefs(context);
        dm.initWithContext(context);
        dm.initData();
        dm.setUiHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                messages.add(new int[] {m.what, m.arg1});
            }
        });
        // As StartLocationRunnable does on the camera screen.
        dm.startLocListener();
        LocationInfo.getInstance().startLocListener();
        resetThrottle();
    }

    @After
    public void tearDown() {
        DataManager.getInstance().destroy();
    }

    @Test
    public void licenceCheckRefusesSoNoLocationUpdatesAreRequested() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void fixYieldsChosenPlaceCityAndWeather() throws Exception {
        // Of the places used before, the latest within 1.5 km of the fix is chosen.
        LocNameAndType nearby = place("常去的咖啡馆", 39.9150, 116.4050); // about 1 km away
        dm.saveUserHistoryLoc(nearby);
        dm.saveUserHistoryLoc(place("远处的公园", 39.9500, 116.4500)); // about 6 km away
        fix(39.9087, 116.3975);
        await(() -> received(4101) && received(4102));
        assertEquals(nearby.name, dm.getLastChosenLocInfo().name);
        assertTrue(names(dm.getLocationInfoItem().getLocList()).contains("北京,"));
        assertTrue(names(dm.getLocationInfoItem().getLocList()).contains("天安门广场,"));
        WeatherInfoRecord weather = dm.getWeatherInfo();
        assertEquals("北京市", weather.getCityName());
        assertEquals(context.getString(R.string.zebra_weather_sunshine), weather.getWeatherPhenomena());
        await(() -> rows("TABLE_WEATHER_INFO") == 1);
        // A record is used for two hours only.
        weather.setTimeStamp(System.currentTimeMillis() - 2 * 3600 * 1000L - 1);
        assertNull(dm.getWeatherInfo());
    }

    @Test
    public void keywordSearchReturnsOnlyMatchingPlaces() throws Exception {
        fix(39.9087, 116.3975);
        await(() -> received(4101));
        resetThrottle();
        messages.clear();
        dm.refreshLocation("步行街");
        await(() -> received(4101));
        List<LocNameAndType> found = dm.getLocationInfoItem().getLocList();
        assertEquals(2, found.size());
        for (LocNameAndType place : found) {
            assertTrue(place.name, place.name.contains("步行街"));
        }
    }

    @Test
    public void serverErrorSends4115() throws Exception {
        server.setFailing(true);
        try {
            fix(39.9087, 116.3975);
            await(() -> received(4115) && received(4114));
        } finally {
            server.setFailing(false);
        }
        assertFalse(received(4101));
    }

    /** LocInfo sends at most one request per five seconds, across instances: start a new window. */
    private static void resetThrottle() throws Exception {
        Field last = LocInfo.class.getDeclaredField("mLastRequestTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** Hands a fix to the listener LocationInfo made, as the location SDK would. */
    private static void fix(double latitude, double longitude) throws Exception {
        Field field = LocationInfo.class.getDeclaredField("mListener");
        field.setAccessible(true);
        SOSOMapLBSApiResult result = new SOSOMapLBSApiResult();
        result.Latitude = latitude;
        result.Longitude = longitude;
        result.isMars = true;
        ((MarsLocationListener) field.get(LocationInfo.getInstance())).onLocationUpdate(result);
    }

    private static LocNameAndType place(String name, double latitude, double longitude) {
        LocNameAndType place = new LocNameAndType();
        place.name = name;
        place.type = "food";
        place.latitude = latitude;
        place.longitude = longitude;
        return place;
    }

    private static String names(List<LocNameAndType> places) {
        StringBuilder b = new StringBuilder();
        for (LocNameAndType p : places) b.append(p.name).append(',');
        return b.toString();
    }

    private boolean received(int what) {
        for (int[] m : messages) {
            if (m[0] == what) return true;
        }
        return false;
    }

    private static int rows(String table) {
        try (Cursor c = DbHelper.getInstance().query(table, null)) {
            return c == null ? -1 : c.getCount();
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            TestHost.settle(50);
        }
    }
}
