/*
 * Keeps application-wide settings in one private SharedPreferences file, reached through static
 * methods. setContext must be called before the others: getPreference builds the preferences
 * lazily from the stored Context, caches them, and returns null while no Context is set. Typed
 * setters write one key and commit synchronously. Getters read with a default, and the named
 * accessors wrap fixed keys for report status, last version code, exit permission, camera
 * rotations and the silent code.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * 
 * 全局的配置信息
 * 
 */

public class GlobalConfig {
	public static final String KEY_DATA_REPORT = "datareport";

	/**
	 * The two values expected under the silent key and returned by getSilentCode.
	 */
	public static final int KEY_NEED_SILENT = 1;
	public static final int KEY_NO_SILENT = 2;
 
	private static final String KEY_FIRST_RUN = "first_run";
	private static final String KEY_APP_RESOURCE_REPORT_STATUS = "app_resource_report_status";
	private static final String KEY_LAST_VERSION_CODE = "last_version_code";
	private static final String KEY_MUST_EXIT = "must_exit";
	private static final String KEY_SET_SILENT="set_silent";
	
	private static final String FRONT_CAMERA_ROTATE = "front_camera_rotate";
	private static final String BACK_CAMERA_ROTATE = "back_camera_rotate";
	private static final String CAPTURE_FRONT_PHOTO_ROTATE = "capture_front_photo_rotate";
	private static final String CAPTURE_BACK_PHOTO_ROTATE = "capture_back_photo_rotate";
	/**
	 * Shared by every caller. Once getPreference has built the preferences, it keeps using them
	 * even if setContext is called again.
	 */
	private static Context context = null;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		GlobalConfig.context = context;
	}

	private GlobalConfig() {

	}

	private static SharedPreferences preferences = null;

	private static SharedPreferences getPreference() {
		if (preferences == null && getContext() != null) {
			preferences = getContext().getSharedPreferences("MOB_QQ_WMC_global_config", Context.MODE_PRIVATE);
		}
		return preferences;
	}

	public static void setKeyValue(String key, String value) {
		// With no context set, getPreference returns null and this line throws
		// NullPointerException; the other setters behave the same way.
		SharedPreferences.Editor sp = getPreference().edit();
		sp.putString(key, value);
		sp.commit();
	}

	public static void setKeyValue(String key, boolean value) {
		SharedPreferences.Editor sp = getPreference().edit();
		sp.putBoolean(key, value);
		sp.commit();
	}
	
	public static void setKeyValue(String key, int value) {
		SharedPreferences.Editor sp = getPreference().edit();
		sp.putInt(key, value);
		sp.commit();
	}

	public static boolean getValueBoolean(String key) {
		// Unlike the overload that takes a default, this one does not check for null preferences,
		// so it throws when no context is set. An absent key reads as false.
		SharedPreferences sp = getPreference();

		return sp.getBoolean(key, false);
	}
	
	public static boolean getValueBoolean(String key,boolean defValue) {
		SharedPreferences sp = getPreference();

		if (sp != null)
			return sp.getBoolean(key, defValue);

		return defValue;

	}
	
	public static int getValueInt(String key,int defValue) {
		SharedPreferences sp = getPreference();

		if (sp == null) {
			return defValue;
		}
		return sp.getInt(key, defValue);

	}

	/**
	 * Returns null for an absent key. Like getValueBoolean(key), it throws when no context has
	 * been set.
	 */
	public static String getValue(String key) {
		return getValue(key, null);
	}

	public static String getValue(String key, String defaultValue) {
		SharedPreferences sp = getPreference();
		return sp.getString(key, defaultValue);
	}

	public static void setAppResourceReported(boolean isReported) {
		setKeyValue(KEY_APP_RESOURCE_REPORT_STATUS, isReported);
	}

	public static boolean isAppResourceReported() {
		return getValueBoolean(KEY_APP_RESOURCE_REPORT_STATUS);
	}

	public static void setLastVersionCode(int versionCode) {
		setKeyValue(KEY_LAST_VERSION_CODE, versionCode);
	}

	public static int getLastVersionCode() {
		return getValueInt(KEY_LAST_VERSION_CODE, 0);
	}

	public static boolean containsKey(String key) {
		// Any exception, including the one raised by null preferences, is logged and reported as
		// false.
		boolean result = false;
		try {
			result = getPreference().contains(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static void setCanExit(boolean canExit){
		setKeyValue(KEY_MUST_EXIT, canExit);
	}
	
	public static boolean canExit(){
		// An unset key reads as true, so exiting is allowed until setCanExit(false) is stored.
		return getValueBoolean(KEY_MUST_EXIT, true);
	}
	public static int getFrontCameraRotate() {
		return getValueInt(FRONT_CAMERA_ROTATE, 0);
	}
	public static int getBackCameraRotate() {
		return getValueInt(BACK_CAMERA_ROTATE, 0);
	}
	public static int getCaptureFrontPhotoRotate() {
		return getValueInt(CAPTURE_FRONT_PHOTO_ROTATE, 0);
	}
	public static int getCaptureBackPhotoRotate() {
		return getValueInt(CAPTURE_BACK_PHOTO_ROTATE, 0);
	}
	public static int getSilentCode(){
		// The default 2 equals KEY_NO_SILENT, so an unset key reads as that value.
		return getValueInt(KEY_SET_SILENT, 2);
	}

}
