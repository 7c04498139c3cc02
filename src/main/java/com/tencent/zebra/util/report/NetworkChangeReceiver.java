/*
 * Keeps a shared AndroidDevice's network state in step with connectivity-change broadcasts,
 * updating its current APN and network type and then refreshing its device info.
 */
package com.tencent.zebra.util.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

public class NetworkChangeReceiver extends BroadcastReceiver {
    final AndroidDevice device;

    public NetworkChangeReceiver(AndroidDevice device) {
        this.device = device;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // Runs on every broadcast, even ones ignored below, so the device has a context before its
        // fields are touched.
        this.device.initialize(context);
        NetworkInfo networkInfo;
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()) && (networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo")) != null) {
            // Network type 1 is Wi-Fi, 0 is mobile; -1 marks no connection
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED && networkInfo.getType() == 1) {
                this.device.mCurrentAPN = networkInfo.getExtraInfo();
                // lockWifi is called only on the transition into Wi-Fi, so repeated connected
                // broadcasts do not call it again.
                if (this.device.mNetworkType == 0 || this.device.mNetworkType == -1) {
                    this.device.mNetworkType = 1;
                    this.device.lockWifi();
                }
            } else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED && networkInfo.getType() == 1 && this.device.mNetworkType == 1) {
                // A disconnect clears the type only if it matches the current one; a mobile drop
                // while on Wi-Fi leaves 1.
                this.device.mNetworkType = -1;
            }
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED && networkInfo.getType() == 0) {
                this.device.mCurrentAPN = networkInfo.getExtraInfo();
                // Mobile only fills an empty slot: with Wi-Fi active the type stays 1, though the
                // APN is still overwritten.
                if (this.device.mNetworkType == -1) {
                    this.device.mNetworkType = 0;
                }
            } else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED && networkInfo.getType() == 0 && this.device.mNetworkType == 0) {
                this.device.mNetworkType = -1;
            }
            // Both refreshes happen after every handled broadcast, whether or not the type
            // changed.
            this.device.getDeviceInfo(true);
            this.device.getSimpleDeviceInfo(true);
        }
    }
}
