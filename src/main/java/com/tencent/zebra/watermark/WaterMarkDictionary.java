/*
 * Keeps watermark values in one shared instance. Defaults are staged in pendingData and resolved
 * values live in memData, with two side maps for lists and strings. Callers stage defaults through
 * putDefault, initDefaults and initMemorialDay, then call refreshFromKeyValue. That method copies
 * every pending entry into memData and resolves each one against the item's logic map; when the
 * item's sid has scene items with hour logic, it resolves the hour entry instead and stops. Only
 * instance creation is synchronized.
 */
package com.tencent.zebra.watermark;

import android.text.TextUtils;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.DateUtil;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.ZebraDateUtils;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.MemorialDayHistoryItem;
import com.tencent.zebra.util.data.database.ValueHolder;
import com.tencent.zebra.watermark.model.WatermarkItem;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class WaterMarkDictionary
{
    private static final String TAG = "WaterMarkDictionary";
    /**
     * Created lazily by getInstance; every caller shares this one object and its maps.
     */
    private static WaterMarkDictionary instance = null;
    private static Object LOCK = new Object();

    private static final String VALUE_TWO = "2";
    private static final String VALUE_THREE = "3";
    private static final String VALUE_NINE = "9";
    /**
     * Resolved values read through getValue and hasValue; filled from pendingData and the logic
     * map in refreshFromKeyValue.
     */
    private HashMap<String,Object> memData = new HashMap<String,Object>();
    /**
     * Staged defaults: each key names a logic-map section, and its value selects the entry within
     * that section.
     */
    private HashMap<String,Object> pendingData = new HashMap<String,Object>();
    /**
     * listData and stringData use the composite key type + "$" + key, so type "a" and key "b" give
     * "a$b"; clear() leaves both untouched.
     */
    private HashMap<String,ArrayList<String>> listData = new HashMap<String,ArrayList<String>>();
    private HashMap<String,String> stringData = new HashMap<String, String>();

    private WaterMarkDictionary()
    {
    }

    /**
     * Returns null when type or key is null or empty, the same result as for a missing entry.
     */
    public ArrayList<String> getList(String type,String key){
        if(TextUtils.isEmpty(type)||TextUtils.isEmpty(key)) return null;
        return listData.get(type+"$"+key);
    }

    /**
     * Entries with a null or empty type or key are dropped without notice.
     */
    public void putList(String type, String key,ArrayList<String> value){
        if(TextUtils.isEmpty(type)||TextUtils.isEmpty(key)) return;
        listData.put(type+"$"+key,value);
    }

    public String getString(String type,String key){
        if(TextUtils.isEmpty(type)||TextUtils.isEmpty(key)) return null;
        return stringData.get(type+"$"+key);
    }

    public void putString(String type, String key,String value){
        if(TextUtils.isEmpty(type)||TextUtils.isEmpty(key)) return;
        stringData.put(type+"$"+key,value);
    }

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check under LOCK keeps two racing threads from each creating one.
     */
    public static WaterMarkDictionary getInstance()
    {
        if (instance == null)
        {
            synchronized(LOCK)
            {
                if (instance == null)
                {
                    instance = new WaterMarkDictionary();
                }
            }
        }

        return instance;
    }

    /**
     * Staged values reach memData only when refreshFromKeyValue runs; an existing entry for the
     * key is replaced.
     */
    public void putDefault(String key, String value)
    {
        pendingData.put(key, value);
    }

    public void putValue(String key, String value)
    {
        memData.put(key, value);
    }

    public Object getValue(String key)
    {
        return memData.get(key);
    }

    public Object getDefault(String key)
    {
        return pendingData.get(key);
    }

    public boolean hasValue(String key)
    {
        return memData.containsKey(key);
    }

    public void clear()
    {
        pendingData.clear();
        memData.clear();
    }

    /**
     * When refreshFromKeyValue resolves these, they pick entry "3" of the foodComment section and
     * entry "2" of bigCalendar_redHeart.
     */
    public void initDefaults()
    {
        pendingData.put("foodComment", VALUE_THREE);
        pendingData.put("bigCalendar_redHeart", VALUE_TWO);
    }

    /**
     * Acts only when cons contains "memorialDay"; cons is appended to each staged key, so separate
     * memorial watermarks keep separate values. It reads the staged "date" default, and all
     * results go to pendingData.
     */
    public void initMemorialDay(String cons){
        if((cons.contains("memorialDay"))){
            MemorialDayHistoryItem item = DataManager.getInstance().getLastChosenAnniversaryFor(cons);
            if(item == null || item.name == null  || item.date == null) return;
            String date  = String.valueOf(getDefault("date"));
            Logger.log(TAG, "WaterMarkDictionary initDefaultData nameAndValue[1]=" +  item.date);
            int days = 0;
            // If parsing fails, days stays 0 and the days == 0 branch below is taken.
            try {
                days = ZebraDateUtils.getDaysBetween(date,item.date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Logger.log(TAG, "WaterMarkDictionary initDefaultData days=" + days);
            int displayDays = days;
            // A negative count is shown one day larger: days -37 gives displayDays -38, stored
            // below as digits 0,0,0,3,8 under memorialDay4 down to memorialDay0. Only five
            // positions exist, so the top one takes everything above four digits, e.g. 123456
            // gives "12".
            if(days<0){
                displayDays=displayDays-1;
            }else{
                displayDays=days;
            }
            // split the day count into its five decimal digits, highest first
            int dayNumDigit1 = Math.abs(displayDays)/10000;
            int dayNumDigit2 = Math.abs(displayDays)/1000%10;
            int dayNumDigit3 = Math.abs(displayDays)/100%10;
            int dayNumDigit4 = Math.abs(displayDays)/10%10;
            int dayNumDigit5 = Math.abs(displayDays)%10;
            pendingData.put("memorialDay4"+cons,""+dayNumDigit1);
            pendingData.put("memorialDay3"+cons,""+dayNumDigit2);
            pendingData.put("memorialDay2"+cons,""+dayNumDigit3);
            pendingData.put("memorialDay1"+cons,""+dayNumDigit4);
            pendingData.put("memorialDay0"+cons,""+dayNumDigit5);
            // Uses the same magnitude as the digits: days 37 gives 37, days -37 gives 38.
            int dday = Math.abs(days>=0?days:displayDays);
            int numberDay = Util.calNumDigits(dday);
            pendingData.put("numberOfDigits"+cons,""+numberDay);
            pendingData.put("anniversary_day_digits", ""+numberDay);
            // anniversary_day_count keeps the raw signed value, not the adjusted one.
            pendingData.put("anniversary_day_count", ""+days);
            // The sign of days picks which of the Di, Tian and Today flags are set and which
            // distanceTextParts wrap the event name.
            if(days>0){
                pendingData.put("memorialDayDi"+cons, "default");
                pendingData.put("memorialDayTian"+cons, "default");
                pendingData.put("memorialDayEvent"+cons, item.name);
                pendingData.put("prefix_memorialDayEvent"+cons, WatermarkConstants.distanceTextParts[0]);
                pendingData.put("suffix_memorialDayEvent"+cons, WatermarkConstants.distanceTextParts[1]);
            } else if (days == 0){
                pendingData.put("memorialDayDi"+cons, "default");
                pendingData.put("memorialDayTian"+cons, "1");
                pendingData.put("memorialDayToday"+cons, "1");
                pendingData.put("memorialDayEvent"+cons, item.name);
                pendingData.put("prefix_memorialDayEvent"+cons, WatermarkConstants.distanceTextParts[2]);
                pendingData.put("suffix_memorialDayEvent"+cons, "");
            } else if(days < 0) {
                pendingData.put("memorialDayDi"+cons, "1");
                pendingData.put("memorialDayTian"+cons, "default");
                pendingData.put("memorialDayEvent"+cons, item.name);
                pendingData.put("prefix_memorialDayEvent"+cons, WatermarkConstants.distanceTextParts[3]);
                pendingData.put("suffix_memorialDayEvent"+cons, WatermarkConstants.distanceTextParts[4]);
            }
            try {
                // numberDay is computed against the current clock, not the staged date: it is 0
                // when item.date is today or later, otherwise the magnitude of days, e.g. 37 for
                // days -37.
                Date oldDate = DateUtil.DATE_YYMMDD_FORMAT.parse(item.date);
                Date now = new Date();
                days = DateUtil.isSameDay(oldDate,now)?0:(oldDate.after(now)?0:Math.abs(days));
                pendingData.put("numberDay"+cons, ""+days);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Buckets the current local hour: 6–11 morning, 12–13 noon, 14–17 afternoon, 18–21 evening,
     * and 22 through 5 night; the result is staged under "dayLife_".
     */
    private void initDayLife(){
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        String dayLife = "";
        if(hour>=6&&hour<12){
            dayLife = "morning";
        }else if(hour>=12&&hour<14){
            dayLife = "noon";
        }else if(hour>=14&&hour<18){
            dayLife = "afternoon";
        }else if(hour>=18&&hour<22){
            dayLife = "evening";
        }else{
            dayLife = "night";
        }
        pendingData.put("dayLife_",dayLife);
    }

    /**
     * Inclusive ranges: 6–10 "breakfirst", 11–13 lunch, 14–16 teaTime, 17–19 dinner, and 20
     * through 5 supper, staged under "breakfastDinner".
     */
    private void initBreakfastDinner(){
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        String breakfastDinner = "";
        if(hour>=6&&hour<=10){
            breakfastDinner = "breakfirst";
        }else if(hour>=11&&hour<=13){
            breakfastDinner = "lunch";
        }else if(hour>=14&&hour<=16){
            breakfastDinner = "teaTime";
        }else if(hour>=17&&hour<=19){
            breakfastDinner = "dinner";
        }else{
            breakfastDinner = "supper";
        }
        pendingData.put("breakfastDinner", breakfastDinner);
    }

    /**
     * After copying every staged default into memData, takes one of two exclusive paths: the hour
     * logic when a scene item exists and the logic map has an "hour" section, or the per-key
     * lookup of pending entries otherwise.
     */
    public void refreshFromKeyValue(WatermarkItem item)
    {
        Logger.log(WaterMarkDictionary.TAG, "refreshMemLogicDataFromKeyValue in");
        HashMap<String,HashMap<String,HashMap<String,Object>>> keyValue = item.getLogicMap();
        String type0rgMaterial = item.sid;
        HashMap<String,HashMap<String,Object>> event;
        HashMap<String,Object> value;
        // Pending entries overwrite same-named values already in memData.
        if(pendingData.size()!=0){
            for(String key : pendingData.keySet()){
                memData.put(key,pendingData.get(key));
            }
        }
        // The hour logic is applied only when the sid has scene items.
        for(ValueHolder holder:DataManager.getInstance().getSceneItems(type0rgMaterial)){
            // The section does not depend on holder, so every pass gets the same result; a null
            // result skips all holders and falls through to the pending loop.
            event = item.getLogicMap().get("hour");
            if (event == null)
            {
                continue;
            }
            Object defHour = getInstance().getDefault("hour");
            String sDefHour = String.valueOf(defHour);
            // String.valueOf never returns null, and a missing "hour" default becomes "null", so
            // realHour is used only when "hour" was staged as an empty string.
            if (sDefHour == null || TextUtils.isEmpty(sDefHour) || sDefHour.length() == 0)
            {
                defHour = getInstance().getDefault("realHour");
            }

            // A non-String hour, such as a missing realHour, resolves nothing but still reaches
            // the return below.
            if (defHour instanceof String)
            {
                String key =new String(String.valueOf(defHour));
                value = event.get(key);
                // Retries without leading zeros, so hour "08" matches an entry keyed "8".
                if (value == null && key != null)
                {
                    value = event.get(key.replaceFirst("^0+", ""));
                }

                // One shared map: each unset plain name is registered under it in the hour
                // section, and it collects digit-suffixed names not yet in memData.
                HashMap<String,Object> emptyValue = new HashMap<String,Object>();
                if(value!=null){
                    for(String name : value.keySet()){
                        Object v = value.get(name);
                        // A plain name keeps any value already in memData; otherwise the logic
                        // value is stored.
                        if(!name.endsWith("0")&&!name.endsWith("1")&&!name.endsWith("2")){
                            if(hasValue(name)){
                                v = getValue(name);
                            }else{
                                event.put(name,emptyValue);
                            }
                            putValue(name,String.valueOf(v));
                        }else{
                            // For a name ending in 0, 1 or 2 already in memData,
                            // Util.matchLogicKeyName splits it. The first part names a logic
                            // section, and the entry in that section is chosen by memData's value
                            // for that part, or for the whole name when that is absent. If that
                            // entry exists, the name's value in it replaces the logic value.
                            if(hasValue(name)){
                                String[] name0_name1 = Util.matchLogicKeyName(name);
                                Object name0 = getValue(name0_name1[0]);
                                name0 = name0==null?getValue(name):name0;
                                HashMap<String, Object> kv = item.getLogicMap().get(name0_name1[0]).get(name0);
                                if(kv!=null){
                                    v=kv.get(name);
                                }
                            }else{
                                emptyValue.put(name,v);
                            }
                            putValue(name,String.valueOf(v));
                        }
                    }
                }
            }

            // only the first holder that has hour data is handled
            return;
        }

        // Reached only when no hour logic applied. Each pending key names a logic-map section, and
        // keys without one are skipped.
        for(String pendingKey : pendingData.keySet()){
            Object pendingValue = pendingData.get(pendingKey);

            HashMap<String,HashMap<String,Object>> events = keyValue.get(pendingKey);
            if(events==null){
                //logic_data 没有
                continue;
            }
            // The staged value picks the entry, falling back to "default"; foodComment "3" reads
            // entry "3".
            value = events.get(pendingValue);
            Logger.log(TAG, "ConsLogicDataFromKeyValue in value=" + pendingValue);
            if(value==null){
                if(events.get("default")==null){
                    continue;
                }
                value = events.get("default");
            }

            for(String k : value.keySet()){
                Object v = value.get(k);
                if(v instanceof String){
                    // Every String value is also recorded per sid in DataManager before the
                    // substitution below.
                    DataManager.getInstance().putPairValue(type0rgMaterial, k, String.valueOf(v));
                    if((k.contains("String")||k.contains("Text"))&&!TextUtils.isEmpty(String.valueOf(v))){
                        if(memData.containsKey(k)&&!k.endsWith(".")){
                            Object cachedData = memData.get(k);
                            // For a cached text like "Hi_$SUF$_x", the part before the marker,
                            // "Hi", replaces the logic value; keys ending in "." are exempt.
                            int ssindex = String.valueOf(cachedData).indexOf("_$SUF$_");
                            if(ssindex!=-1){
                                String realText = String.valueOf(cachedData).substring(0,ssindex);
                                if(!TextUtils.isEmpty(String.valueOf(realText))){
                                    v=realText;
                                }
                            }
                        }
                    }
                }
                // Non-String values are stored unchanged.
                memData.put(k,v);
            }
        }
    }


}
