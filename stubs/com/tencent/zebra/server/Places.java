/*
 * Part of the stand-in for the app's LBS server (see ZebraServer): its stored list of cities, with
 * their weather, and of places, and the searches the LBS routes answer from it.
 */
package com.tencent.zebra.server;

import LBSClientInterfaceV2.stGPS;
import LBSClientInterfaceV2.stPoiInfo;
import LBSClientInterfaceV2.stWeather;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Places
{
  static final String COUNTRY = "中国";

  /** name, city code, latitude, longitude, weather code, wind direction, wind force, now/max/min temperature, PM2.5, sunrise, sunset */
  private static final Object[][] CITIES = {
    { "北京市", 101010100, 39.9042, 116.4074, 0, 8, 3, 12, 18, 5, 75, "06:32", "17:40" },
    { "上海市", 101020100, 31.2304, 121.4737, 1, 2, 2, 17, 21, 13, 48, "06:05", "17:22" },
    { "广州市", 101280101, 23.1291, 113.2644, 3, 4, 2, 24, 27, 20, 35, "06:38", "18:03" },
    { "深圳市", 101280601, 22.5431, 114.0579, 2, 3, 1, 25, 28, 21, 30, "06:35", "18:00" },
    { "成都市", 101270101, 30.5728, 104.0668, 5, 0, 0, 14, 17, 10, 92, "07:20", "18:25" },
  };

  /** id, name, type (category * 10000), latitude, longitude */
  private static final Object[][] PLACES = {
    { "bj001", "天安门广场", 260001, 39.9055, 116.3976 },
    { "bj002", "故宫博物院", 220001, 39.9163, 116.3972 },
    { "bj003", "王府井小吃街", 100001, 39.9110, 116.4105 },
    { "bj004", "北京协和医院", 200001, 39.9125, 116.4168 },
    { "bj005", "北京大学", 240001, 39.9869, 116.3059 },
    { "bj006", "国贸商城", 130001, 39.9087, 116.4599 },
    { "sh001", "外滩", 220002, 31.2400, 121.4900 },
    { "sh002", "东方明珠", 220003, 31.2397, 121.4998 },
    { "sh003", "南京路步行街", 130002, 31.2353, 121.4751 },
    { "sh004", "上海火车站", 270001, 31.2497, 121.4554 },
    { "gz001", "广州塔", 220004, 23.1066, 113.3245 },
    { "gz002", "北京路步行街", 130003, 23.1248, 113.2689 },
    { "gz003", "陈家祠", 230001, 23.1259, 113.2446 },
    { "sz001", "世界之窗", 160001, 22.5347, 113.9735 },
    { "sz002", "深圳湾公园", 260002, 22.5178, 113.9464 },
    { "sz003", "华强北", 130004, 22.5445, 114.0850 },
    { "cd001", "宽窄巷子", 220005, 30.6697, 104.0553 },
    { "cd002", "锦里古街", 100002, 30.6464, 104.0493 },
  };

  /** Places farther than this from the asker are not "nearby". */
  private static final double NEARBY_METERS = 50000;

  /** Great-circle distance in meters. */
  static double distance(double lat1, double lon1, double lat2, double lon2)
  {
    double dLat = Math.toRadians(lat2 - lat1);
    double dLon = Math.toRadians(lon2 - lon1);
    double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
        + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
    return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
  }

  private static Object[] nearestCity(stGPS gps)
  {
    Object[] best = null;
    double bestDistance = Double.MAX_VALUE;
    for (Object[] city : CITIES)
    {
      double d = distance(gps.fLat, gps.fLon, (Double) city[2], (Double) city[3]);
      if (d < bestDistance)
      {
        bestDistance = d;
        best = city;
      }
    }
    return best;
  }

  static String nearestCityName(stGPS gps)
  {
    return (String) nearestCity(gps)[0];
  }

  /** The weather of the city nearest to the fix. */
  static stWeather weatherAt(stGPS gps)
  {
    Object[] city = nearestCity(gps);
    stWeather weather = new stWeather();
    weather.strCityName = (String) city[0];
    weather.iCityCode = (Integer) city[1];
    weather.iWeather = (Integer) city[4];
    weather.iWind = (Integer) city[5];
    weather.iWindForce = (Integer) city[6];
    weather.iTempCurr = (Integer) city[7];
    weather.iTempMax = (Integer) city[8];
    weather.iTempMin = (Integer) city[9];
    weather.iPM2p5 = (Integer) city[10];
    weather.strSunriseTime = (String) city[11];
    weather.strSunsetTime = (String) city[12];
    return weather;
  }

  /** Places within NEARBY_METERS of the fix, nearest first, at most max of them. */
  static ArrayList<stPoiInfo> nearby(stGPS gps, int max)
  {
    ArrayList<stPoiInfo> result = new ArrayList<stPoiInfo>();
    for (stPoiInfo poi : sortedByDistance(gps))
      if (result.size() < max && distance(gps.fLat, gps.fLon, poi.stGps.fLat, poi.stGps.fLon) <= NEARBY_METERS)
        result.add(poi);
    return result;
  }

  /** Places whose name holds the keyword, nearest first, as page (from 1) of pageSize. */
  static ArrayList<stPoiInfo> search(stGPS gps, String keyword, int page, int pageSize)
  {
    List<stPoiInfo> matches = new ArrayList<stPoiInfo>();
    for (stPoiInfo poi : sortedByDistance(gps))
      if (poi.strName.contains(keyword))
        matches.add(poi);
    int from = Math.min(matches.size(), Math.max(0, page - 1) * pageSize);
    return new ArrayList<stPoiInfo>(matches.subList(from, Math.min(matches.size(), from + pageSize)));
  }

  static boolean exists(String poiId)
  {
    for (Object[] place : PLACES)
      if (place[0].equals(poiId))
        return true;
    return false;
  }

  private static List<stPoiInfo> sortedByDistance(final stGPS gps)
  {
    List<stPoiInfo> all = new ArrayList<stPoiInfo>();
    for (Object[] place : PLACES)
    {
      stPoiInfo poi = new stPoiInfo();
      poi.strPoiId = (String) place[0];
      poi.strName = (String) place[1];
      poi.iType = (Integer) place[2];
      poi.strCountry = COUNTRY;
      poi.stGps = new stGPS();
      poi.stGps.fLat = (Double) place[3];
      poi.stGps.fLon = (Double) place[4];
      poi.stGps.eType = 1;
      all.add(poi);
    }
    all.sort(Comparator.comparingDouble((stPoiInfo p) -> distance(gps.fLat, gps.fLon, p.stGps.fLat, p.stGps.fLon)));
    return all;
  }
}
