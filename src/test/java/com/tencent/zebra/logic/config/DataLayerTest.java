/*
 * Drives the watermark data layer through the same start sequence the camera screen uses, then
 * checks what lands in its SQLite database and what DataManager hands back. start() and restart()
 * share the DataManager and DbHelper singletons. Every test therefore ends in destroy(), and a
 * restart sees only what was stored before it. Older schemas are written straight into the file
 * named DB_NAME before start(), so the data layer finds an existing database and upgrades it on
 * open. one() runs raw queries, so stored columns are checked alongside the manager's own getters.
 */
package com.tencent.zebra.logic.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.tencent.zebra.TestHost;
import com.tencent.zebra.util.data.database.DbHelper;
import com.tencent.zebra.util.data.database.LocNameAndType;
import com.tencent.zebra.util.data.database.LocationInfoItem;
import com.tencent.zebra.util.data.database.MarkTypeItem;
import com.tencent.zebra.util.data.database.MemorialDayHistoryItem;
import com.tencent.zebra.util.data.database.WaterMarkItem;
import com.tencent.zebra.util.data.template.LocalTemplateManager;
import com.tencent.zebra.watermark.WatermarkDataManager;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data jobs, driven through DataManager as the camera screen calls it at start. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * The database file name the data layer opens. Tests use it to find that file, to build old
     * schemas at the same path and to compare the path the helper opened.
     */
    private static final String DB_NAME = "MOB_QQ_WMC_water_mark_sdk_database";
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Runs after every test so the shared DataManager singleton carries no open database or
        // cached state into the next one.
        DataManager.getInstance().destroy();
    }

    /** CameraActivity.onCreate (setContextAndInitPrefs), then its initWatermark. */
    private DataManager start() throws Exception {
        DataManager dm = DataManager.getInstance();
        dm.setContextAndInitPrefs(context);
        // initWithContext runs only when no database is open yet, so a second start() on a live
        // manager skips it.
        if (!dm.isDbReady()) {
            dm.initWithContext(context);
        }
        dm.initData();
        dm.setPendingUpdate(false);
        // Watermarks are loaded after initData, so they come from the rows it has just seeded or
        // upgraded.
        WatermarkDataManager.getInstance().loadAllWatermarks();
        TestHost.settle(400);
        return dm;
    }

    /** Closes the database and starts again on what is stored. */
    private DataManager restart() throws Exception {
        // Waits before destroy so that work the test has queued has had time to run before the
        // database is closed and opened again.
        TestHost.settle(300);
        DataManager.getInstance().destroy();
        return start();
    }

    /**
     * Always the connection held by the DbHelper singleton, so after a restart this is the newly
     * opened one.
     */
    private static SQLiteDatabase db() {
        return DbHelper.getInstance().getDatabase();
    }

    /**
     * Returns the first column of the first row as text, or null when the query yields no rows, so
     * counts come back as strings such as "9". The cursor is closed by try-with-resources before
     * the value is returned.
     */
    private static String one(String sql, String... args) {
        try (Cursor c = db().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Creates the file at the exact path the data layer uses and stamps it with the given schema
     * version, so the following start() runs its upgrade on it. The handle comes back open, and
     * callers close it before start() so the data layer opens the file itself.
     */
    private SQLiteDatabase oldDatabase(int version, String... sql) {
        File file = context.getDatabasePath(DB_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String s : sql) {
            db.execSQL(s);
        }
        db.setVersion(version);
        return db;
    }

    @Test
    public void bootstrapMakesTablesAndBuiltInRows() throws Exception {
        DataManager dm = start();
        assertTrue(context.getDatabasePath(DB_NAME).exists());
        // Nine tables whose names start with TABLE_ must exist after the first start in an empty
        // sandbox.
        assertEquals("9", one("select count(*) from sqlite_master where type='table' and name like 'TABLE_%'"));
        assertEquals("心情", one("select TNAME from TABLE_MARK_TYPE where TID=?", LocalTemplateManager.THEME_ID_ZEBRA));
        // The six bundled watermarks are stored with IS_LOCAL_DATA=1 under the built-in theme id.
        assertEquals("6", one("select count(*) from TABLE_WATERMARK where IS_LOCAL_DATA=1 and TID=?",
                LocalTemplateManager.THEME_ID_ZEBRA));
        assertEquals(1, dm.getAllMarkTypes().size());
        // With a null argument the manager returns all six, the only marks present after a fresh
        // start.
        assertEquals(6, dm.getAllAvailableWaterMarkItems(null).size());
        assertEquals(LocalTemplateManager.THEME_ID_ZEBRA, dm.getTidThroughSid("paragraph"));
    }

    @Test
    public void aRestartThatReseedsTheBundledMarksKeepsADownloadedOneBesideTheLogFiles() throws Exception {
        start();
        WaterMarkItem mark = new WaterMarkItem();
        mark.setSid("r1");
        mark.setTid(LocalTemplateManager.THEME_ID_ZEBRA);
        mark.setName("r1");
        mark.setAppv(1);
        // An index just below MAX_LOCAL_INDEX, the same range the resetting test gives downloaded
        // marks.
        mark.localIndex = DataManager.MAX_LOCAL_INDEX - 1;
        DbHelper.getInstance().insert("TABLE_WATERMARK", mark.getContentValues());
        File file = context.getDatabasePath(DB_NAME);
        // Empty -wal and -shm files sit beside the database; the restart must still open the
        // database at its own path with them present.
        new File(file.getPath() + "-wal").createNewFile();
        new File(file.getPath() + "-shm").createNewFile();
        // The local pre-data version is set to -1 before the restart. Whatever the start then does
        // to the bundled rows, the hand-inserted row r1 must still be there.
        DataManager.getInstance().setLocalPreDataVer(-1);
        restart();
        assertEquals(file.getPath(), db().getPath());
        assertEquals("1", one("select count(*) from TABLE_WATERMARK where SID=?", "r1"));
    }

    @Test
    public void aPlaceResultWithoutSuggestionsIsTakenWhileAChosenLocationIsSet() throws Exception {
        DataManager dm = start();
        // A last known position is set while the user's chosen location is cleared. Then a result
        // with an empty suggestion list goes straight to positionCallback, and the chosen location
        // must stay null.
        dm.setLastLongitude(121.5);
        dm.setLastLatitude(31.2);
        dm.setUserLocInfo(null);
        LocationInfoItem item = new LocationInfoItem();
        item.setLocList(new ArrayList<LocNameAndType>());
        dm.positionCallback.onLocationItemUpdated(item);
        assertNull(dm.getUserLocInfo());
    }

    @Test
    public void upgradeFromVersionOneKeepsRows() throws Exception {
        // The version 1 tables lack columns that later code reads, such as IS_LOCAL_DATA,
        // LOCAL_INDEX and MAIN_FILE. One mark type and one watermark are stored in them to check
        // that the upgrade carries rows over.
        oldDatabase(1,
                "CREATE TABLE TABLE_MARK_TYPE ( TID TEXT , TNAME TEXT, ICON_URL TEXT, ICON_PATH TEXT)",
                "CREATE TABLE TABLE_WATERMARK ( SID TEXT , SVER INTEGER, NAME TEXT, THUMBURL TEXT, URL TEXT,"
                        + " APPV FLOAT, MASK INTEGER, TID TEXT, RESPATH TEXT, PICTHUMBPATH TEXT, EXTENSION BLOB,"
                        + " CREATETIME TEXT, NEW_ITEM INTEGER)",
                "INSERT INTO TABLE_MARK_TYPE VALUES ('T1', 'travel', 'http://127.0.0.1/t1.png', '')",
                "INSERT INTO TABLE_WATERMARK (SID, SVER, NAME, APPV, MASK, TID) VALUES ('w1', 3, 'trip', 1.0, 0, 'T1')")
                .close();
        DataManager dm = start();
        // Opening upgrades the stored schema version from 1 to 2.
        assertEquals(2, db().getVersion());
        assertEquals("trip", dm.getSingleTypeWaterMarks("T1").get(0).getName());
        // Seven rows: the upgraded w1 plus the six bundled marks seeded beside it.
        assertEquals("7", one("select count(*) from TABLE_WATERMARK"));
    }

    /**
     * Old .wmcx packs need the native TEA code, which is not here: the pack stays as it is and the
     * start goes on. A row whose pack is gone is reset for a new download.
     */
    @Test
    public void oldDataIsConvertedOrResetAndStartSurvivesWithoutTea() throws Exception {
        // An eight-byte old.wmcx in its own folder under filesDir; the row old points RESPATH at
        // the folder and MAIN_FILE at the file.
        File pack = new File(context.getFilesDir(), "old");
        pack.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pack, "old.wmcx"))) {
            out.write(new byte[] {1, 2, 3, 4, 5, 6, 7, 8});
        }
        // A version 2 database built with the current CREATE statements; the row gone points at a
        // folder that is never created.
        oldDatabase(2, WaterMarkItem.CREATE_SQL, MarkTypeItem.SQL_CREATE_TABLE,
                "INSERT INTO TABLE_WATERMARK (SID, TID, APPV, RESPATH, MAIN_FILE) VALUES ('old', 'T1', 1, '"
                        + pack.getPath() + "', 'old.wmcx')",
                "INSERT INTO TABLE_WATERMARK (SID, TID, APPV, RESPATH, MAIN_FILE) VALUES ('gone', 'T1', 1, '"
                        + new File(context.getFilesDir(), "gone").getPath() + "', 'gone.wmc')")
                .close();
        start();
        assertEquals("old.wmcx", one("select MAIN_FILE from TABLE_WATERMARK where SID='old'"));
        // In SQLite, concatenating with NULL gives NULL, which one() would return as null.
        // Expecting "" shows that both MAIN_FILE and RESPATH were reset to empty strings.
        assertEquals("", one("select MAIN_FILE || RESPATH from TABLE_WATERMARK where SID='gone'"));
        // The six bundled marks are still seeded although the old pack could not be converted.
        assertEquals("6", one("select count(*) from TABLE_WATERMARK where IS_LOCAL_DATA=1"));
    }

    /**
     * Builds a history entry; only name, date and updateTime are set.
     */
    private static MemorialDayHistoryItem day(String name, String date, long time) {
        MemorialDayHistoryItem item = new MemorialDayHistoryItem();
        item.name = name;
        item.date = date;
        item.updateTime = time;
        return item;
    }

    @Test
    public void anniversaryHistoryRoundTripsAndKeepsTen() throws Exception {
        DataManager dm = start();
        // Eleven picks, day0 to day10, dated 2020-01-10 to 2020-01-20 with rising update times:
        // one more than the history keeps.
        for (int i = 0; i < 11; i++) {
            dm.putLastChosenAnniversary(day("day" + i, "2020-01-" + (10 + i), 1000 + i), "memorialDay");
        }
        TestHost.settle(300);
        // choosing a known one again moves it to the front; the system day is not history
        dm.putLastChosenAnniversary(day("day3", "2020-01-13", 1), "memorialDay");
        MemorialDayHistoryItem system = dm.getSystemAnniversary();
        // The system anniversary is picked for another sid. It is remembered as that sid's last
        // choice but must not enter the shared history.
        dm.putLastChosenAnniversary(day(system.name, system.date, 5), "memorialDayCute");
        dm = restart();
        List<MemorialDayHistoryItem> history = dm.getLatestUsedAnniversaries();
        // Traced: the eleven picks give day10 down to day0, and the cap of ten drops day0.
        // Re-picking day3 then moves it to the front, leaving day3, day10, day9 … day4, day2,
        // day1.
        assertEquals(10, history.size());
        assertEquals("day3", history.get(0).name);
        assertEquals("day10", history.get(1).name);
        assertEquals("day1", history.get(9).name);
        // Last choices are kept per sid and survive the restart.
        assertEquals("day3", dm.getLastChosenAnniversaryFor("memorialDay").name);
        assertEquals(system.name, dm.getLastChosenAnniversaryFor("memorialDayCute").name);
    }

    /**
     * Id and name are both the given name, and the type is always "poi".
     */
    private static LocNameAndType place(String name, double lat, double lon) {
        LocNameAndType loc = new LocNameAndType();
        loc.id = name;
        loc.name = name;
        loc.type = "poi";
        loc.latitude = lat;
        loc.longitude = lon;
        return loc;
    }

    private static LocationInfoItem fix(double lat, double lon, LocNameAndType... places) {
        LocationInfoItem item = new LocationInfoItem();
        item.setLatitude(lat);
        item.setLongitude(lon);
        // List.of gives an immutable list; copying it into an ArrayList lets code that receives
        // the item change its suggestion list.
        item.setLocList(new ArrayList<LocNameAndType>(List.of(places)));
        return item;
    }

    @Test
    public void placeHistoryAndHometownRoundTrip() throws Exception {
        DataManager dm = start();
        // a location fix as LocInfo hands it on; destroy() keeps its coordinates for the next start
        dm.positionCallback.onLocationItemUpdated(fix(39.90, 116.40, place("Square", 39.901, 116.401)));
        // as PoiItemClickListener does when a place is picked; the same name again is merged
        LocNameAndType park = place("Park", 39.905, 116.397);
        dm.setLastChosenLocInfo(park);
        dm.saveUserHistoryLoc(park);
        // A second Park with the same name and coordinates; the stored history must hold it only
        // once.
        dm.saveUserHistoryLoc(place("Park", 39.905, 116.397));
        // The hometown's coordinates are passed as strings.
        dm.setLastStoredHometown("Shanghai", "31.23", "121.47");
        dm = restart();
        // After the restart the location item's list holds only the one merged Park, not Square
        // from the result delivered before destroy.
        List<LocNameAndType> nearby = dm.getLocationInfoItem().getLocList();
        assertEquals(1, nearby.size());
        assertEquals("Park", nearby.get(0).name);
        assertEquals("Park", dm.getLastChosenLocInfo().name);
        assertEquals("Shanghai", dm.getLastStoredHometown());
    }

    @Test
    public void resettingAWatermarkShiftsTheOthersIndexes() throws Exception {
        start();
        MarkTypeItem type = new MarkTypeItem();
        type.setTid("T1");
        type.setTname("travel");
        type.setIconUrl("http://127.0.0.1/t1.png");
        // A downloadable type T1 is added beside the one the start created, which is why two
        // remote types are counted later.
        DbHelper.getInstance().insert("TABLE_MARK_TYPE", type.getContentValues());
        String[] sids = {"a", "b", "c"};
        for (int i = 0; i < sids.length; i++) {
            // Each mark gets a real folder under filesDir as its RESPATH, and its create time is
            // that folder's modification time.
            File folder = new File(context.getFilesDir(), sids[i]);
            folder.mkdirs();
            WaterMarkItem mark = new WaterMarkItem();
            mark.setSid(sids[i]);
            mark.setTid("T1");
            mark.setName(sids[i]);
            mark.setAppv(1);
            mark.setResPath(folder.getPath());
            mark.setCreateTime(folder.lastModified());
            // Indexes run down from MAX_LOCAL_INDEX - 1: a first, then b one lower, then c two
            // lower.
            mark.localIndex = DataManager.MAX_LOCAL_INDEX - 1 - i;
            mark.setNewItem(true);
            DbHelper.getInstance().insert("TABLE_WATERMARK", mark.getContentValues());
        }
        DataManager dm = restart();
        // Keyed by sid so the checks do not depend on list order. These objects are kept so the
        // test can see whether the manager changes them in place.
        Map<String, WaterMarkItem> marks = new HashMap<String, WaterMarkItem>();
        for (WaterMarkItem mark : dm.getSingleTypeWaterMarks("T1")) {
            marks.put(mark.getSid(), mark);
        }
        assertEquals(3, dm.getAllAvailableRemoteWaterMarkItems("T1").size());
        assertEquals(2, dm.getRemoteMarkTypes().size());
        // pack state: download progress per sid (as DownUtil reports it), the new badge cleared
        dm.itemListener.setItemAt(0, 40, marks.get("b"));
        assertTrue(dm.getDownloadTask("b").isDownloading());
        assertEquals(40, dm.getDownloadTask("b").getProgress());
        dm.itemListener.removeItem(0, marks.get("b"));
        assertFalse(dm.getDownloadTask("b").isDownloading());
        // Writes NEW_ITEM=0 for b in T1 only.
        dm.clearNewItem("b", "T1");
        assertEquals("0", one("select NEW_ITEM from TABLE_WATERMARK where SID='b'"));
        // Resetting a removes its folder and stored RESPATH, and b and c each move up one index
        // into the gap a leaves.
        dm.resetWatermarkItem(marks.get("a"), true);
        TestHost.settle(300);
        // The objects fetched before the reset carry the new indexes, so the reset changes the
        // manager's own instances as well as the rows.
        assertEquals(9999, marks.get("b").localIndex);
        assertEquals(9998, marks.get("c").localIndex);
        assertEquals("9999", one("select LOCAL_INDEX from TABLE_WATERMARK where SID='b'"));
        assertEquals("9998", one("select LOCAL_INDEX from TABLE_WATERMARK where SID='c'"));
        assertNull(one("select RESPATH from TABLE_WATERMARK where SID='a'"));
        assertFalse(new File(context.getFilesDir(), "a").exists());
    }
}
