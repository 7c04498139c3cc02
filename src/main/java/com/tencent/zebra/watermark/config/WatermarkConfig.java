package com.tencent.zebra.watermark.config;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.zebra.watermark.ImageElement;
import com.tencent.zebra.watermark.WMRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class WatermarkConfig {
    public String id;
    public String name;
    public WMRelativeLayout layout;
    public ImageElement imageElement;
    public int type;
    public String path;
    public boolean enabled;
    public String title;
    public String subtitle;
    public String extra;
    public ViewGroup container;
    public ArrayList<String> items = new ArrayList<>();
    HashMap<String, HashMap<String, HashMap<String, Object>>> orientationInfo = new HashMap<>();

    /**
     * Entries with an empty key or null info are dropped silently; a repeated key replaces the
     * earlier entry.
     */
    public void addOrientationInfo(String key, HashMap<String, HashMap<String, Object>> info) {
        if ((!TextUtils.isEmpty(key)) && (info != null)) {
            this.orientationInfo.put(key, info);
        }
    }

    /**
     * Returns the live map, so changes made by callers are seen by this config.
     */
    public HashMap<String, HashMap<String, HashMap<String, Object>>> getOrientationInfo() {
        return this.orientationInfo;
    }
}
