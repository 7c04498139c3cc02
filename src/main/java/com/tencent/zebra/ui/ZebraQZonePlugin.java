/*
 * Registers the camera screen as a plugin: getFragment returns the activity's class name, and
 * getDAO returns one shared ZebraQZonePluginDAO.
 */
package com.tencent.zebra.ui;

import com.tencent.cameraui.QzoneCameraActivity;
import com.tencent.component.plugin.Plugin;
import com.tencent.component.plugin.PluginDAO;

public class ZebraQZonePlugin extends Plugin {

    private PluginDAO mDAO = new ZebraQZonePluginDAO();

    public PluginDAO getDAO() {
        return mDAO;
    }

    public String getFragment() {
        return QzoneCameraActivity.class.getName();
    }
}
