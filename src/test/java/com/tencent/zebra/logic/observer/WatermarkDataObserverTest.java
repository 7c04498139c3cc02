/*
 * Checks how WatermarkDataObserver fills the shared WaterMarkDictionary with time, date,
 * anniversary and place values. setUp loads a single watermark under SID as the current one,
 * clears the dictionary and starts the observer on a camera activity. Each test then freezes or
 * sets its inputs, asks for a refresh, and waits with drain() until the observer thread has
 * handled it. Values are read back through getDefault, so the assertions see what the refresh
 * wrote.
 */
package com.tencent.zebra.logic.observer;

import android.content.Intent;
import android.os.Looper;

import com.tencent.cameraui.MqqCameraActivity;
import com.tencent.zebra.TestHost;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.data.database.LocNameAndType;
import com.tencent.zebra.util.data.database.LocationInfoItem;
import com.tencent.zebra.util.data.database.MemorialDayHistoryItem;
import com.tencent.zebra.util.data.database.WaterMarkItem;
import com.tencent.zebra.watermark.WaterMarkDictionary;
import com.tencent.zebra.watermark.WatermarkDataManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live watermark values: the observer thread fills the dictionary from the clock, the chosen
 * anniversary and the clock broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class WatermarkDataObserverTest {
    private static final String SID = "memorialDayLove";
    private WatermarkDataObserver observer;
    private final WaterMarkDictionary dictionary = WaterMarkDictionary.getInstance();

    @Before
    public void setUp() throws Exception {
        TestHost.server();
        DataManager.getInstance().setContextAndInitPrefs(RuntimeEnvironment.getApplication());
        // The dictionary is a singleton shared with the observer; clearing it keeps values from an
        // earlier test from satisfying an assertion.
        dictionary.clear();
        WaterMarkItem item = new WaterMarkItem();
        item.setSid(SID);
        ArrayList<WaterMarkItem> items = new ArrayList<WaterMarkItem>();
        items.add(item);
        // The loaded list holds only SID, so the observer's current watermark, and every key
        // suffixed with SID, belongs to it.
        WatermarkDataManager.getInstance().replaceData("{}", null, items);
        WatermarkDataManager.getInstance().setWatermarkNowName(SID);
        observer = WatermarkDataObserver.getInstance();
        observer.init(Robolectric.buildActivity(MqqCameraActivity.class).get());
    }

    @After
    public void tearDown() {
        observer.destroy();
    }

    /** Runs everything posted to the observer thread so far. */
    private void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The handler runs posted work in order, so once this countdown runs, everything posted
        // before it has run too. The five-second limit turns a stuck thread into a failure rather
        // than a hang.
        observer.observerThread.handler.post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void fillsTimeDateDigitsAndMemorialDayForTheFrozenPreviewTime() throws Exception {
        MemorialDayHistoryItem anniversary = new MemorialDayHistoryItem();
        anniversary.name = "wedding";
        anniversary.date = "2024-03-17";
        DataManager.getInstance().putLastChosenAnniversary(anniversary, SID);
        // Setting currentDate freezes the moment the refresh formats, so the expected strings
        // below are fixed.
        observer.currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-07 08:05:09");

        observer.refreshAll();
        drain();

        assertEquals("08:05", dictionary.getDefault("time"));
        assertEquals("2024-03-07", dictionary.getDefault("date"));
        assertEquals("2024.03.07", dictionary.getDefault("pointDate"));
        assertEquals("0", dictionary.getDefault("hour"));
        assertEquals("AM", dictionary.getDefault("momentEN"));
        // The numbered keys take one digit of the zero-padded field, counted from the left. year3
        // is the fourth digit of 2024, and month1, day1, min1 and sec1 are the second digits of
        // 03, 07, 05 and 09.
        assertEquals("4", dictionary.getDefault("year3"));
        assertEquals("3", dictionary.getDefault("month1"));
        assertEquals("7", dictionary.getDefault("day1"));
        assertEquals("5", dictionary.getDefault("min1"));
        assertEquals("9", dictionary.getDefault("second.sec1"));
        // ten days to go: digits 00010, "距离 wedding 还有"
        assertEquals("0", dictionary.getDefault("memorialDay0" + SID));
        // The memorialDay digits are read from the right: 10 puts 0 at position 0 and 1 at
        // position 1. The digit count is 2 because 10 has two digits.
        assertEquals("1", dictionary.getDefault("memorialDay1" + SID));
        assertEquals("10", dictionary.getDefault("anniversary_day_count"));
        assertEquals("2", dictionary.getDefault("anniversary_day_digits"));
        assertEquals("wedding", dictionary.getDefault("memorialDayEvent" + SID));
        assertEquals("距离", dictionary.getDefault("prefix_memorialDayEvent" + SID));
        assertEquals("还有", dictionary.getDefault("suffix_memorialDayEvent" + SID));

        // Six days after it, the watermark counts the day itself too: "今天是 wedding 的 第7天".
        anniversary.date = "2024-03-01";
        DataManager.getInstance().putLastChosenAnniversary(anniversary, SID);
        observer.refreshAll();
        drain();
        assertEquals("7", dictionary.getDefault("memorialDay0" + SID));
        // The signed count stays -6 while the shown number is 7; memorialDayDi is set to 1 for
        // this past date.
        assertEquals("-6", dictionary.getDefault("anniversary_day_count"));
        assertEquals("1", dictionary.getDefault("memorialDayDi" + SID));
        assertEquals("今天是", dictionary.getDefault("prefix_memorialDayEvent" + SID));
        assertEquals("的", dictionary.getDefault("suffix_memorialDayEvent" + SID));
    }

    @Test
    public void locationRefreshFillsThePlaceAndTheDistancesToHometownAndLoverCity() throws Exception {
        LocNameAndType place = new LocNameAndType();
        place.name = "West Lake";
        place.type = "poi";
        DataManager.getInstance().setLastChosenLocInfo(place);
        // The hometown is where the phone is; no lover city is chosen yet.
        LocationInfoItem here = DataManager.getInstance().getLocationInfoItem();
        DataManager.getInstance().setLastStoredHometown("Hangzhou", "" + here.getLatitude(), "" + here.getLongitude());

        observer.refreshLocation();
        drain();

        assertEquals("West Lake", dictionary.getDefault("placeOrCity"));
        assertEquals("poi", dictionary.getDefault("poiType"));
        assertEquals("Hangzhou", dictionary.getDefault("longDistanceCity"));
        // A hometown at the phone's own position gives a distance of "0", and a lover city never
        // chosen gives "-" rather than a number.
        assertEquals("0", dictionary.getDefault("longDistanceCityDistance"));
        assertEquals("-", dictionary.getDefault("longDistanceLoveCityDistance"));
    }

    @Test
    public void clockBroadcastResumesTheLiveTime() throws Exception {
        // The receiver must be registered before the broadcast, or the time change never reaches
        // the observer.
        observer.registerReceiver();
        observer.currentDate = new SimpleDateFormat("yyyy-MM-dd").parse("2020-01-01");
        observer.refreshAll();
        drain();
        assertEquals("2020-01-01", dictionary.getDefault("date"));

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        // Idling the main looper delivers the broadcast; drain() then waits for whatever it posted
        // to the observer thread.
        shadowOf(Looper.getMainLooper()).idle();
        drain();
        // After the time change the frozen 2020-01-01 no longer applies, and the date is today's
        // again.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), dictionary.getDefault("date"));
    }
}
