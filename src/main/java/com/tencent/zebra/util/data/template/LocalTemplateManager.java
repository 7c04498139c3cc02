/*
 * Builds the built-in watermark themes and their template entries in memory from static tables.
 * load() walks THEME_IDS: for each theme it puts one MarkTypeItem into themeInfoMap and one
 * WaterMarkItem per key of the matching TEMPLATE_KEYS row into a map stored in templatesByTheme.
 * getInstance() hands out one shared instance. load() must run before the getters return anything,
 * and calling it again replaces entries by key. The getters return shallow copies of the outer
 * maps.
 */
package com.tencent.zebra.util.data.template;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.MarkTypeItem;
import com.tencent.zebra.util.data.database.WaterMarkItem;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LocalTemplateManager
{
  private static final String SIMPLE_INFO = "simpleInfo";
  public static final String THEME_ID_392FF107 = "392FF107-A27F-4ab1-800C-489F01279EDD";
  public static final String THEME_ID_9533FDC2 = "9533FDC2-E1D6-4ccf-89D4-BE7B7E27DCE3";
  public static final String THEME_ID_4705759B = "4705759B-58C3-41db-9CDB-0346749DB877";
  public static final String THEME_ID_A63D19FC = "A63D19FC-BB7D-47ba-8A1A-0D82681F9D82";
  public static final String THEME_ID_0003 = "00000000-0000-0000-0000-000000000003";
  public static final String THEME_ID_0002 = "00000000-0000-0000-0000-000000000002";
  /**
   * Of these theme identifiers, only this one's value appears in THEME_IDS.
   */
  public static final String THEME_ID_ZEBRA = "D6718836-778C-4a7d-8864-AA1E9923F210";
  private static final String SIMPLE_PLACE = "simplePlace";
  private static final String SIMPLE_TIME = "simpleTime";
  private static final String BASE_LUNAR_CALENDAR = "baseLunarCalendar";
  private static final String WEATHER_CUTE = "weatherCute";
  public static final String MEMORIAL_DAY = "memorialDay";
  public static final String MEMORIAL_DAY_CUTE = "memorialDayCute";
  public static final String MEMORIAL_DAY_TOGETHER = "memorialDayTogether";
  public static final String MEMORIAL_DAY_YELLOW = "memorialDayYellow";
  public static final String MEMORIAL_DAY_WHITE = "memorialDayWhite";
  public static final String MEMORIAL_DAY_MISS_YOU = "memorialDayMissYou";
  private static final String CARTOON_MOOD = "cartoonMood";
  public static final String LONG_DISTANCE = "longDistance";
  public static final String LONG_DISTANCE_LOVE = "longDistanceLove";
  private static final String CITY_IMPRESSION = "cityImpression";
  private static final String DECIBEL_CAT = "decibelCat";
  private static final String DECIBEL_GLASS = "decibelGlass";
  public static final String DECIBEL_DASHBOARD = "decibelDashboard";
  public static final String DECIBEL_ICON = "decibelIcon";
  public static final String NEW_DELICIOUS = "newDelicious";
  private static final String FOOD_RECEIPT = "foodReceipt";
  private static final String FOOD_STICKER = "foodSticker";
  private static final String FOOD_COMMENT = "foodComment";
  private static final String FOOD_TYPE = "foodType";
  private static final String GOOD_RESTAURANT = "goodRestaurant";
  private static final String TIME_CLOCK = "timeClock";
  private static final String WEEK = "week";
  private static final String BASE_TIME = "baseTime";
  private static final String DAY_LIFE = "dayLife";
  private static final String MORNING_AND_NIGHT = "morningAndNight";
  public static final String LIKE_HATE = "likeHate";
  private static final String WEATHER_SENTENCE = "weatherSentence";
  private static final String LONG_TEXT_MOOD = "longTextMood";
  private static final String IAM_HERE_IMAGE = "IamHereImage";
  private static final String IAM_HERE = "IamHere";
  private static final String DIARY_NOTEPAD = "diaryNotepad";
  private static final String QZONE_VIP = "qzoneVIP";
  private static final String ALTITUDE_DEMO = "altitudeDemo";
  private static final String IMAGE_EXIF_DEMO = "imageEXIFDemo";
  /**
   * Root of every built-in template's resource path, giving for example
   * "zebrawatermark/simpleTime".
   */
  public static final String ZEBRA_WATERMARK_DIR = "zebrawatermark";
  public static final String SOURCE_LOCAL = "LOCAL";
  private static final String THUMB_FILE = "thumb.png";
  private static final String ICON_FILE = "icon.png";
  /**
   * Built-in items get localIndex of 20000 minus their position, so earlier entries get higher
   * values: position 0 gives 20000, position 5 gives 19995.
   */
  public static final int BASE_PRIORITY = 20000;
  private static final String POWER_SUPPORT = "powerSupport";
  private static final String MOOD_ICON = "moodIcon";
  private static final String MOOD_CUTE = "moodCute";
  private static final String WEATHER_TWO_COLOR = "weatherTwoColor";
  private static final String ROMANTIC_CITY = "romanticCity";
  public static final String PARAGRAPH = "paragraph";
  private static final String WEATHER_CIRCLE = "weatherCircle";
  private static final String WHITE_BLOCK = "whiteBlock";
  private static final String QRCODE_DEMO = "qrcodeDemo";
  private static final String BLACK_BLOCK = "blackBlock";
  private static final String PARAGRAPH_BIG = "paragraphBig";
  private static final String LEFT_RIGHT = "leftRight";
  private static final String BIG_WHITE_BG = "bigWhiteBG";
  private static final String WEATHER_3D = "weather3D";
  private static final String CIRCLE_STAMP_THUMB = "circleStampThumb";
  private static final String CIRCLE_STAMP_STAR = "circleStampStar";
  private static final String ENTRY_STAMP = "entryStamp";
  private static final String WEATHER_PM25 = "weatherPM2.5";
  public static final String MOOD_LOVE = "moodLove";
  private static final String LEFT_FRAME = "leftFrame";
  private static final String CUTE_PET = "cutePet";
  public static final String AD_PAGE_9 = "adPage9";
  private static final String LOVELY = "lovely";
  public static final String GUIDE_UPDATE = "guideUpdate";
  private static final String FREE_GO = "freeGo";
  private static final String SMS_BUBBLE = "SMSBubble";
  public static final String EMPTY = "empty";
  private static final String RED_POI = "redPOI";
  private static final String GREEN_DOORPLATE = "greenDoorplate";
  public static final String ALWAYS_SMILE = "alwaysSmile";
  private static final String TRAVEL_MOMENT = "travelMoment";
  private static final String BIG_CALENDAR = "bigCalendar";
  private static final String CHIQI = "chiqi";
  private static final String BEER_MARK = "beerMark";
  private static final String ON_THE_WAY = "onTheWay";
  private static final String DELICIOUS = "delicious";
  private static final String TIME_STAMP = "timeStamp";
  /**
   * THEME_IDS, DISPLAY_NAMES and TEMPLATE_KEYS are parallel: index i of each describes the same
   * theme. If DISPLAY_NAMES or TEMPLATE_KEYS is shorter than THEME_IDS, load throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final String[] THEME_IDS = { "D6718836-778C-4a7d-8864-AA1E9923F210" };
  private static final String[] DISPLAY_NAMES = { "心情" };
  /**
   * Row i lists the template keys of theme i. Each key becomes the item's name and sid and the
   * base of its file names.
   */
  public static final String[][] TEMPLATE_KEYS = { { "empty", "simpleTime", "avatarPlaceNew", "weatherPM2.5", "paragraph", "simpleInfo" } };
  /**
   * Theme id to theme description, filled by buildThemeInfo.
   */
  private HashMap<String, MarkTypeItem> themeInfoMap = new HashMap();
  /**
   * Theme id to a map of template key to item.
   */
  private HashMap<String, HashMap<String, WaterMarkItem>> templatesByTheme = new HashMap();
  /**
   * Created on first getInstance call, under the class lock.
   */
  private static LocalTemplateManager instance = null;
  /**
   * Keys whose items get mask 2. load sets this list to empty before building items.
   */
  private List<String> unlockedKeys;
  public static final String[] EMPTY_LIST = new String[0];

  private LocalTemplateManager()
  {
  }

  public static LocalTemplateManager getInstance()
  {
    // Holding the class lock makes the null check and the creation one step, so two threads cannot
    // each create an instance.
    synchronized (LocalTemplateManager.class)
    {
      if (instance == null)
        instance = new LocalTemplateManager();

      return instance;
    }
  }

  public void load()
  {
    // This must be set before addTemplateItem runs, because that method reads it. The list is
    // empty, so contains is false and every built-in item gets mask 0.
    this.unlockedKeys = Arrays.asList(EMPTY_LIST);
    for (int themeIndex = 0; themeIndex < THEME_IDS.length; themeIndex++)
    {
      buildThemeInfo(themeIndex);
      // Each theme gets its own fresh map, so themes never share items.
      HashMap<String, WaterMarkItem> templates = new HashMap<>();
      for (int keyIndex = 0; keyIndex < TEMPLATE_KEYS[themeIndex].length; keyIndex++)
        addTemplateItem(themeIndex, keyIndex, templates);

      this.templatesByTheme.put(THEME_IDS[themeIndex], templates);
    }
  }

  private void buildThemeInfo(int index)
  {
    MarkTypeItem themeInfo = new MarkTypeItem();

    themeInfo.setIconUrl("LOCAL");
    // Gives for example "D6718836-778C-4a7d-8864-AA1E9923F210/icon.png".
    themeInfo.setIconPath(THEME_IDS[index] + "/" + "icon.png");
    themeInfo.setTid(THEME_IDS[index]);
    themeInfo.setTname(DISPLAY_NAMES[index]);
    // The single theme, at index 0, gets 20000.
    themeInfo.localIndex = (20000 - index);
    // Set to the row length, which is 6 for the current row.
    themeInfo.setCurMarkNum(TEMPLATE_KEYS[index].length);
    this.themeInfoMap.put(THEME_IDS[index], themeInfo);
  }

  /**
   * index1 selects the theme row and index2 the key within it.
   */
  private void addTemplateItem(int index1, int index2, HashMap<String, WaterMarkItem> templates)
  {
    System.out.println("index1 , index2 = " + index1 + " , " + index2);
    WaterMarkItem itm = new WaterMarkItem();
    // App version, create time, server version and both version fields are all set to -1 for
    // built-in items.
    itm.setAppv(-1.0F);
    itm.setCreateTime(-1L);
    if ((this.unlockedKeys != null) && (this.unlockedKeys.contains(TEMPLATE_KEYS[index1][index2])))
    {
      itm.setMask(2);
    }
    else
    {
      itm.setMask(0);
    }
    itm.setName(TEMPLATE_KEYS[index1][index2]);
    itm.setNewItem(false);
    itm.setSid(TEMPLATE_KEYS[index1][index2]);
    itm.setSvrVersion(-1);
    itm.setThumbUrl("LOCAL");
    // For "simpleTime" this gives URL "LOCAL/simpleTime.xml", thumb
    // "zebrawatermark/simpleTime/thumb.png", resources "zebrawatermark/simpleTime" and main file
    // "simpleTime.wmc".
    itm.setUrl("LOCAL" + "/" + TEMPLATE_KEYS[index1][index2] + ".xml");
    itm.setTid(THEME_IDS[index1]);
    itm.setPicThumbPath(ZEBRA_WATERMARK_DIR + "/" + TEMPLATE_KEYS[index1][index2] + "/" + "thumb.png");
    itm.setResPath(ZEBRA_WATERMARK_DIR + "/" + TEMPLATE_KEYS[index1][index2]);
    itm.setMainFile(TEMPLATE_KEYS[index1][index2] + ".wmc");
    // Numbered by the key's position in its row, so "empty" gets 20000 and "simpleInfo" gets
    // 19995.
    itm.localIndex = (20000 - index2);
    itm.setOldVer(-1);
    itm.setNowVer(-1);
    itm.setLocalData(true);
    Logger.log("zebra", "generate local item " + itm.toString());
    // A key repeated within one row would overwrite its earlier item, while curMarkNum would still
    // count both.
    templates.put(TEMPLATE_KEYS[index1][index2], itm);
  }

  public HashMap<String, MarkTypeItem> getThemeInfos()
  {
    // The caller may add or remove themes without touching this manager's map, but the
    // MarkTypeItem objects are shared.
    return (HashMap)this.themeInfoMap.clone();
  }

  public HashMap<String, HashMap<String, WaterMarkItem>> getTemplatesByTheme()
  {
    // Only the outer map is copied. Changes to an inner template map or to an item also show up
    // here.
    return (HashMap)this.templatesByTheme.clone();
  }

  /**
   * Scans THEME_IDS in order and stops at the first match. A null id returns false.
   */
  public boolean isThemeId(String id)
  {
    boolean isThemeId = false;
    for (String themeId : THEME_IDS)
    {
      if (themeId.equals(id))
      {
        isThemeId = true;
        break;
      }
    }
    return isThemeId;
  }
}
