/*
 * Process-wide store behind the watermark camera: it holds the watermark catalogue (types, and
 * items by type and by sid), ad and operation data, location, weather, anniversary and host
 * fields, persisted in SQLite tables and one SharedPreferences file. Preference members need
 * setContextAndInitPrefs or resetContext first; initData then creates missing tables, converts old
 * data files once, loads all tables, merges newer bundled templates and starts a server sync.
 * Server replies arrive through the on...Received methods, which diff them against memory into
 * added, deleted and updated lists that worker threads write back in transactions. Results reach
 * screens as Handler messages, and destroy() clears caches and drops the singleton.
 */
package com.tencent.zebra.logic.config;

import WMDBClientInterface.stVersions;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.zebra.logic.callback.ItemListener;
import com.tencent.zebra.logic.callback.PositionCallback;
import com.tencent.zebra.ui.camera.CameraActivity;
import com.tencent.zebra.ui.hometown.GeoDistance;
import com.tencent.zebra.util.ADDownUtil;
import com.tencent.zebra.util.AddressUtil;
import com.tencent.zebra.util.CalendarManager;
import com.tencent.zebra.util.DownUtil;
import com.tencent.zebra.util.LocInfo;
import com.tencent.zebra.util.LocationInfo;
import com.tencent.zebra.util.Tea;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.WeatherInfo;
import com.tencent.zebra.util.data.database.AdItem;
import com.tencent.zebra.util.data.database.DbHelper;
import com.tencent.zebra.util.data.database.LocNameAndType;
import com.tencent.zebra.util.data.database.LocationInfoItem;
import com.tencent.zebra.util.data.database.MarkTypeItem;
import com.tencent.zebra.util.data.database.MemorialDayHistoryItem;
import com.tencent.zebra.util.data.database.OpDataItem;
import com.tencent.zebra.util.data.database.ValueHolder;
import com.tencent.zebra.util.data.database.WaterMarkItem;
import com.tencent.zebra.util.data.database.WeatherInfoRecord;
import com.tencent.zebra.util.data.database.WmResItem;
import com.tencent.zebra.util.data.template.LocalTemplateManager;
import com.tencent.zebra.util.data.version.VersionCheck;
import com.tencent.zebra.util.json.JsonParser;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.network.HttpCallback;
import com.tencent.zebra.util.network.WatermarkSyncManager;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;
import com.tencent.zebra.watermark.WaterMarkDictionary;
import com.tencent.zebra.watermark.WatermarkDataManager;
import com.tencent.zebra.watermark.model.WatermarkItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached only through getInstance(); the constructor is private and empty, so the real setup
 * happens in setContextAndInitPrefs, initWithContext and initData.
 */
public class DataManager {
    /**
     * Two hours, 7,200,000 ms. getWeatherInfo drops a weather record older than this, and
     * autoRefreshLoc reuses a nearby history place only when the last refresh is within this age
     * or was never stored.
     */
    private static final long LOCATION_MAX_AGE_MS = 7200000L;
    public static final String AVATAR_KEY = "avatar";
    /**
     * Radius compared against Util.calculateDistance within which a history place counts as the
     * current place: addUserHistoryItem pulls such places to the front of the list and
     * autoRefreshLoc picks the first one it finds.
     */
    private static final float DISTANCE_THRESHOLD_METERS = 1500.0F;
    private static final float DEFAULT_ACCURACY = 100.0F;
    public static final String AD_PAGE10_CACHED_VERSION_KEY = "ad_page10_cached_version";
    public static final String AD_BANNER_CACHED_VERSION_KEY = "ad_banner_cached_version";
    /**
     * 24 hours, 86,400,000 ms; mode 3 of shouldAutoInvokeFloatLayer fires again only once this
     * much time has passed since the last recorded invocation.
     */
    private static final long ONE_DAY_MS = 86400000L;
    private static final String PROMOTION_WATERMARK_CACHED_VERSION_KEY = "promotion_watermark_cached_version";
    /**
     * Prefix for per-position ad versions; the position id is appended, so position 6 uses
     * key_wm_ad_position6, and a never-stored position reads as -1.
     */
    private static final String KEY_WM_AD_POSITION_KEY = "key_wm_ad_position";

    public String getPendingTag() {
        return pendingTag;
    }

    public void setPendingTag(String pendingTag) {
        this.pendingTag = pendingTag;
    }

    private String pendingTag;

    /**
     * True when the stored today-recommend flag equals 5. It reads through getInstance() rather
     * than this, which is the same object unless destroy() has dropped the singleton in between.
     */
    public boolean isAdTypeFive() {
        DataManager manger =  DataManager.getInstance();
        int index =  manger.getTodayRecommendShow();
        if(index==5){
            return true;
        }else{
            return  false;
        }
    }
    /**
     * Returns the stored today-recommend flag, default 1, only while adItems holds at least one
     * item; with a null or empty ad list it answers 1 without touching preferences, so prefs may
     * be unset in that case.
     */
    public int getTodayRecommendShow() {
        if (adItems != null && (adItems == null || adItems.size() != 0)) {
            return prefs.getInt(TODAY_RECOMMEND_SHOW_KEY, 1);
        } else {
            return 1;
        }
    }
    /**
     * Set once checkDataCompatibility has walked every row, so the old-file conversion runs again
     * on each start until one pass completes.
     */
    private static final String PREF_UPGRADED_TO_NEW_DATA_KEY = "pref_upgraded_to_new_data";
    private static final String DATA_MANAGER_TAG = "DataManager";
    /**
     * Preference keys for the six stVersions fields; loadVersions reads them with default 0 and
     * each matching setter below writes one of them.
     */
    private static final String CUR_VER_ID_KEY = "cur_ver_id";
    private static final String FLASH_VER_KEY = "flash_ver";
    private static final String PUSH_VERSION_KEY = "push_version";
    private static final String AD_VER_KEY = "AD_VER";
    private static final String OP_DATA_VER_KEY = "OP_DATA_VER";
    private static final String WM_RESOURCE_VER_KEY = "WM_RESOURCE_VER";
    /**
     * Bundled template level last merged by initLocalPreData; -1 means no merge has been recorded.
     */
    private static final String LOCAL_PRE_DATA_VER_KEY = "LOCAL_PRE_DATA_VER";
    /**
     * The last coordinates are stored as strings, written by savePrefsLastLocInfo on destroy and
     * parsed back by getPrefsLastLocInfo.
     */
    private static final String LAST_LOCATION_LONGITUDE_KEY = "last_location_longitude";
    private static final String LAST_LOCATION_LATITUDE_KEY = "last_location_latitude";
    /**
     * Name, type and country of the chosen place, written together by savePrefsLastChosenLocInfo
     * and read together by getPrefsLastChosenLocInfo.
     */
    private static final String LAST_CHOSEN_LOCATION_NAME_KEY = "last_chosen_location_name";
    private static final String LAST_CHOSEN_LOCATION_TYPE_KEY = "last_chosen_location_type";
    private static final String LAST_CHOSEN_LOCATION_COUNTRY_KEY = "last_chosen_location_country_name";
    /**
     * Unsuffixed anniversary keys used by get/setLastChosenAnniversary, where the time is a
     * string; the ...For variants append a position string to the same names and store the time as
     * a long.
     */
    private static final String LAST_CHOSEN_ANNI_NAME_KEY = "last_chosen_anni_name";
    private static final String LAST_CHOSEN_ANNI_DATE_KEY = "last_chosen_anni_date";
    private static final String LAST_CHOSEN_ANNI_TIME_KEY = "last_chosen_anni_time";
    private static final String PREF_RUNNING_FLAG_KEY = "pref_running_flag";
    private static final String JUMP_TO_PREVIEW_TIME_KEY = "jump_to_preview_photo_view_time";
    /**
     * The shutter time is kept as three separate strings that setLastShutButtonPressTime writes
     * and getLastShutButtonPressTime reads as one array.
     */
    private static final String LAST_SHUT_BUTTON_HOUR_KEY = "last_shut_button_press_time_hour";
    private static final String LAST_SHUT_BUTTON_MIN_KEY = "last_shut_button_press_time_min";
    private static final String LAST_SHUT_BUTTON_SEC_KEY = "last_shut_button_press_time_sec";
    private static final String LAST_UPDATE_WATERMARK_TIME_KEY = "last_update_watermark_data_time";
    public static final String SPLASH_START_TIME = "splash_start_time";
    public static final String SPLASH_END_TIME = "splash_end_time";
    private static final String PROMOTION_RES_PATH_KEY = "promotion_watermark_res_path";
    private static final String PROMOTION_MAIN_FILE_NAME_KEY = "promotion_watermark_main_file_name";
    private static final String WATERMARK_WORDS_KEY = "watermark_words";
    private static final String CHECK_ANNIVERSARY_KEY = "check_anniversary";
    /**
     * Hometown and lover-city places store name, latitude and longitude as strings; the distance
     * getters treat a missing coordinate, read with default NA, as unknown.
     */
    private static final String LAST_STORED_HOMETOWN_KEY = "last_stored_hometown";
    private static final String LAST_STORED_HOMETOWN_LATITUDE_KEY = "last_stored_hometown_latitude";
    private static final String LAST_STORED_HOMETOWN_LONGITUDE_KEY = "last_stored_hometown_longitude";
    private static final String LAST_STORED_LOVERCITY_KEY = "last_stored_lovercity";
    private static final String LAST_STORED_LOVERCITY_LATITUDE_KEY = "last_stored_lovercity_latitude";
    private static final String LAST_STORED_LOVERCITY_LONGITUDE_KEY = "last_stored_lovercity_longitude";
    /**
     * Today-recommend display flag. processTodayRecommend writes 1, 2 or 4, onAdItemsReceived
     * writes 1 when position 5 has no ad, and readers default to 1.
     */
    private static final String TODAY_RECOMMEND_SHOW_KEY = "today_recommend_show";
    private static final String TODAY_RECOMMEND_ICON_NAME_KEY = "today_recommend_icon_name";

    /**
     * Version of the position-5 ad last seen; processTodayRecommend raises it and sets
     * KEY_LAYER_UPDATED_KEY when an ad arrives with a higher version.
     */
    private static final String FLOAT_LAYER_CACHE_VER_KEY = "float_layer_cache_ver";

    private static final String KEY_LAYER_UPDATED_KEY = "key_layer_updated";
    /**
     * JSON object text for personal fields such as AVATAR_KEY; reads default to {} when nothing is
     * stored.
     */
    private static final String PERSONAL_JSON_INFO_KEY = "personal_json_info";
    private static Calendar calendar;
    /**
     * Read only through getDisplayLocName, which prefers cachedLocNameFallback whenever that is
     * non-empty.
     */
    private String  cachedLocName;
    private String  cachedLocNameFallback;
    private String  lastCityName;
    private String  lastProvinceName;
    private String  lastCountryName;
    private String  lastDistrictName;
    private int     weatherIconType;
    private int     weatherIconMode;
    private String  lastWeatherText;
    private String  lastWeatherDesc;
    private long    lastQueryTime;
    private String  lastAdText;
    private byte[] rawVersionBytes;
    private double  lastLongitude;
    private boolean pendingUpdate;
    private double  lastLatitude;
    private String cachedAnniName;
    private String cachedAnniDate;
    private boolean cachedFlag;
    /** 有热更数据 */
    private boolean hasWatermarkUpdate;
    /**
     * Mirrors the curChangeVersion preference; getCurChangeVersion re-reads it on every call and
     * keeps this value only when the read throws.
     */
    private int curChangeVersion;

    /**
     * Read in this class only through isWeatherReady; being package-private, it is set from
     * elsewhere in the package.
     */
    boolean weatherReady;
    /** Set when a new weather record has other phenomena than the one before. */
    boolean weatherChanged;

    /**
     * Cleared by refreshLocation before each network location request and set through
     * setRefreshFlag.
     */
    private boolean  refreshFlag;

    /** 应用tag */
    public static final String TENCENT="tencent";

    /** app tag(在json协议中用到) */
    public static final String APP_TAG="MOB_QQ_WMC_zebra";

    public static final String IMAGE_CACHE_DIR="image_cache";
    public static final String WATERMARK_CACHE_DIR="watermarkcache";
    public static final int TYPE_COVER=1;
    public static final int TYPE_PROMOTION=2;
    public static final int TYPE_AD_PAGE10=3;
    public static final int TYPE_SPECIAL_AD=4;

    /**
     * Base for the local index of remote items: refreshMemMarksDataWithIndex gives a newly
     * available remote item 10000 minus the current total of available marks, so with 7 counted it
     * gets 9993 and items added later get smaller numbers.
     */
    public static final int MAX_LOCAL_INDEX=10000;

    public static final String SPECIAL_AD_FILE_NAME= "special_watermark_ad.png";

    public static final String AD_COVER_FILE_NAME="zebra_ad_cover.png";

    public static final String BANNER_IMAGE_KEY="banner_image";
    public static final int TYPE_BANNER=1;
    public static final int TYPE_PAGE9=2;
    public static final int TYPE_PAGE10_COVER=3;

    /** 应用目录名：图片、水印、zip包路径等等 */
    public static final String WATERMARK_SUB_PATH=
            "zebrasdk"+File.separator+"watermark";

    /** 内存卡的路径 */
    public static final String EXTERNAL_STORAGE_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath();

    /** 水印根路径 */
    public static final String WATERMARK_ROOT_PATH = EXTERNAL_STORAGE_PATH
            +File.separator+TENCENT+File.separator+WATERMARK_SUB_PATH
            +File.separator+APP_TAG;

    /** 最近的地址 */
    LocationInfoItem  locationInfoItem;
    /** 最近的天气 */
    WeatherInfoRecord weatherInfoItem;
    /**
     * The place shown on the watermark. getLastChosenLocInfo loads it from preferences on first
     * use, and autoRefreshLoc may replace it with a nearby history place without saving it back.
     */
    LocNameAndType    lastChosenLocInfo;
    /**
     * Place set for the edited photo; getChosenPlaceName reads its name and answers null while it
     * is unset.
     */
    LocNameAndType    userLocInfo;

    /** 纪念日 */
    private MemorialDayHistoryItem  systemAnniversary;
    /**
     * Screens hand these in. Every send in this class checks its handler for null first, so
     * messages are dropped silently until the matching handler is set.
     */
    Handler                 uiHandler;
    private Handler                 dbHandler;
    Handler                 cameraHandler;
    Handler                 mediaHandler;
    private Handler                 netHandler;
    /**
     * When true, doCheckAndUpdate sends message 4130 to the camera handler instead of syncing;
     * onFlashDataReceived and clearSyncState reset it to false.
     */
    private           boolean skipUpdateCheck;
    /**
     * Free-move offsets per sid, four ints each, created as zeros on first request. The stored
     * array object itself is handed out, so a caller that edits it changes the stored entry.
     */
    private HashMap<String, int[]> prefDistributions =
        new HashMap<String, int[]>();


    /**
     * Per-sid pairs of ints, created as zeros on first request and handed out the same way as
     * prefDistributions.
     */
    private HashMap<String, int[]> defaultDistributions=
            new HashMap<String, int[]>();
    /**
     * Set by startLocListener and stopped by destroy; stays null until the listener is started.
     */
    private LocationInfo       locationInfo;
    /**
     * Items whose merge kept a non-null resource path; onFlashDataReceived starts a zip download
     * for each. Only a server merge clears it, so entries added by a bundled-template merge stay
     * until then.
     */
    private ArrayList<WaterMarkItem> updatedMarks=
        new ArrayList<WaterMarkItem>();

    /**
     * Server-merge results, filled by compareWaterMarkData and compareWaterMarkMaps, written to
     * the database by updateWaterMarkDataByTransaction(false) and cleared at the start of the next
     * server merge.
     */
    private ArrayList<WaterMarkItem> serverAddedMarks=
            new ArrayList<WaterMarkItem>();
    /* 服务器与本地对比，需要从sdcard中删除的WaterMarkItem */
    private ArrayList<WaterMarkItem> serverDeletedMarks=
            new ArrayList<WaterMarkItem>();
    /* 服务器与本地对比，本地发生变化的WaterMarkItem */
    private ArrayList<WaterMarkItem> serverUpdatedMarks=
            new ArrayList<WaterMarkItem>();

    private ArrayList<WaterMarkItem> localPendingMarks =
            new ArrayList<WaterMarkItem>();
    /**
     * Bundled-template merge results, written by updateWaterMarkDataByTransaction(true) and
     * cleared at the start of the next local merge.
     */
    private ArrayList<WaterMarkItem> localAddedMarks=
            new ArrayList<WaterMarkItem>();
    private ArrayList<WaterMarkItem> localDeletedMarks=
            new ArrayList<WaterMarkItem>();
    private ArrayList<WaterMarkItem> localUpdatedMarks=
            new ArrayList<WaterMarkItem>();

    /**
     * Type diff lists for server merges; updateMarkTypeDataByTransaction(false) writes them and
     * clears them after each attempt that reaches the database.
     */
    private ArrayList<MarkTypeItem> serverAddedTypes
            =new ArrayList<MarkTypeItem>();
    private ArrayList<MarkTypeItem> serverDeletedTypes
            =new ArrayList<MarkTypeItem>();
    private ArrayList<MarkTypeItem> serverUpdatedTypes
            =new ArrayList<MarkTypeItem>();

    /**
     * Type diff lists for bundled-template merges, handled like the server ones by
     * updateMarkTypeDataByTransaction(true).
     */
    private ArrayList<MarkTypeItem> localAddedTypes
            =new ArrayList<MarkTypeItem>();
    private ArrayList<MarkTypeItem> localDeletedTypes
            =new ArrayList<MarkTypeItem>();
    private ArrayList<MarkTypeItem> localUpdatedTypes
            =new ArrayList<MarkTypeItem>();

    /**
     * One DownloadState per sid, created on demand by getDownloadTask and dropped only by
     * clearAllCaches.
     */
    private Map<String, DownloadState> downloadTasks=
        new HashMap<String, DownloadState>();
    /**
     * Filled by loadVersions or setVersions; null until one of them runs.
     */
    private stVersions versions =null;
    private boolean pendingFlag      =false;

    /**
     * sceneLock guards the in-place text edits of updateSceneText; markLock guards the group
     * changes of refreshMemMarksDataWithIndex.
     */
    Object sceneLock = new Object();
    private Object markLock = new Object();

    /**
     * Sids counted as available. getAllAvailableWaterMarkItems adds to it, and
     * refreshMemMarksDataWithIndex uses membership to tell a replacement, which keeps the type
     * count, from a new item, which raises it by one.
     */
    private ArrayList<String>   availableGroups        =new ArrayList<String>();
    /**
     * Type id to type. compareMarkTypes replaces the whole map when it is empty, so read this
     * field each time instead of keeping the map.
     */
    private ConcurrentHashMap<String, MarkTypeItem> markTypes
            =new ConcurrentHashMap<String, MarkTypeItem>();
    /**
     * Type id to a plain HashMap of sid to item. compareMarkTypes gives every newly added type an
     * empty group, replacing any group already stored under that id.
     */
    ConcurrentHashMap<String, HashMap<String, WaterMarkItem>>
            waterMarksByType=new ConcurrentHashMap<String,
            HashMap<String, WaterMarkItem>>();

    /**
     * Flat sid index over the same items, filled while loading and kept in step with the
     * deletions, additions and updates made by compareWaterMarkMaps.
     */
    HashMap<String, WaterMarkItem> waterMarksBySid=
            new HashMap<String, WaterMarkItem>();
    /** 场景（scene） */
    ArrayList<ValueHolder>
            sceneItems=new ArrayList<ValueHolder>();
    /**
     * Replaced wholesale by onAdItemsReceived and appended to by loadWMAdDataFromDB; getAdItem
     * searches it by position id.
     */
    private ArrayList<AdItem> adItems=new ArrayList<AdItem>();
    /**
     * Loaded from TABLE_OPDATA at start and replaced by onOpDataReceived.
     */
    private ArrayList<OpDataItem> opDataItems=new ArrayList<OpDataItem>();
    private ArrayList<WmResItem> resourceItems=new ArrayList<WmResItem>();
    /**
     * Scene text keyed tid_sid or tid_default; putTextByKey wraps each value in # marks.
     */
    private HashMap<String, String> textByKey=
            new HashMap<String, String>();

    /** 最多显示历史地址数目 */
    private static final int MAX_LOC_HISTORY_SHOWN=5;

    /**
     * Cap for userHistoryLocs applied by saveUserHistoryLoc; MAX_LOC_HISTORY_SHOWN only limits how
     * many nearby places addUserHistoryItem moves to the front and sets the list's starting
     * capacity.
     */
    private static final int MAX_USER_HISTORY_LOCS=100;

    /** 用户历史地址列表 */
    List<LocNameAndType> userHistoryLocs=
            new ArrayList<LocNameAndType>(MAX_LOC_HISTORY_SHOWN);

    /**纪念日历史记录条数*/
    private static final int MAX_MEMORIAL_HISTORY=10;
    /**
     * Newest first, capped at MAX_MEMORIAL_HISTORY both when loading and when adding.
     */
    private List<MemorialDayHistoryItem> memorialDayHistory=
            new ArrayList<MemorialDayHistoryItem>(MAX_MEMORIAL_HISTORY);

    /**
     * In-memory copy of the lastRefreshTime preference, -1 until read or set.
     */
    private long lastRefreshTime=-1;

    /**
     * Words per type id and per sid in insertion order; duplicates are kept.
     */
    private HashMap<String, ArrayList<String>> wordsByTid=
            new HashMap<String, ArrayList<String>>();
    private HashMap<String, ArrayList<String>> wordsBySid=
            new HashMap<String, ArrayList<String>>();

    /**
     * Per type id, how many items are available. updateCurTypeNum writes it and countMarks sums it
     * under this map's monitor; refreshMemMarksDataWithIndex treats a tid with no entry as a type
     * seen for the first time.
     */
    private HashMap<String, Integer> curTypeNumsMap=
            new HashMap<String, Integer>();

    /**
     * Scratch set of name_type keys rebuilt by each addUserHistoryItem call to drop duplicates.
     */
    private HashSet<String> userHistoryKeys=new HashSet<String>();

    /**
     * Values keyed key1 + $ + key2; getPairValue, putPairValue and removeWatermarkItem all build
     * the key this way, so a and b give a$b.
     */
    private HashMap<String, String> pairValues=
            new HashMap<String, String>();

    /**
     * Sort orders used, in this order, by getRemoteMarkTypes, getAllMarkTypes,
     * getAllAvailableWaterMarkItems and getAllAvailableRemoteWaterMarkItems.
     */
    Comparator<MarkTypeItem> remoteTypeComparator = new MarkTypeSvrIndexComparator(this);
    Comparator<MarkTypeItem> typeIndexComparator = new MarkTypeLocalIndexComparator(this);
    Comparator<WaterMarkItem> resourceSortComparator = new ResourceSortComparator(this);
    Comparator<WaterMarkItem> remoteMarkComparator = new WaterMarkSvrIndexComparator(this);

    /**
     * Listener given to every DownUtil this class starts except the AdPage9 download; when a
     * download cannot be started its removeItem gets 0 for a zip and 1 for a thumbnail.
     */
    ItemListener itemListener = new DownloadCallback(this);

    /**
     * Receives location and weather results; refreshLocation and refreshWeatherInfo also call it
     * directly with (1, 1) when there is no network.
     */
    PositionCallback positionCallback = new LocationWeatherCallback(this);

    /**
     * Set by refreshLocation when a sid is given; the next autoRefreshLoc consumes it and returns
     * without doing anything.
     */
    AtomicBoolean ignoreNextLocRefreshFlag = new AtomicBoolean(false);

    /**
     * Text per sid, keyed by WatermarkDataManager's current sid at the time of each call.
     */
    private HashMap<String,String> currentSidTexts=new HashMap<String,String>();

    /**
     * Per-sid text; hasUserHistoryAnniversary uses an entry as the scene id to look up.
     */
    private HashMap<String,String> fallbackTexts=
            new HashMap<String, String>();

    /**
     * Set by initWithContext or initData; most database methods log and return when it is null.
     */
    DbHelper    dbHelper;

    Context context;

    SharedPreferences prefs;

    /**
     * One editor shared by every setter that uses it: values staged by one method are written by
     * whichever method next calls apply or commit, and a method that stages values and then throws
     * leaves them pending for that next write.
     */
    SharedPreferences.Editor prefsEditor;

    public static final String SPLASH_LOCATION="splash_location";

    /**
     * Empty; field initialisers build the collections, comparators and callbacks.
     */
    private DataManager() {

    }

    /**
     * Returns null for an empty sid; otherwise returns the sid's existing state or creates, stores
     * and returns a new one, so repeated calls share one object until clearAllCaches.
     */
    public DownloadState getDownloadTask(String sid) {
        DownloadState downloadTask;
        if (TextUtils.isEmpty(sid)) {
            downloadTask = null;
        } else {
            downloadTask = downloadTasks.get(sid);
            if (downloadTask == null) {
                downloadTask = new DownloadState();
                downloadTasks.put(sid,downloadTask);
            }
        }
        return downloadTask;
    }

    /**
     * Keeps the reference and writes the values to preferences on a new thread through
     * SaveVersionsTask, so getVersions sees the new object before that write has finished.
     */
    @Deprecated
    public final void setVersions(stVersions versions) {
        this.versions = versions;
        saveVersions(versions);
    }

    public final stVersions getVersions() {
        return versions;
    }

    /**
     * Always builds a fresh stVersions; without prefs its fields stay as its constructor leaves
     * them.
     */
    public final void loadVersions() {
        versions = new stVersions();
        if (prefs != null) {
            versions.watermarkVersion = prefs.getInt(CUR_VER_ID_KEY, 0);
            versions.flashSceenVersion = prefs.getInt(FLASH_VER_KEY, 0);
            versions.androidPushVersion = prefs.getInt(PUSH_VERSION_KEY, 0);
            versions.adVersion = prefs.getInt(AD_VER_KEY, 0);
            versions.opVersion = prefs.getInt(OP_DATA_VER_KEY, 0);
            versions.wmResourceVersion = prefs.getInt(WM_RESOURCE_VER_KEY, 0);
        }
    }

    private void saveVersions(stVersions versions) {
        new Thread(new SaveVersionsTask(this, versions)).start();
    }

    /**
     * Each version setter commits synchronously on the calling thread and does nothing before
     * prefs have been set up.
     */
    public void setCurVerId(int version) {
        if (prefsEditor != null) {
            prefsEditor.putInt(CUR_VER_ID_KEY, version).commit();
        }
    }

    public void setFlashVer(int version) {
        if (prefsEditor != null) {
            prefsEditor.putInt(FLASH_VER_KEY, version).commit();
        }
    }

    public void setPushVersion(int version) {
        if (prefsEditor != null) {
            prefsEditor.putInt(PUSH_VERSION_KEY, version).commit();
        }
    }

    public void setAdVer(int version) {
        if (prefsEditor != null) {
            prefsEditor.putInt(AD_VER_KEY, version).commit();
        }
    }

    public void setOpDataVer(int version) {
        if (prefsEditor != null) {
            prefsEditor.putInt(OP_DATA_VER_KEY, version).commit();
        }
    }

    public void setWmResourceVer(int version) {
        if (prefsEditor != null) {
            prefsEditor.putInt(WM_RESOURCE_VER_KEY, version).commit();
        }
    }

    /**
     * Stores a zero array through save_pref_dist on the first request for a sid and then returns
     * the stored array.
     */
    public int[] get_pref_dist(String sid){
        if (prefDistributions.get(sid)==null){
            int[] pref_dis=new int[]{0,0,0,0};
            save_pref_dist(sid,pref_dis);
            Logger.info("FreeMove","get_pref_dist("+pref_dis[0]+", "+pref_dis[1]+", "+pref_dis[2]+", "+pref_dis[3]+")");
        }
        return prefDistributions.get(sid);
    }

    public void set_pref_dist(String sid,int[] dis){
        prefDistributions.put(sid, dis);
    }
    public void save_pref_dist(String sid,int[] dis){
        Logger.info("FreeMove","save_pref_dist");
        prefDistributions.put(sid, dis);
    }
    /**
     * Same lazy creation as get_pref_dist, with a two-element zero array.
     */
    public int[] getDefaultDist(String sid){
        if (defaultDistributions.get(sid)==null){
            int[] def_dis=new int[]{0,0};
            setDefaultDist(sid,def_dis);
        }
        return defaultDistributions.get(sid);
    }


    public void setDefaultDist(String sid,int[] dis){
        defaultDistributions.put(sid,dis);
    }

    public boolean isPendingFlag() {
        return pendingFlag;
    }

    public void setPendingFlag(boolean isPending) {
        pendingFlag = isPending;
    }

    /**
     * A null sid counts as present; otherwise only the flat sid index is checked, so an item held
     * only in waterMarksByType is not found.
     */
    public boolean containsWaterMarkSid(String sid) {
        if(sid==null){
            return  true;
        }
        return waterMarksBySid.containsKey(sid);
    }

    public ArrayList<AdItem> getAdItems() {
        return adItems;
    }

    public final void setUserLocInfo(LocNameAndType userLocInfo) {
        this.userLocInfo = userLocInfo;
    }

    public final LocNameAndType getUserLocInfo() {
        return userLocInfo;
    }

    /**
     * Appends to the list for tid, creating it on first use; an empty tid or word is ignored and
     * duplicates are kept.
     */
    public void addWordByTid(String tid, String word) {
        if (TextUtils.isEmpty(tid) || TextUtils.isEmpty(word)) {
            return;
        }

        ArrayList<String> list = null;
        if (wordsByTid != null && wordsByTid.containsKey(tid)) {
            list = wordsByTid.get(tid);
        } else {
            list = new ArrayList<String>();
            if (wordsByTid != null) {
                wordsByTid.put(tid, list);
            }
        }

        if (list != null) {
            list.add(word);
        }
    }

    public final ArrayList<OpDataItem> getOpDataItems() {
        return opDataItems;
    }

    /**
     * Same as addWordByTid but keyed by sid; hasHotSpot treats any sid with at least one word here
     * as having hot spots.
     */
    public void addWordBySid(String sid, String word) {
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(word)) {
            return;
        }

        ArrayList<String> list = null;
        if (wordsBySid != null && wordsBySid.containsKey(sid)) {
            list = wordsBySid.get(sid);
        } else {
            if (wordsBySid == null) {
                wordsBySid = new HashMap<String, ArrayList<String>>();
            }

            list = new ArrayList<String>();
            wordsBySid.put(sid, list);
        }

        if (list != null) {
            list.add(word);
        }
    }

    /**
     * Null when nothing was added for the id; otherwise the stored list itself.
     */
    public ArrayList<String> getWordsByTid(String tid) {
        return wordsByTid.get(tid);
    }

    public ArrayList<String> getWordsBySid(String sid) {
        return wordsBySid.get(sid);
    }

    public String getLocCity() {
        return locCity;
    }

    public void setLocCity(String locCity) {
        this.locCity = locCity;
    }

    private String locCity;

    public String getLocProvince() {
        return locProvince;
    }

    public void setLocProvince(String locProvince) {
        this.locProvince = locProvince;
    }

    private String locProvince;
    private boolean locationReady;

    public boolean isLocationReady() {
        return locationReady;
    }

    public void setLocationReady(boolean locationSucc) {
        this.locationReady = locationSucc;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    private int cityCode;

    public void setLastLongitude(double mLongitude) {
        this.lastLongitude = mLongitude;
    }

    public double getLastLongitude() {
        return lastLongitude;
    }

    public void setLastLatitude(double mLatitude) {
        this.lastLatitude = mLatitude;
    }

    public double getLastLatitude() {
        return lastLatitude;
    }

    public boolean isPendingUpdate() {
        return pendingUpdate;
    }

    public void setPendingUpdate(boolean pendingUpdate) {
        this.pendingUpdate = pendingUpdate;
    }

    public String getLastCityName() {
        return lastCityName;
    }

    public void setLastCityName(String lastCityName) {
        this.lastCityName = lastCityName;
    }

    public String getLastProvinceName() {
        return lastProvinceName;
    }

    public String getLastCountryName() {
        return lastCountryName;
    }

    public void setLastCountryName(String lastCountryName) {
        this.lastCountryName = lastCountryName;
    }

    public void setLastProvinceName(String lastProvinceName) {
        this.lastProvinceName = lastProvinceName;
    }

    public String getLastDistrictName() {
        return lastDistrictName;
    }

    public void setLastDistrictName(String lastDistrictName) {
        this.lastDistrictName = lastDistrictName;
    }

    public int getWeatherIconType() {
        return weatherIconType;
    }

    public void setWeatherIconType(int weatherIconType) {
        this.weatherIconType = weatherIconType;
    }

    public int getWeatherIconMode() {
        return weatherIconMode;
    }

    public void setWeatherIconMode(int weatherIconMode) {
        this.weatherIconMode = weatherIconMode;
    }

    /**
     * Builds a file name from a mode prefix and the type digit: mode 0 uses 2, mode 1 uses 1, mode
     * 2 uses 6, so type 3 in mode 1 gives 13.png. A type outside 1 to 8, or any other mode, gives
     * an empty string.
     */
    public String getWeatherIconName() {

        String iconName = "";

        if (weatherIconType > 0 && weatherIconType <= 8) {
            if (weatherIconMode == 0) { // 静态
                iconName = "2" + weatherIconType + ".png";
            } else if (weatherIconMode == 1) { // 动态
                iconName = "1" + weatherIconType + ".png";
            } else if (weatherIconMode == 2) {
                iconName = "6" + weatherIconType + ".png";
            }
        }

        return iconName;
    }

    public String getLastWeatherText() {
        return lastWeatherText;
    }

    public void setLastWeatherText(String lastWeatherText) {
        this.lastWeatherText = lastWeatherText;
    }

    public String getLastWeatherDesc() {
        return lastWeatherDesc;
    }

    public void setLastWeatherDesc(String lastWeatherDesc) {
        this.lastWeatherDesc = lastWeatherDesc;
    }

    public long getLastQueryTime() {
        return lastQueryTime;
    }

    public void setLastQueryTime(long time) {
        this.lastQueryTime = time;
    }

    public String getLastAdText() {
        return lastAdText;
    }

    public void setLastAdText(String lastAdText) {
        this.lastAdText = lastAdText;
    }

    public byte[] getRawVersionBytes() {
        return rawVersionBytes;
    }

    public void setRawVersionBytes(byte[] rawVersionBytes) {
        this.rawVersionBytes = rawVersionBytes;
    }

    /**
     * Prefers the fallback whenever it is non-empty: cached Beijing with fallback Home gives Home,
     * an empty fallback gives Beijing, and with both empty the fallback value itself is returned.
     */
    public String getDisplayLocName() {

        if (TextUtils.isEmpty(cachedLocName)) {
            return cachedLocNameFallback;
        }

        if (TextUtils.isEmpty(cachedLocNameFallback)) {
            return cachedLocName;
        }

        return cachedLocNameFallback;
    }

    public void setCachedLocName(String locName) {
        this.cachedLocName = locName;
    }

    public void setCachedLocNameFallback(String locName) {
        this.cachedLocNameFallback = locName;
    }

    public final String getCachedAnniName() {
        return cachedAnniName;
    }

    public final void setCachedAnniName(String cachedAnniName) {
        this.cachedAnniName = cachedAnniName;
    }

    public final String getCachedAnniDate() {
        return cachedAnniDate;
    }

    public final void setCachedAnniDate(String cachedAnniDate) {
        this.cachedAnniDate = cachedAnniDate;
    }

    public final boolean isCachedFlag() {
        return cachedFlag;
    }

    public final void setCachedFlag(boolean cachedFlag) {
        this.cachedFlag = cachedFlag;
    }

    /**
     * Reads the hasWMrkUpt preference on every call and caches it in the field; prefs must already
     * be set.
     */
    public final boolean isHasWatermarkUpdate() {
        hasWatermarkUpdate=prefs.getBoolean("hasWMrkUpt",false);
        return hasWatermarkUpdate;
    }

    /**
     * Written through the shared editor; compareWaterMarkMaps sets it to true when a merge outside
     * a gallery refresh finds added or updated watermarks.
     */
    public final void setHasWatermarkUpdate(boolean hasWatermarkUpdate) {
        this.hasWatermarkUpdate = hasWatermarkUpdate;
        if (prefsEditor!=null){
            prefsEditor.putBoolean("hasWMrkUpt",hasWatermarkUpdate);
            if(Util.hasGingerbread()){
                prefsEditor.apply();
            }else{
                prefsEditor.commit();
            }
        }
    }

    /**
     * Any failure while reading keeps and returns the last value held in memory.
     */
    public int getCurChangeVersion() {
        try{
            curChangeVersion=prefs.getInt("curChangeVersion",0);
        }catch (Exception e){
            e.printStackTrace();
        }
        return curChangeVersion;
    }

    /**
     * Stores in memory first, so getCurChangeVersion can still answer if the preference write
     * fails.
     */
    public void setCurChangeVersion(int version) {
        this.curChangeVersion = version;
        if(prefsEditor!=null){
            try{
                prefsEditor.putInt("curChangeVersion",curChangeVersion);
                if(Util.hasGingerbread()){
                    prefsEditor.apply();
                }else{
                    prefsEditor.commit();
                }
            }catch  (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when either key is empty. putPairValue has no such check, so a null key there
     * is stored as the text null in the joined key.
     */
    public String getPairValue(String key1, String key2) {
        if (TextUtils.isEmpty(key1) || TextUtils.isEmpty(key2)) {
            return null;
        }

        String key = key1 + "$" + key2;
        return pairValues.get(key);
    }

    public void putPairValue(String key1, String key2, String value) {
        String key = key1 + "$" + key2;
        pairValues.put(key, value);
    }

    private static DataManager  instance;

    /**
     * Creates the singleton on the first call. After destroy() clears instance, the next call
     * builds a fresh, empty manager that needs its context, prefs and data set up again.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }

        return instance;
    }

    /**
     * Lets a holder of an older reference tell whether destroy() has since replaced the singleton.
     */
    public static boolean isSameInstance(DataManager inst) {
        return instance == inst;
    }

    /**
     * Sets the context and builds prefs and the shared editor; preference-backed members need this
     * first.
     */
    public void setContextAndInitPrefs(Context mContext) {
        this.context=mContext;
        initPrefs();
    }
    /**
     * Opens the shared database helper with this context without loading any data; initData does
     * the loading.
     */
    public void initWithContext(Context context) {
        dbHelper = DbHelper.getInstance();
        this.context = context;
        dbHelper.init(this.context);
    }

    /**
     * Order matters: tables must exist before checkDataCompatibility queries TABLE_WATERMARK, the
     * system anniversary must be set before the anniversary getters fall back to it, and memory
     * must be loaded before the bundled-template merge, which adopts everything when memory is
     * empty and diffs otherwise.
     */
    public void initData(){
        Logger.info("DataManager","DataManager>>> initData.");
        loadVersions();
        // Falls back to the shared helper when initWithContext was not called first.
        if (dbHelper==null){
            Logger.error("DataManager","DataManager>>> [initData] dbHelper = "+dbHelper);
            dbHelper = DbHelper.getInstance();
        }
        dbHelper.init(context);
        createTables();//数据库先创建表格
        checkDataCompatibility();
        refreshNearestAnniversary();
        loadDataFromDB();
        // Bundled templates are merged only when their level is newer than the one recorded in
        // preferences.
        if (shouldInitLocalPreData()) {
            initLocalPreData();
        }
        // RefreshTask runs on a new thread, so initData returns without waiting for it.
        new Thread(new RefreshTask(this)).start();
        // The camera screen's new-watermark badge reads the flag this request stores.
        WatermarkSyncManager.getInstance().requestChangeFlag();
        // The background sync of the catalogue and its ads.
        doCheckAndUpdate(false);
    }

    /**
     * Creates each missing table inside one transaction.
     */
    private void createTables(){
        SQLiteDatabase db = null;
        db=dbHelper.getDatabase();
        // A missing or closed database skips table creation without any message.
        if (db==null || !db.isOpen()){
        }else{
            try {
                db.beginTransaction();
                Logger.info("DataManager","DataManager>>> About to create db tables now");
                // A table is created only when absent; columns of an existing table are never
                // changed, so new columns need their own migration step.
                if (!dbHelper.hasTable("TABLE_MARK_TYPE")) {
                    Logger.info("DataManager", "DataManager>>> Now create table MarkTypeItem");
                    dbHelper.execSql("CREATE TABLE TABLE_MARK_TYPE ( TID TEXT , TNAME TEXT, ICON_URL TEXT,ICON_SELECTED_URL TEXT, ICON_PATH TEXT, LOCAL_INDEX INTEGER, SVR_INDEX INTEGER, CUR_MARK_NUM INTEGER)");
                }
                if (!dbHelper.hasTable("TABLE_WATERMARK")) {
                    Logger.info("DataManager", "DataManager>>> Now create table WaterMarkItem");
                    dbHelper.execSql("CREATE TABLE TABLE_WATERMARK ( SID TEXT , SVER INTEGER, NAME TEXT, THUMBURL TEXT, URL TEXT, APPV FLOAT, MASK INTEGER, TID TEXT, RESPATH TEXT, PICTHUMBPATH TEXT, EXTENSION BLOB, CREATETIME TEXT, NEW_ITEM INTEGER, JSNURL TEXT, LOCAL_INDEX INTEGER, SVR_INDEX INTEGER, MAIN_FILE TEXT, OLD_VER INTEGER, NOW_VER INTEGER, IS_LOCAL_DATA INTEGER)");
                }
                if (!dbHelper.hasTable("TABLE_LOCATION_INFO")) {
                    Logger.info("DataManager", "DataManager>>> Now create table LocationInfoItem");
                    dbHelper.execSql("CREATE TABLE TABLE_LOCATION_INFO ( LONGITUDE DOUBLE, LATITUDE DOUBLE, LOC_LIST BLOB, START_TIME LONG)");
                }

                if (!dbHelper.hasTable("TABLE_WEATHER_INFO")) {
                    Logger.info("DataManager", "DataManager>>> Now create table WeatherInfoItem");
                    dbHelper.execSql("CREATE TABLE TABLE_WEATHER_INFO ( CITY_NAME TEXT, POST_CODE TEXT, SUN_RISE_TIME TEXT, SUN_SET_TIME TEXT, WIND_DIRECTION TEXT, WIND_POWER TEXT, AIR_HUMIDITY TEXT, AIR_POLLUTION TEXT, HIGH_TEMPERATURE TEXT, LOW_TEMPERATURE TEXT, REAL_TIME_TEMPERATURE TEXT, WEATHER_PHENOMENA TEXT, PM2_5 TEXT, TIME_STAMP LONG, CATEGORY TEXT)");
                }

                if (!dbHelper.hasTable("TABLE_USED_LOCATION")) {
                    Logger.info("DataManager", "DataManager>>> Now create table LocNameAndType");
                    dbHelper.execSql("CREATE TABLE TABLE_USED_LOCATION ( ID TEXT, NAME TEXT, TYPE TEXT, LONGITUDE DOUBLE, LATITUDE DOUBLE,UPDATE_TIME LONG, COUNTRY_NAME TEXT )");
                }
                if (!dbHelper.hasTable("TABLE_MEMORIALDAY_HIS")) {
                    Logger.info("DataManager", "DataManager>>> Now create table MemorialDayHistoryItem");
                    dbHelper.execSql("CREATE TABLE TABLE_MEMORIALDAY_HIS ( NAME TEXT , DATE TEXT , UPDATE_TIME LONG)");
                }
                if (!dbHelper.hasTable("TABLE_AD_ITEM")){
                    Logger.info("DataManager", "DataManager>>> Now create table WMsAdItem");
                    dbHelper.execSql("CREATE TABLE TABLE_AD_ITEM ( APP_ID INTEGER, MODE INTEGER, ON_OFF INTEGER, TITLE TEXT, WM_PKG_URL TEXT, COVER_URL TEXT, CONTENT TEXT, WMID TEXT, PACKAGE_URL TEXT, PACKAGE_VERSION INTEGER, POSITION_ID INTEGER, IS_UPDATED INTEGER, VERSION INTEGER)");
                }

                if (!dbHelper.hasTable("TABLE_OPDATA")){
                    Logger.info("DataManager", "DataManager>>> Now create table WMopDataItem");
                    dbHelper.execSql("CREATE TABLE TABLE_OPDATA ( WM_ID TEXT, SCENE_ID TEXT, MASK INTEGER, BG_TIME TEXT, END_TIME TEXT)");
                }
                if (!dbHelper.hasTable("TABLE_WM_RES_ITEM")){
                    Logger.info("DataManager", "DataManager>>> Now create table WMResoucesItem");
                    dbHelper.execSql("CREATE TABLE TABLE_WM_RES_ITEM ( WM_ID TEXT, IS_ENCRYPT INTEGER, VERSION INTEGER, XML_RES_URL TEXT)");
                }

                // Any failed CREATE skips this call, so endTransaction rolls back every table
                // created in this run and the exception is dropped.
                db.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }
    }//end of createTables

    /**
     * True when no level is stored (-1) or the stored level is below VersionCheck.getLevel():
     * stored 3 against level 4 gives true, equal levels give false, and without prefs the answer
     * is false.
     */
    private boolean shouldInitLocalPreData() {
        if (prefs != null) {
            int localDataVer = prefs.getInt(LOCAL_PRE_DATA_VER_KEY, -1);
            if (localDataVer == -1) {
                return true;
            } else if (localDataVer < VersionCheck.getLevel()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }//end of shouldInitLocalPreData

    /**
     * Merges bundled templates: types first, so that compareMarkTypes has created the type groups
     * that compareWaterMarkData then diffs, and each merge is followed by a background save task.
     */
    private void initLocalPreData() {
        Logger.info("DataManager", "DataManager>>> initLocalPreData.");
        LocalTemplateManager templateManager = LocalTemplateManager
                .getInstance();
        templateManager.load();
        HashMap<String, MarkTypeItem> markTypeMap = templateManager
                .getThemeInfos();
        Logger.info("DataManager", "DataManager>>> markTypeMap = "
                +markTypeMap.size());
        compareMarkTypes(markTypeMap, true);

        new Thread(new LocalTypesSaveTask(this)).start();
        HashMap<String, HashMap<String, WaterMarkItem>> waterMarkMap
                = templateManager.getTemplatesByTheme();
        Logger.info("DataManager", "DataManager>>> waterMarkMap = "
                +waterMarkMap.size());
        compareWaterMarkData(waterMarkMap,true);

        new Thread(new LocalMarksSaveTask(this)).start();

        // The level is raised right away rather than after the save threads finish; the null check
        // matters because setLocalPreDataVer uses the editor without one.
        if (prefsEditor != null) {
            setLocalPreDataVer(VersionCheck.getLevel());
        }
    }///end of initLocalData

    /**
     * Needs prefsEditor; calling it before prefs are set up throws NullPointerException.
     */
    public void setLocalPreDataVer(int value){
        prefsEditor.putInt(LOCAL_PRE_DATA_VER_KEY, value);
        if (Util.hasGingerbread()) {
            prefsEditor.apply();
        } else {
            prefsEditor.commit();
        }
    }//end of setLocalPreDataVer

    /**
     * A failure is swallowed and leaves prefs and the editor as they were, possibly null, which
     * the callers check for.
     */
    private void initPrefs() {
        try {
            prefs = context.getSharedPreferences("MOB_QQ_WMC_data_mgr_prefs",
                    Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
        } catch (Exception ex) {
        }
    }

    /**
     * Builds prefs lazily from the stored context; still null if that fails.
     */
    public SharedPreferences getPrefs(){
        if (prefs==null){
            initPrefs();
        }
        return prefs;
    }

    /**
     * Hands positionCallback to LocationInfo, whose results then reach this manager through that
     * callback.
     */
    public void startLocListener() {
        locationInfo = LocationInfo.getInstance();
        locationInfo.init(context, positionCallback);
        Logger.info("DataManager","DataManager>>> startLocListener.");
    }//end of startLocListener

    /**
     * Saves the last coordinates, stops location updates, closes the database, resets
     * LocationInfo's flags, empties the caches and drops the singleton. This object keeps its
     * handlers, prefs and dbHelper; only the static instance is cleared.
     */
    public void destroy() {
        Logger.info("DataManager", "DataManager>>> destroy now.");
        if (locationInfoItem != null) {
            savePrefsLastLocInfo(locationInfoItem.getLongitude(),
                    locationInfoItem.getLatitude());
        }

        if (locationInfo != null)
            locationInfo.stopLocListener();

        if (dbHelper != null)
            dbHelper.closeDatabase();

        LocationInfo.getInstance().hasLocation = false;
        LocationInfo.getInstance().hasWeather = false;
        clearAllCaches();
        instance = null;
        context = null;
        locCity = null;

    }
    /**
     * Empties the collections listed here; others, such as the local watermark merge lists, the
     * distribution maps and imageKeys, keep their contents.
     */
    private void clearAllCaches() {
        Logger.info("DataManager","DataManager>>> clearAllcaches.");
        updatedMarks.clear();
        serverAddedMarks.clear();
        serverDeletedMarks.clear();
        serverUpdatedMarks.clear();
        serverAddedTypes.clear();
        serverDeletedTypes.clear();
        serverUpdatedTypes.clear();
        availableGroups.clear();
        markTypes.clear();
        waterMarksByType.clear();
        userHistoryLocs.clear();
        memorialDayHistory.clear();
        wordsByTid.clear();
        curTypeNumsMap.clear();
        userHistoryKeys.clear();
        pairValues.clear();
        currentSidTexts.clear();
        fallbackTexts.clear();
        downloadTasks.clear();
        sceneItems.clear();
        localAddedTypes.clear();
        localDeletedTypes.clear();
        localUpdatedTypes.clear();
        waterMarksBySid.clear();
        adItems.clear();
        opDataItems.clear();
        resourceItems.clear();
        textByKey.clear();
        wordsBySid.clear();

    }//end of clearAllCaches

    /**
     * 设置UI Handler
     * @param uiHandler
     */
    public void setUiHandler(Handler uiHandler) {
        this.uiHandler = uiHandler;
    }//end of setUiHandler

    public Handler getUiHandler(){
        return uiHandler;
    }
    public void  setDbHandler(Handler dbHandler) {
        this.dbHandler = dbHandler;
    }

    public Handler getDbHandler(){
        return dbHandler;
    }
    public void setCameraHandler(Handler sysHandler){
        this.cameraHandler=sysHandler;
    }
    public void setNetHandler(Handler netHandler){
        this.netHandler=netHandler;
    }
    public void setMediaHandler(Handler mahandler){
        this.mediaHandler=mahandler;
    }

    /**
     * Returns a new list sorted by typeIndexComparator, with types whose current mark count is 0
     * removed, so a type shows only once updateTypesNum has counted a mark for it.
     */
    public synchronized ArrayList<MarkTypeItem> getAllMarkTypes() {
        Logger.info("DataManager","DataManager>>> getAllMarkTypes.");
        ArrayList<MarkTypeItem> typeList=null;
        if (markTypes!=null){
            typeList=new ArrayList<MarkTypeItem>(markTypes.values());//无序转有序
            Collections.sort(typeList,typeIndexComparator);
            Iterator<MarkTypeItem> itor=typeList.iterator();
            while(itor.hasNext()){
                MarkTypeItem typeItem=itor.next();
                if(typeItem.getCurMarkNum()==0)
                    itor.remove();
            }

            Logger.info("DataManager", "DataManager>>> getAllMarkTypes. list size = "
                    +typeList.size());
        }

        return typeList;
    }
    /**
     * Unlike getAllMarkTypes, keeps types with no marks and sorts by remoteTypeComparator.
     */
    public synchronized ArrayList<MarkTypeItem> getRemoteMarkTypes(){
        Logger.info("DataManager","DataManager>>> getRemoteMarkTypes.");
        ArrayList<MarkTypeItem> typeList=null;
        if(markTypes!=null){
            typeList=new ArrayList<MarkTypeItem>(markTypes.values());
            Logger.info("DataManager", "DataManager>>> getRemoteMarkTypes. list size = "
                    +typeList.size());
            Collections.sort(typeList, remoteTypeComparator);
        }
        return  typeList;
    }

    /**
     * Returns an unsorted copy of one type's items, or null when the type has no group.
     */
    public ArrayList<WaterMarkItem> getSingleTypeWaterMarks(String tid){
        Logger.info("DataManager","DataManager>>> getSingleTypeWaterMarks. tid = "+tid);
        ArrayList<WaterMarkItem> list=null;
        if (waterMarksByType!=null && waterMarksByType.get(tid)!=null){
            ArrayList<WaterMarkItem> items=
                    new ArrayList<WaterMarkItem>(waterMarksByType.get(tid).values());
            Logger.info("DataManager","DataManager>>> getSingleTypeWaterMarks. list size = "
                    +items.size());
            list=new ArrayList<WaterMarkItem>(items);
        }
        return list;
    }//end of getSingleTypeWaterMarks

    /**
     * Scans the type groups in map order and answers from the first group holding the sid; null
     * both when no group holds it and when the stored entry is null.
     */
    public String getTidThroughSid(String sid){
        Logger.info("DataManager", "DataManager>>> getTidThroughSid. sid = " + sid);
        String tid;
        for (HashMap<String, WaterMarkItem> map: waterMarksByType.values()) {
            if (map.containsKey(sid)) {
                WaterMarkItem markItem=map.get(sid);
                if (markItem!=null)
                    tid=markItem.getTid();
                else tid=null;
                Logger.info("DataManager", "DataManager>>> getTidThroughSid. tid = "
                        +tid);
                return  tid;
            }
        }

        Logger.info("DataManager","DataManager>>> getTidThroughSid. got none return null.");
        return null;
    }//end of getTidThroughSid

    /**
     * Overwrites rather than adds; callers pass the full new count.
     */
    private void updateCurTypeNum(String tid, int availableNum) {
        synchronized (curTypeNumsMap) {
            Logger.info("DataManager", "DataManager>>> updateCurTypeNum. tid , availableNum = "
                    +tid+" , "+availableNum);
            curTypeNumsMap.put(tid, availableNum);
        }
    }

    /**
     * Collects items across all types: an item must have a resource path or be local data, pass
     * VersionCheck.isDbSupported, and then be local data or one of the injected sids adPage9 and
     * guideUpdate. As side effects it records each such sid in availableGroups and overwrites
     * every type's count in curTypeNumsMap, a type with no match getting 0.
     */
    public synchronized ArrayList<WaterMarkItem>
        getAllAvailableWaterMarkItems(String tid) {
        ArrayList<WaterMarkItem> multiTypeList=null;
        if (waterMarksByType!=null){
            multiTypeList=new ArrayList<WaterMarkItem>();
            for (String currtid:waterMarksByType.keySet()){
                if (waterMarksByType.get(currtid)!=null){
                    Collection<WaterMarkItem> singleList=
                            waterMarksByType.get(currtid).values();
                    if (singleList!=null){
                        int cnt=0;
                        synchronized (singleList){
                            for (WaterMarkItem waterMark : singleList) {
                                boolean available=false;
                                if((waterMark.getResPath()!=null || waterMark.isLocalData()) && isMarkAvailable(waterMark)){
                                    available=waterMark.isLocalData() || waterMark.getSid().equals("adPage9")
                                            || waterMark.getSid().equals("guideUpdate");

                                }

                                if (available){
                                    cnt++;
                                    multiTypeList.add(waterMark);
                                    String sid = waterMark.getSid();
                                    if (!availableGroups.contains(sid)) {
                                        availableGroups.add(sid);
                                    }
                                }
                            }
                        }
                        updateCurTypeNum(currtid,cnt);
                    }
                }
            }

            Collections.sort(multiTypeList, resourceSortComparator);
            Logger.info("DataManager","DataManager>>> getAllAvailableWaterMarkItems. list.size = "
                    +multiTypeList.size());
        }else{
            Logger.info("DataManager","DataManager>>> getAllAvailableWaterMarkItems. return null.");
        }
        return multiTypeList;
    }//end of getAllAvailableWaterMarkItems

    /**
     * Returns one type's supported, non-local items sorted by remoteMarkComparator, or null when
     * the type has no group. Unlike the method above it needs no resource path and changes no
     * counts.
     */
    public ArrayList<WaterMarkItem> getAllAvailableRemoteWaterMarkItems(String tid) {
        Logger.info("DataManager", "DataManager>>> getAllAvailableRemoteWaterMarkItems. tid = "
                +tid);

        ArrayList<WaterMarkItem> singleTypeWList=null;
        if (waterMarksByType!=null){
            singleTypeWList=new ArrayList<WaterMarkItem>();
            if (waterMarksByType.get(tid)==null){
                singleTypeWList=null;
            }else{
                Collection<WaterMarkItem> collWItem=
                        waterMarksByType.get(tid).values();
                if (collWItem==null){
                    singleTypeWList=null;
                }else{
                    Iterator<WaterMarkItem> iterator=collWItem.iterator();
                    while(iterator.hasNext()){
                        WaterMarkItem markItem=iterator.next();
                        if (isMarkAvailable(markItem) && !markItem.isLocalData()){
                            singleTypeWList.add(markItem);
                        }
                    }

                    Collections.sort(singleTypeWList, remoteMarkComparator);
                    Logger.info("DataManager", "DataManager>>> getAllAvailableRemoteWaterMarkItems. list.size = "
                            + singleTypeWList.size());
                }
            }

        }else{
            Logger.info("DataManager", "DataManager>>> getAllAvailableRemoteWaterMarkItems. return null.");
        }
        return singleTypeWList;
    }

    /**
     * Support is decided entirely by VersionCheck.isDbSupported.
     */
    private boolean isMarkAvailable(WaterMarkItem markItem) {
        return VersionCheck.isDbSupported(markItem);
    }

    /**
     * Returns the field as it stands, possibly null, without the preference fallback of
     * getLastChosenLocInfo.
     */
    public LocNameAndType getCachedLocInfo() {
        return lastChosenLocInfo;
    }

    /**
     * Loads the value from preferences only when the field is null; the result is never null
     * because that load always builds an object.
     */
    public LocNameAndType getLastChosenLocInfo() {
        Logger.info("DataManager", "DataManager>>> getLastChosenLocInfo. return null.");
        if (lastChosenLocInfo == null) {
            lastChosenLocInfo = getPrefsLastChosenLocInfo();
        }
        Logger.info("DataManager", "DataManager>>> getLastChosenLocInfo. lastLocInfo = "
                +lastChosenLocInfo.toString());
        return lastChosenLocInfo;
    }//end of getLastChosenLocInfo

    /**
     * loc must be non-null, since it is logged through toString before it is stored and saved.
     */
    public void setLastChosenLocInfo(LocNameAndType loc) {
        Logger.info("DataManager","DataManager>>> setLastChosenLocInfo. lastLocInfo = "+loc.toString());
        this.lastChosenLocInfo=loc;
        savePrefsLastChosenLocInfo(loc);
    }

    public String getJumpToPreviewTime() {
        String time=null;
        try {
            time = prefs.getString(JUMP_TO_PREVIEW_TIME_KEY,null);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return time;
    }//end of getJumpToPreviewTime

    public void setJumpToPreviewTime(String time) {
        if (prefsEditor != null) {
            try {
                prefsEditor.putString(JUMP_TO_PREVIEW_TIME_KEY, time);
                if (Util.hasGingerbread()) {
                    prefsEditor.apply();
                } else {
                    prefsEditor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Also overwrites lastChosenLocInfo. Missing keys give null fields; any exception, for example
     * prefs still null, gives empty strings instead.
     */
    final LocNameAndType getPrefsLastChosenLocInfo() {
        LocNameAndType localLocInfo;
        try {
            Logger.info("DataManager", "DataManager>>> getPrefsLastChosenLocInfoName.");
            lastChosenLocInfo = new LocNameAndType();
            lastChosenLocInfo.name = prefs.getString(
                    LAST_CHOSEN_LOCATION_NAME_KEY, null);
            lastChosenLocInfo.type = prefs.getString(
                    LAST_CHOSEN_LOCATION_TYPE_KEY, null);
            lastChosenLocInfo.countryName = prefs.getString(
                    LAST_CHOSEN_LOCATION_COUNTRY_KEY, null);
            Logger.info("DataManager", "DataManager>>> getPrefsLastChosenLocInfoName. lastLocInfo = "
                    +lastChosenLocInfo.toString());
            localLocInfo=lastChosenLocInfo;
        } catch (Exception ex) {
            ex.printStackTrace();
            lastChosenLocInfo = new LocNameAndType();
            lastChosenLocInfo.name = "";
            lastChosenLocInfo.type = "";
            lastChosenLocInfo.countryName = "";
            localLocInfo=lastChosenLocInfo;
        }

        return localLocInfo;
    }//end of getPrefsLastChosenLocInfo

    /**
     * Writes name, type and country together through the shared editor; does nothing before prefs
     * are set up.
     */
    void savePrefsLastChosenLocInfo(LocNameAndType loc) {
        if (prefsEditor != null) {
            try {
                Logger.info("DataManager",
                        "DataManager>>> setPrefsLastChosenLocInfo. lastLocInfo = " + loc.toString());
                prefsEditor
                    .putString(LAST_CHOSEN_LOCATION_NAME_KEY, loc.name)
                    .putString(LAST_CHOSEN_LOCATION_TYPE_KEY, loc.type)
                    .putString(LAST_CHOSEN_LOCATION_COUNTRY_KEY,
                            loc.countryName);
                if (Util.hasGingerbread()) {
                    prefsEditor.apply();
                } else {
                    prefsEditor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }//end of savePrefsLastChosenLocInfo

    /**
     * Coordinates are stored as strings so that getPrefsLastLocInfo can parse them back with a -1
     * default.
     */
    private void savePrefsLastLocInfo(double longitude, double latitude) {
        if (prefsEditor != null) {
            try {
                Logger.info("DataManager",
                        "DataManager>>> setPrefsLastLocInfo longtitude , latitude : "+longitude+" , "+latitude);
                prefsEditor.putString(LAST_LOCATION_LATITUDE_KEY,
                        String.valueOf(latitude)).putString(
                        LAST_LOCATION_LONGITUDE_KEY,
                        String.valueOf(longitude));
                if (Util.hasGingerbread()) {
                    prefsEditor.apply();
                } else {
                    prefsEditor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }//end of savePrefsLastLocInfo

    /**
     * Returns {longitude, latitude}; a missing or unparseable value gives -1.0 for both entries.
     */
    final double[] getPrefsLastLocInfo() {
        double[] longitude_and_latitude=new double[2];
        try {
            longitude_and_latitude[0]=Double.parseDouble(prefs.getString(
                    LAST_LOCATION_LONGITUDE_KEY, "-1"));
            longitude_and_latitude[1]=Double.parseDouble(prefs.getString(
                    LAST_LOCATION_LATITUDE_KEY, "-1"));
            Logger.info("DataManager","DataManager>>> getPrefsLastLocInfo. LONGITUDE, LATITUDE = "
                    +longitude_and_latitude[0]+" , "+longitude_and_latitude[1]);
        } catch (Exception ex) {
            ex.printStackTrace();
            longitude_and_latitude[0] = -1.0;
            longitude_and_latitude[1] = -1.0;
        }
        return longitude_and_latitude;
    }

    /**
     * A null array clears all three keys; otherwise entries 0, 1 and 2 are hour, minute and
     * second, and an array shorter than three throws inside the try, so nothing is applied here.
     */
    public void setLastShutButtonPressTime(String[] cal) {
        if (prefsEditor != null) {
            try {
                Logger.info("DataManager","checkTimer setLastShutterButtonPressTime cal = "+cal);
                if (cal==null){
                    prefsEditor
                            .putString(LAST_SHUT_BUTTON_HOUR_KEY,null)
                            .putString(LAST_SHUT_BUTTON_MIN_KEY,null)
                            .putString(LAST_SHUT_BUTTON_SEC_KEY,null);
                    if (Util.hasGingerbread()){
                        prefsEditor.apply();
                    }else{
                        prefsEditor.commit();
                    }
                }else{

                    prefsEditor
                            .putString(LAST_SHUT_BUTTON_HOUR_KEY,cal[0])
                            .putString(LAST_SHUT_BUTTON_MIN_KEY,cal[1])
                            .putString(LAST_SHUT_BUTTON_SEC_KEY,cal[2]);
                    if (Util.hasGingerbread()){
                        prefsEditor.apply();
                    }else{
                        prefsEditor.commit();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }//end of setLastShutButtonPressTime

    /**
     * Returns null only when all three parts are missing; if any part is stored, the array still
     * holds nulls for the missing ones.
     */
    public String[] getLastShutButtonPressTime() {
        String[] cal = null;
        try {
            String hour=prefs.getString(LAST_SHUT_BUTTON_HOUR_KEY,null);
            String min=prefs.getString(LAST_SHUT_BUTTON_MIN_KEY,null);
            String sec=prefs.getString(LAST_SHUT_BUTTON_SEC_KEY,null);

            if (hour!=null || min!=null ||sec!=null){
                cal=new String[]{hour,min,sec};
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return  cal;
    }//end of getLastShutButtonPressTime
    public void setLastUpdateWatermarkTime(long currentTimeMillis) {
        put_pref_long(LAST_UPDATE_WATERMARK_TIME_KEY,currentTimeMillis);
    }//end of setLastUpdateWatermarkTime

    /**
     * Answers -1 when no update time was ever stored.
     */
    public long getLastUpdateWatermarkTime(){
        return getPref_long(LAST_UPDATE_WATERMARK_TIME_KEY,-1);
    }//end of getLastUpdateWarmarkTime

    /**
     * Does nothing before prefs are set up; a failure is printed and dropped.
     */
    private void put_pref_long(String keyName, long currentTimeMillis) {
        if(prefsEditor!=null){
            try {
                prefsEditor.putLong(keyName,currentTimeMillis);
                if(Util.hasGingerbread()){
                    prefsEditor.apply();
                }else{
                    prefsEditor.commit();
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }//end of put_pref_long

    /**
     * Same as put_pref_long for ints, despite the parameter name.
     */
    public void putPrefInt(String keyName, int currentTimeMillis) {
        if(prefsEditor!=null){
            try {
                prefsEditor.putInt(keyName,currentTimeMillis);
                if(Util.hasGingerbread()){
                    prefsEditor.apply();
                }else{
                    prefsEditor.commit();
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }//end of putPrefInt

    /**
     * Returns the default when the read fails, including when prefs is still null.
     */
    private long getPref_long(String keyName, long defValue) {
        try {
            defValue=prefs.getLong(keyName,defValue);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return defValue;
    }
    public int getPrefInt(String keyName, int defValue) {
        try {
            defValue=prefs.getInt(keyName,defValue);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * Does nothing before prefs are set up; the three values are staged and written together.
     */
    public void setLastStoredHometown(String name, String lat, String lng) {
        if(prefsEditor != null) {
            prefsEditor.putString(LAST_STORED_HOMETOWN_KEY, name)
                    .putString(LAST_STORED_HOMETOWN_LATITUDE_KEY, lat)
                    .putString(LAST_STORED_HOMETOWN_LONGITUDE_KEY, lng);
            if (Util.hasGingerbread()) {
                prefsEditor.apply();
            } else {
                prefsEditor.commit();
            }
        }
    }

    /**
     * Returns a fixed placeholder label when no hometown is stored.
     */
    public String getLastStoredHometown(){
        return prefs.getString(LAST_STORED_HOMETOWN_KEY, "选择家乡");
    }

    /**
     * Integer distance from the stored hometown: the distance is cast to int before the division
     * by 1000, so 12,345.6 becomes 12345 and then 12. Either coordinate missing gives -, and a
     * stored value that is not a number makes Double.valueOf throw.
     */
    public String getHometownDistance(double mHomeLat, double mHomeLon) {
        String lat = prefs.getString(LAST_STORED_HOMETOWN_LATITUDE_KEY, "NA");
        String lon = prefs.getString(LAST_STORED_HOMETOWN_LONGITUDE_KEY, "NA");
        if(!lat.equals("NA") && !lon.equals("NA")) {
            double lati_hometown = Double.valueOf(lat);
            double longi_hometown = Double.valueOf(lon);
            return String.valueOf((int) GeoDistance.distance(lati_hometown,
                    longi_hometown, mHomeLat, mHomeLon) / 1000);
        } else {
            return "-";
        }
    }

    public void setLastStoredLovercity(String name, String lat, String lng) {
        if(prefsEditor != null) {
            prefsEditor.putString(LAST_STORED_LOVERCITY_KEY, name)
                    .putString(LAST_STORED_LOVERCITY_LATITUDE_KEY, lat)
                    .putString(LAST_STORED_LOVERCITY_LONGITUDE_KEY, lng);
            if (Util.hasGingerbread()) {
                prefsEditor.apply();
            } else {
                prefsEditor.commit();
            }
        }
    }

    /**
     * Unlike getLastStoredHometown, any read failure falls back to the placeholder label.
     */
    public String getLastStoredLovercity(){
        String lastLovercity;
        try {
            lastLovercity = prefs.getString(LAST_STORED_LOVERCITY_KEY, "选择城市");
        }catch(Exception e) {
            e.printStackTrace();
            lastLovercity = "选择城市";
        }
        return lastLovercity;
    }

    /**
     * Same computation as getHometownDistance, using the stored lover-city coordinates.
     */
    public String getLovercityDistance(double mHomeLat, double mHomeLon) {
        String lat = prefs.getString(LAST_STORED_LOVERCITY_LATITUDE_KEY, "NA");
        String lon = prefs.getString(LAST_STORED_LOVERCITY_LONGITUDE_KEY, "NA");
        if(!lat.equals("NA") && !lon.equals("NA")) {
            double lati_hometown = Double.valueOf(lat);
            double longi_hometown = Double.valueOf(lon);
            return String.valueOf((int) GeoDistance.distance(lati_hometown,
                    longi_hometown, mHomeLat, mHomeLon) / 1000);
        } else {
            return "-";
        }
    }

    private void refreshMemTypesData() {
        Logger.info("DataManager","DataManager>>> refreshMemTypesData");
    }//end of refreshMemTypesData

    /**
     * Gives the type the count of types that already have marks as its local index and stores it:
     * with three such types the new type gets 3.
     */
    private void refreshMemNewTypeData(String tid) {
        Logger.info("DataManager", "DataManager>>> refreshMemNewTypeData tid = "
                +tid);
        int cur_type_num=0;
        for (MarkTypeItem markTypeItem:markTypes.values()){
            if (markTypeItem.getCurMarkNum()!=0)
                cur_type_num++;
        }
        MarkTypeItem markTypeItem=markTypes.get(tid);
        if (markTypeItem!=null){
            markTypeItem.localIndex=cur_type_num;
            markTypes.put(tid, markTypeItem);
            updateTypeIndex(markTypeItem);
        }
    }//end of refreshMemNewTypeData

    /**
     * Adds one to the type's mark count in memory and in TABLE_MARK_TYPE; a tid not in markTypes
     * changes nothing.
     */
    private void updateTypesNum(String tid) {
        if (dbHelper==null){
            Logger.error("DataManager", "DataManager>>> [updateTypesNum] dbHelper = "+dbHelper);
            return;
        }
        Logger.info("DataManager","DataManager>>> updateTypesNum tid = "+tid);
        if (markTypes.containsKey(tid)){
            MarkTypeItem markTypeItem=markTypes.get(tid);
            int cur_mark_num=markTypeItem.getCurMarkNum();
            markTypeItem.setCurMarkNum(++cur_mark_num);

            // The SQL string is only logged; the update itself binds tid as a parameter through
            // ContentValues.
            String updateSql="UPDATE TABLE_MARK_TYPE SET CUR_MARK_NUM = "+cur_mark_num
                    +" WHERE TID = '"+tid+"'";
            Logger.info("DataManager", "DataManager>>> updateTypesNum sql = "+updateSql);
            try {
                ContentValues values=new ContentValues();
                values.put("CUR_MARK_NUM",cur_mark_num);
                dbHelper.update("TABLE_MARK_TYPE",values,"TID = ?",new String[]{tid});
            }catch (Exception e){
                Logger.info("DataManager","DataManager>>> Error caught in updateTypesNum.", e);
            }
        }
    }//end of updateTypesNum

    /**
     * Persists only the type's LOCAL_INDEX; a database failure is logged and the memory value
     * stays.
     */
    private void updateTypeIndex(MarkTypeItem markItem) {
        if (markItem != null && dbHelper != null) {
            Logger.info("DataManager", "DataManager>>> updateTypesIndex typeItem = "
                    +markItem.toString());
            int cur_type_index = markItem.localIndex;
            String updateSql = "UPDATE TABLE_MARK_TYPE SET LOCAL_INDEX = " + cur_type_index
                    + " WHERE TID = '" + markItem.getTid() + "'";
            Logger.info("DataManager", "DataManager>>> updateTypesIndex sql = "+updateSql);
            try {
                ContentValues values=new ContentValues();
                values.put("LOCAL_INDEX",cur_type_index);
                dbHelper.update("TABLE_MARK_TYPE",values,"TID = ?",new String[]{markItem.getTid()});
            } catch (Exception ex) {
                Logger.info("DataManager", "Error caught in updateTypesIndex.", ex);
            }
        } else if (markItem != null) {
            Logger.error("DataManager","DataManager>>> [updateTypesIndex] dbHelper = "
                    +dbHelper+", typeItem = "+markItem.toString());
        }
    }//end of updateTypeIndex

    /**
     * Persists only the item's LOCAL_INDEX, matched on both TID and SID.
     */
    void updateMarkIndex(WaterMarkItem markItem) {
        if (markItem != null && dbHelper != null) {
            Logger.info("DataManager", "DataManager>>> updateMarkIndex markItem = "
                    +markItem.toString());

            int local_index = markItem.localIndex;
            String updateSql = "UPDATE TABLE_WATERMARK SET LOCAL_INDEX = " + local_index
                    + " WHERE TID = '" + markItem.getTid()
                    + "' AND SID = '" + markItem.getSid() + "'";
            Logger.info("DataManager", "DataManager>>> updateMarkIndex sql = "+updateSql);

            try {
                ContentValues values=new ContentValues();
                values.put("LOCAL_INDEX",local_index);
                dbHelper.update("TABLE_WATERMARK",values,"TID = ? AND SID = ?",
                        new String[]{markItem.getTid(),markItem.getSid()});
            } catch(Exception ex) {
                Logger.info("DataManager", "Error caught in updateMarkIndex.", ex);
            }
        } else if (markItem != null) {
            Logger.error("DataManager","DataManager>>> [updateMarkIndex] dbHelper = "
                    +dbHelper+", markItem = "+markItem.toString());
        }
    }//end of updateMarkIndex

    /**
     * Places a newly usable item into its type group with a local index, updates the counts and
     * stores the index.
     */
    void refreshMemMarksDataWithIndex(WaterMarkItem currentItem) {
        if (currentItem == null) {
            return;
        }
        Logger.info("DataManager", "DataManager>>> refreshMemMarksDataWithIndex markItem = "
                +currentItem.toString());
        HashMap<String, WaterMarkItem> group;
        String tid=currentItem.getTid();
        String sid=currentItem.getSid();
        // A tid without a count entry is treated as a new type; the item is its first member.
        if (!curTypeNumsMap.containsKey(tid)) {
            synchronized (markLock) {
                if (currentItem.isLocalData()) {
                    currentItem.localIndex = 0;
                } else {
                    // Local data sorts first with 0; a remote item gets 10000 minus the current
                    // total, so every later remote item gets a smaller number than the one before.
                    currentItem.localIndex = MAX_LOCAL_INDEX - countMarks();
                }
                Logger.info("DataManager", "markItem.local_index = "
                        + currentItem.localIndex);

                group = new HashMap<String, WaterMarkItem>();
                group.put(sid,currentItem);
                // Replaces any group already stored under the tid with a new map holding only this
                // item.
                waterMarksByType.put(tid, group);
            }
            refreshMemNewTypeData(tid);
            updateCurTypeNum(tid, 1);

        } else {
            synchronized (markLock) {
                group = waterMarksByType.get(tid);

                // Local data takes its type's current count as index; with 4 counted it gets 4.
                if (currentItem.isLocalData()) {
                    currentItem.localIndex =
                            curTypeNumsMap.get(tid).intValue();
                } else {
                    currentItem.localIndex =
                            MAX_LOCAL_INDEX - countMarks();
                }
                Logger.info("DataManager", "markItem.local_index = "
                        + currentItem.localIndex);

                // A sid already counted only swaps the stored item; a new sid raises its type's
                // count by one, e.g. 4 to 5, and is recorded as available.
                if (availableGroups.contains(sid)) {
                    group.remove(sid);
                    group.put(sid,currentItem);
                } else {
                    updateCurTypeNum(tid,curTypeNumsMap.get(tid).intValue()+1);
                    availableGroups.add(sid);
                    group.put(sid,currentItem);
                }
            }
        }

        // Both branches then add one to the type's stored mark count, even when the item only
        // replaced an existing one, and write the item's index.
        updateTypesNum(tid);
        updateMarkIndex(currentItem);
    }//end of refreshMemMarksDataWithIndex

    /**
     * Like countMarks but skips null counts and takes no lock.
     */
    private int countAvailableMarks() {
        int total=0;
        for (String currTid:curTypeNumsMap.keySet()){
            Integer numInt=curTypeNumsMap.get(currTid);
            if (numInt!=null){
                total+=numInt.intValue();
            }

        }
        return total;
    }//end of countAvailableMarks

    /**
     * Adds the item to its type group, creating the group if needed. When the sid is already
     * present the stored item is kept and the incoming one only receives the stored local index.
     */
    void refreshMemMarksData(WaterMarkItem markItem) {
        if (markItem == null) {
            return;
        }
        Logger.info("DataManager", "DataManager>>> refreshMemMarksData markItem = "
                +markItem.toString());
        HashMap<String, WaterMarkItem> group;
        String tid=markItem.getTid();
        String sid=markItem.getSid();
        if (!waterMarksByType.containsKey(tid)){
            group=new HashMap<String, WaterMarkItem>();
            group.put(sid,markItem);
            waterMarksByType.put(tid,group);
        }else{
            group=waterMarksByType.get(tid);
            if (group.containsKey(sid)){
                WaterMarkItem oldItem=group.get(sid);
                group.remove(sid);
                markItem.localIndex=oldItem.localIndex;
                group.put(sid,oldItem);
            }else{
                group.put(sid,markItem);
            }
        }
    }//end of refreshMemMarksData

    /**
     * Loads all tables inside one transaction. Each loader catches its own errors, so one failing
     * table leaves the others loaded.
     */
    private void loadDataFromDB(){
        Logger.info("DataManager", "DataManager>>> loadDataFromDB");
        if (dbHelper==null || dbHelper.getDatabase()==null
                || !dbHelper.getDatabase().isOpen()){

        }else{
            try {
                dbHelper.getDatabase().beginTransaction();
                // Types must load first: the watermark loader iterates markTypes to know which
                // TIDs to query.
                loadTypesDataFromDB();
                loadWaterMarkDataFromDB();
                loadWeatherInfoFromDB();
                loadUserHistoryLocInfoFromDB();
                loadAnniUserHistoryInfoFromDB();
                loadWMAdDataFromDB();
                loadWMOpDataFromDB();
                loadWMResourceDataFromDB();
                dbHelper.getDatabase().setTransactionSuccessful();
            }catch (Exception e){

            }finally {
                try {
                    dbHelper.getDatabase().endTransaction();
                }catch (Exception e){

                }
            }
        }
    }//end of loadDataFromDB

    /**
     * Appends rows to adItems without clearing the list first.
     */
    private void loadWMAdDataFromDB(){
        Cursor cursor=null;
        if (dbHelper==null){
            Logger.error(DATA_MANAGER_TAG, "DataManager>>> [loadWMAdDataFromDB] dbHelper = "+dbHelper);
            return;
        }
        try {
            cursor=dbHelper.query("TABLE_AD_ITEM","");
            if (cursor!=null && cursor.moveToFirst()){
                int itemlistSize=cursor.getCount();
                for (int i = 0; i < itemlistSize; i++) {
                    cursor.moveToPosition(i);
                    AdItem itemAD=new AdItem();
                    itemAD.loadFromCursor(cursor);
                    adItems.add(itemAD);
                }

            }
        }catch (Exception ex){
            Logger.info(DATA_MANAGER_TAG, "Error in loadWMAdDataFromDB.", ex);

        }finally {
            if (cursor!=null){
                cursor.close();
            }
        }
    }//end of loadWMAdDataFromDB

    private void loadWMOpDataFromDB(){
        Cursor cursor=null;
        if (dbHelper==null){
            Logger.error(DATA_MANAGER_TAG, "DataManager>>> [loadWMOpDataFromDB] dbHelper = "+dbHelper);
            return;
        }
        try {
            cursor=dbHelper.query("TABLE_OPDATA","");
            if (cursor!=null && cursor.moveToFirst()){
                int itemlistSize=cursor.getCount();
                for (int i = 0; i < itemlistSize; i++) {
                    cursor.moveToPosition(i);
                    OpDataItem itemAD=new OpDataItem();
                    itemAD.loadFromCursor(cursor);
                    opDataItems.add(itemAD);
                }
            }
        }catch (Exception ex){
            Logger.info(DATA_MANAGER_TAG, "Error in loadWMOpDataFromDB.", ex);
        }finally {
            if (cursor!=null){
                cursor.close();
            }
        }
    }//end of loadWMOpDataFromDB

    private void loadWMResourceDataFromDB(){
        Cursor cursor=null;
        if (dbHelper==null){
            Logger.error(DATA_MANAGER_TAG, "DataManager>>> [loadWMResourceDataFromDB] dbHelper = "+dbHelper);
            return;
        }
        try {
            cursor=dbHelper.query("TABLE_WM_RES_ITEM","");
            if (cursor!=null && cursor.moveToFirst()){
                int itemlistSize=cursor.getCount();
                for (int i = 0; i < itemlistSize; i++) {
                    cursor.moveToPosition(i);
                    WmResItem wmResItem=new WmResItem();
                    wmResItem.loadFromCursor(cursor);
                    resourceItems.add(wmResItem);
                }
            }
        }catch (Exception ex){
            Logger.info(DATA_MANAGER_TAG, "Error in loadWMResourceDataFromDB.", ex);
        }finally {
            if (cursor!=null){
                cursor.close();
            }
        }
    }//end of loadWMResourceDataFromDB

    /**
     * Fills markTypes keyed by TID; a repeated TID keeps the last row read.
     */
    private void loadTypesDataFromDB(){
        Cursor cursor=null;
        if (dbHelper==null){
            Logger.error(DATA_MANAGER_TAG, "DataManager>>> [loadTypesDataFromDB] dbHelper = "+dbHelper);
            return;
        }
        Logger.debug(DATA_MANAGER_TAG,"DataManager refresh Types Data >>> ");
        try {
            cursor = dbHelper.query("TABLE_MARK_TYPE", "");
            if (cursor != null && cursor.moveToFirst()) {
                int itemlistSize = cursor.getCount();
                for (int i = 0; i < itemlistSize; i++) {
                    cursor.moveToPosition(i);
                    MarkTypeItem markTypeItem = new MarkTypeItem();
                    markTypeItem.loadFromCursor(cursor);
                    markTypes.put(markTypeItem.getTid(), markTypeItem);
                }
            }
        } catch (Exception ex) {
            Logger.info(DATA_MANAGER_TAG, "Error in getAllMarkTypes.", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }//end of loadTypesDataFromDB

    /**
     * Appends every remaining element of the iterator to the list.
     */
    private void addAllFromIterator(List<MarkTypeItem>list,Iterator<MarkTypeItem>itr){
        while(itr.hasNext()){
            list.add(itr.next());
        }
    }

    /**
     * For each loaded type, reads its rows with a bound TID parameter, builds a fresh sid map and
     * stores it as the type's group, also indexing each row in waterMarksBySid. A type with no
     * rows gets no group, and a missing database returns at once.
     */
    private void loadWaterMarkDataFromDB(){
        Logger.debug(DATA_MANAGER_TAG,"DataManager refresh WaterMark Data >>> ");
        List<MarkTypeItem> typeItemList=new ArrayList<MarkTypeItem>();
        addAllFromIterator(typeItemList,markTypes.values().iterator());
        addAllFromIterator(typeItemList,markTypes.values().iterator());
        typeItemList.addAll(markTypes.values());
        for (MarkTypeItem typeItem:typeItemList){
            String tid = typeItem.getTid();
            Cursor cursor=null;
            try {
                if (dbHelper!=null && dbHelper.getDatabase()!=null
                        && dbHelper.getDatabase().isOpen()){
                    String sql="select * from TABLE_WATERMARK where TID = ?";
                    cursor=dbHelper.getDatabase().rawQuery(sql,new String[]{tid});
                }else{
                    Logger.error(DATA_MANAGER_TAG, "DataManager>>> [loadWaterMarkDataFromDB] dbHelper = "+dbHelper);
                    return;
                }
                if (cursor!=null && cursor.moveToFirst()){
                    HashMap<String,WaterMarkItem> group=
                            new HashMap<String, WaterMarkItem>();
                    int itemlistSize = cursor.getCount();
                    for (int i = 0; i < itemlistSize; i++) {
                        cursor.moveToPosition(i);
                        WaterMarkItem markItem = new WaterMarkItem();
                        markItem.loadFromCursor(cursor);
                        group.put(markItem.getSid(),markItem);
                        waterMarksBySid.put(markItem.getSid(),markItem);
                    }
                    waterMarksByType.put(tid,group);
                }
            } catch (Exception ex) {
                Logger.info(DATA_MANAGER_TAG, "Error in getSingleTypeWaterMarks.", ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }//end of loadWaterMarkDataFromDB

    /**
     * Reads only the first row of TABLE_LOCATION_INFO into locationInfoItem.
     */
    private void loadLocInfoFromDB(){
        Cursor cursor=null;
        try {
            cursor=dbHelper.query("TABLE_LOCATION_INFO","");

            if (cursor!=null && cursor.moveToFirst()){
                locationInfoItem=new LocationInfoItem();
                locationInfoItem.loadFromCursor(cursor);
            }
        }catch (Exception ex){
            Logger.info(DATA_MANAGER_TAG, "Error in loadLocInfoFromDB.", ex);
        }finally {
            if (cursor!=null){
                cursor.close();
            }
        }
    }//end of loadLocInfoFromDB

    /**
     * Only the first row is read; updateWeatherInfo keeps the table at one row.
     */
    private void loadWeatherInfoFromDB() {
        Cursor cursor = null;
        if (dbHelper == null) {
            Logger.error(DATA_MANAGER_TAG, "DataManager>>> [loadWeatherInfoFromDB] dbHelper = "+dbHelper);
        } else {
            try {
                cursor = dbHelper.query("TABLE_WEATHER_INFO", "");
                if (cursor != null && cursor.moveToFirst()) {
                    weatherInfoItem = new WeatherInfoRecord();
                    weatherInfoItem.loadFromCursor(cursor);
                }
            } catch (Exception ex) {
                Logger.info(DATA_MANAGER_TAG, "Error in loadLocInfoFromDB.", ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }//end of loadWeatherInfoFromDB

    /**
     * Rebuilds userHistoryLocs newest first from UPDATE_TIME, with no cap.
     */
    private void loadUserHistoryLocInfoFromDB(){
        Cursor cursor=null;
        if (dbHelper==null || dbHelper.getDatabase()==null
                || !dbHelper.getDatabase().isOpen()){
            Logger.error(DATA_MANAGER_TAG, "DataManager>>> [loadUserHistoryLocInfoFromDB] dbHelper = "+dbHelper);
        }else{
            userHistoryLocs.clear();
            try {
                cursor=dbHelper.getDatabase().rawQuery(
                        "select * from TABLE_USED_LOCATION order by UPDATE_TIME DESC",null);
                if (cursor!=null && cursor.moveToFirst()){
                    int iteamListSize=cursor.getCount();
                    for (int i = 0; i < iteamListSize; i++) {
                        cursor.moveToPosition(i);
                        LocNameAndType addrInlist=new LocNameAndType();
                        addrInlist.loadFromCursor(cursor);
                        userHistoryLocs.add(addrInlist);
                    }
                }
            }catch (Exception ex){
                Logger.info(DATA_MANAGER_TAG, "Error in loadUserHistoryLocInfoFromDB.", ex);
            }finally {
                if (cursor!=null){
                    cursor.close();
                }
            }
        }
    }//end of loadUserHistoryLocInfoFromDB

    /**
     * Rebuilds memorialDayHistory newest first, reading at most MAX_MEMORIAL_HISTORY rows.
     */
    private void loadAnniUserHistoryInfoFromDB(){
        Cursor cursor = null;
        if (dbHelper == null || dbHelper.getDatabase()==null
                || !dbHelper.getDatabase().isOpen()) {
            Logger.error(DATA_MANAGER_TAG, "DataManager>>> " +
                    "[loadAnniUserHistoryInfoFromDB] dbHelper = " + dbHelper);
        } else {
            memorialDayHistory.clear();
            try {
                cursor = dbHelper.getDatabase().rawQuery(
                        "select * from TABLE_MEMORIALDAY_HIS order by UPDATE_TIME DESC", null);
                if (cursor != null && cursor.moveToFirst()) {
                    int itemlistSize = cursor.getCount();
                    if (itemlistSize > MAX_MEMORIAL_HISTORY) {
                        itemlistSize = MAX_MEMORIAL_HISTORY;
                    }
                    for (int i = 0; i < itemlistSize; i++) {
                        cursor.moveToPosition(i);
                        MemorialDayHistoryItem memorialDayHistoryInlist = new MemorialDayHistoryItem();
                        memorialDayHistoryInlist.loadFromCursor(cursor);
                        memorialDayHistory.add(memorialDayHistoryInlist);
                    }
                }
            } catch (Exception ex) {
                Logger.info(DATA_MANAGER_TAG, "Error in loadUserHistoryLocInfoFromDB.", ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

    }//end of loadAnniUserHistoryInfoFromDB

    private void processTypeNoOp(MarkTypeItem markItem) {
    }

    private void handleMarkNoOp(WaterMarkItem markItem) {
    }//end of handleMarkNoOp

    /**
     * The sync result comes back later through the on...Received callbacks; a failure to start it
     * is only logged.
     */
    public void doCheckAndUpdate(boolean refresh) {
        Logger.info("DataManager","DataManager>>> doCheckAndUpdate.");
        if (skipUpdateCheck)
            sendMessage(4130, -1);
        else {
            try{
                WatermarkSyncManager.getInstance().syncWatermarks(refresh);
            }catch (Exception e){
                Logger.warn(DATA_MANAGER_TAG, "[doCheckAndUpdate][doWaterMarkSvrReqest]"
                        + "error!");
            }
        }

    }//end of doCheckAndUpdate
    private boolean galleryUpdating;
    /**
     * Marks the sync as user-driven so compareWaterMarkMaps does not raise the update flag or
     * message 4132 for it; onFlashDataReceived or clearSyncState clears the mark.
     */
    public void updateGalleryData(){
        Logger.info("DataManager","DataManager>>> updateGalleryData.");
        galleryUpdating=true;
        doCheckAndUpdate(true);
    }

    /**
     * Sends what with arg1 to the camera handler; without one the message is dropped.
     */
    public void sendMessage(int what, int arg1) {

        if (cameraHandler != null) {
            Message msg = cameraHandler.obtainMessage(what);
            msg.arg1 = arg1;
            msg.sendToTarget();
        }

    }//end of sendMessage

    /**
     * An empty or null map sends 4097 with arg1 4129 and changes nothing; otherwise the diff runs
     * here and the database write on a new thread.
     */
    public void onAllTypesReceived(HashMap<String, MarkTypeItem> markTypeMap) {
        Logger.info("DataManager", "DataManager>>> onGetAllTypesData...");
        if (markTypeMap == null || markTypeMap.size() == 0) {
            Logger.info("DataManager",
                    "onGetAllTypesData... No need to update Or JSON parse error.");
            sendMessage(4097, 4129);
        } else {
            compareMarkTypes(markTypeMap, false);
            new Thread(new ServerTypesSaveTask(this)).start();
        }


    }//end of onAllTypesReceived

    /**
     * Merges server watermarks, notifies the camera (4097 with 4119) and UI (4097) screens, saves
     * on a new thread and downloads the packages of updated items. A null map only logs and leaves
     * both sync flags as they were.
     */
    public void onFlashDataReceived(HashMap<String, HashMap<String, WaterMarkItem>> waterMarkMap) {
        Logger.info(DATA_MANAGER_TAG, "DataManager>>> onGetFlashData...");
        if (waterMarkMap == null) {
            Logger.info(DATA_MANAGER_TAG, "onGetAllWaterMarkData... No need to update Or JSON parse error.");
        } else {
            compareWaterMarkData(waterMarkMap, false);
            sendMessage(4097, 4119);
            if (uiHandler != null)
                uiHandler.sendEmptyMessage(4097);
            Logger.info(DATA_MANAGER_TAG, "DataManager>>> onGetAllWaterMarkData... updateWaterMarkData now.");
            new Thread(new ServerMarksSaveTask(this)).start();
            // updatedMarks holds only merged items that kept a resource path, so only already
            // downloaded packages are fetched again.
            for (WaterMarkItem wm : updatedMarks) {
                doDownloadZip(wm, false);
            }
            skipUpdateCheck = false;
            galleryUpdating=false;
        }

    }//end of onFlashDataReceived

    /**
     * Replaces the ad list, resets the cached versions of positions 1, 2 and 3 when those
     * positions disappear, recomputes the today-recommend flag and starts the page loaders and ad
     * save task.
     */
    public void onAdItemsReceived(final ArrayList<AdItem> itemList) {
        if (itemList != null) {
            adItems=itemList;
            try {
                // Staged on the shared editor and written by the apply or commit at the end; the
                // flag writes in processTodayRecommend commit separately and come first.
                if (getAdItem(1) == null) {
                    prefsEditor.putInt(AD_BANNER_CACHED_VERSION_KEY, -1);
                }

                if (getAdItem(2) == null) {
                    prefsEditor.putInt(PROMOTION_WATERMARK_CACHED_VERSION_KEY, -1);
                }

                if (getAdItem(3) == null) {
                    prefsEditor.putInt(AD_PAGE10_CACHED_VERSION_KEY, -1);
                }

                // Position 5 drives the today-recommend entry; with no ad there the flag falls
                // back to 1.
                AdItem todayRecomItem = getAdItem(5);
                if (todayRecomItem != null) {
                    processTodayRecommend(todayRecomItem);
                } else {
                    setTodayRecommendShow(1);
                }

                if (Util.hasGingerbread()) {
                    prefsEditor.apply();
                } else {
                    prefsEditor.commit();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The loaders start even when the preference writes above failed, because the try
            // catches everything.
            startAdPage9Loader();
            startAdPage10Loader();
            startAdDataUpdate(itemList);
        }

    }//end of onAdItemsReceived

    /**
     * Maps the market name to an ad position: two named markets map to 6, a third to 7, and any
     * other name to -1. An empty name or unknow gives null directly.
     */
    private AdItem getCertainItemByMarket(String marketFrom) {
        Logger.info("DataManager", "[getCertainItemByMarket] marketFrom = " + marketFrom);
        if (TextUtils.isEmpty(marketFrom) || marketFrom.equalsIgnoreCase("unknow")) {
            return null;
        }
        int positionId = -1;
        if (marketFrom.equalsIgnoreCase("qzoneportal") || marketFrom.equalsIgnoreCase("qqplus")) {
            positionId = 6;
        } else if (marketFrom.equalsIgnoreCase("shuoshuo")) {
            positionId = 7;
        }
        return getAdItem(positionId);
    }

    /**
     * Decides whether the float layer for a market opens on its own, recording invocation times
     * per market, position and mode.
     */
    public boolean shouldAutoInvokeFloatLayer(String marketFrom) {
        boolean result = false;
        AdItem item = getCertainItemByMarket(marketFrom);
        if (item != null) {
            Logger.info("DataManager", "[shouldAutoInvokeFloatLayer] item != null, marketFrom = " + marketFrom);
            int mode = item.getMode();
            int onOff = item.getOnOff();
            Logger.info("DataManager", "onOff=" + onOff);
            if (onOff != 0) {
                int positionId = item.getPositionId();
                int oldVersion = getAdPositionVersion(positionId);
                Logger.info("DataManager",
                        "[dbg][shouldAutoInvokeFloatLayer] item mode : " + mode + ", positionId : " + positionId
                        + ", oldversion : " + oldVersion + ", currentVersion : " + item.getVersion());
                // Per-market key such as m_6_3 for market m, position 6, mode 3; its stored time
                // is reset to -1 whenever a newer ad version arrives.
                String key = marketFrom + "_" + positionId + "_" + mode;
                Logger.info("DataManager", "[dbg][shouldAutoInvokeFloatLayer] item key = " + key);
                if (oldVersion == -1 || oldVersion < item.getVersion()) {
                    resetAutoInvokeTime(key);
                    setAdPositionVersion(positionId, item.getVersion());
                }
                long lastInvokeTime = getAutoInvokeTime(key);
                long currentTimeMillis = System.currentTimeMillis();
                // Mode 1 always shows, mode 2 shows once per ad version, mode 3 at most once per
                // 24 hours, and any other mode never.
                switch (mode) {
                    case 1:
                        result = true;
                        break;
                    case 2:
                        if (lastInvokeTime == -1L) {
                            setAutoInvokeTime(key);
                            result = true;
                        }
                        break;
                    case 3:
                        // Example: a last invocation 10 hours ago gives 36,000,000 ms, below
                        // 86,400,000, so no show; after 25 hours it shows and the time is reset to
                        // now.
                        if (lastInvokeTime != -1L && currentTimeMillis - lastInvokeTime < ONE_DAY_MS) {
                            break;
                        }
                        setAutoInvokeTime(key);
                        result = true;
                        break;
                    default:
                        break;
                }
            }
        }
        return result;
    }

    /**
     * These helpers open a fresh editor and commit synchronously instead of using the shared
     * editor.
     */
    private int getAdPositionVersion(int positionId) {
        return prefs.getInt(KEY_WM_AD_POSITION_KEY + positionId, -1);
    }

    private void setAdPositionVersion(int positionId, int version) {
        prefs.edit().putInt(KEY_WM_AD_POSITION_KEY + positionId, version).commit();
    }

    private void resetAutoInvokeTime(String key) {
        Logger.info("DataManager", "[resetAutoInvokeTime] key = " + key);
        prefs.edit().putLong(key, -1L).commit();
    }

    private long getAutoInvokeTime(String key) {
        return prefs.getLong(key, -1L);
    }

    private void setAutoInvokeTime(String key) {
        prefs.edit().putLong(key, System.currentTimeMillis()).commit();
    }

    /**
     * Re-runs processTodayRecommend over the current ads; only the position-5 ad changes the flag.
     */
    public void checkTodayRecommendChange() {
        try {
            Logger.info("DataManager",
                    "[doCheckAndUpdate] if there's no success data returned, check if today recommend need to be changed.");
            for (AdItem ad : adItems) {
                processTodayRecommend(ad);
            }
        } catch (Exception e) {
            Logger.info("DataManager", "Error occured while check today recommend change.", e);
        }
    }

    /**
     * Works out the today-recommend flag for the position-5 ad and keeps its cover icon file in
     * step with the ad.
     */
    private void processTodayRecommend(AdItem ad) {
        if (ad.getPositionId() != 5) {
            return;
        }
        // 2 is the result for an enabled ad without a usable cover or when the icon download
        // fails.
        int showFlag = 2;
        Logger.info("DataManager", "[processTodayRecommend] ...");
        Logger.info("DataManager",
                "[processTodayRecommend] ad.onOff = " + ad.getOnOff() + ", ad.coverUrl = " + ad.getCoverUrl());
        if (ad.getOnOff() == 1) {
            int cacheVer = getFloatLayerCacheVer();
            // A newer ad version, or none recorded, sets the layer-updated flag and records the
            // version.
            if (cacheVer == -1 || cacheVer < ad.getVersion()) {
                setLayerUpdated(true);
                setFloatLayerCacheVer(ad.getVersion());
            }
            // Both an empty cover URL and the literal text null count as no cover.
            if (TextUtils.isEmpty(ad.getCoverUrl()) || "null".equals(ad.getCoverUrl())) {
                Logger.info("DataManager",
                        "[processTodayRecommend] ad.coverUrl is null use defualt icon. flag set to TODAYS_RECOMMEND_DEFAULT_ICON");
            } else {
                // The flag written on failure depends on how far processing got
                showFlag = 1;
                try {
                    // The icon file name is everything after the last slash: .../img/a.png gives
                    // a.png.
                    int slashIndex = ad.getCoverUrl().lastIndexOf("/");
                    Logger.info("DataManager",
                            "[processTodayRecommend] slash index of ad coverUrl = " + slashIndex);
                    String newIconName = ad.getCoverUrl().substring(slashIndex + 1);
                    Logger.info("DataManager", "[processTodayRecommend] new icon file name = " + newIconName);
                    String oldIconName = getTodayRecommendIconName();
                    Logger.info("DataManager", "[processTodayRecommend] old icon file name = " + oldIconName);
                    // The same name as the stored icon (ignoring case) reuses the existing file
                    // and gives 4.
                    if (newIconName == null || newIconName.equalsIgnoreCase(oldIconName)) {
                        showFlag = 4;
                        Logger.info("DataManager",
                                "[processTodayRecommend] reuse the old icon file. flag set to TODAYS_RECOMMEND_SERV_ICON");
                    } else {
                        Logger.info("DataManager", "[processTodayRecommend] try to download new icon file.");
                        // A successful download gives 4, deletes the previous icon file if one was
                        // named and stores the new name.
                        if (Util.doDownIcon(ad.getCoverUrl(), newIconName, context)) {
                            showFlag = 4;
                            Logger.info("DataManager",
                                    "[processTodayRecommend] download icon file succeed. flag set to TODAYS_RECOMMEND_SERV_ICON");
                            if (!TextUtils.isEmpty(oldIconName)) {
                                Logger.info("DataManager", "[processTodayRecommend] delete old icon file.");
                                try {
                                    context.deleteFile(oldIconName);
                                } catch (Exception e) {
                                    Logger.info("DataManager",
                                            "[processTodayRecommend] delete old icon file failed.", e);
                                }
                            }
                            setTodayRecommendIconName(newIconName);
                            Logger.info("DataManager",
                                    "[processTodayRecommend] write new file name to shareprefs. fileName = "
                                    + newIconName);
                        } else {
                            // A failed download gives 2 and deletes any partial file under the new
                            // name.
                            showFlag = 2;
                            Logger.info("DataManager",
                                    "[processTodayRecommend] download icon file failed. flag set to TODAYS_RECOMMEND_DEFAULT_ICON");
                            try {
                                Logger.info("DataManager", "[processTodayRecommend] temp file exist delete it.");
                                context.deleteFile(newIconName);
                            } catch (Exception e) {
                                Logger.info("DataManager",
                                        "[processTodayRecommend] error occured while delete temp file. fileName = "
                                        + newIconName, e);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.info("DataManager", "[processTodayRecommend] error occured.", e);
                }
            }
        } else {
            // An ad that is not switched on gives 1.
            showFlag = 1;
        }
        setTodayRecommendShow(showFlag);
    }

    /**
     * Empty string when no icon has been stored.
     */
    public String getTodayRecommendIconName() {
        return prefs.getString(TODAY_RECOMMEND_ICON_NAME_KEY, "");
    }

    /**
     * Commits on a fresh editor; does nothing while prefs is null.
     */
    public void setTodayRecommendShow(int flag) {
        if (prefs != null && prefs.edit() != null) {
            prefs.edit().putInt(TODAY_RECOMMEND_SHOW_KEY, flag).commit();
        }
    }

    public void setTodayRecommendIconName(String fileName) {
        if (prefs != null && prefs.edit() != null) {
            prefs.edit().putString(TODAY_RECOMMEND_ICON_NAME_KEY, fileName).commit();
        }
    }

    /**
     * False while prefs is unset.
     */
    public boolean isLayerUpdated() {
        return prefs != null && prefs.edit() != null ? prefs.getBoolean(KEY_LAYER_UPDATED_KEY, false) : false;
    }

    public void setLayerUpdated(boolean updated) {
        if (prefs != null && prefs.edit() != null) {
            prefs.edit().putBoolean(KEY_LAYER_UPDATED_KEY, updated).commit();
        }
    }

    /**
     * -1 while prefs is unset or no version is stored.
     */
    private int getFloatLayerCacheVer() {
        return prefs != null && prefs.edit() != null ? prefs.getInt(FLOAT_LAYER_CACHE_VER_KEY, -1) : -1;
    }

    public void setFloatLayerCacheVer(int version) {
        if (prefs != null && prefs.edit() != null) {
            prefs.edit().putInt(FLOAT_LAYER_CACHE_VER_KEY, version).commit();
        }
    }

    /**
     * Returns the first ad with the position, or null when none matches.
     */
    public AdItem getAdItem(int positionId) {
        if (adItems != null) {
            for (AdItem item : adItems) {
                if (item.getPositionId() == positionId) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Puts the page-9 ad watermark into the first type shown by getAllMarkTypes under sid adPage9,
     * marked as local data with index 1 and versions -1, then reinitialises the camera's watermark
     * data. Nothing happens when no type has marks or that type has no group.
     */
    void applyAdPage9Item(AdItem adItem, WaterMarkItem markItem) {

        if(markTypes==null)
            return ;

        ArrayList<MarkTypeItem> typeItems=getAllMarkTypes();
        HashMap<String, WaterMarkItem> group=null;

        if(typeItems!=null && typeItems.size()!=0){
            String firstTid=typeItems.get(0).getTid();
            group=waterMarksByType.get(firstTid);
            if(group!=null){
                group.remove("adPage9");
                markItem.setSid("adPage9");
                markItem.localIndex=1;
                markItem.setLocalData(true);
                markItem.setOldVer(-1);
                markItem.setNowVer(-1);
                group.put(markItem.getSid(), markItem);
                CameraActivity.initWatermarkData(0,-1);
            }
        }
    }//end of applyAdPage9Item

    /**
     * AdPage9Loader runs on its own thread and reports back through this manager.
     */
    public void startAdPage9Loader(){
        new Thread(new AdPage9Loader(this)).start();
    }//end of startAdPage9Loader

    /**
     * Downloads the page-9 ad watermark with AdPage9WatermarkCallback instead of itemListener,
     * using the same flag pair doDownloadZip uses for non-UI downloads; failures are only logged.
     */
    void downloadAdPage9Watermark(final String category,final WaterMarkItem markItem,AdItem todayType){
        String mode="showAdPage9WatermarkPage";
        Logger.info(mode,"AdPage9 watermark expired! download again!");

        try {
            Logger.info(mode,"Starting to download AdPage9 watermark!");
            new DownUtil(markItem,new AdPage9WatermarkCallback(this,category,todayType),true,false).download();
        }catch (Exception ex){
            Logger.info(mode, "AdPage9 watermark download failed: " + ex.toString());
        }
    }//end of downloadAdPage9Watermark

    public void startAdPage10Loader(){
        new Thread(new AdPage10Loader(this)).start();
    }//end of startAdPage10Loader

    /**
     * Adds a guideUpdate placeholder to the first shown type. Its resource path is a single space
     * and it is local data, so getAllAvailableWaterMarkItems counts it; its index ends at 0.
     */
    public void addGuideUpdateItem() {
        if (markTypes != null ) {
            ArrayList<MarkTypeItem> typeItems = getAllMarkTypes();
            HashMap<String,WaterMarkItem> group;
            if (typeItems != null && typeItems.size() != 0) {
                String firstTid = typeItems.get(0).getTid();
                group = waterMarksByType.get(firstTid); // first type waterMarks.
                WaterMarkItem guide=new WaterMarkItem();
                guide.setResPath(" ");
                guide.localIndex=100;
                guide.setSid("guideUpdate");
                guide.setLocalData(true);
                guide.localIndex=0;
                if (group!=null) {
                    group.put("guideUpdate", guide);
                }
            }
        }
    }//end of addGuideUpdateItem

    /**
     * The ad list is saved on a new thread; onAdItemsReceived has already replaced the in-memory
     * list.
     */
    private void startAdDataUpdate(final ArrayList<AdItem> itemList) {
        new Thread(new AdDataUpdateTask(this, itemList)).start();
    }//end of startAdDataUpdate

    /**
     * Returns the scene items whose first value equals sid; an empty sid gives an empty list,
     * never null.
     */
    public ArrayList<ValueHolder> getSceneItems(String sid) {
        ArrayList<ValueHolder>list;
        if (TextUtils.isEmpty(sid)){
            list=new ArrayList<ValueHolder>();
        }else{
            list=new ArrayList<ValueHolder>();
            for (ValueHolder sceneItem:sceneItems){
                if (sid.equals(sceneItem.getValue1Text())){
                    list.add(sceneItem);
                }
            }
        }
        return list;
    }

    /**
     * Returns the dictionary's list for the sid and name, or null when it has none.
     */
    public ArrayList<String> getWatermarkWordList(String sid, String name) {
        WaterMarkDictionary dictionary=WaterMarkDictionary.getInstance();
        ArrayList<String> list=dictionary.getList(sid,name);
        if (list==null){
            return null;
        }
        return list;
    }//end of getWatermarkWordList

    /**
     * Starts the save and the refresh threads at the same time with the same list; a null list
     * does nothing.
     */
    public void onWmResourcesReceived(ArrayList<WmResItem> resourceItems) {
        if(resourceItems != null) {
            Logger.info("DataManager", "DataManager onGetWMResourcesData list.size=" + resourceItems.size());
            startResourceSave(resourceItems);
            startResourceRefresh(resourceItems);
        }
    }

    private void startResourceRefresh(final ArrayList<WmResItem> resourceItems) {
        new Thread(new WmResourceRefreshTask(this, resourceItems)).start();
    }
    private void startResourceSave(final ArrayList<WmResItem> resourceItems) {
      new Thread(new WmResourceSaveTask(this,resourceItems)).start();
    }

    /**
     * Clears the list object held before replacing it, so a caller still holding the earlier list
     * from getOpDataItems sees it empty.
     */
    public void onOpDataReceived(ArrayList<OpDataItem> opDataItems) {
        if(opDataItems != null) {
            this.opDataItems.clear();
            this.opDataItems = opDataItems;
            startOpDataSave(this.opDataItems);
        }
    }


    private void startOpDataSave(final ArrayList<OpDataItem> opDataItems) {
        new Thread(new OpDataSaveTask(this, opDataItems)).start();
    }

    /**
     * Runs WaterMarkSceneAddTask on a new thread with the given scene items.
     */
    public void startWaterMarkSceneAdd(final ArrayList<ValueHolder> sceneItems) {
        new Thread(new WaterMarkSceneAddTask(this, sceneItems)).start();
    }

    /**
     * Downloads a newer resource package for one watermark, unpacks it into the sid folder,
     * renames the main file with the version and stores the new versions and folder time.
     */
    void applyWatermarkUpdate(WmResItem resourceItem, WaterMarkItem waterMarkItem) {
        String zipUrl = resourceItem.getXmlResUrl();
        // The zip name is everything after the last slash of the URL: .../pkg/w1.zip gives w1.zip.
        String zipName = zipUrl.substring(zipUrl.lastIndexOf("/") + 1);
        int newVer = resourceItem.getVersion();
        String sid = resourceItem.getWmId();
        String resPath = WATERMARK_ROOT_PATH + File.separator + sid;
        String fullfilepath = WATERMARK_ROOT_PATH + File.separator + WATERMARK_CACHE_DIR + File.separator + zipName;
        Logger.info("DataManager", "DataManager>>> WatermarkUpdate fullfilepath = " + fullfilepath);

        // Both the sid folder and the zip path must resolve under their base directories;
        // otherwise the update stops before any download.
        if (!isInsideDir(WATERMARK_ROOT_PATH, resPath)
                || !isInsideDir(WATERMARK_ROOT_PATH + File.separator + WATERMARK_CACHE_DIR, fullfilepath)) {
            Logger.warn("DataManager", "DataManager>>> WatermarkUpdate invalid path, sid = " + sid + ", zipName = " + zipName);
            return;
        }

        // A failed download stops the update with the item unchanged.
        if(!Util.doDownFileToSdcard(zipUrl, zipName, sid, true)) {
            Logger.warn("DataManager", "DataManager>>> WatermarkUpdate doDownFileToSdcard fail");
            return;
        }

        Util.unZip(fullfilepath, resPath);

        File watermarkzip = new File(fullfilepath);
        watermarkzip.delete();
        // The zip is deleted before the rename, so a failed rename leaves the unpacked files but
        // keeps the old versions on the item.
        if(!renameWithVersion(resPath,sid,newVer)) {
            Logger.warn("DataManager", "DataManager>>> WatermarkUpdate ReNameWMFileAddVersion fail");
            return;
        }
        Logger.info("DataManager", "before update. sid, oldver, nowver, wmnowversion = "
                  + waterMarkItem.getSid() + " , " + waterMarkItem.getOldVer()
                  + " , " + waterMarkItem.getNowVer() + " , " + newVer);
        // The current version becomes the old one: versions 3 and 5 with new version 7 become 5
        // and 7.
        waterMarkItem.setOldVer(waterMarkItem.getNowVer());
        waterMarkItem.setNowVer(newVer);
        File watermarkFolder = new File(resPath);
        // The folder's modification time is stored as createTime, which delWaterMarkFolderModified
        // later compares against to spot changed folders.
        if(watermarkFolder!= null && watermarkFolder.exists()) {
            long folderLastModify = watermarkFolder.lastModified();
            waterMarkItem.setCreateTime(folderLastModify);
            Logger.info("DataManager", "[watermarkUpdate] reset create time, sid/createTime/folder.lastmodified : "
                    + waterMarkItem.getSid() + "/" + waterMarkItem.getCreateTime() + "/" + folderLastModify);
        }
        Logger.info("DataManager", "after update. sid, oldver, nowver, wmnowversion = "
                + waterMarkItem.getSid() + " , " + waterMarkItem.getOldVer()
                + " , " + waterMarkItem.getNowVer() + " , " + newVer);
        // Persists the whole item, replacing its row.
        updateWaterMarkData(waterMarkItem);
    }//end of applyWatermarkUpdate

    /**
     * True only when the canonical path lies strictly below the canonical base: base /a/b accepts
     * /a/b/c, rejects /a/b/../c, which becomes /a/c, and rejects /a/b itself. An IOException gives
     * false.
     */
    private boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }//end of isInsideDir

    /**
     * Renames the main file to carry the version: sid 123 and version 5 turn 123.wmc into
     * 123_5.wmc.
     */
    private boolean renameWithVersion(String resPath,String sid,int version){
        String zPwaterMarkFolderExt = getWmExtension(resPath,sid);
        if (zPwaterMarkFolderExt==null){
            return false;
        }
        File wmfolderfile = new File(resPath,sid + "."+ zPwaterMarkFolderExt);
        wmfolderfile.renameTo(new File(resPath,sid + "_"+ version + "." + zPwaterMarkFolderExt));
        return true;
    }//end of renameWithVersion

    /**
     * Returns wmc whatever the arguments.
     */
    private String getWmExtension(String resPath,String sid){
        String ext="wmc";
        return ext;
    }//end of getWmExtension

    /**
     * Copies every file under the asset folder zebrawatermark/sid into resPath, skipping the copy
     * when a file named sid_.wmc already exists there. A file that fails to copy is logged and the
     * others continue.
     */
    private void moveWatermarkFromAssets(String resPath, String sid,int version){
        Logger.info("DataManager", "DataManager>>> MoveWMFromAssetsToSDCard in");
        AssetManager watermarkAssets = null;
        String zPwaterMarkFolderExt = getWmExtension(resPath,sid);
        File wmfolderfile = new File(resPath,sid + "_" + "."+ zPwaterMarkFolderExt);
        if(wmfolderfile.exists()) {
            Logger.info("DataManager", "DataManager>>> MoveWMFromAssetsToSDCard donot need move");
            return;
        }
        String assetPath = "zebrawatermark" + File.separator + sid;
        watermarkAssets = context.getAssets();
        String[] assetFileList;
        try {
            assetFileList = watermarkAssets.list(assetPath);
        } catch (IOException e1) {
            Logger.info("tag",
                    "Failed to get asset file list.", e1);
            assetFileList = null;
        }
        if(assetFileList != null) {
            Logger.info("DataManager", "DataManager>>> MoveWMFromAssetsToSDCard in files.l="+assetFileList.length);
            for (String filename : assetFileList) {
                try {
                    InputStream in = watermarkAssets.open(assetPath + File.separator + filename);
                    File outFile = new File(resPath,filename);
                    OutputStream out = new FileOutputStream(outFile);
                    Util.copyFile(in, out);
                    in.close();
                    out.flush();
                    out.close();
                } catch(IOException e) {
                    Logger.info("tag", "Failed to copy asset file: " + filename, e);
                }
            }
        } else {
            Logger.warn("tag", "Failed to get asset file list Failed");
        }
    }//end of moveWatermarkFromAssets

    /**
     * Returns the holder at once when its resource exists; otherwise downloads the package named
     * by value8 into the folder of sid value1 and returns the holder whether or not the download
     * succeeded. It returns null only for a missing id, an unusable URL or a path outside the
     * watermark directories.
     */
    public ValueHolder downloadAndUpdate(ValueHolder markItem) {
        Logger.info("DataManager", "DataManager>>> downloadAndUpdateDb");
        if(Util.isResExist(context, markItem)) {
            return markItem;
        }
        String waterMarkItemID = markItem.getValue8();
        if(TextUtils.isEmpty(waterMarkItemID)) {
            return null;
        } else {
            String zipUrl = AddressUtil.ONLINE_URL_PREFIX + "/"
                    + waterMarkItemID;
            if(TextUtils.isEmpty(zipUrl)
                    || "None".equals(zipUrl)) {
                return null;
            }

            // The zip name lies between the last slash and the last dot: .../abc.zip gives abc. A
            // dot right after the slash, or none after it, gives null.
            int positionSlash = zipUrl.lastIndexOf("/");
            int positionDot = zipUrl.lastIndexOf(".");
            if(positionDot <= positionSlash + 1) {
                return null;
            } else {
                String zipName = zipUrl.substring(positionSlash + 1, positionDot);
                if(!isInsideDir(WATERMARK_ROOT_PATH, WATERMARK_ROOT_PATH + File.separator + markItem.getValue1Text())
                        || !isInsideDir(WATERMARK_ROOT_PATH + File.separator + WATERMARK_CACHE_DIR,
                        WATERMARK_ROOT_PATH + File.separator + WATERMARK_CACHE_DIR + File.separator + zipName)) {
                    return null;
                }
                // Reports event 10/37 with the sid, its type, the scene from value2 and ret 0 on
                // success or 5 on failure.
                if(Util.doDownFileToSdcard(zipUrl, zipName, markItem.getValue1Text(), false)) {
                    ReportInfo info = ReportInfo.create(10, 37);
                    try {
                        info.setWmid(markItem.getValue1Text());
                        info.setCategoryid(getTidThroughSid(markItem.getValue1Text()));
                        info.setSceneid(markItem.getValue2Text());
                        info.setRet(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DataReport.getInstance().report(info);
                } else {
                    ReportInfo info = ReportInfo.create(10, 37);
                    try {
                        info.setWmid(markItem.getValue1Text());
                        info.setCategoryid(getTidThroughSid(markItem.getValue1Text()));
                        info.setSceneid(markItem.getValue2Text());
                        info.setRet(5);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DataReport.getInstance().report(info);
                }
                // Runs after either outcome so the stored createTime matches the folder on disk.
                refreshWatermarkFileTime(markItem.getValue1Text());
                return markItem;
            }
        }
    }

    /**
     * Sets a remote item's createTime to its folder's modification time and persists the item, so
     * delWaterMarkFolderModified does not treat the folder as changed. Local data and items
     * without a path are left alone.
     */
    private void refreshWatermarkFileTime(final String sid){
        if (TextUtils.isEmpty(sid)){
            return;
        }
        WaterMarkItem markItem=waterMarksBySid.get(sid);

        if (markItem!=null && !markItem.isLocalData()){
            String resPath=markItem.getResPath();
            if (!TextUtils.isEmpty(resPath)){
                File file=new File(resPath);
                if (file.exists()){
                    markItem.setCreateTime(file.lastModified());
                }
                updateWaterMarkData(markItem);
            }
        }
    }//end of refreshWatermarkFileTime

    void handleSceneItems(
        final ArrayList<ValueHolder> sceneItems){
    }//end of handleSceneItems

    /**
     * When the first entry of the dictionary list differs from defaultValue, it is replaced in
     * place by defaultValue; an empty list makes get(0) throw.
     */
    public void updateRecommendData(String sid, String keyName,
                                    String defaultValue) {
        Logger.info("DataManager",
                "DataManager>>> updateRecomData. sid, keyName, defaultValue = "+sid+", "+keyName+", "+defaultValue);
        ArrayList<String> list=WaterMarkDictionary.getInstance().getList(sid,keyName);
        if (list!=null){
            String mRecommend=list.get(0);
            if (mRecommend!=null && !mRecommend.equals(defaultValue)){
                list.remove(0);
                list.add(0,defaultValue);
            }
        }

    }//end of updateRecommendData

    public String getPickerTitle(String sid, String keyName) {
        String title =
                WaterMarkDictionary.getInstance().getString(sid, keyName);
        Logger.info("DataManager", "DataManager>>> getPickerTitle. sid, keyName, title = "
                +sid+", "+keyName+", "+title);
        return title;
    }

    /**
     * Runs MemSceneAddTask on a new thread; the synchronized only covers starting the thread.
     */
    public synchronized void startMemSceneAdd(final ArrayList<ValueHolder> sceneItems) {
        new Thread(new MemSceneAddTask(this, sceneItems)).start();
    }

    /**
     * Sets the third value of every scene item matching both sid and scene id; any empty argument
     * does nothing.
     */
    public synchronized void updateSceneText(String sid,String scene_id,String scene_text){
        Logger.info("DataManager", "DataManager>>> updateSceneText. sid, scene_id, scene_text = "
                +sid+", "+scene_id+", "+scene_text);
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(scene_id) || TextUtils.isEmpty(scene_text)){
            return;
        }
        int itemNums=sceneItems.size();
        synchronized (sceneLock){
            for (int i=0;i<itemNums;i++){
                ValueHolder sceneItem=sceneItems.get(i);
                if (sceneItem.getValue1Text().equals(sid) && sceneItem.getValue2Text().equals(scene_id)){
                    sceneItem.setValue3Text(scene_text);
                }
            }
        }
    }//end of updateSceneText

    /**
     * Merges a type-to-items map into memory, either from bundled templates (isLocal) or from the
     * server.
     */
    private void compareWaterMarkData(HashMap<String, HashMap<String, WaterMarkItem>> waterMarkMap,
        boolean isLocal) {
        Logger.info("DataManager", "DataManager>>> compareWithLocalWaterMarkData... onlyLocal = "
                +isLocal);
        clearWaterMarkLists(isLocal);
        // With an empty memory every incoming item is adopted as new and recorded as added; each
        // group is stored as a copy of the incoming map.
        if (waterMarksByType!=null && waterMarksByType.size()==0){
            for (String curtid:waterMarkMap.keySet()){
                waterMarksByType.put(curtid,new HashMap<String, WaterMarkItem>(waterMarkMap.get(curtid)));
                for (WaterMarkItem waterMarkItem:waterMarkMap.get(curtid).values()){
                    waterMarkItem.setNewItem(true);
                    if (isLocal){
                        localAddedMarks.add(waterMarkItem);
                    }else{
                        serverAddedMarks.add(waterMarkItem);
                    }
                    waterMarksBySid.put(waterMarkItem.getSid(),waterMarkItem);
                }
            }
        }else{
            // Only TIDs present in the incoming map are visited; the side holding memory is the
            // one that gets changed.
            for (String currTid:waterMarkMap.keySet()){
                HashMap<String,WaterMarkItem> oldMap;
                HashMap<String,WaterMarkItem> newMap;
                if (isLocal){
                    oldMap=waterMarkMap.get(currTid);
                    newMap=waterMarksByType.get(currTid);
                } else{
                    oldMap=waterMarksByType.get(currTid);
                    newMap=waterMarkMap.get(currTid);
                }
                compareWaterMarkMaps(oldMap,newMap,isLocal);
            }
        }
    }//end of compareWaterMarkData

    /**
     * Diffs two sid maps and records added, deleted and updated items. For local merges only
     * local-data sids count on the bundled side, and newMap is memory. For server merges oldMap is
     * memory and newMap is server data.
     */
    private void compareWaterMarkMaps(HashMap<String,WaterMarkItem>oldMap,
            HashMap<String,WaterMarkItem> newMap,boolean local){
        // Both maps must exist; a type missing from either side is skipped.
        if (oldMap== null || newMap==null){
            return;
        }
        // For a local merge only the bundled items marked as local data take part, so bundled
        // remote entries are ignored.
        Set<String> oldKeys;
        if (!local){
            oldKeys=oldMap.keySet();
        }else{
            oldKeys=new HashSet<String>();
            Iterator<WaterMarkItem> markItemIterator=oldMap.values().iterator();
            while(markItemIterator.hasNext()){
                WaterMarkItem markItem=markItemIterator.next();
                if (markItem.isLocalData()){
                    oldKeys.add(markItem.getSid());
                }
            }
        }

        Set<String> newKeys=newMap.keySet();
        Set<String> deletedKeys;
        Set<String> addedKeys;
        Set<String> updatedKeys;
        // Server example: memory {a, b} and server {b, c} give deleted {a}, added {c}, updated
        // {b}. For a local merge the roles swap, memory being newMap.
        if (!local){
            deletedKeys=new HashSet<String>(oldKeys);
            addedKeys=new HashSet<String>(newKeys);
            updatedKeys=new HashSet<String>(oldKeys);
            deletedKeys.removeAll(newKeys);
            addedKeys.removeAll(oldKeys);
            updatedKeys.retainAll(newKeys);
        }else{
            deletedKeys=new HashSet<String>(newKeys);
            addedKeys=new HashSet<String>(oldKeys);
            updatedKeys=new HashSet<String>(newKeys);
            deletedKeys.removeAll(oldKeys);
            addedKeys.removeAll(newKeys);
            updatedKeys.retainAll(oldKeys);
        }

        // Any added or updated key raises the update flag and message 4132, even if those keys are
        // later skipped, unless a gallery refresh is running.
        if ((addedKeys.size()!=0 || updatedKeys.size()!=0) && !galleryUpdating){
            setHasWatermarkUpdate(true);
            if (uiHandler!=null){
                uiHandler.sendEmptyMessage(4132);
            }
        }
        // In a local merge only memory items marked as local data are removed; remote items
        // missing from the bundle stay.
        for (String sid:deletedKeys){
            if (local && !newMap.get(sid).isLocalData()){
                continue;
            }
            Logger.info("DataManager","delete watermark. sid = "+sid+", onlyLocal = "
                    +local);
            if (local){
                localDeletedMarks.add(newMap.get(sid));
                newMap.remove(sid);
            }else{
                serverDeletedMarks.add(oldMap.get(sid));
                oldMap.remove(sid);
            }
            waterMarksBySid.remove(sid);
        }

        // Adds the item to the memory side and to the sid index.
        for (String sid:addedKeys){
            Logger.info("DataManager","add watermark. sid = "+sid+", onlyLocal = "+local);
            WaterMarkItem newItem;
            if (local){
                newItem=oldMap.get(sid);
                localAddedMarks.add(newItem);
                newMap.put(sid,newItem);
            }else{
                newItem=newMap.get(sid);
                // A server item that fails the version check is not added at all.
                if (!isMarkAvailable(newItem)){
                    continue;
                }
                newItem.setNewItem(true);
                serverAddedMarks.add(newItem);
                oldMap.put(sid,newItem);
            }
            waterMarksBySid.put(newItem.getSid(),newItem);
        }
        // The item that ends up in memory takes the resource path, thumbnail, createTime, new flag
        // and main file of the other side.
        for (String sid:updatedKeys){
            Logger.info("DataManager","update watermark. sid = "+sid+", onlyLocal = "
                    +local);
            WaterMarkItem oldItem,newItem;
            // Note the naming: for a server merge oldItem is the server item and newItem is the
            // one in memory, so the server item receives memory's download state and then replaces
            // it.
            if (!local){
                oldItem=newMap.get(sid);
                newItem=oldMap.get(sid);
            }else{
                newItem=newMap.get(sid);
                oldItem=oldMap.get(sid);
            }

            // A remote server item with the same server version as memory is skipped, keeping the
            // item already in memory.
            if (!oldItem.isLocalData())
                if (newItem.getSvrVersion()==oldItem.getSvrVersion())
                    continue;
            // A bundled local item resets its versions to -1 and keeps its own local index.
            if (local && oldItem.isLocalData()){
                oldItem.setOldVer(-1);
                oldItem.setNowVer(-1);
            }else{
                // Otherwise versions and local index come from memory, and items failing the
                // version check are skipped.
                if (!isMarkAvailable(newItem)){
                    continue;
                }

                oldItem.setOldVer(newItem.getOldVer());
                oldItem.setNowVer(newItem.getNowVer());
                oldItem.localIndex=newItem.localIndex;
            }
            oldItem.setResPath(newItem.getResPath());
            oldItem.setPicThumbPath(newItem.getPicThumbPath());
            oldItem.setCreateTime(newItem.getCreateTime());
            oldItem.setNewItem(newItem.isNewItem());
            Logger.info("DataManager", "update local item "+newItem.toString());
            Logger.info("DataManager", "update svr item "+oldItem.toString());
            oldItem.setMainFile(newItem.getMainFile());
            if (local){
                localUpdatedMarks.add(oldItem);
            }else {
                serverUpdatedMarks.add(oldItem);
            }
            waterMarksBySid.put(oldItem.getSid(), oldItem);
            // Only items whose memory side already had a resource path are queued for download.
            if (newItem.getResPath()!=null){
                updatedMarks.add(oldItem);
            }
            // The merged item replaces the memory entry under the same sid.
            if (local) {
                newMap.put(sid, oldItem);
            } else {
                oldMap.put(sid, oldItem);
            }

        }
    }//end of compareWaterMarkMaps

    /** 外圈的新旧变化检测 */
    private void compareMarkTypes(HashMap<String, MarkTypeItem> markTypeMap, boolean isLocal) {
        // Clears only the diff lists for this kind of merge.
        clearTypeLists(isLocal);
        // An empty memory adopts a copy of the incoming map, and every type is recorded as added.
        if (markTypes!=null && markTypes.size()==0){
            markTypes=new ConcurrentHashMap<String, MarkTypeItem>(markTypeMap);

            for (MarkTypeItem markTypeItem:markTypeMap.values()){
                if (isLocal){
                    localAddedTypes.add(markTypeItem);
                }else{
                    serverAddedTypes.add(markTypeItem);
                }
            }
        }else{
            Set<String> oldKeys;
            Set<String> newKeys;
            // A local merge compares only memory types whose icon URL is the literal LOCAL, so
            // server types are kept out of the bundled diff.
            if (!isLocal){
                oldKeys=markTypes.keySet();
            }else{
                oldKeys=new HashSet<String>();
                Iterator<MarkTypeItem> markTypeIterator=markTypes.values().iterator();
                while(markTypeIterator.hasNext()){
                    MarkTypeItem markTypeItem=markTypeIterator.next();
                    if (markTypeItem.getIconUrl().equals("LOCAL")){
                        oldKeys.add(markTypeItem.getTid());
                    }
                }

            }
            newKeys=markTypeMap.keySet();
            Set<String> deletedKeys=new HashSet<String>(oldKeys);
            Set<String> addedKeys=new HashSet<String>(newKeys);
            Set<String> updatedKeys=new HashSet<String>(oldKeys);

            deletedKeys.removeAll(newKeys);
            addedKeys.removeAll(oldKeys);
            updatedKeys.retainAll(newKeys);

            if (markTypes!=null){
                for (String tid:deletedKeys){
                    // Theme ids known to LocalTemplateManager are never removed here.
                    if (!LocalTemplateManager.getInstance().isThemeId(tid)){
                        if (isLocal){
                            localDeletedTypes.add(markTypes.get(tid));
                        }else{
                            serverDeletedTypes.add(markTypes.get(tid));
                        }
                        markTypes.remove(tid);
                        waterMarksByType.remove(tid);
                    }
                }
                // An added type also gets a fresh empty group, replacing any group stored under
                // the same id; in a local merge this includes ids memory holds as non-LOCAL types.
                for (String tid:addedKeys){
                    if (isLocal){
                        localAddedTypes.add(markTypeMap.get(tid));
                    }else{
                        serverAddedTypes.add(markTypeMap.get(tid));
                    }
                    markTypes.put(tid,markTypeMap.get(tid));
                    waterMarksByType.put(tid,new HashMap<String, WaterMarkItem>());
                }

                // An updated type changes memory only when its entry has vanished by the time it
                // is read; otherwise the existing item stays as it is.
                for (String tid:updatedKeys){
                    MarkTypeItem markTypeItem=markTypeMap.get(tid);
                    MarkTypeItem theOldItem=markTypes.get(tid);
                    if (theOldItem==null){
                        if (isLocal){
                            localUpdatedTypes.add(markTypeItem);
                        }else{
                            serverUpdatedTypes.add(markTypeItem);
                        }
                        markTypes.put(tid,markTypeItem);
                    }
                }
            }
        }
    }//end of compareMarkTypes

    /**
     * Copies only the resource path onto the stored item; both the type and the sid must be
     * present in memory.
     */
    public void updateWaterMarkUrl(WaterMarkItem wmItem) {
        waterMarksByType.get(wmItem.getTid()).get(wmItem.getSid()).setResPath(wmItem.getResPath());
    }//end of updateWaterMarkUrl

    private void clearTypeLists(boolean isLocal) {
        if (isLocal){
            localAddedTypes.clear();
            localDeletedTypes.clear();
            localUpdatedTypes.clear();
        }else {
            serverDeletedTypes.clear();
            serverAddedTypes.clear();
            serverUpdatedTypes.clear();
        }
    }//end of clearTypeLists

    private void clearWaterMarkLists(boolean isLocal) {
        if (isLocal){
            localPendingMarks.clear();
            localAddedMarks.clear();
            localDeletedMarks.clear();
            localUpdatedMarks.clear();
        }else{
            updatedMarks.clear();
            serverAddedMarks.clear();
            serverDeletedMarks.clear();
            serverUpdatedMarks.clear();
        }
    }//end of clearWaterMarkLists

    /**
     * Writes one merge kind's type diff lists in a single transaction and starts an icon download
     * thread for each added or updated type.
     */
    void updateMarkTypeDataByTransaction(boolean isLocal){
        if (dbHelper!=null && dbHelper.getDatabase()!=null
                && dbHelper.getDatabase().isOpen()){

        }else{
            Logger.info("DataManager","updateMarkTypeDataByTransaction, dbHelper = "
                    +dbHelper);
            return;
        }
        SQLiteDatabase db=null;
        try {
            db=dbHelper.getDatabase();
            db.beginTransaction();
            if (isLocal){
                MarkTypeItem markTypeItem;
                Iterator<MarkTypeItem> typeLocalAddedItor=localAddedTypes.iterator();
                while(typeLocalAddedItor.hasNext()){
                    markTypeItem=typeLocalAddedItor.next();
                    addMarkTypeData(markTypeItem);
                    IconDownloadTask iconDownloadTask =
                            new IconDownloadTask(this);
                    iconDownloadTask.setItem(markTypeItem);
                    iconDownloadTask.start();
                }
                Iterator<MarkTypeItem> typeLocalUpdated=localUpdatedTypes.iterator();
                while(typeLocalUpdated.hasNext()){
                    markTypeItem=typeLocalUpdated.next();
                    updateMarkTypeData(markTypeItem);
                    IconDownloadTask iconDownloadTask=new IconDownloadTask(this);
                    iconDownloadTask.setItem(markTypeItem);
                    iconDownloadTask.start();
                }
                Iterator<MarkTypeItem> typeLocalDeletedItor=localDeletedTypes.iterator();
                while(typeLocalDeletedItor.hasNext()){
                    markTypeItem=typeLocalDeletedItor.next();
                    deleteMarkTypeData(markTypeItem);
                }
            }else{
                MarkTypeItem markTypeItem;
                Iterator<MarkTypeItem> typeServerAddedItor=serverAddedTypes.iterator();
                while(typeServerAddedItor.hasNext()){
                    markTypeItem=typeServerAddedItor.next();
                    addMarkTypeData(markTypeItem);
                    IconDownloadTask iconDownloadTask =
                            new IconDownloadTask(this);
                    iconDownloadTask.setItem(markTypeItem);
                    iconDownloadTask.start();
                }
                Iterator<MarkTypeItem> typeServerUpdatedItor=serverUpdatedTypes.iterator();
                while(typeServerUpdatedItor.hasNext()){
                    markTypeItem=typeServerUpdatedItor.next();
                    updateMarkTypeData(markTypeItem);
                    IconDownloadTask iconDownloadTask =
                            new IconDownloadTask(this);
                    iconDownloadTask.setItem(markTypeItem);
                    iconDownloadTask.start();
                }
                Iterator<MarkTypeItem> typeServerDeletedItor=serverDeletedTypes.iterator();
                while(typeServerDeletedItor.hasNext()){
                    markTypeItem=typeServerDeletedItor.next();
                    deleteMarkTypeData(markTypeItem);
                }
            }
            db.setTransactionSuccessful();
        }catch (Exception ex){
            Logger.info("DataManager","Error caught in updateMarkTypeDataByTransaction", ex);
        }finally {
            if (db!=null){
                try {
                    db.endTransaction();
                }catch (Exception e){

                }
            }
            // The lists are cleared after every attempt that reaches the database, whether or not
            // it committed.
            clearTypeLists(isLocal);
        }
    }//end of updateMarkTypeDataByTransaction

    private void addMarkTypeData(MarkTypeItem markTypeItem){
        if (dbHelper==null){
            Logger.error("DataManager","DataManager>>> [addMarkTypeData] dbHelper = "+dbHelper);
            return;
        }
        try{
            dbHelper.insert("TABLE_MARK_TYPE",markTypeItem.getContentValues());
        }catch (Exception e){
            Logger.info("DataManager","Insert single type data error.",e);
        }

    }//end of addMarkTypeData

    /**
     * Unlike its neighbours it has no dbHelper check.
     */
    private void deleteMarkTypeData(MarkTypeItem markTypeItem){
        String[] wherestr = new String[]{markTypeItem.getTid()};
        dbHelper.delete("TABLE_MARK_TYPE", "TID=?", wherestr);
    }//end of deleteMarkTypeData

    /**
     * Replaces the row by deleting it on TID and inserting fresh values.
     */
    private void  updateMarkTypeData(MarkTypeItem markTypeItem){
        if (dbHelper==null){
            Logger.error("DataManager","DataManager>>> [updateMarkTypeData] dbHelper = "
                    +dbHelper);
            return;
        }
        Logger.info("DataManager", "updateMarkTypeData ... " + markTypeItem.getTid() + " , "
                + markTypeItem.getTname());
        String wherestr[] = new String[]{markTypeItem.getTid()};
        dbHelper.delete("TABLE_MARK_TYPE", "TID=?", wherestr);
        dbHelper.insert("TABLE_MARK_TYPE",markTypeItem.getContentValues());
    }//end of updateMarkTypeData

    /**
     * Deletes by SID alone before inserting, so one row per sid remains even if it moved to
     * another type.
     */
    private void addWaterMarkData(WaterMarkItem markItem){
        if(dbHelper==null){
            Logger.error("DataManager","DataManager>>> [addWaterMarkData] dbHelper = "
                    +dbHelper);
            return;
        }
        String[] whereStr=new String[]{markItem.getSid()};
        dbHelper.delete("TABLE_WATERMARK","SID=?",whereStr);
        dbHelper.insert("TABLE_WATERMARK",markItem.getContentValues());
    }//end of addWaterMarkData

    private void delWaterMarkData(WaterMarkItem markItem){
        if (dbHelper==null){
            Logger.error("DataManager","DataManager>>> [delWaterMarkData] dbHelper = "
                    +dbHelper);
            return;
        }
        String[] whereedStr=new String[]{markItem.getSid()};
        dbHelper.delete("TABLE_WATERMARK","SID=?",whereedStr);
    }//end of delWaterMarkData

    /**
     * Applies one merge kind's watermark diff lists in one transaction; unlike the type version it
     * leaves the lists as they are.
     */
    void updateWaterMarkDataByTransaction(boolean isLocal){
        if (dbHelper==null || dbHelper.getDatabase()==null
                || !dbHelper.getDatabase().isOpen()){
            Logger.error("DataManager","DataManager>>> [updateWaterMarkDataByTransaction] dbHelper = "
                    +dbHelper);
            return;
        }
        SQLiteDatabase db=dbHelper.getDatabase();
        try {
            db.beginTransaction();
            if (isLocal){
                WaterMarkItem waterMarkItem;
                Iterator<WaterMarkItem> watermarkLocalAddedItor=localAddedMarks.iterator();
                while(watermarkLocalAddedItor.hasNext()){
                    waterMarkItem=watermarkLocalAddedItor.next();
                    addWaterMarkData(waterMarkItem);
                }
                Iterator<WaterMarkItem> watermakLocalUpdatedItor=localUpdatedMarks.iterator();
                while(watermakLocalUpdatedItor.hasNext()){
                    waterMarkItem=watermakLocalUpdatedItor.next();
                    // updateWaterMarkData opens a nested transaction; if any nested one is not
                    // marked successful, the outer one rolls back as a whole.
                    updateWaterMarkData(waterMarkItem);
                }
                Iterator<WaterMarkItem> watermarkLocalDeletedItor=localDeletedMarks.iterator();
                while(watermarkLocalDeletedItor.hasNext()){
                    waterMarkItem=watermarkLocalDeletedItor.next();
                    delWaterMarkData(waterMarkItem);
                }
            }else{
                WaterMarkItem waterMarkItem;
                Iterator<WaterMarkItem> watermarkServerAddedItor=serverAddedMarks.iterator();
                while(watermarkServerAddedItor.hasNext()){
                    waterMarkItem=watermarkServerAddedItor.next();
                    addWaterMarkData(waterMarkItem);
                }
                Iterator<WaterMarkItem> watermarkServerUpdatedItor=serverUpdatedMarks.iterator();
                while(watermarkServerUpdatedItor.hasNext()){
                    waterMarkItem=watermarkServerUpdatedItor.next();
                    updateWaterMarkData(waterMarkItem);
                }
                Iterator<WaterMarkItem> watermarkServerDeletedItor=serverDeletedMarks.iterator();
                while(watermarkServerDeletedItor.hasNext()){
                    waterMarkItem=watermarkServerDeletedItor.next();
                    delWaterMarkData(waterMarkItem);
                }
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            Logger.info("DataManager","Error caught in updateMarkTypeDataByTransaction", e);
        }finally {
            try {
                db.endTransaction();
            }catch (Exception e){

            }

        }
    }//end of updateWaterMarkDataByTransaction

    /**
     * Replaces the row matched by SID and TID with the item's current values inside its own
     * transaction; a failure rolls back and is dropped.
     */
    public void updateWaterMarkData(WaterMarkItem markItem){
        if (dbHelper==null || dbHelper.getDatabase()==null
                || !dbHelper.getDatabase().isOpen()){
            Logger.error("DataManager","DataManager>>> [updateWaterMarkData] dbHelper = "
                    +dbHelper);
            return;
        }

        try{
            dbHelper.getDatabase().beginTransaction();
            String[] wherested=new String[]{markItem.getSid(),markItem.getTid()};
            dbHelper.delete("TABLE_WATERMARK","SID = ? AND TID = ?",wherested);
            dbHelper.insert("TABLE_WATERMARK",markItem.getContentValues());
            dbHelper.getDatabase().setTransactionSuccessful();
        }catch (Exception e){

        }finally {
            try {
                dbHelper.getDatabase().endTransaction();
            }catch (Exception e){
                Logger.info("DataManager","updateWaterMarkData",e);
            }
        }
    }//end of updateWaterMarkData

    /**
     * Moves every downloaded remote item whose index is below currIndex up by one to close the gap
     * left by a removed item: removing index 9995 turns 9990 and 9994 into 9991 and 9995.
     * OtherDataCleaner gets the changed items on a new thread.
     */
    private void startIndexUpdate(final int currIndex){
        final ArrayList<WaterMarkItem> list=new ArrayList<WaterMarkItem>();
        HashMap<String,WaterMarkItem> group;
        if (markTypes!=null){
            for (String currTid:markTypes.keySet()){
                group=waterMarksByType.get(currTid);
                if (group==null || group.size()==0){
                    continue;
                }
                Collection<WaterMarkItem> typeWaterMarkItemList=group.values();
                WaterMarkItem waterMarkItem;
                Iterator<WaterMarkItem> itor=typeWaterMarkItemList.iterator();
                while(itor.hasNext()){
                    waterMarkItem=itor.next();
                    Logger.info("DataManager","index, item.sid, local_index= "+currIndex
                            +" , "+waterMarkItem.getSid()+" , "+waterMarkItem.localIndex);
                    if (!waterMarkItem.isLocalData() && waterMarkItem.localIndex<currIndex
                            && !TextUtils.isEmpty(waterMarkItem.getResPath())){
                        Logger.info("DataManager","index, item.sid, local_index= "+currIndex
                                +" , "+waterMarkItem.getSid()+" , "+waterMarkItem.localIndex);
                        waterMarkItem.localIndex+=1;
                        list.add(waterMarkItem);
                    }
                }
            }
            new Thread(new OtherDataCleaner(this,list)).start();
        }
    }//end of startIndexUpdate

    /**
     * Clears the new flag in memory and in the database; an unknown tid or sid does nothing.
     */
    public void clearNewItem(final String sid, final String tid) {
        HashMap<String,WaterMarkItem> mapInTid=waterMarksByType.get(tid);
        if (mapInTid!=null){
            WaterMarkItem waterMarkItem=mapInTid.get(sid);
            if (waterMarkItem!=null){
                waterMarkItem.setNewItem(false);
                updateWaterMarkItemNewType(waterMarkItem);
            }
        }
    }//end of clearNewItem

    /**
     * Rewrites the whole row from getContentValues, not just the new flag.
     */
    private void updateWaterMarkItemNewType(WaterMarkItem markItem){
        if (dbHelper==null){
            Logger.error("DataManager","DataManager>>> [updateWaterMarkItemNewType] dbHelper = "
                    +dbHelper);
            return;
        }
        String wherest[]=new String[]{markItem.getSid(),markItem.getTid()};
        dbHelper.update("TABLE_WATERMARK",markItem.getContentValues(),
        "SID = ? AND TID = ?",wherest);
    }//end of updateWaterMarkItemNewType

    /**
     * Updates only PICTHUMBPATH for the SID and TID pair; failures are printed and dropped.
     */
    void updatePicThumbPath(WaterMarkItem waterMarkIn){
        if (dbHelper==null){
            Logger.error("DataManager","DataManager>>> [updatePicThumbPath] dbHelper = "
                    +dbHelper);
            return;
        }

        try {
            Logger.info("DataManager","DataManager>>> updatePicThumbPath... waterMarkIn = "
                    +waterMarkIn.toString());
            String wmPicthumbPath=waterMarkIn.getPicThumbPath();
            String wherestr[]=new String[]{waterMarkIn.getSid(),waterMarkIn.getTid()};
            ContentValues values=new ContentValues();
            values.put("PICTHUMBPATH",wmPicthumbPath);
            dbHelper.update("TABLE_WATERMARK",values,
            "SID = ? AND TID = ?",wherestr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//end of updatePicThumbPath

    /**
     * Stores main file and resource path by SID, and resets CREATETIME to the folder's
     * modification time when the folder exists.
     */
    void updateResPath(WaterMarkItem waterMarkIn) {
        if (dbHelper==null){
            Logger.error("DataManager","DataManager>>> [updateResPath] dbHelper = "+dbHelper);
            return;
        }

        Logger.info("DataManager", "DataManager>>> updateResPath... WaterMarkItem = "
                + waterMarkIn.toString());
        String resPath = waterMarkIn.getResPath();
        String mainfile = waterMarkIn.getMainFile();
        String sid=waterMarkIn.getSid();
        waterMarkIn.getTid();
        File fileFolder=new File(resPath);
        String createTime=null;
        if (fileFolder.exists()){
            createTime=String.valueOf(fileFolder.lastModified());
        }
        String[] wherestr = new String[] { sid};
        ContentValues values = new ContentValues();
        values.put("MAIN_FILE", mainfile);
        values.put("RESPATH", resPath);
        if(createTime!=null){
            values.put("CREATETIME",createTime);
            Logger.info("DataManager","[updateResPath]>>> reset createTime : "+createTime+", folder time = "
                    +fileFolder.lastModified()+", sid = "+waterMarkIn.getSid());
        }
        dbHelper.update("TABLE_WATERMARK", values,
                "SID = ? ", wherestr);
    }//end of updateResPath

    /**
     * 下载缩略图，不提示下载进度
     * @param markItem
     */
    public void doDownPicThumb(WaterMarkItem markItem) {
        try {
            Logger.info("DataManager", "DataManager>>> doDownPicThumb... WaterMarkItem = " + markItem.toString());
            String picthumbPath = markItem.getPicThumbPath();
            // Downloads only when no thumbnail path is set or its file is missing.
            if (picthumbPath == null || !new File(picthumbPath).exists()) {
                new DownUtil(markItem, itemListener, false, true).download();
            }
        } catch (Exception ex) {
            Logger.info("DataManager", "DataManager>>> Error in doDownPicThumb.",
                    ex);
            itemListener.removeItem(1, markItem);

        }

    }

    public void doDownloadZip(WaterMarkItem markItem,boolean isfromUi) {
        Logger.info("DataManager", "DataManager>>> doDownloadZip... markItem = "
                + markItem.toString() + ", isfromUi = " + isfromUi);
        try {
            // A UI request for an item that already has a resource path does nothing.
            if(isfromUi){
                if(markItem.getResPath()!=null){
                    return;
                }
            }
            new DownUtil(markItem, itemListener, true, isfromUi).download();


        } catch (Exception ex) {
            Logger.info("DataManager", "DataManager>>> Error in doDownloadZip.", ex);
            // A download that cannot start is removed from the listener, and UI requests report
            // event 10/39 with ret 5.
            itemListener.removeItem(0, markItem);

            if (isfromUi) {
                ReportInfo info = ReportInfo.create(10, 39);
                try {
                    info.setWmid(markItem.getSid());
                    info.setCategoryid(markItem.getTid());
                    info.setRet(5);
                } catch (Exception e) {
                    ex.printStackTrace();
                }
                DataReport.getInstance().report(info);
            }
        }


    }//end of doDownloadZip

    /**
     * Returns a copy of the current location item with nearby history places merged in; the stored
     * item is built from saved coordinates on first use.
     */
    public LocationInfoItem getLocationInfoItem() {
        if (locationInfoItem == null) {
            locationInfoItem = new LocationInfoItem();
            locationInfoItem.setLocList(new ArrayList<LocNameAndType>());
            double[] longitude_latitude = getPrefsLastLocInfo();

            locationInfoItem.setLongitude(longitude_latitude[0]);
            locationInfoItem.setLatitude(longitude_latitude[1]);
        }
        // The merge works on the clone, so repeated calls do not pile history entries into the
        // stored item.
        LocationInfoItem finalItem = (LocationInfoItem) locationInfoItem.clone(locationInfoItem);
        Logger.info("trace_test", "before add locInfoItem: "+locationInfoItem.getLocList().size());
        Logger.info("trace_test", "before add : " + finalItem.getLocList().size());

        addUserHistoryItem(finalItem);
        Logger.info("trace_test", "after add : " + finalItem.getLocList().size());
        return finalItem;
    }//end of getLocationInfoItem

    public boolean isWeatherReady() {
        return weatherReady;
    }
    /**
     * Keeps the table at one row by deleting everything before inserting the new record.
     */
    void updateWeatherInfo(WeatherInfoRecord weatherIn){
        if (dbHelper==null){
            Logger.error("DataManager","DataManager>>> [updateWeatherInfo] dbHelper = "+dbHelper);
        }else{
            try {
                if (dbHelper !=null){
                    dbHelper.execSql("DELETE FROM TABLE_WEATHER_INFO");
                    dbHelper.insert("TABLE_WEATHER_INFO",
                            weatherIn.getContentValues());
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }//end of updateWeatherInfo

    public void setWeatherInfo(WeatherInfoRecord record) {
        this.weatherInfoItem = record;
    }

    /**
     * 更新用户历史列表,把距离小于1.5km的地址提到前面进行显示
     */
    private void addUserHistoryItem(LocationInfoItem locInfoItem) {

        // An empty history leaves the list untouched.
        int userHistoryLocInfoListSize = userHistoryLocs.size();
        Logger.info("trace_test", "addUserHistoryItem userHistoryLocInfoList size : " + userHistoryLocInfoListSize);
        if (userHistoryLocInfoListSize == 0)
            return;

        userHistoryKeys.clear();
        int avgHisSize = 0;
        for (int i = 0; i < userHistoryLocInfoListSize; i++) {
            LocNameAndType item = userHistoryLocs.get(i);

            Logger.info("trace_test", "userHistoryLocInfoList item, i : " + item.name + " , " + i);
            // Distance is measured from the stored locationInfoItem, which holds the same
            // coordinates as the clone passed in.
            float distance = Util.calculateDistance(locationInfoItem.getLongitude(), locationInfoItem.getLatitude(),
                    item.longitude, item.latitude);
            if (distance <= DISTANCE_THRESHOLD_METERS) {

                // Nearby places are inserted at the front in history order, newest first.
                locInfoItem.getLocList().add(avgHisSize, item);

                // 添加map记录,后面用来做索引合并用,去掉相同的值
                userHistoryKeys.add(item.name + "_" + item.type);
                avgHisSize++;
                // At most MAX_LOC_HISTORY_SHOWN places are moved to the front.
                if (avgHisSize >= MAX_LOC_HISTORY_SHOWN)
                    break;
                Logger.info("trace_test", "addUserHistoryItem index : " + i + ", item name : " + item.name);
            }
        }
        List<LocNameAndType> afterCombineLocInfoList = new ArrayList<LocNameAndType>();

        // Entries after the inserted ones are dropped when their name_type matches an inserted
        // place: with history A (800 m) and C (1.2 km) and list [X, A], the list becomes [A, C,
        // X].
        for (int i = 0; i < locInfoItem.getLocList().size(); i++) {
            LocNameAndType locInfo = locInfoItem.getLocList().get(i);
            if (i < avgHisSize) {
                afterCombineLocInfoList.add(locInfo);
                continue;
            }
            String locInfoKey = locInfo.name + "_" + locInfo.type;
            // key和type一致,表示是重复值,不需要再加入到历史列表中了
            if (userHistoryKeys.contains(locInfoKey))
                continue;
            else
                afterCombineLocInfoList.add(locInfo);
        }
        locInfoItem.setLocList(afterCombineLocInfoList);

    }
    /**
     * Moves or adds the place to the front of the history, stamping it with the current time, then
     * saves the whole list on a new thread. A place matching an existing one by name replaces it;
     * otherwise the 100th entry is dropped before adding when the list is full.
     */
    public void saveUserHistoryLoc(LocNameAndType locInfo) {
        locInfo.setUpdateTime(System.currentTimeMillis());
        Logger.info(DATA_MANAGER_TAG, "item = " + locInfo.toString());
        boolean oldExist=false;
        for (LocNameAndType item:userHistoryLocs){
            if (item.name.equals(locInfo.name)){
                Logger.info(DATA_MANAGER_TAG, "exist old one.");
                oldExist=true;
                userHistoryLocs.remove(item);
                userHistoryLocs.add(0,locInfo);
                break;
            }
        }
        if (!oldExist){
            int item_size=userHistoryLocs.size();
            Logger.info(DATA_MANAGER_TAG, "size = " + item_size);
            if(item_size>=MAX_USER_HISTORY_LOCS){//超过100个，将最后一个去掉
                Logger.info(DATA_MANAGER_TAG, "remove last one"
                        +item_size);
                userHistoryLocs.remove(MAX_USER_HISTORY_LOCS-1);
            }
            Logger.info(DATA_MANAGER_TAG, "add to list head.");
            userHistoryLocs.add(0,locInfo);
        }
        startUserHistoryWriter();
    }//end of saveUserHistoryLoc

    private void startUserHistoryWriter() {
        new Thread(new UserHistoryWriter(this)).start();
    }
    /**
     * Returns null for a record older than two hours: a stamp from 3 hours ago is 10,800,000 ms
     * old, above 7,200,000. A missing record also gives null.
     */
    public WeatherInfoRecord getWeatherInfo() {
        long cur = System.currentTimeMillis();
        if (weatherInfoItem != null
                && cur - weatherInfoItem.getTimeStamp() > LOCATION_MAX_AGE_MS) {//超过两个小时不再使用
            return null;
        }
        return weatherInfoItem;
    }//end of getWeatherInfo


    /**
     * Without a network it reports through onPositionRemoved(1, 1); otherwise the WeatherInfo
     * object reports through positionCallback.
     */
    public void refreshWeatherInfo() {
        try {
            if (!Util.hasNetworkConnection(context)) {
                positionCallback.onPositionRemoved(1, 1);
            } else {
                try {
                    new WeatherInfo(context,positionCallback);
                } catch(Exception e) {
                    Logger.info("DataManager", "Error in refreshWeatherInfo...", e);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as putPrefInt but without the null check; a missing editor ends in the catch.
     */
    public void setPrefInt(String keyName, int value) {
        try {
            prefsEditor.putInt(keyName, value);
            if (Util.hasGingerbread()) {
                prefsEditor.apply();
            } else {
                prefsEditor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 1 when the key is absent or the read fails.
     */
    public int getPrefIntOrOne(String keyName) {
        int value = 1;
        try {
            value = prefs.getInt(keyName, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Asks CalendarManager for the nearest memorial day from today's date; Calendar.MONTH is
     * zero-based, hence the +1. No result gives empty name and date.
     */
    public MemorialDayHistoryItem refreshNearestAnniversary() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(new Date());
        String[] nextAnniversary = CalendarManager.getNearestMemorialDay(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE));
        systemAnniversary = new MemorialDayHistoryItem();
        if (nextAnniversary == null) {
            systemAnniversary.name = "";
            systemAnniversary.date = "";
        } else {
            systemAnniversary.name = nextAnniversary[0];
            systemAnniversary.date = nextAnniversary[1];
        }
        return systemAnniversary;
    }//end of refreshNearestAnniversary

    /**
     * Resets and re-downloads every downloaded remote watermark whose folder is missing or was
     * modified after it was recorded.
     */
    public void delWaterMarkFolderModified() {
        Cursor cursor = null;
        if (dbHelper == null || dbHelper.getDatabase()==null
                || !dbHelper.getDatabase().isOpen()) {
            Logger.error(DATA_MANAGER_TAG, "DataManager>>> [delWaterMarkFolderModifyed] dbHelper = "+dbHelper);
        } else {
            try {
                cursor = dbHelper.getDatabase().rawQuery(
                        "select * from TABLE_WATERMARK where RESPATH IS NOT NULL ", null);
                if (cursor != null && cursor.moveToFirst()) {
                    int itemlistSize = cursor.getCount();
                    for (int i = 0; i < itemlistSize; i++) {
                        cursor.moveToPosition(i);
                        WaterMarkItem markItem = new WaterMarkItem();
                        markItem.loadFromCursor(cursor);
                        if (markItem.isLocalData()) {
                            continue;
                        }
                        String markItemPath = markItem.getResPath();

                        File markItemFile = new File(markItemPath);
                        long fileLastModifyTime=markItemFile.lastModified();
                        Logger.info("DataManager", "delWaterMarkFolderModifyed sid, lastModify, createTime, localData = "
                                +markItem.getSid()+" , "+fileLastModifyTime+" , "+markItem.getCreateTime()+" , "+markItem.isLocalData());

                        Logger.info(DATA_MANAGER_TAG, "[delWaterMarkFolderModifyed] delete modified " +
                                "watermark, lastModify/CreateTime = " +
                                fileLastModifyTime+ "/" +markItem.getCreateTime()+ ", sid = "
                                +markItem.getSid() );
                        // A folder counts as changed when its modification time differs from the
                        // stored createTime by more than 500 ms: 1000 against 1600 differs by 600
                        // and is reset.
                        if(!markItemFile.exists()
                                || (Math.abs(fileLastModifyTime-markItem.getCreateTime())>500L)) {
                            //水印包删除了，或者被篡改过了
                            resetWatermarkItem(markItem,false);
                            // After resetWatermarkItem has cleared the item in memory, this row
                            // copy also loses its path and is written again, then a new thread
                            // restarts the download.
                            markItem.setResPath(null);

                            updateWaterMarkData(markItem);
                            DownUtil downUtil = new DownUtil(markItem, itemListener, true, false);
                            new Thread(new ContinueOfflineListener(this,
                                    downUtil)).start();
                        }
                    }
                }
            } catch (Exception ex) {
                Logger.info(DATA_MANAGER_TAG, "Error in getSingleTypeWaterMarks.", ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }//end of delWaterMarkFolderModified

    /* 上次选择的纪念日(从pref里读取的) */
    public MemorialDayHistoryItem getLastChosenAnniversary() {
        MemorialDayHistoryItem result;
        try {
            String lastChosenAnniName = prefs.getString(
                    LAST_CHOSEN_ANNI_NAME_KEY, null);
            String lastChosenAnniDate = prefs.getString(
                    LAST_CHOSEN_ANNI_DATE_KEY, null);
            // The time is stored as a string; a missing time gives 0, and a stored value that is
            // not a number falls back to the system anniversary.
            String lastChosenAnniTime = prefs.getString(
                    LAST_CHOSEN_ANNI_TIME_KEY, "0");
            if (lastChosenAnniName != null && lastChosenAnniDate != null) {
                result = new MemorialDayHistoryItem();
                result.name = lastChosenAnniName;
                result.date = lastChosenAnniDate;
                result.updateTime =Long.valueOf(lastChosenAnniTime);
            } else {
                result = systemAnniversary;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = systemAnniversary;
        }
        return result;
    }//end of getLastChosenAnniversary

    /* 设置上次选择的纪念日(设置到pref里) */
    public void setLastChosenAnniversary(MemorialDayHistoryItem item) {
        // Saves the choice, and when its updateTime is not 0 also moves or adds it to the front of
        // the history.
        try {
            prefsEditor.putString(LAST_CHOSEN_ANNI_NAME_KEY, item.name)
                    .putString(LAST_CHOSEN_ANNI_DATE_KEY, item.date)
                    .putString(LAST_CHOSEN_ANNI_TIME_KEY, "" + item.updateTime);
            if (Util.hasGingerbread()) {
                prefsEditor.apply();
            } else {
                prefsEditor.commit();
            }

            if (item.updateTime != 0) {
                Logger.info("anniversary", "### Before add. "
                        +"memorialDayUserHisList.size = "+memorialDayHistory.size() );
                boolean oldExist=false;
                for (MemorialDayHistoryItem memorialDayHistoryItem:memorialDayHistory){
                    if (memorialDayHistoryItem.name.equals(item.name)){
                        oldExist=true;
                        Logger.info("anniversary" ,"item.name = " + item.name);
                        // A history entry with the same name is replaced at the front and its time
                        // set to now; the check-anniversary flag is left as it is.
                        memorialDayHistory.remove(memorialDayHistoryItem);
                        item.updateTime = System.currentTimeMillis();
                        Logger.info("anniversary", "### Now add in for loop.");
                        memorialDayHistory.add(0, item);
                        Logger.info("anniversary", "### After add in for loop. "
                                +"memorialDayUserHisList.size = "+ memorialDayHistory.size());
                        startAnniHistoryWriter(item);
                        break;
                    }
                }
                if (!oldExist){
                    int itemListSize=memorialDayHistory.size();
                    Logger.info("anniversary", "### Found none in for loop. "
                            +"memorialDayUserHisList.size = "+memorialDayHistory.size());
                    // A full history drops its tenth entry before the new one goes to the front,
                    // and the flag is set to true.
                    if (itemListSize>=MAX_MEMORIAL_HISTORY){
                        memorialDayHistory.remove(MAX_MEMORIAL_HISTORY-1);
                        Logger.info("anniversary", "### Now remove last one. "
                                +"memorialDayUserHisList.size() = "+ memorialDayHistory.size());
                    }
                    memorialDayHistory.add(0, item);
                    Logger.info("anniversary", "### Now add to first.");
                    startAnniHistoryWriter(item);
                    setCheckAnniversary(true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//end of setLastChosenAnniversary

    /**
     * 如果与上一次更新地址的时间在2小时以内, 优先使用1.5km内的历史地址
     */
    public void autoRefreshLoc() {
        // A refresh started with a sid sets this flag, so the next automatic refresh is skipped
        // once.
        if (ignoreNextLocRefreshFlag.get()) {
            Logger.info("DataManager", "ignore autoRefreshLoc : " + ignoreNextLocRefreshFlag.get());
            ignoreNextLocRefreshFlag.set(false);
            return;
        }
        Logger.info("DataManager", "autoRefreshLoc");
        long lastRefreshTime = getInstance().getLastRefreshTime();
        // Within two hours of the last refresh, or when none is stored, the first history place
        // within 1500 m of LocationInfo's current position becomes the chosen place without a new
        // location request.
        if (lastRefreshTime == -1 || System.currentTimeMillis() - lastRefreshTime <= LOCATION_MAX_AGE_MS) {
            int userHistoryLocSize=userHistoryLocs.size();
            for (int i=0;i<userHistoryLocSize;i++){
                LocNameAndType locNameAndType = userHistoryLocs.get(i);
                if (locNameAndType != null) {
                    double d_lng = LocationInfo.getInstance().longitude;
                    double d_lat = LocationInfo.getInstance().latitude;
                    Logger.info(DATA_MANAGER_TAG, "longtitude, latitude : "+d_lng+" , "+d_lat);
                    float distance = Util.calculateDistance(d_lng,d_lat,
                            locNameAndType.longitude,locNameAndType.latitude);

                    if (distance <= DISTANCE_THRESHOLD_METERS) {
                        Logger.info(DATA_MANAGER_TAG, "autoRefreshLoc in 1500 range distance : " + distance);
                        lastChosenLocInfo = locNameAndType;
                        sendUiRefreshMessage();
                        return;
                    }
                }
            }
        }
        // Otherwise a full location request runs without a sid.
        refreshLocation(null);

    }

    public void setRefreshFlag(boolean flag){
        refreshFlag=flag;
    }

    /**
     * 定位并重新设置当前水印时间
     */
    public void refreshLocation(String sid) {
        // Without a network it reports through onPositionUpdated(1, 1); otherwise a LocInfo object
        // reports through positionCallback.
        try {
            if (!Util.hasNetworkConnection(context)) {
                Logger.info(DATA_MANAGER_TAG, "refreshLocation network unavailable.");
                positionCallback.onPositionUpdated(1, 1);
            } else {
                try {
                    refreshFlag=false;
                    // A sid-driven refresh suppresses the next autoRefreshLoc; a plain refresh
                    // clears that suppression.
                    if (!TextUtils.isEmpty(sid)) {
                        ignoreNextLocRefreshFlag.set(true);
                    } else {
                        ignoreNextLocRefreshFlag.set(false);
                    }
                    new LocInfo(context, positionCallback, sid);
                } catch (Exception e) {
                    Logger.debug(DATA_MANAGER_TAG, "refresh Location fail!");
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//end of refreshLocation

    /**
     * On failure returns -1 and leaves the field as it was.
     */
    public long getLastRefreshTime() {
        long value = -1;
        try{
            lastRefreshTime=prefs.getLong("lastRefreshTime",-1);
            value=lastRefreshTime;
        }catch (Exception e){
            e.printStackTrace();
        }
        return value;
    }//end of getLastRefreshTime

    /**
     * Does nothing before prefs are set up; the field is updated before the write is attempted.
     */
    public void setLastRefreshTime(long time) {
        if (prefsEditor != null) {
            try {
                lastRefreshTime=time;
                prefsEditor.putLong("lastRefreshTime", time);
                if (Util.hasGingerbread()) {
                    prefsEditor.apply();
                } else {
                    prefsEditor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }//end of setLastRefreshTime

    /**
     * Used when the hosting context changes: rebuilds prefs for the new context and recomputes the
     * system anniversary.
     */
    public void resetContext(Context ctx){
        this.context=ctx;
        initPrefs();
        refreshNearestAnniversary();
    }

    public Context getContext(){
        return  context;
    }
    /**
     * Set by the anniversary history methods when a new entry is added.
     */
    public void setCheckAnniversary(boolean checkAnni){
        if (prefsEditor!=null){
            try {
                prefsEditor.putBoolean(CHECK_ANNIVERSARY_KEY,checkAnni);
                if (Util.hasGingerbread()) {
                    prefsEditor.apply();
                } else {
                    prefsEditor.commit();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }//end of setCheckAnniversary
    public boolean isCheckAnniversary(){
        boolean isLoadAnni=false;
        try {
            isLoadAnni=prefs.getBoolean(CHECK_ANNIVERSARY_KEY,false);
        }catch (Exception e){
            e.printStackTrace();
        }
        return isLoadAnni;
    }//end of isCheckAnniversary

    /**
     * Only checks that a helper exists, not that its database is open.
     */
    public boolean isDbReady() {
        return dbHelper != null;
    }//end of isDbReady

    /**
     * Deletes the watermark's package folder on a new thread, lowers its type's count, clears its
     * download state in memory and the database, shifts the other items' indexes, and moves the
     * camera to another watermark.
     */
    public void resetWatermarkItem(final WaterMarkItem markItem,boolean refreshTime){
        if (markItem!=null){
            String folderPath=markItem.getResPath();
            if(!TextUtils.isEmpty(folderPath) && Environment.getExternalStorageState() != Environment.MEDIA_UNMOUNTED){

                File fileFolder=new File(folderPath);
                if (fileFolder.exists()){
                    new Thread(new FolderDeleteTask(this,fileFolder)).start();//删除res资源水印包
                }
            }
            // The count never goes below 0; the tid must already have a count entry.
            int old_usable_num = curTypeNumsMap.get(markItem.getTid()).intValue();
            if(old_usable_num > 0) {
                old_usable_num--;
                curTypeNumsMap.put(markItem.getTid(),old_usable_num);
            }
            String sid=markItem.getSid();
            String tid=markItem.getTid();
            WatermarkDataManager.getInstance().removeSid(sid);
            HashMap<String, WaterMarkItem> groupOfTid=waterMarksByType.get(tid);
            if (groupOfTid!=null){
                WaterMarkItem theItem=groupOfTid.get(sid);
                if (theItem!=null){
                    int oldLocalIndex=theItem.localIndex;
                    theItem.setResPath(null);
                    theItem.setCreateTime(0L);
                    theItem.setNewItem(false);
                    // With the path cleared and index 0 the item stops counting as downloaded;
                    // refreshTime also resets both versions to -1.
                    theItem.localIndex=0; //将local index置为0
                    if (refreshTime){
                        theItem.setOldVer(-1);
                        theItem.setNowVer(-1);
                    }
                    updateWaterMarkData(theItem);
                    // Shifts the remaining downloaded items to close the gap at the old index.
                    startIndexUpdate(oldLocalIndex);

                    String lastSid;
                    // The camera's shown sid changes only when WatermarkDataManager names a next
                    // sid.
                    lastSid=WatermarkDataManager.getInstance().switchToNextSid(sid);
                    if(!TextUtils.isEmpty(lastSid)){
                        CameraActivity.mWatermarkDataShowSid=lastSid;
                    }

                }
            }
        }
    }//end of resetWatermarkItem

    /**
     * Empty text is ignored; otherwise stored under the current sid.
     */
    public void setCurrentSidText(final String text) {
        if(!TextUtils.isEmpty(text)) {
            String curSid = WatermarkDataManager.getInstance().getCurrentSid();
            currentSidTexts.put(curSid,text);
        }

    }//end of setCurrentSidText

    public String getCurrentSidText(){
        String curSid=WatermarkDataManager.getInstance().getCurrentSid();
        return currentSidTexts.get(curSid);
    }//end of getCurrentSidText

    /**
     * Empty sid or text is ignored.
     */
    public void setFallbackText(String sid, final String text) {
        if(!TextUtils.isEmpty(sid) && !TextUtils.isEmpty(text))
            fallbackTexts.put(sid,text);
    }

    public String getCurrentFallbackText() {
        String curSid = WatermarkDataManager.getInstance()
                .getCurrentSid();
        return fallbackTexts.get(curSid);
    }

    public String getFallbackText(String sid) {
        return fallbackTexts.get(sid);
    }

    /**
     * Download failures are printed and dropped; results reach the caller through handler.
     */
    public void downloadAd(String url, String targetFilePath,
                                   HttpCallback handler) {
        try {

            new ADDownUtil(context,  url, targetFilePath,
                    handler).download();
        } catch (Exception e){
            e.printStackTrace();
        }
    }//end of downloadAd

    /**
     * Sids of the last server merge's added items; always a new list, empty when nothing was
     * added.
     */
    public List<String> getServerAddedSids(){
        List<String> list;
        if (serverAddedMarks==null || serverAddedMarks.size()==0){
            list=new ArrayList<String>();
        }else{
            list=new ArrayList<String>();
            for (WaterMarkItem item:serverAddedMarks){
                if (item!=null){
                    if (!TextUtils.isEmpty(item.getSid())){
                        list.add(item.getSid());
                    }
                }
            }
        }
        return list;
    }

    /**
     * 把旧版加密的水印数据文件(.wmcx)转换为新版格式(.wmc)
     */
    private void checkDataCompatibility() {

        Cursor c = null;
        if (dbHelper == null) {
            Logger.error(DATA_MANAGER_TAG, "DataManager>>> [checkDataCompatibility] dbHelper = " + dbHelper);
        } else {
            if (prefs == null) {
                Logger.error(DATA_MANAGER_TAG, "DataManager>>> [checkDataCompatibility] prefs = " + prefs);
                initPrefs();
                if (prefs == null) {
                    Logger.error(DATA_MANAGER_TAG, "DataManager>>> [checkDataCompatibility] prefs = " + prefs);
                    return;
                }
            }

            // Runs only until one pass over all rows completes and sets the flag.
            boolean compatUpdated = prefs.getBoolean(PREF_UPGRADED_TO_NEW_DATA_KEY, false);
            long start = System.currentTimeMillis();
            if (!compatUpdated) {
                try {
                    c = dbHelper.query(
                            false,
                            "TABLE_WATERMARK",
                            new String[] { "MAIN_FILE", "RESPATH", "SID" },
                            "MAIN_FILE <>''", null, null, null,
                            null);
                    // Walks every row with a non-empty MAIN_FILE.
                    while (c.moveToNext()) {
                        String respath = c.getString(c
                                .getColumnIndex("RESPATH"));
                        String mainfile = c.getString(c
                                .getColumnIndex("MAIN_FILE"));
                        String sid = c.getString(c
                                .getColumnIndex("SID"));
                        Logger.info("DataManager", "main file:" + mainfile + "|respath:" + respath);
                        File watermarkIn = new File(respath
                                + File.separator + mainfile);
                        if (watermarkIn.exists()) {
                            // An existing .wmcx file is decrypted, normalised through JsonParser,
                            // re-encrypted and written next to it as .wmc: abc.wmcx becomes
                            // abc.wmc.
                            if (mainfile.endsWith("wmcx")) {
                                String indexMainFile = mainfile.substring(0, mainfile.indexOf(".wmcx"));
                                Logger.info("DataManager",
                                        "find old data file:" + indexMainFile + "|in path:" + respath);
                                FileInputStream fis=null;
                                ByteArrayOutputStream out =null;
                                FileOutputStream fos = null;
                                try {
                                    fis = new FileInputStream(watermarkIn);
                                    byte[] buffer = new byte[1024];
                                    out   = new ByteArrayOutputStream();
                                    int len;
                                    while ((len = fis.read(buffer, 0, buffer.length)) != -1) {
                                        out.write(buffer, 0, len);
                                    }
                                    out.flush();
                                    byte[]inputByte = out.toByteArray();
                                    byte[]encrypt = Tea.decryptUsingTea(inputByte,inputByte.length, Tea.key.getBytes());
                                    String decodeData=new String(encrypt);
                                    Logger.info("DataManager", "decode data:\n"+decodeData);
                                    String jsonData = JsonParser.parse(decodeData).toString();
                                    Logger.info("DataManager", "json data:\n"+jsonData);
                                    byte[]in = jsonData.getBytes();
                                    byte[]out2 = Tea.encryptUsingTea(in, in.length,Tea.key.getBytes());
                                    fos = new FileOutputStream(
                                            new File(respath + File.separator + indexMainFile + ".wmc"));
                                    fos.write(out2);
                                    fos.flush();
                                    Logger.info("DataManager",
                                            "change old data finished:" + indexMainFile + ".wmc");
                                    ContentValues values = new ContentValues();
                                    values.put("MAIN_FILE", indexMainFile + ".wmc");
                                    // The row then points at the new file and the old file is
                                    // deleted.
                                    dbHelper.update("TABLE_WATERMARK", values, "SID = ?", new String[]{sid});
                                    watermarkIn.delete();
                                } catch (FileNotFoundException | LinkageError e) {
                                    e.printStackTrace();
                                }finally {
                                    if (fos != null ) {
                                        fos.close();
                                    }
                                    if (out != null) {
                                        out.close();
                                    }
                                    if (fis != null){
                                        fis.close();
                                    }
                                }
                            } else {
                                Logger.info("DataManager", "data file:"+mainfile+" is new data file, skip upgrade");
                            }
                        } else {
                            // A row whose main file is missing has its MAIN_FILE and RESPATH
                            // cleared.
                            resetWatermarkData(sid);
                        }
                    }
                    // Reached only after the whole loop; an exception on any row skips it, so the
                    // pass runs again on the next start.
                    prefsEditor.putBoolean(PREF_UPGRADED_TO_NEW_DATA_KEY, true);
                    if (Util.hasGingerbread()) {
                        prefsEditor.apply();
                    } else {
                        prefsEditor.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
            Logger.info("DataManager", "checkDataCompatibility time cost:"
                    + (System.currentTimeMillis() - start));
        }
    }//end of checkDataCompatibility

    /**
     * Clears MAIN_FILE and RESPATH for the sid in the database only; memory is not touched.
     */
    private void resetWatermarkData(String sid) {
        if (dbHelper==null){
            Logger.error(DATA_MANAGER_TAG, "DataManager>>> [resetWatermakData] dbHelper = "+dbHelper);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("MAIN_FILE", "");
        values.put("RESPATH", "");
        dbHelper.update("TABLE_WATERMARK", values, "SID = ?", new String[]{sid});
    }//end of resetWatermarkData

    /**
     * Anniversary for one position: the position's saved choice, else the memorial day configured
     * in its watermark, else the system anniversary.
     */
    public MemorialDayHistoryItem getLastChosenAnniversaryFor(String pos) {
        if (prefs == null) {
            initPrefs();
        }
        String lastChosenAnniName = null;
        String lastChosenAnniDate = null;
        long lastChosenAnniTime = 0;

        if (prefs != null) {
            lastChosenAnniName = prefs.getString(
                    LAST_CHOSEN_ANNI_NAME_KEY + pos, null);
            lastChosenAnniDate = prefs.getString(
                    LAST_CHOSEN_ANNI_DATE_KEY + pos, null);
            lastChosenAnniTime = prefs.getLong(
                    LAST_CHOSEN_ANNI_TIME_KEY + pos, 0);
        }
        MemorialDayHistoryItem latestMemorialDay = null;
        if (lastChosenAnniName != null && lastChosenAnniDate != null) {
            latestMemorialDay = new MemorialDayHistoryItem();
            latestMemorialDay.name = lastChosenAnniName;
            latestMemorialDay.date = lastChosenAnniDate;
            latestMemorialDay.updateTime = lastChosenAnniTime;
            Logger.info(DATA_MANAGER_TAG, "DataManager>>> " +
                    "getLastChosenAniversary latestMemorialDay = " + latestMemorialDay.toString());
        } else {
            // The watermark's configured memorial name must be non-empty to be used; its date is
            // taken as is.
            WatermarkItem watermarkItem = WatermarkDataManager.getInstance().getHandler(pos);
            if (watermarkItem != null
                    && !TextUtils.isEmpty(watermarkItem.config.memorialName)) {
                latestMemorialDay = new MemorialDayHistoryItem();
                latestMemorialDay.name = watermarkItem.config.memorialName;
                latestMemorialDay.date = watermarkItem.config.memorialDate;
            } else {
                Logger.info(DATA_MANAGER_TAG, "DataManager>>> getLastChosenAniversary latestMemorialDay = "
                        + (systemAnniversary != null ? systemAnniversary.toString() : null));
                latestMemorialDay = systemAnniversary;
            }
        }
        return latestMemorialDay;
    }//end of getLastChosenAnniversaryFor

    /**
     * Writes the item for the position only when no name is saved there yet.
     */
    public void putLastChosenAnniversaryIfAbsent(MemorialDayHistoryItem item, String pos) {
        if (prefs == null) {
            initPrefs();
        }
        String lastChosenAnni = prefs.getString(LAST_CHOSEN_ANNI_NAME_KEY + pos, null);
        if (lastChosenAnni == null) {
            prefsEditor.putString(LAST_CHOSEN_ANNI_NAME_KEY + pos, item.name)
                    .putString(LAST_CHOSEN_ANNI_DATE_KEY + pos, item.date)
                    .putLong(LAST_CHOSEN_ANNI_TIME_KEY + pos, item.updateTime);
            if (Util.hasGingerbread()) {
                prefsEditor.apply();
            } else {
                prefsEditor.commit();
            }
        }
    }//end of putLastChosenAnniversaryIfAbsent

    /**
     * Saves the choice for a position and, when updateTime is not 0 and the item is not the system
     * anniversary, moves or adds it to the front of the history.
     */
    public void putLastChosenAnniversary(MemorialDayHistoryItem item, String pos){
        if (prefs == null) {
            initPrefs();
        }
        prefsEditor
                .putString(LAST_CHOSEN_ANNI_NAME_KEY + pos, item.name)
                .putString(LAST_CHOSEN_ANNI_DATE_KEY + pos, item.date)
                .putLong(LAST_CHOSEN_ANNI_TIME_KEY + pos, item.updateTime);
        if (Util.hasGingerbread()) {
            prefsEditor.apply();
        } else {
            prefsEditor.commit();
        }
        // A zero updateTime saves the choice without touching the history or the check flag.
        if (item.updateTime != 0) {
            Logger.info("anniversary", "### Before add. "
                    +"memorialDayUserHisList.size = "+memorialDayHistory.size() );
            // 选择了系统纪念日时不放到历史记录里
            if (!item.date.equals(systemAnniversary.date) || !item.name.equals(systemAnniversary.name)){
                boolean oldExist=false;
                for (MemorialDayHistoryItem memorialDayHistoryItem:memorialDayHistory){
                    if (memorialDayHistoryItem.name.equals(item.name)){
                        oldExist=true;
                        Logger.info("anniversary" ,"item.name = " + item.name);
                        memorialDayHistory.remove(memorialDayHistoryItem);
                        item.updateTime = System.currentTimeMillis();
                        Logger.info("anniversary", "### Now add in for loop.");
                        memorialDayHistory.add(0, item);
                        Logger.info("anniversary", "### After add in for loop. "
                                +"memorialDayUserHisList.size = "+ memorialDayHistory.size());
                        startAnniHistoryWriter(item);
                        break;
                    }
                }
                // Replacing an existing history entry returns before the check flag is set.
                if (oldExist){
                    return;
                }
                int itemListSize=memorialDayHistory.size();
                Logger.info("anniversary", "### Found none in for loop. "
                        +"memorialDayUserHisList.size = "+memorialDayHistory.size());
                if (itemListSize>=MAX_MEMORIAL_HISTORY){
                    memorialDayHistory.remove(MAX_MEMORIAL_HISTORY-1);
                    Logger.info("anniversary", "### Now remove last one. "
                            +"memorialDayUserHisList.size() = "+ memorialDayHistory.size());
                }
                memorialDayHistory.add(0, item);
                Logger.info("anniversary", "### Now add to first.");
                startAnniHistoryWriter(item);
            }
            // Set for new history entries and also when the system anniversary was chosen.
            setCheckAnniversary(true);

        }
    }//end of putLastChosenAnniversary

    /**
     * Writes only the given item, on a new thread.
     */
    private void startAnniHistoryWriter(final MemorialDayHistoryItem item) {
        Logger.info(DATA_MANAGER_TAG, "DataManager>>> updateAnniUserHistoryDBTransaction.");
        new Thread(new MemorialDayWriter(this,item)).start();
    }//end of startAnniHistoryWriter

    /**
     * Needs refreshNearestAnniversary to have run first, since the log line calls toString on the
     * item.
     */
    public MemorialDayHistoryItem getSystemAnniversary() {
        Logger.info(DATA_MANAGER_TAG, "DataManager>>> getSystemAnniversary. "
                +"latestMemorialDay = "+systemAnniversary.toString());
        return systemAnniversary;
    }//end of getSystemAnniversary

    /**
     * Returns the live history list, not a copy.
     */
    public List<MemorialDayHistoryItem> getLatestUsedAnniversaries() {
        Logger.info(DATA_MANAGER_TAG, "DataManager>>> getLatesUsedAnniversary.");
        return memorialDayHistory;
    }//end of getLatestUsedAnniversaries

    public void sendWaterMarkRefresh() {
        if (uiHandler!=null){
            uiHandler.sendEmptyMessage(8229);
        }
    }

    /**
     * True when a scene item matches the sid and the scene id stored as the sid's fallback text,
     * and its ninth value is 1. An empty sid or no fallback text gives false.
     */
    public boolean hasUserHistoryAnniversary(String sid){
       if(TextUtils.isEmpty(sid)){
            return false;
        }else{
            String sceneId=getFallbackText(sid);
            if(TextUtils.isEmpty(sceneId)){
                return false;
            }else{
                for(ValueHolder sceneItem:sceneItems){
                    if(sid.equals(sceneItem.getValue1Text())){
                        if(sceneId.equals(sceneItem.getValue2Text())){
                            if(sceneItem.getValue9().equals("1")){
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        }
    }

    //======场景下描述性文字缓存=====

    public void putTextByKey(String tid, String sid, String text) {
        // Nothing is stored without a tid.
        if (TextUtils.isEmpty(tid)) {
            return;
        }

        // An empty sid stores the type's default text under tid_default.
        String key=null;
        if(TextUtils.isEmpty(sid)){
            key=tid+"_default";
        }else{
            key=tid+"_"+sid;
        }
        // Non-empty text is wrapped in # marks once: hello becomes #hello#, and #hi becomes #hi#.
        if (!TextUtils.isEmpty(text)) {
            if (!text.startsWith("#")) {
                text = "#" + text;
            }
            if (!text.endsWith("#")) {
                text = text + "#";
            }
        }
        textByKey.put(key, text);
    }

    /**
     * Looks up tid_sid and falls back to tid_default when that is empty; an empty tid gives an
     * empty string, a missing default gives null.
     */
    public String getTextByKey(String tid, String sid) {
        String key=null;
        String result=null;

        if (TextUtils.isEmpty(tid)) {
            return "";
        }

        if (TextUtils.isEmpty(sid)) {
            key = tid + "_default";
            result=textByKey.get(key);
        } else {
            key =tid+"_"+sid;
            result= textByKey.get(key);
            if (TextUtils.isEmpty(result)) {
                key = tid + "_default";
                result = textByKey.get(key);
            }
        }

        return result;
    }//end of getTextByKey

    /**
     * Sum of all type counts under the map's monitor, used as the offset for new remote indexes.
     */
    private int countMarks() {
        synchronized (curTypeNumsMap) {
            int total = 0;
            for (String currTid : curTypeNumsMap.keySet()) {
                total = curTypeNumsMap.get(currTid).intValue() + total;
            }
            return total;
        }
    }//end of countMarks

    /**
     * Null while prefs is unset; {} when nothing is stored.
     */
    public String getPersonalJsonInfo() {
        return prefs != null ? prefs.getString(PERSONAL_JSON_INFO_KEY, "{}") : null;
    }

    /**
     * Does nothing before prefs are set up.
     */
    public void savePersonalJsonInfo(String info) {
        if (prefsEditor != null) {
            if (Util.hasGingerbread()) {
                prefsEditor.putString(PERSONAL_JSON_INFO_KEY, info).apply();
            } else {
                prefsEditor.putString(PERSONAL_JSON_INFO_KEY, info).commit();
            }
        }
    }

    /**
     * Parses the stored JSON, sets one field and saves the result. Stored text that is not valid
     * JSON throws JSONException, which is caught, and nothing is saved.
     */
    public void saveSpecifiedPersonalInfo(String key, String value) {
        try {
            String info = getPersonalJsonInfo();
            JSONObject object = null;
            if (info != null) {
                if (info.equals("{}")) {
                    object = new JSONObject();
                } else {
                    object = new JSONObject(info);
                }
            }
            if (object != null) {
                try {
                    object.put(key, value);
                } catch (JSONException e) {
                    Logger.info("DataManager", "nihao saveSpecifiedPersonalInfo: Put JSON FAIL!");
                    e.printStackTrace();
                }
                info = object.toString();
            }
            getInstance().savePersonalJsonInfo(info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes any pending refresh before sending, so a burst of calls leads to one refresh.
     */
    public void sendUiRefreshMessage() {
        if (uiHandler != null) {
            uiHandler.removeMessages(CameraActivity.REFRESH_SINGLE_WATERMARK_DATA);
            uiHandler.sendEmptyMessage(CameraActivity.REFRESH_SINGLE_WATERMARK_DATA);
        }
    }

    /**
     * Sends one focus redraw at once with arg1 -1 and the first object, then another after one
     * second with arg1 0 and the second, cancelling any pending redraws first.
     */
    public void redrawWaterMarkFocus(String first, String second) {
        if (uiHandler != null) {
            uiHandler.removeMessages(CameraActivity.REDRAW_WATERMARK_FOCUS);
            Message message = uiHandler.obtainMessage(CameraActivity.REDRAW_WATERMARK_FOCUS);
            message.arg1 = -1;
            message.obj = first;
            uiHandler.sendMessage(message);
            Logger.info("DataManager", "RedrawWaterMarkFocus sendMessage 2......");
            Message delayedMessage = uiHandler.obtainMessage(CameraActivity.REDRAW_WATERMARK_FOCUS);
            delayedMessage.arg1 = 0;
            delayedMessage.obj = second;
            uiHandler.sendMessageDelayed(delayedMessage, 1000L);
        }
    }

    //======宿主传入的账号、推送与图片参数=====

    /** 宿主登录号 */
    private long uin;
    private String nickName;
    private String qqFacePath;
    private String headFilePath;
    private String qqSid;
    private byte[] ha3;
    private String sessionKey;
    private String sessionExtra;
    private boolean sessionActive;
    /** Host VIP state; nothing here grants it, so users are not VIP. */
    private boolean currentUserVip;
    private String pushWatermarkSid;
    private String pushKeyName;
    private boolean pushOpenShop;
    /** Path of the photo being edited: handed in by the host or picked from the album. */
    private String photoPath;
    private boolean startWithImage;
    private String picPathFromQzone;
    private boolean saveConfirmed;
    /** Keys of image elements, as sid + "$" + key. */
    private HashSet<String> imageKeys = new HashSet<String>();
    Handler locationHandler;

    public void setUin(long uin) {
        this.uin = uin;
    }

    public long getUin() {
        return uin;
    }

    public void setSelfNick(String nick) {
        this.nickName = nick;
    }

    public String getNickName() {
        return nickName;
    }

    public void setQQFacePath(String path) {
        this.qqFacePath = path;
    }

    public String getQqFace() {
        return qqFacePath;
    }

    public void setHeadFilePath(String path) {
        this.headFilePath = path;
    }

    public String getHeadFilePath() {
        return headFilePath;
    }

    public void setQQSid(String sid) {
        this.qqSid = sid;
    }

    public void setHa3(byte[] ha3) {
        this.ha3 = ha3;
    }

    public void setSessionKey(String key) {
        this.sessionKey = key;
    }

    public void setSessionExtra(String extra) {
        this.sessionExtra = extra;
    }

    public void setSessionActive(boolean active) {
        this.sessionActive = active;
    }

    public boolean isCurrentUserVip() {
        return currentUserVip;
    }

    /**
     * A VIP level icon exists only for VIP users; others get "".
     */
    public String getVipLevelIcon() {
        return "";
    }

    public String getPushWatermarkSid() {
        return pushWatermarkSid;
    }

    public void setPushWatermarkSid(String sid) {
        this.pushWatermarkSid = sid;
    }

    public String getPushKeyName() {
        return pushKeyName;
    }

    public void setPushKeyName(String keyName) {
        this.pushKeyName = keyName;
    }

    public boolean isPushOpenShop() {
        return pushOpenShop;
    }

    public void setPushOpenShop(boolean openShop) {
        this.pushOpenShop = openShop;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String path) {
        this.photoPath = path;
    }

    public void setStartWithImage(boolean withImage) {
        this.startWithImage = withImage;
    }

    /**
     * Digital mode: the camera was started with an image to edit.
     */
    public boolean isDigitalMode() {
        return startWithImage;
    }

    public void setPicPathFromQzone(String path) {
        this.picPathFromQzone = path;
    }

    /**
     * True while a picture handed in by the host's photo picker is being edited.
     */
    public boolean isFromPhotoPlus() {
        return !TextUtils.isEmpty(picPathFromQzone);
    }

    /**
     * Name of the place chosen for the edited photo, or null when none was chosen.
     */
    public String getChosenPlaceName() {
        return userLocInfo == null ? null : userLocInfo.name;
    }

    /**
     * No forced down strategy is handed in; the device checks decide.
     */
    public boolean isForceDownStrategy() {
        return false;
    }

    public void resetSaveState() {
        saveConfirmed = false;
    }

    public void setSaveConfirmed(boolean confirmed) {
        this.saveConfirmed = confirmed;
    }

    /**
     * Builds the same sid$key form as the pair values.
     */
    public void addImageKey(String sid, String key) {
        imageKeys.add(sid + "$" + key);
    }

    /**
     * A watermark has hot spots when it has editable elements (see addWordBySid).
     */
    public boolean hasHotSpot(String sid) {
        ArrayList<String> keys = wordsBySid.get(sid);
        return keys != null && keys.size() != 0;
    }

    /**
     * Removes the pair value stored for these two keys; the watermark maps are not touched.
     */
    public void removeWatermarkItem(String key1, String key2) {
        pairValues.remove(key1 + "$" + key2);
    }

    public boolean isRichFlagEnabled() {
        return false;
    }

    /**
     * Reads the avatar field from the personal JSON; any failure, including prefs being unset,
     * gives null.
     */
    public String getAvatarPath() {
        try {
            return new JSONObject(getPersonalJsonInfo()).optString(AVATAR_KEY, null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A failed sync ends the gallery refresh with 4097/4118 and re-checks today's recommendation.
     */
    public void notifySyncFailed() {
        sendMessage(4097, 4118);
        checkTodayRecommendChange();
    }

    /**
     * Resets both sync flags without sending any message, so a later merge can raise the update
     * flag again.
     */
    public void clearSyncState() {
        skipUpdateCheck = false;
        galleryUpdating = false;
    }

    public Handler getCameraHandler() {
        return cameraHandler;
    }

    public void setLocationHandler(Handler handler) {
        this.locationHandler = handler;
    }

}//end of class DataManager
