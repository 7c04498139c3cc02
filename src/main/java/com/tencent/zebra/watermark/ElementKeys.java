/*
 * Shared string keys and integer codes for watermark elements, declared as public static final
 * constants so that other classes compare against one fixed spelling. Many keys hold the same text
 * under several constant names. For example, typeKey, typeValueKey, typeLabelKey, typeTagKey,
 * typeAltKey and fontTypeKey all hold type, so any of them matches the same entry. The class has
 * no methods and no mutable state. Every member is a compile-time constant that the Java compiler
 * inlines into the classes reading it, so changing a value means recompiling those classes too.
 */
package com.tencent.zebra.watermark;

public class ElementKeys {

	/**
	 * xKey and yKey hold the single letters x and y. xPosKey and yPosKey further down hold the
	 * same letters and are interchangeable with these.
	 */
	public final static String xKey = "x";

	public final static String yKey = "y";

	/**
	 * Several values are lowercase even though the constant names are camelCase, so any lookup
	 * must match the literal, here placeholderimage, not the name.
	 */
	public final static String placeholderImageKey = "placeholderimage";

	/**
	 * The four shadowBlur keys share a camelCase shadowBlur prefix. They are distinct strings from
	 * the lowercase shadowcolor and shadowoffset keys near the end of the class.
	 */
	public final static String shadowBlurEnableKey = "shadowBlurEnable";

	public final static String shadowBlurRadiusKey = "shadowBlurRadius";

	public final static String shadowBlurColorKey = "shadowBlurColor";

	public final static String shadowBlurOffsetKey = "shadowBlurOffset";

	/**
	 * The lineStroke keys follow the same enable, offset and color pattern as the shadowBlur group
	 * above.
	 */
	public final static String lineStrokeEnableKey = "lineStrokeEnable";

	public final static String lineStrokeOffsetKey = "lineStrokeOffset";

	public final static String lineStrokeColorKey = "lineStrokeColor";

	/**
	 * red, green, blue and alpha are repeated with identical text as redValueKey through
	 * alphaValueKey further down.
	 */
	public final static String redKey = "red";

	public final static String greenKey = "green";

	public final static String blueKey = "blue";

	public final static String alphaKey = "alpha";

	/**
	 * keyname is also held by keyNameElementKey and keyNameValueKey.
	 */
	public final static String keyNameKey = "keyname";

	public final static String typeKey = "type";

	/**
	 * item is repeated with the same text in itemValueKey.
	 */
	public final static String itemKey = "item";

	public final static String numberOfLinesKey = "numberoflines";

	public final static String maxLenKey = "maxlen";

	/**
	 * Only the first word is camelCased in languageMaxlen, so it does not equal maxlen with a
	 * prefix added in camelCase.
	 */
	public final static String languageMaxLenKey = "languageMaxlen";

	public final static String keyKey = "key";

	public final static String valueKey = "value";

	public final static String caseKey = "case";

	/**
	 * defaultKey and defaultValueKey both hold default, so the two names select the same entry.
	 */
	public final static String defaultKey = "default";

	public final static String defaultValueKey = "default";

	/**
	 * The landscape counterparts of filename are filenameLandKey and filenameLandValueKey, which
	 * both hold filenameLand.
	 */
	public final static String filenameKey = "filename";

	/**
	 * frame is also held by frameLayoutKey.
	 */
	public final static String frameKey = "frame";

	public final static String idKey = "id";

	/**
	 * image and text here equal imageElementKey and textElementKey. text also equals textTypeKey.
	 */
	public final static String imageKey = "image";

	public final static String textKey = "text";

	/**
	 * align is shared with alignTextKey.
	 */
	public final static String alignKey = "align";

	public final static String yOriginKey = "yorigin";

	/**
	 * title is shared with titleValueKey, titleLabelKey and titleNameKey.
	 */
	public final static String titleKey = "title";

	public final static String logicKey = "logic";

	public final static String frameLayoutKey = "frame";

	/**
	 * background is shared with backgroundValueKey.
	 */
	public final static String backgroundKey = "background";

	public final static String imageElementKey = "image";

	public final static String textElementKey = "text";

	public final static String relativeKey = "relative";

	public final static String layoutKey = "layout";

	public final static String defaultSettingKey = "defaultSetting";

	public final static String keyNameElementKey = "keyname";

	/**
	 * Position values. leftKey and rightKey carry the same text as leftValueKey and rightValueKey.
	 */
	public final static String leftKey = "left";

	public final static String rightKey = "right";

	public final static String centerKey = "center";

	public final static String topLeftKey = "topleft";

	public final static String topRightKey = "topright";

	public final static String bottomRightKey = "bottomright";

	public final static String vipKey = "vip";

	public final static String topKey = "top";

	public final static String bottomKey = "bottom";

	public final static String leftValueKey = "left";

	public final static String rightValueKey = "right";

	public final static String filenameLandKey = "filenameLand";

	public final static String backgroundValueKey = "background";

	public final static String typeValueKey = "type";

	public final static String defaultIdKey = "defaultid";

	public final static String dataSourceKey = "datasource";

	public final static String filenameLandValueKey = "filenameLand";

	public final static String titleValueKey = "title";

	public final static String colorKey = "color";

	public final static String redValueKey = "red";

	public final static String greenValueKey = "green";

	public final static String blueValueKey = "blue";

	public final static String alphaValueKey = "alpha";

	public final static String keyNameValueKey = "keyname";

	public final static String itemValueKey = "item";

	public final static String typeLabelKey = "type";

	public final static String titleLabelKey = "title";

	/**
	 * textvalue is a separate string from text and never matches the text keys.
	 */
	public final static String textValueKey = "textvalue";

	public final static String defaultTextKey = "defaulttext";

	public final static String typeTagKey = "type";

	public final static String replaceSymbolKey = "replaceSymbol";

	public final static String onlineUrlKey = "onlineURL";

	public final static String maskKey = "mask";
	
	/**
	 * 微信分享topic
	 */
	public final static String shareTopicKey = "shareTopic";
	
	/**
	 * 推送水印开启时间段
	 */
	public final static String rangeHourKey = "rangeHour";

	/**
	 * Both version keys start with a_, like aXKey, aYKey, aWidthKey, aHeightKey and aSizeKey near
	 * the end of the class.
	 */
	public final static String watermarkIdVersionKey = "a_watermarkIDVersion";

	public final static String watermarkCoreVersionKey = "a_watermarkCoreVersion";

	public final static String originKey = "origin";

	public final static String hometownKey = "hometown";

	/**
	 * AccountLogin begins with a capital letter. Besides the Set action names, SMSBubble is the
	 * only other key here that does.
	 */
	public final static String accountLoginKey = "AccountLogin";

	/**
	 * starrating, enumpicker and enumselector are the same strings that ImageElement2 declares as
	 * starRatingType, enumPickerType and enumSelectorType and compares against logicType.
	 * starRatingValueKey repeats starrating.
	 */
	public final static String starRatingKey = "starrating";

	public final static String enumPickerKey = "enumpicker";

	public final static String enumSelectorKey = "enumselector";

	public final static String speedPlateLabelKey = "speedPlateLabel";

	/**
	 * constant type value
	 */
	public final static int typeNone = -1;

	/**
	 * Each typeCode constant equals its own numeric suffix, from 1 through 13. typeNone is -1,
	 * outside that range, so it never equals any of the codes.
	 */
	public final static int typeCode1 = 1;

	public final static int typeCode2 = 2;

	public final static int typeCode3 = 3;

	public final static int typeCode4 = 4;

	public final static int typeCode5 = 5;

	public final static int typeCode6 = 6;

	public final static int typeCode7 = 7;

	public final static int typeCode8 = 8;

	public final static int typeCode9 = 9;

	public final static int typeCode10 = 10;

	public final static int typeCode11 = 11;

	public final static int typeCode12 = 12;

	public final static int typeCode13 = 13;

	public final static String starRatingValueKey = "starrating";

	/**
	 * year3 counts down to year0. They are mirrored by realYear3 to realYear0 further down, which
	 * carry a real prefix.
	 */
	public final static String year3Key = "year3";

	public final static String year2Key = "year2";

	public final static String year1Key = "year1";

	public final static String year0Key = "year0";

	public final static String month1Key = "month1";

	/**
	 * The stored spelling is recommandtext, which differs from the constant's name. A lookup
	 * matches only that literal.
	 */
	public final static String recommendTextKey = "recommandtext";

	/**
	 * minimumfontsize and numberofcharperline are fully lowercase.
	 */
	public final static String minimumFontSizeKey = "minimumfontsize";

	public final static String numberOfCharPerLineKey = "numberofcharperline";

	/**
	 * Action names are PascalCase with a Set prefix, unlike most element keys in this class.
	 */
	public final static String setTextAction = "SetText";

	public final static String setLongTextAction = "SetLongText";

	public final static String setStarAction = "SetStar";

	public final static String setDateAction = "SetDate";

	public final static String setEnumAction = "SetEnum";

	public final static String setLeftRightAction = "SetLeftRight";

	public final static String setBreakFirstAction = "SetBreakFirst";

	public final static String setDayLifeAction = "SetDayLife";

	public final static String setLocAction = "SetLoc";

	public final static String setLikeHateAction = "SetLikeHate";

	public final static String setHometownAction = "SetHometown";

	public final static String setBusinessCardInfoAction = "SetBusinessCardInfo";

	public final static String textTypeKey = "text";

	/**
	 * memorialDay is the substring ImageElement2 looks for with contains in elementKey. It is also
	 * the exact text that class compares with logicType.
	 */
	public final static String memorialDayKey = "memorialDay";

	public final static String numberKey = "number";

	public final static String locationKey = "location";

	public final static String longTextKey = "longText";

	public final static String fangyanKey = "fangyan";

	public final static String circleLabelKey = "circleLabel";

	public final static String verticalTextKey = "verticalText";

	public final static String lunarCalendarTextKey = "lunarCalendarText";
	
	public final static String movableLabelKey = "movableLabel";

	public final static String stampTextKey = "stamptext";

	public final static String originLandKey = "originLand";

	/**
	 * hour is distinct from hour1, hour0 and realHour.
	 */
	public final static String hourKey = "hour";

	public final static String lineDateKey = "lineDate";

	public final static String lineMonthAndDayKey = "lineMonthAndDay";

	/**
	 * Every real-prefixed key has an unprefixed twin with the same suffix elsewhere in this class,
	 * for example realDate and date, realHour1 and hour1, realLineMonthAndDay and lineMonthAndDay.
	 */
	public final static String realPlaceOrCityKey = "realPlaceOrCity";

	public final static String realTimeKey = "realTime";

	public final static String realDateKey = "realDate";

	public final static String realLineDateKey = "realLineDate";

	public final static String realWeekNumberKey = "realWeekNumber";

	public final static String realHourKey = "realHour";

	public final static String realYear3Key = "realYear3";

	public final static String realYear2Key = "realYear2";

	public final static String realYear1Key = "realYear1";

	public final static String realYear0Key = "realYear0";

	public final static String realMonth1Key = "realMonth1";// 当前日期零位的月份，大于10之前，小于10加零

	public final static String realMonth0Key = "realMonth0";//当前日期一位月份，不加零

	public final static String realDay1Key = "realDay1";// 当前日期零位，小于10加零

	public final static String realDay0Key = "realDay0";//当前日期一位

	public final static String realHour1Key = "realHour1";// 当前时间零位

	public final static String realHour0Key = "realHour0";// 当前时间一位,不加零

	public final static String realMin1Key = "realMin1";// 当前分钟零位

	public final static String realMin0Key = "realMin0";// 当前分钟一位

	/**
	 * The dot is part of the key text itself, as in second.sec1, month.day, pm2.5 and
	 * gps.altitudeValue.
	 */
	public final static String realSecondSec1Key = "realSecond.sec1";

	public final static String realSecondSec0Key = "realSecond.sec0";

	public final static String realMonthDayKey = "realMonth.day";

	public final static String realDateCnKey = "realDateCN";

	public final static String realPhoneKey = "realPhone";

	//以下为非实时（拍照时间）例如：月份
	public final static String month0Key = "month0";//拍照时间月份，一位数月份不加零

	public final static String day1Key = "day1";//拍照时间天，小于10天加零

	public final static String day0Key = "day0";//拍照时间天，不加零

	public final static String hour1Key = "hour1";//拍照时间小时，小于10小时加零

	public final static String hour0Key = "hour0";//拍照时间小时，不加零

	public final static String min1Key = "min1";//拍照时间的分，小于10分加零

	public final static String min0Key = "min0";//拍照时间的分，不加零

	public final static String secondSec1Key = "second.sec1";//拍照时间的秒位，小于10秒加零

	public final static String secondSec0Key = "second.sec0";//拍照时间的秒位，不加零

	public final static String weatherTextKey = "weatherText";

	public final static String weatherKey = "weather";

	public final static String temperatureKey = "temperature";

	/**
	 * pm2.5 equals WatermarkConstants.pm25Key. WatermarkConstants.pm2p5Key holds a different
	 * string and does not match it.
	 */
	public final static String pm25Key = "pm2.5";

	public final static String dateKey = "date";

	public final static String dateCnKey = "dateCN";

	public final static String pointDateKey = "pointDate";

	public final static String monthDayKey = "month.day";

	public final static String timeKey = "time";

	/**
	 * weekNumber is a different string from week.
	 */
	public final static String weekNumberKey = "weekNumber";

	public final static String monthKey = "month";

	public final static String placeOrCityKey = "placeOrCity";

	public final static String countryKey = "country";

	public final static String poiTypeKey = "poiType";

	public final static String momentKey = "moment";

	public final static String momentEnKey = "momentEN";
	
	public final static String phoneKey = "phone";

	public final static String xPosKey = "x";

	/**
	 * timeClock, db, dbfive and dbten repeat constants of the same names and values in
	 * WatermarkConstants.
	 */
	public final static String timeClockKey = "timeClock";

	public final static String dbKey = "db";
	
	public final static String dbFiveKey = "dbfive";
	
	public final static String dbTenKey = "dbten";

	public final static String moveTypeKey = "moveType";

	public final static String typeAltKey = "type";

	/**
	 * visibleInset and visibleInsetLand follow the same Land-suffix pattern as filename and size.
	 */
	public final static String visibleInsetKey = "visibleInset";

	public final static String visibleInsetLandKey = "visibleInsetLand";

	public final static String weekKey = "week";

	public final static String time12Key = "time12";

	public final static String monthStringKey = "monthString";

	public final static String realLineMonthAndDayKey = "realLineMonthAndDay";

	public final static String isFromExifKey = "isFromExif";

	/**
	 * Each long-distance city key has a partner whose text is the city key's text plus Distance.
	 */
	public final static String longDistanceCityKey = "longDistanceCity";

	public final static String longDistanceCityDistanceKey = "longDistanceCityDistance";

	public final static String longDistanceLoveCityKey = "longDistanceLoveCity";

	public final static String longDistanceLoveCityDistanceKey = "longDistanceLoveCityDistance";

	public final static String memorialDayEventKey = "memorialDayEvent";

	/**
	 * The underscore inside bigCalendar_redHeart belongs to the key text.
	 */
	public final static String bigCalendarRedHeartKey = "bigCalendar_redHeart";

	public final static String foodCommentKey = "foodComment";

	public final static String onTheWayKey = "onTheWay";

	public final static String smsBubbleKey = "SMSBubble";

	public final static String leftRightKey = "leftRight";

	public final static String breakfastDinnerKey = "breakfastDinner";

	/**
	 * dayLife_ is the only key here that ends with an underscore.
	 */
	public final static String dayLifePrefixKey = "dayLife_";

	public final static String likeHateKey = "likeHate";

	public final static String geiliKey = "geili";

	public final static String moodIconKey = "moodIcon";

	public final static String altitudeValueKey = "gps.altitudeValue";

	public final static String backButtonTitleKey = "backButtonTitle";

	public final static String titleNameKey = "title";

	public final static String dateNameKey = "date";

	public final static String selectTitleKey = "selectTitle";

	public final static String nameKey = "name";

	/**
	 * qzoneNickNameKey and qzoneNickNameAltKey hold identical text.
	 */
	public final static String qzoneNickNameKey = "qzoneNickName";

	public final static String qzoneVipLevelIconKey = "qzoneVIP_LevelIcon";

	public final static String qzoneNickNameAltKey = "qzoneNickName";

	public final static String yPosKey = "y";

	/**
	 * size is also held by sizeAltKey. sizeLand is its Land-suffixed partner.
	 */
	public final static String sizeKey = "size";

	public final static String sizeLandKey = "sizeLand";

	public final static String heightKey = "height";

	public final static String widthKey = "width";

	/**
	 * These repeat x, y, height and width with an a_ prefix. aSizeKey does the same for size.
	 */
	public final static String aXKey = "a_x";

	public final static String aYKey = "a_y";

	public final static String aHeightKey = "a_height";

	public final static String aWidthKey = "a_width";

	public final static String alignTextKey = "align";

	public final static String boldKey = "bold";

	public final static String italicKey = "italic";

	/**
	 * fontTypeKey holds type, the same text as typeKey.
	 */
	public final static String fontTypeKey = "type";

	public final static String fontKey = "font";

	/**
	 * textcolor differs from color, so colorKey does not match it.
	 */
	public final static String textColorKey = "textcolor";

	public final static String fontNameKey = "fontname";

	public final static String specialFontKey = "specialfont";

	public final static String sizeAltKey = "size";

	public final static String aSizeKey = "a_size";

	public final static String buttonOutsetKey = "buttonoutset";

	/**
	 * These lowercase shadow keys never equal the camelCase shadowBlurColor and shadowBlurOffset.
	 */
	public final static String shadowColorKey = "shadowcolor";

	public final static String shadowOffsetKey = "shadowoffset";
}
