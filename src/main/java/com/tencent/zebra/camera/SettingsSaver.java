/*
 * Writes CameraSettings' cached values to its SharedPreferences file on the thread started by
 * saveSettingsAsync. The editor first clears the file and then puts each of the eleven known keys,
 * so any other cached key is not kept. commit writes synchronously on this background thread.
 */
package com.tencent.zebra.camera;

import android.content.SharedPreferences;

class SettingsSaver implements Runnable {
	final CameraSettings settings;

	SettingsSaver(CameraSettings cameraSettings) {
		settings = cameraSettings;
	}

	public void run() {
		// Any failure, such as a null preferences object or a missing cache entry that cannot be
		// unboxed, is caught and printed. Nothing is committed then, and because clear only takes
		// effect on commit, the file keeps its earlier contents.
		try {
			SharedPreferences.Editor editor = settings.settingExPrefs
					.edit();
			editor.clear();
			editor.putInt(CameraSettings.photoModeKey,
					((Integer) settings.settingsCache
							.get(CameraSettings.photoModeKey)).intValue());
			editor.putBoolean(CameraSettings.saveOriginalKey,
					((Boolean) settings.settingsCache
							.get(CameraSettings.saveOriginalKey))
							.booleanValue());
			editor.putInt(CameraSettings.rawSizeKey,
					((Integer) settings.settingsCache
							.get(CameraSettings.rawSizeKey)).intValue());
			editor.putBoolean(CameraSettings.soundKey,
					((Boolean) settings.settingsCache
							.get(CameraSettings.soundKey)).booleanValue());
			editor.putBoolean(CameraSettings.filterKey,
					((Boolean) settings.settingsCache
							.get(CameraSettings.filterKey)).booleanValue());
			editor.putBoolean(CameraSettings.compositionKey,
					((Boolean) settings.settingsCache
							.get(CameraSettings.compositionKey)).booleanValue());
			editor.putBoolean(CameraSettings.autoFocusKey,
					((Boolean) settings.settingsCache
							.get(CameraSettings.autoFocusKey)).booleanValue());
			editor.putInt(
					CameraSettings.frontPreviewRotationKey,
					((Integer) settings.settingsCache
							.get(CameraSettings.frontPreviewRotationKey))
							.intValue());
			editor.putInt(
					CameraSettings.backPreviewRotationKey,
					((Integer) settings.settingsCache
							.get(CameraSettings.backPreviewRotationKey))
							.intValue());
			editor.putInt(CameraSettings.photoRotationKey,
					((Integer) settings.settingsCache
							.get(CameraSettings.photoRotationKey)).intValue());
			editor
					.putInt(CameraSettings.frontPhotoRotationKey,
							((Integer) settings.settingsCache
									.get(CameraSettings.frontPhotoRotationKey))
									.intValue());
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
