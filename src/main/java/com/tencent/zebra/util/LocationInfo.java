/*
 * Holds the latest device location as a process-wide singleton and starts or stops location
 * updates through the map LBS library. init must be called before startLocListener, which
 * registers the listener only when both a context and a listener exist and the registration code
 * is accepted. LocInfo reads the public coordinate, altitude and accuracy fields to build its
 * requests and writes city and hasLocation.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.location.LocationManager;

import com.tencent.map.zebraloc.api.SOSOMapLBSApi;
import com.tencent.zebra.logic.callback.PositionCallback;
import com.tencent.zebra.util.log.Logger;

/**
 * @Description: 全局获取GPS定位信息
 */
public class LocationInfo {

    private static LocationInfo instance = null;
    Context mContext;
    private MarsLocationListener mListener;
    public String city = null; // 当前所在城市
    public double accuracy;
    public double latitude;
    public double longitude;
    public double altitude;
    public boolean hasLocation = false;
    public boolean hasWeather = false;
    PositionCallback mLocReqCallback;

    private int mReqType; // 定位的类型
    private int mReqGeoType; // 坐标系类型
    private int mReqLevel; // 定位级别
    private int mReqDelay; // 定位间隔

    private LocationInfo() {
    }

    /**
     * Created lazily on the first call; every caller then shares the one instance.
     */
    public static LocationInfo getInstance() {
        if (instance == null) {
            instance = new LocationInfo();
        }
        return instance;
    }

    /**
     * 初始化定位参数
     * PositionCallback 定位结果回调
     */
    public void init(Context context, PositionCallback tLocReqCallback) {
        mContext = context;
        mReqType = 1; // 定位的类型
        mReqGeoType = 1; // 坐标系类型
        mReqLevel = 4; // 定位级别
        mReqDelay = 8; // 定位间隔
        mListener = null;
        // The listener receives this instance and the four parameters set just above; calling init
        // again replaces both the listener and the callback.
        mListener = new MarsLocationListener(this, mReqType, mReqGeoType, mReqLevel, mReqDelay);
        mLocReqCallback = tLocReqCallback;
    }

    public void startLocListener() {

        if (mContext != null && mListener != null) {
            Logger.debug("zebra", "LocationInfo>>> startLocListener.");
            if (SOSOMapLBSApi.getInstance().verifyRegCode("YOUR_LOC_APP_NAME", "YOUR_LOC_REG_CODE")) {
                Logger.debug("zebra", "LocationInfo>>> location register success.");
                // Updates are requested with the application context rather than the context given
                // to init.
                SOSOMapLBSApi.getInstance().requestLocationUpdate(mContext.getApplicationContext(), mListener);
            }
            else {
                Logger.warn("zmk", "zmk:\u3000register fail!");
                Logger.debug("zebra", "LocationInfo>>> location register fail.");
            }
        }
    }

    public void stopLocListener() {
        Logger.debug("zebra", "LocationInfo>>> stopLocListener.");
        // Removes updates whether or not startLocListener registered them.
        SOSOMapLBSApi.getInstance().removeLocationUpdate();
    }

    public static boolean isLocationEnabled(Context context) {
        try {
            // True if either the GPS or the network provider is on; any exception, such as one
            // from a null context, yields false.
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                return true;
            }
        }
        catch (Exception e) {
        }
        return false;
    }

}
