/*
 * Keeps one process-wide record of connectivity for report texts. initialize reads the active
 * network once, remembers the Wi-Fi SSID when on Wi-Fi, and registers a receiver that is handed
 * this instance for later changes. getDeviceInfo and getSimpleDeviceInfo build strings from that
 * state and cache them, rebuilding only when asked to refresh.
 */
package com.tencent.zebra.util.report;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * The device's network state for the reports: mNetworkType is -1 (none), 0 (mobile) or 1 (Wi-Fi),
 * kept current by a NetworkChangeReceiver registered on the first initialize.
 */
public class AndroidDevice {
    /**
     * Eager singleton, so every caller shares the state below.
     */
    private static final AndroidDevice instance = new AndroidDevice();

    /**
     * The APN label from NetworkInfo.getExtraInfo. It stays null until a connected network is
     * seen.
     */
    String mCurrentAPN;
    /**
     * Starts at -1, so before initialize every check reports no network.
     */
    int mNetworkType = -1;
    private Context mContext;
    private NetworkChangeReceiver mReceiver;
    private String mWifiSsid;
    private String mDeviceInfo;
    private String mSimpleDeviceInfo;

    public static AndroidDevice getInstance() {
        return instance;
    }

    /**
     * Later calls return at once, so the receiver is registered only once per process, with the
     * context of the first call.
     */
    public synchronized void initialize(Context context) {
        if (mContext != null) {
            return;
        }
        // The application context outlives any activity, so holding it and registering on it keeps
        // no screen alive.
        mContext = context.getApplicationContext();
        NetworkInfo info = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no connected network, the fields keep their defaults: no APN and type -1.
        if (info != null && info.isConnected()) {
            mCurrentAPN = info.getExtraInfo();
            // Any connected type other than Wi-Fi counts as 0.
            mNetworkType = info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
            if (mNetworkType == 1) {
                lockWifi();
            }
        }
        // Registered even when there is no network, so a later connection can still update the
        // fields.
        mReceiver = new NetworkChangeReceiver(this);
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public boolean isNetworkAvailable() {
        return mNetworkType != -1;
    }

    public boolean isViaWIFI() {
        return mNetworkType == 1;
    }

    /** True when the active mobile network is GPRS, EDGE, CDMA, 1xRTT or iDEN. */
    public boolean is2GRadio() {
        // Reads the live network rather than mNetworkType. initialize must have run first, because
        // mContext is null before it. A Wi-Fi network matches none of the cases below, so it gives
        // false.
        NetworkInfo info = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        switch (info == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : info.getSubtype()) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN:
            return true;
        default:
            return false;
        }
    }

    /** Remembers the Wi-Fi network now in use, for the device info. */
    void lockWifi() {
        // Needs mContext, so it is only usable after initialize has set it. Android may return the
        // SSID wrapped in double quotes.
        WifiInfo wifi = ((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        mWifiSsid = wifi == null ? null : wifi.getSSID();
    }

    /**
     * The cached text does not follow network changes until a call with refresh set to true.
     */
    public synchronized String getDeviceInfo(boolean refresh) {
        if (refresh || mDeviceInfo == null) {
            // Reuses the cached simple part unless refresh is set, then appends the APN and the
            // SSID. The SSID is shown as null whenever the type is not 1, so on mobile the text
            // ends with ";wifi=null".
            mDeviceInfo = getSimpleDeviceInfo(refresh) + ";apn=" + mCurrentAPN + ";wifi=" + (mNetworkType == 1 ? mWifiSsid : null);
        }
        return mDeviceInfo;
    }

    public synchronized String getSimpleDeviceInfo(boolean refresh) {
        if (refresh || mSimpleDeviceInfo == null) {
            // The network type is printed as its number, so a device without a network reads
            // net=-1.
            mSimpleDeviceInfo = "model=" + Build.MODEL + ";os=" + Build.VERSION.RELEASE + ";net=" + mNetworkType;
        }
        return mSimpleDeviceInfo;
    }
}
