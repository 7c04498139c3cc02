/*
 * Queries a location service for places near the current coordinates and delivers them as a
 * LocationInfoItem through a PositionCallback. The constructor takes the last coordinates stored
 * in DataManager when both are non-zero, otherwise the LocationInfo singleton's, builds the
 * callback objects and immediately sends a request. Without a keyword it sends a compressed
 * combined query (area name plus nearby POIs); with one it sends a keyword search around the
 * point. Both are JCE UniPackets posted by HttpTask on a new thread. resolvePoiListInfo parses the
 * binary reply and myStart a JSON one, and each failure is reported as an onPositionUpdated code
 * pair.
 */
package com.tencent.zebra.util;

import CommonClientInterface.stReqHeader;
import CommonClientInterface.stRspHeader;

import LBSClientInterfaceV2.stGPS;
import LBSClientInterfaceV2.stGetLbsCombinReq;
import LBSClientInterfaceV2.stGetLbsCombinRsp;
import LBSClientInterfaceV2.stGetPoiInfoReq;
import LBSClientInterfaceV2.stGetPoiInfoRsp;
import LBSClientInterfaceV2.stPoiInfo;

import android.content.Context;
import android.text.TextUtils;

import com.qq.jce.wup.UniPacket;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.logic.callback.PositionCallback;
import com.tencent.zebra.logic.callback.StringCallback;
import com.tencent.zebra.util.data.database.LocNameAndType;
import com.tencent.zebra.util.data.database.LocationInfoItem;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.lz4.Lz4Utils;
import com.tencent.zebra.util.network.HttpTask;
import com.tencent.zebra.util.network.NetworkCallback;

import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LocInfo {

    /**
     * Category codes compared against iType / 10000 in getTypeStr; the two negative values are
     * user-created places and cities.
     */
    public static final int kWMC_POI_USER = -2;
    public static final int kWMC_POI_CITY = -1;
    public static final int kWMC_POI_FOOD = 10; // 美食
    public static final int kWMC_POI_COM = 11; // 商务
    public static final int kWMC_POI_ORG = 12; // 诚信机构
    public static final int kWMC_POI_SHOPPING = 13; // 购物
    public static final int kWMC_POI_SERVICE = 14; // 生活服务
    public static final int kWMC_POI_ENTM = 16; // 休闲娱乐
    public static final int kWMC_POI_BEAUTY = 17; // 美容
    public static final int kWMC_POI_SPORT = 18; // 体育
    public static final int kWMC_POI_CAR = 19; // 汽车
    public static final int kWMC_POI_HEALTH = 20; // 医疗
    public static final int kWMC_POI_HOTEL = 21; // 酒店
    public static final int kWMC_POI_TOUR = 22; // 旅游
    public static final int kWMC_POI_CULTURE = 23; // 文化教育
    public static final int kWMC_POI_SCHOOL = 24; // 学校
    public static final int kWMC_POI_BANK = 25; // 银行
    public static final int kWMC_POI_PLACE = 26; // 公共场所
    public static final int kWMC_POI_INFRA = 27; // 基础设施
    public static final int kWMC_POI_ESTATE = 28; // 房地产

    private static final String TAG = LocInfo.class.getSimpleName();

    /**
     * Form parameters and string callback used only by the no-argument sendCommond.
     */
    private List<NameValuePair> mReq = new ArrayList<NameValuePair>();
    private JSONObject mRes;
    private StringCallback callback;
    private Context mContext;
    /**
     * Encoded request packet, set by doJceRequest just before sendCommond reads its length and
     * sends it.
     */
    private byte[] mReqData = null;

    private String mKeyword = ""; // 查询关键字
    PositionCallback mLocReqCallback;

    /**
     * Coordinates in degrees, used for the request and copied into the area entry and the
     * delivered LocationInfoItem.
     */
    double mLon;
    double mLat;

    private static final double FACTOR = 1000000d;

    private NetworkCallback mJceRequestCallback;
    private NetworkCallback mJceRequestCallbackCompress;

    private String mPath = AddressUtil.LBS_SERVICE_JCE;

    // 上次发出请求的时间，用于限制请求频率
    private static long mLastRequestTime = 0;

    /**
     * 根据当前经纬度和关键字请求附近的位置列表
     */
    public LocInfo(Context context, PositionCallback tLocReqCallback, String tKeyword) {
        mLocReqCallback = tLocReqCallback;
        mContext = context;

        // Stored coordinates are used only when both are non-zero; otherwise the live fix from
        // LocationInfo is taken, which may itself be 0,0 and is then handled by doJceRequest.
        if (DataManager.getInstance().getLastLongitude() != 0.0 && DataManager.getInstance().getLastLatitude() != 0.0) {
            mLon = DataManager.getInstance().getLastLongitude();
            mLat = DataManager.getInstance().getLastLatitude();
        }
        else {
            mLon = LocationInfo.getInstance().longitude;
            mLat = LocationInfo.getInstance().latitude;
        }

        // 经纬度从小数换成整数
        mKeyword = TextUtils.isEmpty(tKeyword) ? "" : tKeyword;
        int lon = (int)(mLon * FACTOR);
        int lat = (int)(mLat * FACTOR);

        // initCallback must run first, because sendCommond hands mJceRequestCallback or
        // mJceRequestCallbackCompress to the HttpTask.
        initCallback();
        doJceRequest();
    }

    private void doJceRequest() {
        try {
            // No fix yet, so no request is sent: the callback gets (1,6) when there is no context
            // or a location provider is enabled, and (1,5) when both GPS and network providers are
            // off.
            if ((mLon) == 0 && (mLat) == 0) {
                if (mLocReqCallback != null) {
                    if (DataManager.getInstance().getContext() == null) {
                        mLocReqCallback.onPositionUpdated(1, 6);
                    }
                    else {
                        if (LocationInfo.isLocationEnabled(DataManager.getInstance().getContext())) {
                            mLocReqCallback.onPositionUpdated(1, 6);
                        }
                        else {
                            mLocReqCallback.onPositionUpdated(1, 5);
                        }

                    }
                }
            }
            else {
                if (TextUtils.isEmpty(mKeyword)) {
                    // Empty keyword: combined query for the area and up to 30 nearby POIs, sent
                    // with the compressed flag so the compressed callback handles the reply.
                    stReqHeader tStReqHeader = HttpTask.buildRequestHeader("LBS", "GetLBSCombinCompress");

                    stGPS stGps = new stGPS();
                    stGps.fLon = 1f * mLon;
                    stGps.fLat = 1f * mLat;
                    stGps.iAlt = (int) LocationInfo.getInstance().altitude;
                    stGps.eType = 1;
                    stGetLbsCombinReq stReq = new stGetLbsCombinReq();
                    stReq.stGps = stGps;
                    stReq.iReqNum = 30;
                    stReq.iAccuracy = (int) LocationInfo.getInstance().accuracy;

                    UniPacket packet = new UniPacket();
                    packet.setServantName("LBS");
                    packet.setFuncName("GetLBSCombinCompress");
                    packet.setEncodeName("UTF-8");
                    packet.put("stReqHeader", tStReqHeader);
                    packet.put("stGetLbsCombinReq", stReq);
                    mReqData = packet.encode();

                    sendCommond("GetLBSCombinCompress", true);
                }
                else { // 根据关键字检索
                    // Keyword search: page 1, up to 30 results within a distance of 500, with an
                    // uncompressed reply.
                    stReqHeader tStReqHeader = HttpTask.buildRequestHeader("LBS", "GetPoiInfo");

                    stGPS stGps = new stGPS();
                    stGps.fLon = 1f * mLon;
                    stGps.fLat = 1f * mLat;
                    stGps.iAlt = (int) LocationInfo.getInstance().altitude;
                    stGps.eType = 1;
                    stGetPoiInfoReq stReq = new stGetPoiInfoReq();
                    stReq.stGps = stGps;
                    stReq.strKeyWord = mKeyword;
                    stReq.iDistance = 500;
                    stReq.iPage = 1;
                    stReq.iNum = 30;
                    stReq.iAccuracy = (int) LocationInfo.getInstance().accuracy;

                    UniPacket packet = new UniPacket();
                    packet.setServantName("LBS");
                    packet.setFuncName("GetPoiInfo");
                    packet.setEncodeName("UTF-8");
                    packet.put("stReqHeader", tStReqHeader);
                    packet.put("stGetPoiInfoReq", stReq);
                    mReqData = packet.encode();

                    sendCommond("GetPoiInfo", false);

                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            if (mLocReqCallback != null) {
                mLocReqCallback.onPositionUpdated(1, 7); // 请求的参数有问题
            }
        }
        catch (AssertionError e) {
            // AssertionError is an Error, not an Exception, so it needs its own catch to reach the
            // same (1,7) report.
            e.printStackTrace();
            if (mLocReqCallback != null) {
                mLocReqCallback.onPositionUpdated(1, 7); // 请求的参数有问题
            }
        }
    }

    private void initCallback() {
        // Each callback object is given this instance; mJceRequestCallbackCompress serves combined
        // queries and mJceRequestCallback keyword searches.
        callback = new LocationCallbackAdapter(this);
        mJceRequestCallback = new PoiListCallback(this);
        mJceRequestCallbackCompress = new PoiListRefreshCallback(this);
    }

    private void sendCommond(String srvName, Boolean isIsCompressed) {

        long curRequestTime = System.currentTimeMillis();
        // Throttle: e.g. last send at 10000 ms and this call at 14000 ms (gap 4000, at most 5000)
        // sends nothing and gives the callback a null item. The timestamp is not updated, so the
        // window runs from the last real send.
        if (curRequestTime - mLastRequestTime <= 5000L) {
            if (mLocReqCallback != null) {
                mLocReqCallback.onLocationItemUpdated(null);
            }
        }
        else {
            mLastRequestTime = curRequestTime;
            // The upload size is counted for traffic statistics before the request thread starts.
            ReportTraffic.reportTraffic(true, mReqData.length);

            // The flag only chooses which callback object handles the reply; path and payload are
            // the same.
            if (isIsCompressed) {
                new Thread(new HttpTask(mPath, srvName, mReqData, mJceRequestCallbackCompress)).start();
            }
            else {
                new Thread(new HttpTask(mPath, srvName, mReqData, mJceRequestCallback)).start();
            }
        }
    }

    private void sendCommond() {
        // Posts the form parameters in mReq to the same path with the string callback, bypassing
        // the five-second throttle.
        new Thread(new HttpTask(mPath, mReq, callback, mLocReqCallback)).start();
    }

    /**
     * Parses a JSON reply: ret must be 0, then the first list entry is built from position and the
     * rest from poiInfos.
     */
    final void myStart(String response) {
        try {
            JSONArray tempPoiArray;
            mRes = new JSONObject(response);
            // A non-zero ret reports (1,4) and no list is delivered.
            if (mRes == null || mRes.getInt("ret") != 0) {
                Logger.warn("zmk", "zmk: 位置获取失败(返回值错误或读取信息为空)");
                if (mLocReqCallback != null) {
                    mLocReqCallback.onPositionUpdated(1, 4); // 获取结果异常
                }
            }
            else { // 显示地理位置
                JSONObject tempPositionJson = mRes.getJSONObject("position");

                String tptname = tempPositionJson.getString("strCountry");

                String city = tempPositionJson.getString("strCity");

                // The city is stored on the LocationInfo singleton before the POIs are parsed, so
                // it stays set even if parsing later fails.
                LocationInfo.getInstance().city = tempPositionJson.getString("strCity");

                List<LocNameAndType> locList = new ArrayList<LocNameAndType>();
                LocNameAndType locType = new LocNameAndType();
                locType.countryName = tptname;
                // 市 is stripped from the city name for the first entry, which carries the request
                // coordinates rather than the city's own.
                locType.name = city.replace("市", "");
                locType.type = "place";
                locType.longitude = mLon;
                locType.latitude = mLat;
                locList.add(locType);

                tempPoiArray = mRes.getJSONArray("poiInfos");
                for (int i = 0; i < tempPoiArray.length(); i++) {
                    JSONObject tempJson = tempPoiArray.getJSONObject(i);

                    locType = new LocNameAndType();
                    locType.countryName = tptname;
                    locType.name = tempJson.getString("strName");

                    locType.type = getTypeStr(tempJson.getInt("iType"));
                    // JSON iLon and iLat are read as ints and stored unchanged, while the JCE path
                    // below uses the POI's GPS fields.
                    locType.longitude = tempJson.getInt("iLon");
                    locType.latitude = tempJson.getInt("iLat");
                    locList.add(locType);
                }
                LocationInfoItem infoItem = new LocationInfoItem();
                infoItem.setLocList(locList);
                infoItem.setLatitude(mLat);
                infoItem.setLongitude(mLon);
                // hasLocation is set only when a callback exists to receive the list.
                if (mLocReqCallback != null) {
                    mLocReqCallback.onLocationItemUpdated(infoItem);
                    LocationInfo.getInstance().hasLocation = true;
                }
            }
        }
        catch (Exception e) {
            Logger.warn("zmk", "zmk: 位置获取失败(数据处理中出现错误)");
            if (mLocReqCallback != null) {
                // InterruptedIOException maps to (2,4); any other exception maps to (1,4).
                if (e instanceof InterruptedIOException) {
                    mLocReqCallback.onPositionUpdated(2, 4); // 获取结果异常--超时，
                }
                else {
                    mLocReqCallback.onPositionUpdated(1, 4); // 获取结果异常
                }
            }
            e.printStackTrace();
        }
    }

    /**
     * 解析JCE返回的位置列表数据
     */

    final void resolvePoiListInfo(byte[] res, Boolean isCompressed) {
        try {
            // A null or empty body reports (3,4), the same pair used for every later failure in
            // this method.
            if (res == null || res.length == 0) {
                if (mLocReqCallback != null) {
                    mLocReqCallback.onPositionUpdated(3, 4); // 解析结果异常
                }
            }
            else {
                Logger.debug(TAG, "hrd locInfo isCompressed=" + isCompressed);

                // for traffic-statistic:
                ReportTraffic.reportTraffic(false, res.length);

                byte[] respData = null;
                byte[] uncompr = null;

                if (isCompressed) {
                    try {
                        // A null or empty decompression result reports (3,4) and returns without
                        // decoding.
                        uncompr = Lz4Utils.decompress(res, res.length, 100000);

                        if (uncompr == null || uncompr.length == 0) {
                            if (mLocReqCallback != null) {
                                mLocReqCallback.onPositionUpdated(3, 4); // 解析结果异常
                            }
                            return;
                        }

                        Logger.debug(TAG, "hrd locInfo respData.length=" + uncompr.length);
                    }
                    catch (Exception e) {
                        // If decompression throws, the raw bytes are decoded as if uncompressed;
                        // on success respData stays null and uncompr is decoded below.
                        Logger.debug(TAG, "hrd error in isCompressed.", e);
                        // 解压失败时按原始数据解析
                        respData = res;
                    }
                }
                else {
                    Logger.debug(TAG, "hrd locInfo respData.length=" + res.length);

                    respData = res;
                }

                UniPacket packet = new UniPacket();
                packet.setEncodeName("UTF-8");

                // A null respData here means decompression succeeded, so the decompressed bytes
                // are decoded.
                if (respData == null) {
                    packet.decode(uncompr);
                }
                else {
                    packet.decode(respData);
                }

                // The header is only logged, so a non-zero iRet does not stop parsing; if the
                // header is absent, the dereference throws and the catch reports (3,4).
                stRspHeader ack = (stRspHeader) WupUtils.getFromUniAttribute(packet, "stRspHeader");
                Logger.info(TAG, "stRspHeader Poi header = " + ack.iRet + ", " + ack.sErrmsg);

                List<LocNameAndType> locList = new ArrayList<LocNameAndType>();
                LocNameAndType locType;

                // 位置列表查询
                if (TextUtils.isEmpty(mKeyword)) {
                    Logger.debug(TAG, "hrd locinfo decompress succeed!");

                    stGetLbsCombinRsp stResp = (stGetLbsCombinRsp) WupUtils.getFromUniAttribute(packet, "stGetLbsCombinRsp");

                    // The combined reply needs its POI list; without it nothing is delivered, even
                    // when a position is present.
                    if (stResp == null || stResp.stPoiInfo == null || stResp.stPoiInfo.vPoiList == null) {
                        if (mLocReqCallback != null) {
                            mLocReqCallback.onPositionUpdated(3, 4); // 解析结果异常
                        }
                        return;
                    }

                    // The area entry goes first only when the reply has a position, so the list
                    // may start directly with POIs.
                    if (stResp.stPosition != null) { // 添加区域名称到首项
                        locType = new LocNameAndType();
                        locType.countryName = stResp.stPosition.strCountry;
                        locType.name = stResp.stPosition.strDisplayName.replace("市", "");
                        locType.type = "place";
                        locType.longitude = mLon;
                        locType.latitude = mLat;
                        locType.id = "";
                        locList.add(locType);
                    }
                    ArrayList<stPoiInfo> poiList = stResp.stPoiInfo.vPoiList;
                    // Each POI keeps its own country, GPS coordinates and id; getTypeStr maps its
                    // category.
                    for (stPoiInfo tre : poiList) {
                        locType = new LocNameAndType();
                        locType.countryName = tre.strCountry;
                        locType.name = tre.strName;
                        locType.type = getTypeStr(tre.iType);
                        locType.longitude = tre.stGps.fLon;
                        locType.latitude = tre.stGps.fLat;
                        locType.id = tre.strPoiId;
                        locList.add(locType);
                    }
                }
                else { // 关键字查询
                    Logger.debug(TAG, "hrd locinfo decompress succeed!");

                    stGetPoiInfoRsp stResp = (stGetPoiInfoRsp) WupUtils.getFromUniAttribute(packet, "stGetPoiInfoRsp");
                    // Keyword results have no area entry; the list holds only the matched POIs.
                    if (stResp == null || stResp.vPoiList == null) {
                        if (mLocReqCallback != null) {
                            mLocReqCallback.onPositionUpdated(3, 4); // 解析结果异常
                        }
                        return;
                    }

                    ArrayList<stPoiInfo> poiList = stResp.vPoiList;
                    for (stPoiInfo tre : poiList) {
                        locType = new LocNameAndType();
                        locType.countryName = tre.strCountry;
                        locType.name = tre.strName;
                        locType.type = getTypeStr(tre.iType);
                        locType.longitude = tre.stGps.fLon;
                        locType.latitude = tre.stGps.fLat;
                        locType.id = tre.strPoiId;
                        locList.add(locType);
                    }
                }
                // The item carries the request coordinates, not those of any POI.
                LocationInfoItem infoItem = new LocationInfoItem();
                infoItem.setLocList(locList);
                infoItem.setLatitude(mLat);
                infoItem.setLongitude(mLon);
                if (mLocReqCallback != null) {
                    mLocReqCallback.onLocationItemUpdated(infoItem);
                    LocationInfo.getInstance().hasLocation = true;
                }

            }

        }
        catch (Exception e) {
            e.printStackTrace();
            Logger.info(TAG, "hrd error in isCompressed." + e.toString());

            if (mLocReqCallback != null) {
                mLocReqCallback.onPositionUpdated(3, 4); // 解析结果异常
            }
        }
    }

    /**
     * The category is the code divided by 10000 with integer division: e.g. 100105 gives 10 and
     * "food", -20000 gives -2 and "creat by me", and 5000 gives 0 and keeps "place"; unmatched
     * codes keep "place".
     */
    public static String getTypeStr(int type) {
        String mType = "place";
        switch (type / 10000) {
            case kWMC_POI_USER: // 用户自定位置
                mType = "creat by me";
                break;
            case kWMC_POI_CITY: // 城市
                mType = "place";
                break;
            case kWMC_POI_FOOD:
                mType = "food";
                break;
            case kWMC_POI_COM:
                mType = "group";
                break;
            case kWMC_POI_ORG:
                mType = "group";
                break;
            case kWMC_POI_SHOPPING: // 购物
                mType = "shopping";
                break;
            case kWMC_POI_SERVICE:
                mType = "edu";
                break;
            case kWMC_POI_ENTM:
                mType = "entertainment";
                break;
            case kWMC_POI_BEAUTY:// 美容
                mType = "entertainment";
                break;
            case kWMC_POI_SPORT:
                mType = "group";
                break;
            case kWMC_POI_CAR:
                mType = "traffic";
                break;
            case kWMC_POI_HEALTH:// 医疗
                mType = "hospital";
                break;
            case kWMC_POI_HOTEL:
                mType = "hotel";
                break;
            case kWMC_POI_TOUR:
                mType = "travel";
                break;
            case kWMC_POI_CULTURE: // 文化教育
                mType = "edu";
                break;
            case kWMC_POI_SCHOOL: // 学校
                mType = "edu";
                break;
            case kWMC_POI_BANK:
                mType = "office";
                break;
            case kWMC_POI_PLACE:
                mType = "place";
                break;
            case kWMC_POI_INFRA: // 基础设施
                mType = "place";
                break;
            case kWMC_POI_ESTATE:// 房地产
                mType = "hotel";
                break;
        }
        return mType;
    }

}
