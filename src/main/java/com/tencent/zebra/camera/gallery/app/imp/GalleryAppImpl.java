/*
 * Application entry point that prepares device-specific camera configuration when the process
 * starts. onCreate reuses a configuration saved in private preferences if the same app version
 * stored it, and otherwise derives one from the manufacturer and model. It then updates the
 * low-memory flag, publishes the Application through AppContext and runs AppInitializer. All of
 * this runs on the main thread in this fixed order, so the configuration is in place before
 * AppInitializer.init is called.
 */
package com.tencent.zebra.camera.gallery.app.imp;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.tencent.zebra.camera.log.CameraErrorLogger;
import com.tencent.zebra.camera.android.AppInitializer;
import com.tencent.zebra.camera.DeviceConfig;
import com.tencent.zebra.camera.DeviceSettings;
import com.tencent.zebra.camera.DeviceStatus;
import com.tencent.zebra.camera.AppContext;

public class GalleryAppImpl extends Application {

    private static final long MAX_CACHE_SIZE = 1024 * 1024 * 64;
    private static final String DOWNLOAD_DIR = "download";
    private Object configLock = new Object();

    @Override
    public void onCreate() {
        super.onCreate();

        CameraErrorLogger.info("DeviceMatchParse", "start");
        SharedPreferences deviceConfigPreference = getSharedPreferences("deviceConfig_Preference", MODE_PRIVATE);

        // Both the saved flag and a stored app_version equal to the running version are required,
        // so any version change falls through to a fresh load below.
        if (deviceConfigPreference.getBoolean("deviceconfig_saved",false) && deviceConfigPreference.getString("app_version","1.0").equals(DeviceConfig.getAppVersionName(this))){
            DeviceConfig.restoreSavedConfig(getApplicationContext());
            CameraErrorLogger.info("DeviceMatchParse", "*************second");
        }else {
            DeviceStatus.loadDeviceConfig(getApplicationContext(), DeviceSettings.manufacturer, DeviceSettings.deviceModel);
            CameraErrorLogger.info("DeviceMatchParse", "************first");
        }

        DeviceConfig.updateLowMemoryFlag();
        // Assigned before AppInitializer.init, so it is already set by the time init runs.
        AppContext.application = this;
        AppInitializer.init(this);
        initAsyncTaskClass();
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            String appName = pInfo.applicationInfo.loadLabel(this.getPackageManager())
                    .toString();
            String version = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forces AsyncTask to be loaded and statically initialized here, on the thread running
     * onCreate, instead of on whichever thread first uses it; a ClassNotFoundException is silently
     * ignored.
     */
    private void initAsyncTaskClass() {
        try {
            Class.forName(AsyncTask.class.getName());
        } catch (ClassNotFoundException e) {
        }
    }
}
