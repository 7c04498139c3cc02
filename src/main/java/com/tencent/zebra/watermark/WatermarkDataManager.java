/*
 * Lazily created singleton that holds the watermarks currently offered for one type, a parallel
 * list of their sids, and the selected index and sid. initWatermarkData builds a JSON of date,
 * time, weather and location values, loads the items of the chosen type and hands both to
 * replaceData. replaceData refills the lists and stores each JSON entry as a default in
 * WaterMarkDictionary, and setWatermarkNowName then resolves the selection against the new list.
 * Each change of current sid goes through setCurrentSid, which notifies WatermarkDataObserver. The
 * class also keeps per-type item lists, a sid-keyed handler map and an appended log file.
 */
package com.tencent.zebra.watermark;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.logic.observer.WatermarkDataObserver;
import com.tencent.zebra.util.CalendarManager;
import com.tencent.zebra.util.DateUtil;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.LocNameAndType;
import com.tencent.zebra.util.data.database.MarkTypeItem;
import com.tencent.zebra.util.data.database.WaterMarkItem;
import com.tencent.zebra.util.data.database.WeatherInfoRecord;
import com.tencent.zebra.watermark.model.WatermarkItem;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WatermarkDataManager {
    private static final String TAG = "WatermarkDataManager";
    private static WatermarkDataManager instance = null;
    /**
     * Created with new String, so this lock object is distinct from any interned literal, and only
     * getInstance synchronizes on it.
     */
    private static String syncLock = new String("synchronizeddata");

    /**
     * Cleared together by resetSources, which the constructor also calls.
     */
    public Uri cachedUri;
    public byte[] cachedBytes;
    /**
     * Type id that initWatermarkData matches against the mark types; null or empty selects the
     * first type.
     */
    public String currentTid;
    /**
     * Set by selectIndex to the current sid after the selection moves.
     */
    public String lastSid;

    /**
     * Position in items of the selected watermark; setWatermarkNowIndex can leave it outside the
     * list when given an out-of-range index.
     */
    private int currentIndex = 0;
    private String currentSid = null;
    private boolean dataReady = false;
    /**
     * Each call on this list locks it on its own; sidList has no such wrapper.
     */
    public List<WaterMarkItem> items = Collections.synchronizedList(new ArrayList<WaterMarkItem>());
    /**
     * Kept parallel to items: replaceData adds to both lists at the same index, and removeSid and
     * removeItem remove from both at the same position.
     */
    private List<String> sidList = new ArrayList<String>();

    /**
     * Computed once, when the class loads, from the external storage root; writeLog appends to
     * logFileName inside it.
     */
    private static final String logDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tencent" + File.separator + "zebralog";
    private static final String logFileName = "ZebraLog.txt";

    /**
     * Type id to its available items, filled by loadAllWatermarks; separate from items, which
     * holds only the current type.
     */
    public HashMap<String, ArrayList<WaterMarkItem>> watermarkMap = new HashMap();

    /**
     * Sid to its WatermarkItem, kept by registerHandler, getHandler and removeHandler; empty sids
     * are never stored.
     */
    private HashMap<String, WatermarkItem> handlers = new HashMap();

    /**
     * resetData(false) leaves currentSid at null without calling setCurrentSid, so constructing
     * the singleton sends no observer notification.
     */
    private WatermarkDataManager() {
        cachedBytes = null;
        cachedUri = null;
        currentTid = null;
        lastSid = null;
        resetSources();
        resetData(false);
    }

    /**
     * Set true by replaceData once a list of items was copied, and false by resetData.
     */
    public boolean isDataReady() {
        return this.dataReady;
    }

    public void setDataReady(boolean dataReady) {
        this.dataReady = dataReady;
    }

    /**
     * Returns the field itself, so changes made by a caller change the manager's list.
     */
    public List<String> getSidList() {
        return this.sidList;
    }

    /**
     * Double-checked creation: the unlocked check skips the lock once the instance exists, and the
     * second check inside the lock keeps two threads from both constructing it.
     */
    public static WatermarkDataManager getInstance() {
        if (instance == null) {
            synchronized (syncLock) {
                if (instance == null) {
                    instance = new WatermarkDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Empties both parallel lists, clears the ready flag and moves the index to 0. Only with
     * setCurrent true is the current sid cleared, which notifies WatermarkDataObserver with the
     * old sid and null.
     */
    public void resetData(boolean setCurrent) {
        this.items.clear();
        this.sidList.clear();
        setDataReady(false);
        this.currentIndex = 0;
        if (setCurrent) {
            Logger.info(TAG, "ReleaseWatermarkData set current sid null.");
            this.setCurrentSid(null);
        }
    }

    public void resetSources() {
        this.cachedBytes = null;
        this.cachedUri = null;
    }

    /**
     * Checks sidList, which matches items only while the two lists stay parallel.
     */
    public boolean containsSid(String sid) {
        return this.sidList.contains(sid);
    }

    /**
     * Rebuilds watermarkMap type by type from DataManager and skips types with an empty tid. put
     * replaces an existing entry for the same tid, and entries for tids no longer listed stay in
     * the map.
     */
    public void loadAllWatermarks() {
        ArrayList<MarkTypeItem> typeList = DataManager.getInstance().getAllMarkTypes();
        if (typeList != null && typeList.size() > 0) {
            Iterator<MarkTypeItem> typeIter = typeList.iterator();
            while (typeIter.hasNext()) {
                String tid = typeIter.next().getTid();
                if (TextUtils.isEmpty(tid)) {
                    continue;
                }

                ArrayList<WaterMarkItem> itemList = DataManager.getInstance().getAllAvailableWaterMarkItems(tid);
                this.watermarkMap.put(tid, itemList);
            }
        }

        Logger.info("WatermarkDataCenter","totalWaterMarkMap.size = " + this.watermarkMap.size());
    }

    /* 初始化界面内容*/
    public void initWatermarkData(String sid){
        Logger.info("WatermarkDataManager", "initWatermarkData sid = " + sid);

        // Built before the type loop, so the same JSON of current values is handed to replaceData
        // whichever type is chosen.
        String jsonCons = ConsWatermarkDataJSONString();
        ArrayList<MarkTypeItem> typeItems = DataManager.getInstance().getAllMarkTypes();
        Logger.info("WatermarkDataManager",
                "initWatermarkData list.s = " + typeItems.size());
        if (typeItems != null && typeItems.size() > 0) {
            for (int i = 0; i < typeItems.size(); ++i) {
                MarkTypeItem type = typeItems.get(i);
                Logger.info("WatermarkDataManager", "WMDatamanager tid = "
                        + getInstance().currentTid);
                // A null or empty currentTid takes the first type in the list; otherwise the loop
                // looks for the type whose tid equals currentTid. In both cases the loop stops
                // after that type.
                if (getInstance().currentTid == null
                        || getInstance().currentTid.compareTo("") == 0) {

                    ArrayList<WaterMarkItem> watermarkItems = DataManager
                            .getInstance()
                            .getAllAvailableWaterMarkItems(type.getTid());
                    // A null or empty item list leaves items and sidList with their earlier
                    // contents, as does a currentTid that matches no type.
                    if (watermarkItems != null && watermarkItems.size() > 0) {
                        Logger.info("WatermarkDataManager",
                                "initWatermarkData waterMartItems.s="
                                        + watermarkItems.size());
                        getInstance().replaceData(jsonCons, null, watermarkItems);
                    }
                    break;

                } else if (getInstance().currentTid.compareTo(type.getTid()) == 0) {
                    ArrayList<WaterMarkItem> watermarkItems = DataManager
                            .getInstance()
                            .getAllAvailableWaterMarkItems(type.getTid());
                    if (watermarkItems != null && watermarkItems.size() > 0) {
                        Logger.info("WatermarkDataManager", "initWatermarkData list.s = "
                                + typeItems.size());
                        getInstance().replaceData(jsonCons, null,
                                watermarkItems);
                    }
                    break;
                }
            }
        }
        // Runs even when nothing was replaced, so the selection is resolved against whatever list
        // is loaded; an unknown sid falls back to index 0.
        getInstance().setWatermarkNowName(sid);
    };

    /* 投递页面需要用到的数据*/
    private static String ConsWatermarkDataJSONString() {
        // Builds one flat JSON object from the current clock, DataManager's weather record and
        // last chosen location, and fixed asset file names; replaceData later stores each key as a
        // dictionary default.
        JSONObject object = new JSONObject();

        String deviceName = "zate";
        // Names longer than 10 characters are cut to their first 9 characters plus "...".
        if (deviceName != null && deviceName.length() > 10) {
            deviceName = deviceName.substring(0, 9) + "...";
        }

        try {
            Calendar cal = Calendar.getInstance();
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat pointDateFormat = new SimpleDateFormat("yyyy.MM.dd");
            DateFormat monthDayFormat = new SimpleDateFormat("M.d");
            String dateStr = dateFormat.format(cal.getTime());
            String pointDateStr = pointDateFormat.format(cal.getTime());
            String monthDayStr = monthDayFormat.format(cal.getTime());
            if (dateStr != null) {
                // Splitting the yyyy-MM-dd text gives year, month and day parts. For a month of
                // 07, month becomes 7 through Integer.valueOf, while month0 and month1 keep the
                // digits 0 and 7.
                String[] dateParts = dateStr.split("-");
                if (dateParts.length == 3) {
                    object.put("year", dateParts[0]);
                    object.put("month", "" + Integer.valueOf(dateParts[1]));
                    object.put("day", dateParts[2]);
                    // Separate try blocks, so a failure in the digit split or the lunar lookup
                    // drops only those keys and the rest of the object is still built.
                    try {
                        object.put("month0", dateParts[1].substring(0, 1));
                        object.put("month1", dateParts[1].substring(1, 2));
                        object.put("day0", dateParts[2].substring(0, 1));
                        object.put("day1", dateParts[2].substring(1, 2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String lunarDay = CalendarManager.getLunarDayOf(Integer.parseInt(dateParts[0]),
                                Integer.parseInt(dateParts[1]), Integer.parseInt(dateParts[2]));
                        // The first six characters of the lunar text are dropped; a null or empty
                        // result stores an empty string.
                        object.put("lunarDate", TextUtils.isEmpty(lunarDay) ? "" : lunarDay.substring(6));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Hour is read once here and reused for the morning or afternoon choice below.
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            String timeStr = Util.toTwoChars(hour) + ":" + Util.toTwoChars(cal.get(Calendar.MINUTE));
            object.put("CurrentLocation", "abc");
            object.put("CurrentDate", dateStr);
            object.put("CurrentTime", timeStr);
            object.put("SolidLine", "line_watermarkcamera_dividingline.png");
            object.put("YellowDiamond", "img_watermarkcamera_yellowdiamond.png");
            object.put("date", dateStr);
            object.put("dateCN", DateUtil.getChineseMonthAndDay(cal));
            object.put("pointDate", pointDateStr);
            object.put("month.day", monthDayStr);
            object.put("time", timeStr);
            // The hh pattern gives hours 01 to 12 with no marker for morning or afternoon; the
            // moment keys carry that.
            object.put("time12", new SimpleDateFormat("hh:mm").format(cal.getTime()));

            String week = Util.getWeek(dateStr);
            Logger.debug("CameraMainActivity", "CameraMainActivity ConsWatermarkDataJSONString week=" + week);
            object.put("week", week);

            // Hours 0 to 11 count as morning; noon, hour 12, already takes the afternoon values.
            if (hour < 12) {
                object.put("moment", "上午");
                object.put("momentEN", "AM");
            }else {
                object.put("moment", "下午");
                object.put("momentEN", "PM");
            }

            // cal.set changes the calendar, which is why this loop runs after every field taken
            // from the current time. Calendar.SUNDAY is 1, so weekday0 gets the day of month of
            // the Sunday of the week the calendar resolves to, and weekday6 that of Saturday.
            for (int i = 1; i <= 7; ++i) {
                cal.set(Calendar.DAY_OF_WEEK, i);
                object.put("weekday" + (i - 1), "" + cal.get(Calendar.DAY_OF_MONTH));
            }

            WeatherInfoRecord weatherInfoRecord = DataManager.getInstance().getWeatherInfo();
            // putOpt stores nothing for a null value, so weather fields the record lacks are
            // simply absent from the JSON.
            if (weatherInfoRecord != null) {
                object.putOpt("airHumidity", weatherInfoRecord.getAirHumidity());
                object.putOpt("airPollution", weatherInfoRecord.getAirPollution());
                object.putOpt("cityName", weatherInfoRecord.getCityName());
                object.putOpt("hightTemperature", weatherInfoRecord.getHighTemperature());
                object.putOpt("lowTemperature", weatherInfoRecord.getLowTemperature());
                object.putOpt("pm2_5", weatherInfoRecord.getPm25());
                object.putOpt("postcode", weatherInfoRecord.getPostCode());
                object.putOpt("temperature", weatherInfoRecord.getRealTimeTemperature());
                object.putOpt("sunRiseTime", weatherInfoRecord.getSunRiseTime());
                object.putOpt("sunSetTime", weatherInfoRecord.getSunSetTime());
                object.putOpt("weatherText", weatherInfoRecord.getWeatherPhenomena());
                object.putOpt("windDirection", weatherInfoRecord.getWindDirection());
                object.putOpt("windPower", weatherInfoRecord.getWindPower());
                object.putOpt("city", weatherInfoRecord.getCityName());
            }

            object.put("GoodMorningIcon", "bg_watermarkcamera_watermark1.png");
            object.put("GoodNightIcon", "bg_watermarkcamera_watermark2.png");
            object.put("RedHeartBackground", "bg_watermarkcamera_watermark4.9.png");
            object.put("MySelfText", "我");
            object.put("RedHeartIcon", "icon_watermarkcamera_watermark4.png");
            object.put("NickNameDotDeviceInfo_180", deviceName + "Android");
            object.put("NickNameDotDeviceInfo_195", deviceName + "Android");
            object.put("iAmHereBackground", "img_watermarkcamera_watermark7.png");
            object.put("LocationBackground", "bg_watermarkcamera_watermark7.png");
            object.put("CurrentDateDot", dateStr.replace('/', '.'));
            object.put("GoBackground", "bg_watermarkcamera_yellowdiamond1.png");
            object.put("DeliciousBackground", "bg_watermarkcamera_yellowdiamond2.png");
            object.put("LovelyIcon", "bg_watermarkcamera_yellowdiamond3.png");
            object.put("CurrentDateAndTime", dateStr + "  " + timeStr);

            // Location keys are added only when a last chosen location exists.
            LocNameAndType locationinfo = DataManager.getInstance().getLastChosenLocInfo();
            if (locationinfo != null) {
                object.put("placeOrCity", locationinfo.name);
                object.put("country", locationinfo.countryName);
                Logger.info("CameraMainActivity", "CameraMainActivity ConsWatermarkDataJSONString locationinfo.type=" + locationinfo.type);
                object.put("poiType", locationinfo.type);
                Logger.info("CameraMainActivity", "CameraMainActivity ConsWatermarkDataJSONString locationinfo.name=" + locationinfo.name);
                Logger.info("CameraMainActivity", "CameraMainActivity ConsWatermarkDataJSONString locationinfo.countryName=" + locationinfo.countryName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * Appends one line of the form yyyyMMddHHmmss:, another colon and the tag, creating the
     * directory first if it is missing; a null tag is written as the text null.
     */
    public void writeLog(final String tag) {
        long ts = System.currentTimeMillis();
        FileWriter outWriter = null;
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss:");
        String msg = df.format(new Date(System.currentTimeMillis()));
        try {
            File dir = new File(logDirectory);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The second argument opens the file in append mode, so earlier lines are kept.
            outWriter = new FileWriter(logDirectory + File.separator + logFileName, true);
            final FileWriter fileWriter = outWriter;

            if (tag != null) {
                fileWriter.write(msg + ":" + tag + "\n");
            } else {
                fileWriter.write(msg + ":" + "null" + "\n");
            }

            fileWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outWriter != null) {
                try {
                    outWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing at all when firstKeyDate is null or empty. Otherwise it clears the lists,
     * copies the items and their sids in order, marks data ready when a list was given, then loads
     * each key of both JSON strings into WaterMarkDictionary as a default.
     */
    public synchronized void replaceData(String firstKeyDate, String logickeydata, ArrayList<WaterMarkItem> filepathList) {
        if (firstKeyDate != null && firstKeyDate.length() > 0) {
            resetData(false);

            if (filepathList != null) {
                for (int i = 0; i < filepathList.size(); i++) {
                    Logger.info("WatermarkDataCenter","WatermarkDataCenter reSetData xmlfilepath ="
                                    + filepathList.get(i).getResPath());
                    // After resetData, items.size() equals i on every pass, so both branches
                    // append and items keeps the order of filepathList.
                    if (i > this.items.size()) {
                        this.items.add(filepathList.get(i));
                    } else {
                        this.items.add(i, filepathList.get(i));
                    }
                    // Adding each sid in the same step keeps sidList parallel to items, which
                    // removeSid and removeItem rely on.
                    this.sidList.add(filepathList.get(i).getSid());

                }
                setDataReady(true);

                Logger.info(TAG, "alex 已收到本地水印数据ok ");
                Logger.info("WatermarkDataCenter","WatermarkDataCenter reSetData mFilePathList.l="
                        + this.items.size());
            }

            try {
                Logger.info("WatermarkDataCenter","WatermarkDataCenter reSetData data="
                                + firstKeyDate);
                JSONObject json = new JSONObject(firstKeyDate);
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    // 获得key
                    String key = it.next();
                    Logger.info("WatermarkDataCenter","WatermarkDataCenter reSetData key=" + key);
                    // Each value is read as a String; a JSONException from parsing or lookup stops
                    // the remaining keys of this object.
                    String value = (String) json.get(key);
                    Logger.info("WatermarkDataCenter", "WatermarkDataCenter reSetData key = "
                                    + key + "; value =" + value);

                    WaterMarkDictionary.getInstance().putDefault(key, value);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // logickeydata is applied after firstKeyDate, so for a key present in both, its value
            // is the one put last.
            if (logickeydata != null) {
                try {
                    Logger.info("WatermarkDataCenter",
                            "WatermarkDataCenter reSetData logickeydata="
                                    + logickeydata);
                    JSONObject json = new JSONObject(logickeydata);
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        // 获得key
                        String key = it.next();
                        Logger.info("WatermarkDataCenter",
                                "WatermarkDataCenter reSetData logickey=" + key);
                        String value = (String) json.get(key);
                        Logger.info("WatermarkDataCenter",
                                "WatermarkDataCenter reSetData logickey = " + key
                                        + "; value =" + value);

                        WaterMarkDictionary.getInstance().putDefault(key, value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Selects the first item whose sid equals name and returns that sid. A null name, or a name
     * not in the list, selects index 0 instead; an empty list changes nothing and returns null.
     * With sids a, b, c: name b gives index 1 and returns b, and name x gives index 0 and returns
     * a.
     */
    public synchronized String setWatermarkNowName(String name) {
        Logger.info("WatermarkDataCenter", "WatermarkDataCenter setWatermarkNowName name =" + name);
        String result = null;
        boolean found = false;
        if (items != null && items.size() > 0) {
            if (null != name) {
                Logger.info("WatermarkDataCenter",
                        "WatermarkDataCenter setWatermarkNowName mFilePathList.size() ="
                                + this.items.size());
                for (int i = 0; i < this.items.size(); i++) {
                    String temp = items.get(i).getSid();
                    Logger.info("WatermarkDataCenter",
                            "WatermarkDataCenter setWatermarkNowName temp =" + temp + ";i=" + i);
                    if (temp != null && temp.compareTo(name) == 0) {
                        this.currentIndex = i;
                        setCurrentSid(name);
                        found = true;
                        break;
                    }
                }

                Logger.info("WatermarkDataCenter",
                        "WatermarkDataCenter setWatermarkNowName mWatermarkNowIndex ="
                                + currentIndex);
                // Only a match found in the loop above passes this check.
                if (found && getCurrentSid() != null
                        && getCurrentSid().compareTo(name) == 0) {
                    result = getCurrentSid();
                } else {
                    this.currentIndex = 0;
                    this.setCurrentSid(items.get(currentIndex).getSid());
                    result = getCurrentSid();
                }
            } else {
                this.currentIndex = 0;
                this.setCurrentSid(items.get(currentIndex).getSid());
                result = getCurrentSid();
            }

        }
        return result;
    }

    public int getWatermarkNowIndex() {
        return this.currentIndex;
    }

    /**
     * The index is stored before the range check, so an out-of-range index stays in currentIndex
     * while the current sid is unchanged and -1 is returned. With 3 items, index 3 returns -1 and
     * leaves currentIndex at 3; index 2 selects the third sid and returns 2.
     */
    public int setWatermarkNowIndex(int index) {
        Logger.info(TAG, "SetWatermarkNowIndex >> index = " + index
               + ", filePathList size = " + items.size());

        String sid = null;
        int result;

        this.currentIndex = index;
        if (this.currentIndex < 0
                || this.currentIndex >= this.items.size()) {
            result = (-1);
        } else {
            sid = items.get(currentIndex).getSid();
            Logger.info(TAG, "SetWatermarkNowIndex >> sid = " + sid);
            this.setCurrentSid(sid);
            result = this.currentIndex;
        }

        return result;
    }

    /** More than one watermark, so a swipe can switch to another. */
    public boolean isSwitchable() {
        return getItemCount() > 1;
    }

    /**
     * With an empty list, size() - 1 is -1, so this returns false for the usual index 0.
     */
    public boolean isLastIndex() {
        return this.currentIndex == this.items.size() - 1;
    }

    public String getCurrentSid() {
        return this.currentSid;
    }

    /**
     * Unlike getSidAt, index is not range-checked, so an index outside the list throws.
     */
    public boolean isItemEnabled(int index) {
        // Reads the item's isTypeTwo flag; an empty list returns false without touching index.
        boolean b = false;
        if (items != null && items.size() > 0 ) {
            WaterMarkItem firstPathItem = items.get(index);
            b = firstPathItem.isTypeTwo();
        }
        return b;
    }

    /**
     * Returns null for an empty list or for any index outside 0 to size - 1.
     */
    public String getSidAt(int index) {
        String sid = null;
        if (items != null && items.size() > 0) {
            if (index >= 0 && index < items.size()) {
                sid = items.get(index).getSid();
            }
        }
        return sid;
    }

    /**
     * Removes the entry only when the item at index has this sid. The matching entry in sidList
     * is removed too. The size is read before the null check on items.
     */
    public boolean removeItem(int index, String sid) {
        // currentIndex and currentSid are not moved here, so after a removal at or before the
        // selection the index points at a different item.
        boolean bool = false;
        if (!TextUtils.isEmpty(sid)) {
            int i = this.items.size();
            if (this.items != null && i > 0 && index >= 0 && index < i) {
                WaterMarkItem item = this.items.get(index);
                if (item.getSid().equals(sid)) {
                    this.items.remove(index);
                    this.sidList.remove(index);
                    bool = true;
                }
            }
        }
        return bool;
    }

    /**
     * Remove the watermark if it's sid is watermarkSid.
     *
     * @param watermarkSid
     */
    public void removeSid(String watermarkSid) {
        // indexOf finds the first matching sid, so with duplicates only the first entry is
        // removed, and a sid not in the list removes nothing. The same position is removed from
        // both lists, and the selection index is left as it was.
        int pos = -1;
        if (sidList != null && sidList.size() > 0) {
            if (sidList.contains(watermarkSid)) {
                pos = sidList.indexOf(watermarkSid);
            }
        }

        if (pos >= 0 && pos < items.size()) {
            this.items.remove(pos);
            this.sidList.remove(pos);
        }
    }

    /**
     * Every call notifies WatermarkDataObserver with the previous and new sid, even when they are
     * equal; setWatermarkNowName, setWatermarkNowIndex, switchToNextSid and resetData(true) all
     * route through here.
     */
    private synchronized void setCurrentSid(String sid) {
        Logger.info(TAG, "setCurrentWatermarkSid sid  = " + sid);
        String old = currentSid;
        currentSid = sid;
        WatermarkDataObserver.getInstance().onSidChanged(old, currentSid);
    }

    public int getItemCount() {
        int count = 0;
        if (items == null) {
            count = 0;
        } else {
            count = items.size();
        }
        return count;
    }

    /**
     * Only the empty list is guarded; for a non-empty list the index must be in range or get
     * throws.
     */
    public String getPathAt(int index) {
        String path = null;
        Logger.info("WatermarkDataCenter", "WatermarkDataCenter index=" + index + ";mFilePathList.size()=" + items.size());
        if (items.size() == 0) {
            return path;
        }
        WaterMarkItem pathItem = items.get(index);
        path = pathItem.getResPath();
        Logger.info("WatermarkDataCenter", "WatermarkDataCenter index=" + index + ";path=" + path);

        return path;
    }

    /**
     * Returns null for an empty list; otherwise the index is used unchecked.
     */
    public WaterMarkItem getItemAt(int index) {
        if (items.size() == 0) {
            return null;
        }
        return items.get(index);
    }

    /**
     * Adds a guard against negative indexes to the empty check, but an index at or past the size
     * still reaches get.
     */
    public String getFileNameAt(int index) {
        String path = null;
        Logger.info("WatermarkDataCenter", "WatermarkDataCenter index=" + index + ";mFilePathList.size()=" + items.size());
        if (items.size() == 0 || index < 0) {
            return path;
        }
        WaterMarkItem pathItem = items.get(index);
        path = pathItem.getMainFile();
        Logger.info("WatermarkDataCenter", "WatermarkDataCenter index=" + index + ";fileName=" + path);

        return path;
    }

    /**
     * Same dictionary lookup as getStoredValue.
     */
    public Object getStoredObject(String key) {
        return WaterMarkDictionary.getInstance().getValue(key);
    }

    /**
     * Returns true for any non-empty list, even when setWatermarkNowIndex rejected the index;
     * lastSid then records the sid that was already current.
     */
    public boolean selectIndex(int index) {
        boolean result = false;
        if (items == null || items.size() == 0) {
            return result;
        } else {
            setWatermarkNowIndex(index);
            this.lastSid = getCurrentSid();
            result = true;
        }
        return result;
    }

    /**
     * Null or empty sids are ignored; a second registration for the same sid replaces the first.
     */
    public void registerHandler(String sid, WatermarkItem item) {
        if (!TextUtils.isEmpty(sid)) {
            handlers.put(sid, item);
        }
    }

    public void clearHandlers() {
        handlers.clear();
    }

    public WatermarkItem getHandler(String sid) {
        WatermarkItem temp = null;
        if (!TextUtils.isEmpty(sid)) {
            temp = handlers.get(sid);
        }
        return temp;
    }

    /**
     * Called by VersionShiftTask after a version change, so the sid no longer maps to its earlier
     * handler.
     */
    public void removeHandler(String sid) {
        if (!TextUtils.isEmpty(sid)) {
            handlers.remove(sid);
        }
    }

    public boolean isItemLocked(int index) {
        return false;
    }

    public Object getStoredValue(String key) {
        return WaterMarkDictionary.getInstance().getValue(key);
    }

    /**
     * Moves the selection away from name, preferring the next item and otherwise the previous one;
     * if a different non-empty sid is already current, that sid is returned and nothing changes.
     * With sids a, b, c and b current, switchToNextSid(b) selects c at index 2; with c current,
     * switchToNextSid(c) has no next item and selects b at index 1.
     */
    public String switchToNextSid(String name) {
        Logger.info("WatermarkDataCenter", "WatermarkDataCenter setWatermarkNowName name =" + name);
        String result = null;
        boolean found = false;

        if (!TextUtils.isEmpty(this.currentSid) && !this.currentSid.equals(name)) {
            return this.currentSid;
        }

        if (items != null && items.size() > 0) {
            if (null != name) {
                Logger.info("WatermarkDataCenter","WatermarkDataCenter setWatermarkNowName mFilePathList.size() ="
                                + this.items.size());
                int i = 0;
                while (i < items.size()) {
                    String temp = items.get(i).getSid();
                    Logger.info("WatermarkDataCenter",
                            "WatermarkDataCenter setWatermarkNowName temp =" + temp + ";i=" + i);
                    if (temp != null && temp.compareTo(name) == 0) {
                        try {
                            int j =  i + 1;
                            WaterMarkItem next = null;
                            if (j < items.size()) {
                                next = items.get(i + 1);
                                // The next item is passed over when its sid is empty or is adPage9
                                // or guideUpdate, and the previous item is tried instead.
                                if (next != null && !TextUtils.isEmpty(next.getSid())
                                        && !next.getSid().equals("adPage9")
                                        && !next.getSid().equals("guideUpdate")) {
                                    // 滚动到下一个
                                    i = i + 1;
                                    this.currentIndex = i;
                                    this.setCurrentSid(next.getSid());
                                    return getCurrentSid();
                                }
                            }

                            // The previous item only needs a non-empty sid; it is not checked
                            // against adPage9 or guideUpdate.
                            if (i > 0) {

                                next = items.get(i - 1);
                                if (next != null && !TextUtils.isEmpty(next.getSid())) {
                                    // 滚动到前一个
                                    i = i - 1;
                                    this.currentIndex = i;
                                    this.setCurrentSid(next.getSid());
                                    return getCurrentSid();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        found = true;
                        break;
                    }
                    i++;
                }

                Logger.info("WatermarkDataCenter",
                        "WatermarkDataCenter setWatermarkNowName mWatermarkNowIndex ="
                                + currentIndex);
                // Reached when no neighbor was chosen: if name is the current sid it stays
                // selected, as for a single-item list; otherwise the first item is selected.
                if (found && getCurrentSid() != null
                        && getCurrentSid().compareTo(name) == 0) {
                    result = getCurrentSid();
                } else {
                    this.currentIndex = 0;
                    this.setCurrentSid(items.get(currentIndex).getSid());
                    result = getCurrentSid();
                }
            } else {
                // A null name gets this far only when no current sid is set, and it selects the
                // first item.
                this.currentIndex = 0;
                this.setCurrentSid(items.get(currentIndex).getSid());
                result = getCurrentSid();
            }

        }
        return result;
    }
}
