/*
 * Static entry points that run the DeviceConfig steps: one restores saved values, the other
 * rebuilds them from the asset tables by manufacturer and model.
 */
package com.tencent.zebra.camera;

import android.content.Context;

/** The device the quirk config is loaded for, and the two ways of loading it. */
public class DeviceStatus {
    /**
     * Starts as DeviceSettings.deviceModel, read when this class is initialised; setModel replaces
     * it.
     */
    private static String model = DeviceSettings.deviceModel;

    public static void setModel(String deviceModel) {
        model = deviceModel;
    }

    /** Applies the config saved in preferences, the fallback defaults included. */
    public static void loadDefaultConfig(Context context) {
        DeviceConfig.restoreSavedConfig(context);
    }

    /**
     * Loads the config from the asset tables: the device type by model (model.xml), that type's
     * flags (devicetype.xml), then the partial model matches (partmatch.xml).
     */
    public static void loadDeviceConfig(Context context, String manufacturer, String deviceModel) {
        // Detection must run first, since the next step applies the type it found.
        DeviceConfig.detectDeviceType(context, deviceModel);
        DeviceConfig.applyDeviceTypeConfig(context);
        DeviceConfig.matchPartModel(context, manufacturer, deviceModel);
    }
}
