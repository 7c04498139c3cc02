/*
 * Describes one watermark entry: its ids and texts, its layout and config, and per-key logic
 * settings. logicMap nests three levels of maps under an outer key chosen by putLogicMap's caller.
 * logicKeys is a separate public list that this class never fills or checks against the map.
 */
package com.tencent.zebra.watermark.model;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.zebra.watermark.WatermarkConfig;
import com.tencent.zebra.watermark.WMRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class WatermarkItem {
    public String sid;
    public String name;
    public WMRelativeLayout layout;
    public WatermarkConfig config;
    public String type;
    public String path;
    public boolean enabled;
    public String title;
    public String subtitle;
    public String extra;
    public ViewGroup container;
    public ArrayList<String> logicKeys = new ArrayList<>();
    /**
     * Keyed by logic key. The inner maps are stored as given, not copied.
     */
    HashMap<String, HashMap<String, HashMap<String, Object>>> logicMap = new HashMap<>();

    /**
     * Entries with an empty key or null info are dropped silently; a repeated key replaces the
     * earlier entry.
     */
    public void putLogicMap(String key, HashMap<String, HashMap<String, Object>> info) {
        if ((!TextUtils.isEmpty(key)) && (info != null)) {
            this.logicMap.put(key, info);
        }
    }

    /**
     * Returns the live map, so changes made by callers are seen by this config.
     */
    public HashMap<String, HashMap<String, HashMap<String, Object>>> getLogicMap() {
        return this.logicMap;
    }
}
