/*
 * Carries one usage-report record as flat fields and converts it between three forms: a JSONObject
 * built by toJsonString and read back by the String constructor, a reflective debug string, and
 * two string maps filled by fillMap. Numeric fields start at the sentinel -999 and strings start
 * empty, and toString and fillMap drop fields still holding those, so only set values appear. The
 * static create methods set the operation codes, and createWithCurrentWatermarkInfo then asks the
 * watermark and data managers for the current watermark's id, category, scene, text and special
 * values.
 */
package com.tencent.zebra.util.report;

import android.text.TextUtils;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.data.database.MemorialDayHistoryItem;
import com.tencent.zebra.watermark.WaterMarkDictionary;
import com.tencent.zebra.watermark.WatermarkDataManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportInfo
{
  /**
   * Marks an int or long field as unset, so a real value of -999 can never be reported. toString
   * skips this static field outright, and fillMap reads it back as -999 and drops it for that
   * reason.
   */
  private static final int INVALID_VALUE = -999;
  private String resolution = "";
  private String market = "";

  /**
   * Operation codes taken from ReportConfig's OPL1 and OPL2 groups; opl3 stays at the sentinel
   * unless create receives something other than -1.
   */
  private int opl1 = INVALID_VALUE;
  private int opl2 = INVALID_VALUE;
  private int opl3 = INVALID_VALUE;
  private long uin = INVALID_VALUE;
  private String qzoneid = "";
  private String otheraccounts = "";
  private String optime = "";
  private String net = "";
  private String categoryid="";
  private String wmid = "";
  private String sceneid = "";
  private String textid = "";
  private String eventid = "";
  private long gpslon = INVALID_VALUE;
  private long gpslat = INVALID_VALUE;
  private String wmspecial = "";
  private String wmspecialnum = "";
  private String refer = "";
  private String camera = "";
  private String flashlight = "";
  private int ret = INVALID_VALUE;
  private String initialsize = "";

  public ReportInfo()
  {
  }

  /**
   * JSONString 转 ReportInfo
   * @param jsonString
   * @throws JSONException
   */
  public ReportInfo(String jsonString) throws JSONException {
    // All 24 keys must be present. getString, getInt and getLong throw JSONException for a missing
    // key or a value they cannot convert, and the constructor then fails. toJsonString writes
    // every one of these keys, so its output can be parsed back here.
    JSONObject jObj = new JSONObject(jsonString);
    if (jObj != null){
      resolution = jObj.getString("resolution");
      market = jObj.getString("market");
      opl1 = jObj.getInt("opl1");
      opl2 = jObj.getInt("opl2");
      opl3 = jObj.getInt("opl3");
      uin = jObj.getLong("uin");
      qzoneid = jObj.getString("qzoneid");
      otheraccounts = jObj.getString("otheraccounts");
      optime = jObj.getString("optime");
      net = jObj.getString("net");
      categoryid = jObj.getString("categoryid");
      wmid = jObj.getString("wmid");
      sceneid = jObj.getString("sceneid");
      textid = jObj.getString("textid");
      eventid = jObj.getString("eventid");
      gpslon = jObj.getLong("gpslon");
      gpslat = jObj.getLong("gpslat");
      wmspecial = jObj.getString("wmspecial");
      wmspecialnum = jObj.getString("wmspecialnum");
      refer = jObj.getString("refer");
      camera = jObj.getString("camera");
      flashlight = jObj.getString("flashlight");
      ret = jObj.getInt("ret");
      initialsize = jObj.getString("initialsize");
    }
  }

  /**
   * ReportInfo 转 JSONString
   * @throws JSONException
   */
  public JSONObject toJsonString() throws JSONException
  {
    JSONObject obj = new JSONObject();
    // Null or empty strings are written as "" so every key appears. Numbers go in as stored,
    // including -999, unlike toString and fillMap, which drop the sentinel.
    obj.put("resolution", TextUtils.isEmpty(resolution)?"":resolution);
    obj.put("market", TextUtils.isEmpty(market)?"":market);
    obj.put("opl1", opl1);
    obj.put("opl2", opl2);
    obj.put("opl3", opl3);
    obj.put("uin", uin);
    obj.put("qzoneid", TextUtils.isEmpty(qzoneid)?"":qzoneid);
    obj.put("otheraccounts", TextUtils.isEmpty(otheraccounts)?"":otheraccounts);
    obj.put("optime", TextUtils.isEmpty(optime)?"":optime);
    obj.put("net", TextUtils.isEmpty(net)?"":net);
    obj.put("categoryid", TextUtils.isEmpty(categoryid)?"":categoryid);
    obj.put("wmid", TextUtils.isEmpty(wmid)?"":wmid);
    obj.put("sceneid", TextUtils.isEmpty(sceneid)?"":sceneid);
    obj.put("textid", TextUtils.isEmpty(textid)?"":textid);
    obj.put("eventid", TextUtils.isEmpty(eventid)?"":eventid);
    obj.put("gpslon", gpslon);
    obj.put("gpslat", gpslat);
    obj.put("wmspecial", TextUtils.isEmpty(wmspecial)?"":wmspecial);
    obj.put("wmspecialnum", TextUtils.isEmpty(wmspecialnum)?"":wmspecialnum);
    obj.put("refer", TextUtils.isEmpty(refer)?"":refer);
    obj.put("camera", TextUtils.isEmpty(camera)?"":camera);
    obj.put("flashlight", TextUtils.isEmpty(flashlight)?"":flashlight);
    obj.put("ret", ret);
    // initialsize is put as stored, without the empty-string guard the other strings get.
    obj.put("initialsize", initialsize);
    return obj;
  }

  public String getResolution()
  {
    return this.resolution;
  }

  public void setResolution(String resolution) {
    this.resolution = resolution;
  }

  public String getMarket()
  {
    return this.market;
  }

  public void setMarket(String market) {
    this.market = market;
  }

  public int getOpl1() {
    return this.opl1;
  }

  public void setOpl1(int opl1) {
    this.opl1 = opl1;
  }

  public int getOpl2() {
    return this.opl2;
  }

  public void setOpl2(int opl2) {
    this.opl2 = opl2;
  }

  public int getOpl3() {
    return this.opl3;
  }

  public void setOpl3(int opl3) {
    this.opl3 = opl3;
  }

  public long getUin() {
    return this.uin;
  }

  public void setUin(long uin) {
    this.uin = uin;
  }

  public String getQzoneid() {
    return this.qzoneid;
  }

  public void setQzoneid(String qzoneid) {
    this.qzoneid = qzoneid;
  }

  public String getOtheraccounts()
  {
    return this.otheraccounts;
  }

  public void setOtheraccounts(String otheraccounts) {
    this.otheraccounts = otheraccounts;
  }

  public String getOptime()
  {
    return this.optime;
  }

  public void setOptime(String optime) {
    this.optime = optime;
  }

  public String getNet()
  {
    return this.net;
  }

  public void setNet(String net) {
    this.net = net;
  }

  public String getCategoryid()
  {
    return this.categoryid;
  }

  public void setCategoryid(String categoryid) {
    this.categoryid = categoryid;
  }

  public String getWmid()
  {
    return this.wmid;
  }

  public void setWmid(String wmid) {
    this.wmid = wmid;
  }

  public String getSceneid()
  {
    return this.sceneid;
  }

  public void setSceneid(String sceneid) {
    this.sceneid = sceneid;
  }

  public String getTextid()
  {
    return this.textid;
  }

  public void setTextid(String textid) {
    this.textid = textid;
  }

  public String getEventid()
  {
    return this.eventid;
  }

  public void setEventid(String eventid) {
    this.eventid = eventid;
  }

  public long getGpslon()
  {
    return this.gpslon;
  }

  public void setGpslon(long gpslon) {
    this.gpslon = gpslon;
  }

  public long getGpslat()
  {
    return this.gpslat;
  }

  public void setGpslat(long gpslat) {
    this.gpslat = gpslat;
  }

  public String getWmspecial()
  {
    return this.wmspecial;
  }

  public void setWmspecial(String wmspecial) {
    this.wmspecial = wmspecial;
  }

  public String getWmspecialnum()
  {
    return this.wmspecialnum;
  }

  public void setWmspecialnum(String wmspecialnum) {
    this.wmspecialnum = wmspecialnum;
  }

  public String getRefer()
  {
    return this.refer;
  }

  public void setRefer(String refer) {
    this.refer = refer;
  }

  public String getCamera()
  {
    return this.camera;
  }

  public void setCamera(String camera) {
    this.camera = camera;
  }

  public String getFlashlight()
  {
    return this.flashlight;
  }

  public void setFlashlight(String flashlight) {
    this.flashlight = flashlight;
  }

  public int getRet()
  {
    return this.ret;
  }

  public void setRet(int ret) {
    this.ret = ret;
  }

  public String getInitialsize()
  {
    return this.initialsize;
  }

  public void setInitialsize(String initialsize) {
    this.initialsize = initialsize;
  }

  public String toString()
  {
    // Builds "ReportInfo###name=value;..." by reflection over the declared fields, so a new field
    // is printed without changes here. For example, after create(1, 5) only opl1=1; and opl2=5;
    // are appended, because every other string is empty and every other number is -999. Their
    // order follows getDeclaredFields, which does not guarantee any order.
    StringBuffer sb = new StringBuffer();
    sb.append(getClass().getSimpleName()).append("###");
    try
    {
      Field[] fs = getClass().getDeclaredFields();
      if ((fs == null) || (fs.length == 0))
        return sb.toString();
      for (Field f : fs) {
        try {
          if (f != null) {
            // The current accessibility flag is saved so the finally block can restore it after
            // private fields are opened.
            boolean b = f.isAccessible();
            try {
              if ((Modifier.isFinal(f.getModifiers())) || (Modifier.isStatic(f.getModifiers())))
                continue;
              f.setAccessible(true);
              // Field.get boxes the primitive int and long fields, which is why the Integer and
              // Long checks below catch them.
              Object o = f.get(this);
              if (o != null) {
                boolean flag = false;
                try {
                  if ((o instanceof String)) {
                      flag = !TextUtils.isEmpty((String) o);
                  } else if ((o instanceof Integer)) {
                      flag = (((Integer)o).intValue() != INVALID_VALUE);
                  }else if ((o instanceof Long)) {
                      flag = (((Long)o).longValue() != INVALID_VALUE);
                  } else {
                      // Any other non-null type is always printed.
                      flag = true;
                  }
                } catch (Exception e) {
                    e.printStackTrace();
                    flag = true;
                }
                if (flag){
                  sb.append(f.getName()).append("=").append(o).append(";");
                }
              }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                f.setAccessible(b);
            }
          }
        } catch (Exception e) {
            e.printStackTrace();
        }
      }
    } catch (Exception e) {
        e.printStackTrace();
    }

    return sb.toString();
  }

  public void fillMap(HashMap<String, String> map, HashMap<String, String> cloneMap) {
    try {
      // Walks the declared fields like toString but splits them into two maps keyed by field name.
      // Non-empty strings go into cloneMap, and numbers other than -999 go into map as decimal
      // text. Static and final fields are not skipped here. Both maps must be non-null: a put on
      // null throws inside the per-field try, which prints the trace and moves on, so that entry
      // is lost.
      Field[] fs = getClass().getDeclaredFields();
      if ((fs == null) || (fs.length == 0)) {
        return;
      }

      for (Field f : fs) {
        try {
          if (f != null) {
            boolean b = f.isAccessible();
            try {
                f.setAccessible(true);
                if (isString(f)){
                   String s = (String)f.get(this);
                   if (!TextUtils.isEmpty(s)){
                       cloneMap.put(f.getName(), s);
                   }
                }else if (isInt(f)){
                   int value = f.getInt(this);
                   if (value != INVALID_VALUE){
                       map.put(f.getName(), String.valueOf(value));
                   }
                }else if (isLong(f)){
                    long value = f.getLong(this);
                    if (value != INVALID_VALUE){
                        map.put(f.getName(), String.valueOf(value));
                    }
                }
            }  catch (Exception e) {
                    e.printStackTrace();
            }finally {
                    f.setAccessible(b);
            }
          }
        } catch (Exception e) {
            e.printStackTrace();
        }
      }
    } catch (Exception e) {
        e.printStackTrace();
    }
  }

  public static ReportInfo create(int opl1, int opl2, int opl3)
  {
    // Sets only the operation codes. Passing -1 for opl3 leaves it at the sentinel, so it is
    // dropped by toString and fillMap.
    ReportInfo ri = new ReportInfo();
    try {
        ri.setOpl1(opl1);
        ri.setOpl2(opl2);
        if (opl3 != -1){
          ri.setOpl3(opl3);
        }
    } catch (Exception e) {
        e.printStackTrace();
    }

    return ri;
  }

  public static ReportInfo create(int opl1, int opl2) {
    // -1 is the "no opl3" value that the three-argument form checks for.
    return create(opl1, opl2, -1);
  }

  /**
   * 创建ReportInfo对象(关于当前水印的相关信息)
   * @param opl1
   * @param opl2
   */
  public static ReportInfo createWithCurrentWatermarkInfo(int opl1, int opl2) {
    ReportInfo ri = create(opl1, opl2);
    try {
        // If the current id is null or empty, fillWatermarkInfo returns at once and the record
        // keeps only opl1, opl2 and that wmid.
        ri.setWmid(WatermarkDataManager.getInstance().getCurrentSid());
        fillWatermarkInfo(ri, ri.getWmid());
    } catch (Exception e) {
        e.printStackTrace();
    }
    return ri;
  }

  /**
   * 填充关于水印的相关信息
   * @param ri ReportInfo对象
   * @param wmId 水印id
   */
  private static void fillWatermarkInfo(ReportInfo ri, String wmId) {
    if ((ri != null) && (!TextUtils.isEmpty(wmId))) {
      // Each lookup group below has its own try (category, scene and text, event, decibel), so a
      // failure in one is printed and the remaining groups still run.
      try {
          String categoryid = DataManager.getInstance().getTidThroughSid(wmId);
          ri.setCategoryid(categoryid);
      } catch (Exception e) {
          e.printStackTrace();
      }

      try {
          List<String> list = WatermarkDataManager.getInstance().getHandler(wmId).logicKeys;
          if ((list != null) && (list.size() > 0)) {
              List<String> watermarkItems = list;
              String sceneid = "";
              // sceneid is the first element of the first logic key whose matchLogicKeyName result
              // is non-empty; later keys are ignored.
              for (String item : watermarkItems) {
                String[] keys = Util.matchLogicKeyName(String.valueOf(item));
                if ((keys != null) && (keys.length > 0) && (!TextUtils.isEmpty(keys[0]))) {
                    sceneid = keys[0];
                    break;
                }
              }

              // The scene is set only when the dictionary holds a String for that key; any other
              // value leaves sceneid empty.
              if (!TextUtils.isEmpty(sceneid)){
                 Object value = WaterMarkDictionary.getInstance().getValue(sceneid);
                 if ((value instanceof String)){
                   ri.setSceneid((String)value);
                 }
              }

              // key of the first text item of the watermark
              String textid = "";
              // The test is a case-sensitive substring match, so any key containing "Text" counts.
              for (String k : watermarkItems) {
                  String key = k;
                  if (key.contains("Text")){
                     textid = key;
                     break;
                  }
              }
              if (!TextUtils.isEmpty(textid)) {
                  String curText = "";
                  Object curTextValue = WaterMarkDictionary.getInstance().getValue(textid);
                  // With no value under the key itself, the lookup retries with "String" appended;
                  // for example, a key "Text1" falls back to "Text1String".
                  if (curTextValue == null) {
                      String txtKeyString = textid + "String";
                      Object strValue = WaterMarkDictionary.getInstance().getValue(txtKeyString);
                      if ((strValue instanceof String)) {
                          curText = (String)strValue;
                      }
                  }
                  else if ((curTextValue instanceof String)) {
                      curText = (String)curTextValue;
                  }

                  // Empty text gives "0"; any other text starts as "1" and can change to "0" or
                  // "2" through the list checks below.
                  if (TextUtils.isEmpty(curText)) {
                      ri.setTextid("0");
                  }
                  else {
                    ri.setTextid("1");
                    List<String> dataListForMarkey = DataManager.getInstance().getWatermarkWordList(wmId, textid);
                    List<String> defaultListForMarkey = WaterMarkDictionary.getInstance().getList(wmId, textid);
                    // The default list is checked first and wins. Text found in both lists stays
                    // "0", text found only in the data-manager list becomes "2", and text found in
                    // neither stays "1".
                    if ((defaultListForMarkey != null) && (defaultListForMarkey.size() > 0)) {
                        for (String item : defaultListForMarkey) {
                            if (curText.equals(item)){
                                ri.setTextid("0");
                                break;
                            }
                        }
                    }
                    if ((!ri.getTextid().equals("0")) &&
                        (dataListForMarkey != null) && (dataListForMarkey.size() > 0))
                    {
                        for (String item : dataListForMarkey) {
                            if (curText.equals(item)){
                                ri.setTextid("2");
                                break;
                            }
                        }
                    }

                  }

              }
          }
      } catch (Exception e) {
          e.printStackTrace();
      }

      try {
          // eventid is set only for memorialDay and only when a last chosen item exists: an
          // updateTime of 0 gives "0" and any other value gives "1", matching
          // ReportConfig.EVENT_DEFAULT and EVENT_CUSTOM.
          if ("memorialDay".equals(wmId)){
              MemorialDayHistoryItem item = DataManager.getInstance().getLastChosenAnniversaryFor("memorialDay");
              if (item != null){
                  if (item.updateTime == 0L){
                      ri.setEventid("0");
                  }else {
                      ri.setEventid("1");
                  }
              }
          }
      } catch (Exception e) {
          e.printStackTrace();
      }

      try {
          // Both decibel watermarks report the dictionary's "db" value as wmspecialnum, with
          // wmspecial "0", the value of ReportConfig.SPECIAL_SOUND. A missing or non-String value
          // sets neither field.
          if (("decibelIcon".equals(wmId)) || ("decibelDashboard".equals(wmId)))
          {
              Object value = WaterMarkDictionary.getInstance().getValue("db");
              if (((value instanceof String))){
                  ri.setWmspecial("0");
                  ri.setWmspecialnum((String)value);
              }
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
    }
  }

  private boolean isString(Field f) {
    if (f == null) {
      return false;
    }
    return f.getType().equals(String.class);
  }

  /**
   * Accepts both primitive int and boxed Integer field types; fillMap then reads the value with
   * Field.getInt.
   */
  private boolean isInt(Field f) {
    if (f == null) {
      return false;
    }
    return (f.getType().equals(Integer.class)) || (f.getType().equals(Integer.TYPE));
  }

  /**
   * Accepts both primitive long and boxed Long field types; fillMap then reads the value with
   * Field.getLong.
   */
  private boolean isLong(Field f) {
    if (f == null) {
      return false;
    }
    return (f.getType().equals(Long.class)) || (f.getType().equals(Long.TYPE));
  }
}
