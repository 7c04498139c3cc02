/*
 * Plugin data object whose only effect is in set: the application_start key with a Context value
 * starts a blacklist fetch from the server. get returns null, and delete and set return false.
 */
package com.tencent.zebra.ui;

import android.content.Context;

import com.tencent.component.plugin.PluginDAO;
import com.tencent.zebra.util.BlackList;

public class ZebraQZonePluginDAO extends PluginDAO {

    public static final String DAO_APPLICATION_START = "application_start";

    public ZebraQZonePluginDAO() {
    }

    public boolean delete(String key) {
        return false;
    }

    public Object get(String key, Object obj) {
        return null;
    }

    public boolean set(String key, Object value) {
        if (DAO_APPLICATION_START.equals(key) && value != null && value instanceof Context) {
            new BlackList((Context) value).getBlackFromServer();
        }

        return false;
    }
}
