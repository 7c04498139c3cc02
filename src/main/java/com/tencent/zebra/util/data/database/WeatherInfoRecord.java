/*
 * Maps one row of a SQLite weather table to and from an in-memory object. CREATE_TABLE_SQL builds
 * the table from the column-name constants. loadFromCursor copies a cursor's current row into the
 * fields by those same names, and getContentValues packs the fields back under the same keys for
 * an insert or update. Each column name appears in the schema and in both mapping methods, so
 * adding or renaming a column means changing all three places. Most getters turn a null field into
 * an empty string, so callers see "" for a missing value.
 */
package com.tencent.zebra.util.data.database;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Holds one weather row as strings, apart from the long timestamp and the int city code.
 */
public class WeatherInfoRecord implements DbRecord {
    /**
     * The column constants below serve as the schema names, the cursor lookup keys and the
     * ContentValues keys, so each must match the created table exactly.
     */
    public static final String TABLE_NAME = "TABLE_WEATHER_INFO";
    public static final String CITY_NAME_COLUMN = "CITY_NAME";
    public static final String POST_CODE_COLUMN = "POST_CODE";
    public static final String SUN_RISE_TIME_COLUMN = "SUN_RISE_TIME";
    public static final String SUN_SET_TIME_COLUMN = "SUN_SET_TIME";
    public static final String WIND_DIRECTION_COLUMN = "WIND_DIRECTION";
    public static final String WIND_POWER_COLUMN = "WIND_POWER";
    public static final String AIR_HUMIDITY_COLUMN = "AIR_HUMIDITY";
    public static final String AIR_POLLUTION_COLUMN = "AIR_POLLUTION";
    public static final String HIGH_TEMPERATURE_COLUMN = "HIGH_TEMPERATURE";
    public static final String LOW_TEMPERATURE_COLUMN = "LOW_TEMPERATURE";
    public static final String REAL_TIME_TEMPERATURE_COLUMN = "REAL_TIME_TEMPERATURE";
    public static final String WEATHER_PHENOMENA_COLUMN = "WEATHER_PHENOMENA";
    /**
     * The SQL column is PM2_5 even though the field and accessors use pm25.
     */
    public static final String PM25_COLUMN = "PM2_5";
    public static final String TIME_STAMP_COLUMN = "TIME_STAMP";
    public static final String CATEGORY_COLUMN = "CATEGORY";

    /**
     * Declares no primary key or constraints, so several rows for one city can coexist. Every
     * column except TIME_STAMP is TEXT, so temperatures, humidity and PM2.5 are stored and
     * compared in SQL as text.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " ( "
            + CITY_NAME_COLUMN + " TEXT, "
            + POST_CODE_COLUMN + " TEXT, "
            + SUN_RISE_TIME_COLUMN + " TEXT, "
            + SUN_SET_TIME_COLUMN + " TEXT, "
            + WIND_DIRECTION_COLUMN + " TEXT, "
            + WIND_POWER_COLUMN + " TEXT, "
            + AIR_HUMIDITY_COLUMN + " TEXT, "
            + AIR_POLLUTION_COLUMN + " TEXT, "
            + HIGH_TEMPERATURE_COLUMN + " TEXT, "
            + LOW_TEMPERATURE_COLUMN + " TEXT, "
            + REAL_TIME_TEMPERATURE_COLUMN + " TEXT, "
            + WEATHER_PHENOMENA_COLUMN + " TEXT, "
            + PM25_COLUMN + " TEXT, "
            + TIME_STAMP_COLUMN + " LONG, "
            + CATEGORY_COLUMN + " TEXT"
            + ")";

    /**
     * Not backed by any column: neither loadFromCursor nor getContentValues touches it. A record
     * filled from a cursor keeps whatever value it already held, which is 0 for a new object.
     */
    private int cityCode;
    private String cityName;
    private String postCode;
    private String sunRiseTime;
    private String sunSetTime;
    private String windDirection;
    private String windPower;
    private String airHumidity;
    private String airPollution;
    private String highTemperature;
    private String lowTemperature;
    private String realTimeTemperature;
    private String weatherPhenomena;
    private String pm25;
    /**
     * Stored in TIME_STAMP; it is 0 until set or loaded.
     */
    private long timeStamp;
    private String category;

    @Override
    public String toString() {
        // Includes cityCode, which is never persisted, and omits category.
        return "cityCode:" + cityCode + "|cityName:" + cityName
                + "|postcode:" + postCode + "|sunRiseTime:" + sunRiseTime + "|sunSetTime:" + sunSetTime + "|windDirection:"
                + windDirection + "|windPower:" + windPower + "|airHumidity:" + airHumidity + "|airPollution:" + airPollution + "|highTemp:"
                + highTemperature + "|lowTemp:" + lowTemperature + "|realTimeTemp:" + realTimeTemperature + "|weatherPhenomena:" + weatherPhenomena + "|pm2_5:" + pm25 + "|timestamp:" + timeStamp;
    }

    /**
     * Reads only the cursor's current row, so the caller must position the cursor first.
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so the
     * query's projection must include all fifteen table columns. Every field read here is
     * overwritten, and a NULL column becomes a null field.
     */
    @Override
    public void loadFromCursor(Cursor cursor) {
        this.cityName = cursor.getString(cursor.getColumnIndexOrThrow(CITY_NAME_COLUMN));
        this.postCode = cursor.getString(cursor.getColumnIndexOrThrow(POST_CODE_COLUMN));
        this.sunRiseTime = cursor.getString(cursor.getColumnIndexOrThrow(SUN_RISE_TIME_COLUMN));
        this.sunSetTime = cursor.getString(cursor.getColumnIndexOrThrow(SUN_SET_TIME_COLUMN));
        this.windDirection = cursor.getString(cursor.getColumnIndexOrThrow(WIND_DIRECTION_COLUMN));
        this.windPower = cursor.getString(cursor.getColumnIndexOrThrow(WIND_POWER_COLUMN));
        this.airHumidity = cursor.getString(cursor.getColumnIndexOrThrow(AIR_HUMIDITY_COLUMN));
        this.airPollution = cursor.getString(cursor.getColumnIndexOrThrow(AIR_POLLUTION_COLUMN));
        this.highTemperature = cursor.getString(cursor.getColumnIndexOrThrow(HIGH_TEMPERATURE_COLUMN));
        this.lowTemperature = cursor.getString(cursor.getColumnIndexOrThrow(LOW_TEMPERATURE_COLUMN));
        this.realTimeTemperature = cursor.getString(cursor.getColumnIndexOrThrow(REAL_TIME_TEMPERATURE_COLUMN));
        this.weatherPhenomena = cursor.getString(cursor.getColumnIndexOrThrow(WEATHER_PHENOMENA_COLUMN));
        this.pm25 = cursor.getString(cursor.getColumnIndexOrThrow(PM25_COLUMN));
        this.category = cursor.getString(cursor.getColumnIndexOrThrow(CATEGORY_COLUMN));
        this.timeStamp = cursor.getLong(cursor.getColumnIndexOrThrow(TIME_STAMP_COLUMN));
    }

    /**
     * Returns a new ContentValues holding all fifteen columns on every call. Null fields are put
     * as SQL NULL, so an update built from these values clears those columns instead of leaving
     * them unchanged.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(CITY_NAME_COLUMN, cityName);
        values.put(POST_CODE_COLUMN, postCode);
        values.put(SUN_RISE_TIME_COLUMN, sunRiseTime);
        values.put(SUN_SET_TIME_COLUMN, sunSetTime);
        values.put(WIND_DIRECTION_COLUMN, windDirection);
        values.put(WIND_POWER_COLUMN, windPower);
        values.put(AIR_HUMIDITY_COLUMN, airHumidity);
        values.put(AIR_POLLUTION_COLUMN, airPollution);
        values.put(HIGH_TEMPERATURE_COLUMN, highTemperature);
        values.put(LOW_TEMPERATURE_COLUMN, lowTemperature);
        values.put(REAL_TIME_TEMPERATURE_COLUMN, realTimeTemperature);
        values.put(WEATHER_PHENOMENA_COLUMN, weatherPhenomena);
        values.put(PM25_COLUMN, pm25);
        // Autoboxed to Long for the LONG column.
        values.put(TIME_STAMP_COLUMN, timeStamp);
        values.put(CATEGORY_COLUMN, category);
        return values;
    }

    /**
     * Returns "" rather than null so callers can display or concatenate without a null check. The
     * field itself stays null, and getContentValues still writes NULL for it.
     */
    public String getCityName() {
        return cityName == null ? "" : cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPostCode() {
        return postCode == null ? "" : postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    /**
     * Returns the field as it is. The setter maps null to "", so this getter returns null only
     * when the value was loaded from a NULL column or never set.
     */
    public String getSunRiseTime() {
        return sunRiseTime;
    }

    public void setSunRiseTime(String sunRiseTime) {
        // Normalises null to "" when the value is stored, whereas most setters here keep null and
        // leave the substitution to their getters.
        this.sunRiseTime = sunRiseTime == null ? "" : sunRiseTime;
    }

    public String getSunSetTime() {
        return sunSetTime == null ? "" : sunSetTime;
    }

    public void setSunSetTime(String sunSetTime) {
        this.sunSetTime = sunSetTime;
    }

    public String getWindDirection() {
        return windDirection == null ? "" : windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public String getWindPower() {
        return windPower == null ? "" : windPower;
    }

    public void setWindPower(String windPower) {
        this.windPower = windPower;
    }

    public String getAirHumidity() {
        return airHumidity == null ? "" : airHumidity;
    }

    public void setAirHumidity(String airHumidity) {
        this.airHumidity = airHumidity;
    }

    public String getAirPollution() {
        return airPollution == null ? "" : airPollution;
    }

    public void setAirPollution(String airPollution) {
        this.airPollution = airPollution;
    }

    public String getHighTemperature() {
        return highTemperature == null ? "" : highTemperature;
    }

    public void setHighTemperature(String highTemperature) {
        this.highTemperature = highTemperature;
    }

    public String getLowTemperature() {
        return lowTemperature == null ? "" : lowTemperature;
    }

    public void setLowTemperature(String lowTemperature) {
        this.lowTemperature = lowTemperature;
    }

    public String getRealTimeTemperature() {
        // Unlike most getters here, this returns null when the value is unset, so callers must
        // check for null before using the result.
        return realTimeTemperature == null ? null : realTimeTemperature;
    }

    public void setRealTimeTemperature(String realTimeTemperature) {
        this.realTimeTemperature = realTimeTemperature;
    }

    public String getWeatherPhenomena() {
        return weatherPhenomena == null ? "" : weatherPhenomena;
    }

    public void setWeatherPhenomena(String weatherPhenomena) {
        this.weatherPhenomena = weatherPhenomena;
    }

    public String getPm25() {
        return pm25 == null ? "" : pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Returns 0 when the value was never set or loaded.
     */
    public long getTimeStamp() {
        return timeStamp;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category == null ? "" : category;
    }

    /**
     * Comes only from setCityCode, because no table column holds it.
     */
    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }
}
