/*
 * Holds the camera's user settings in an in-memory map backed by a private SharedPreferences file,
 * and picks which preview sizes to offer. getInstance builds the single instance, whose
 * constructor loads saved values or writes defaults. getSetting and putSetting read and change the
 * map, and every change or reset hands the whole map to a SettingsSaver thread. Preview and
 * picture sizes live in static lists filled once from the camera. chooseSize prunes the preview
 * list against the picture sizes' aspect ratios and DeviceSettings flags, records each kept size's
 * picture index in sizeIndexMap, and after a reset stores a default size index under rawSizeKey.
 */
package com.tencent.zebra.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CameraSettings {
	/**
	 * Preview sizes whose width times height falls below this are dropped by chooseSize: 1280x720
	 * (921600) stays, 960x720 (691200) goes.
	 */
	private static final int MIN_PIXELS = 900000;
	public static final int MODE_PHOTO = 0;
	public static final int MODE_VIDEO = 1;
	/**
	 * These keys name both the settingsCache entries and the SharedPreferences entries that
	 * SettingsSaver writes. They are not final, so changing one before loading changes which
	 * stored value is read.
	 */
	public static String photoModeKey = "photo_mode";
	public static String saveOriginalKey = "save_original_photo";
	public static String rawSizeKey = "raw_photo_save_size";
	public static String soundKey = "sound_setting";
	public static String filterKey = "filter_open";
	public static String autoFocusKey = "auto_focus";
	public static String compositionKey = "camera_composition";
	public static String frontPreviewRotationKey = "front_preview_rotation";
	public static String backPreviewRotationKey = "back_preview_rotation";
	public static String photoRotationKey = "photo_rotation";
	public static String frontPhotoRotationKey = "front_photo_rotation";
	/**
	 * Must be set before the first getInstance call. While it is null, loadSettings returns at
	 * once and the cache stays empty until getSetting falls back to resetSettings.
	 */
	public static Context appContext;
	private static CameraSettings instance;
	/**
	 * Static lists shared by all instances and kept through release(); chooseSize sorts and prunes
	 * previewSizes in place.
	 */
	public static List<CameraSize> previewSizes = new ArrayList<CameraSize>();
	public static List<CameraSize> pictureSizes = new ArrayList<CameraSize>();
	/**
	 * Keyed by the CameraSize objects themselves, and CameraSize has no equals or hashCode of its
	 * own, so a lookup needs the very object held in previewSizes.
	 */
	public static Map<CameraSize, Integer> sizeIndexMap = new HashMap<CameraSize, Integer>();
	/**
	 * Package-private so that SettingsSaver can write through it on its own thread.
	 */
	SharedPreferences settingExPrefs;
	Map<String, Object> settingsCache = new HashMap<String, Object>();
	/**
	 * Aspect ratios (height over width) that chooseSize accepts; only the keys are read. A nonzero
	 * targetRatio is added without clearing the map, so ratios from earlier calls stay accepted.
	 */
	private Map<Float, Integer> ratioMap = new HashMap<Float, Integer>();
	/**
	 * Set by resetSettings and cleared at the end of chooseSize, so only the first chooseSize
	 * after a reset writes rawSizeKey.
	 */
	private boolean loadingSettings = false;
	/**
	 * Index into the pruned previewSizes, or -1 when no kept size fits the target.
	 */
	private int bestSizeIndex = -1;
	private SharedPreferences settingPrefs;
	public List<Camera.Size> supportedSizes;
	private boolean lowPerformanceGpu;

	private CameraSettings() {
		loadSettings();
	}

	/**
	 * Creates the instance lazily without synchronization; the constructor reads appContext, so
	 * set that first.
	 */
	public static CameraSettings getInstance() {
		if (instance == null) {
			instance = new CameraSettings();
		}
		return instance;
	}

	/**
	 * Fills the list only while it is empty, copying each camera size into a new CameraSize. Later
	 * calls are ignored until the list is emptied again.
	 */
	public static void addPreviewSizes(List<Camera.Size> sizes) {
		if ((previewSizes.size() <= 0) && (sizes != null)) {
			Iterator iterator = sizes.iterator();
			while (iterator.hasNext()) {
				Camera.Size size = (Camera.Size) iterator.next();
				CameraSize cameraSize = new CameraSize(size.width,
						size.height);
				previewSizes.add(cameraSize);
			}
		}
	}

	/**
	 * Same once-only copy as addPreviewSizes, applied to picture sizes.
	 */
	public static void addPictureSizes(List<Camera.Size> sizes) {
		if ((pictureSizes.size() <= 0) && (sizes != null)) {
			Iterator iterator = sizes.iterator();
			while (iterator.hasNext()) {
				Camera.Size size = (Camera.Size) iterator.next();
				CameraSize cameraSize = new CameraSize(size.width,
						size.height);
				pictureSizes.add(cameraSize);
			}
		}
	}

	public void setSupportedSizes(List<Camera.Size> sizes) {
		// Keeps the first non-null list it is given, by reference; later calls do not replace it.
		if ((this.supportedSizes == null) && (sizes != null)) {
			this.supportedSizes = sizes;
		}
	}

	private void loadSettings() {
		if (appContext == null) {
			return;
		}
		if (this.settingExPrefs == null) {
			this.settingExPrefs = appContext.getSharedPreferences("SettingEx", Context.MODE_PRIVATE);
		}
		// Any saved entry at all makes the file count as loaded. An empty file gets defaults,
		// which resetSettings also writes back.
		Map savedValues = this.settingExPrefs.getAll();
		if (savedValues.size() > 0) {
			applyLoadedSettings(savedValues);
		} else {
			resetSettings();
		}
		// Runs after loading or resetting, so the filter is forced off on top of whatever was
		// saved, and putSetting saves that again.
		if (DeviceSettings.getInstance().isResetNeeded()) {
			putSetting(filterKey, Boolean.valueOf(false));
		}
	}

	/**
	 * Substitutes a default where a key is missing: sound and filter default to true, the other
	 * flags to false, and rotations to 0. photoModeKey and rawSizeKey get no default, so a missing
	 * one is stored as null, and the first getSetting for it triggers resetSettings.
	 */
	private void applyLoadedSettings(Map<String, ?> values) {
		this.settingsCache.clear();
		this.settingsCache.put(photoModeKey,
				(Integer) values.get(photoModeKey));
		this.settingsCache.put(
				saveOriginalKey,
				((Boolean) values.get(saveOriginalKey) == null) ? Boolean
						.valueOf(false) : (Boolean) values
						.get(saveOriginalKey));
		this.settingsCache.put(rawSizeKey, (Integer) values.get(rawSizeKey));
		this.settingsCache.put(soundKey,
				((Boolean) values.get(soundKey) == null) ? Boolean
						.valueOf(true) : (Boolean) values.get(soundKey));
		this.settingsCache.put(filterKey,
				((Boolean) values.get(filterKey) == null) ? Boolean
						.valueOf(true) : (Boolean) values.get(filterKey));
		this.settingsCache
				.put(compositionKey,
						((Boolean) values.get(compositionKey) == null) ? Boolean
								.valueOf(false)
								: (Boolean) values.get(compositionKey));
		this.settingsCache.put(
				autoFocusKey,
				((Boolean) values.get(autoFocusKey) == null) ? Boolean
						.valueOf(false) : (Boolean) values.get(autoFocusKey));
		this.settingsCache
				.put(frontPreviewRotationKey,
						(values.get(frontPreviewRotationKey) == null) ? Integer
								.valueOf(0) : (Integer) values
								.get(frontPreviewRotationKey));
		this.settingsCache
				.put(backPreviewRotationKey,
						(values.get(backPreviewRotationKey) == null) ? Integer
								.valueOf(0) : (Integer) values
								.get(backPreviewRotationKey));
		this.settingsCache.put(
				photoRotationKey,
				(values.get(photoRotationKey) == null) ? Integer.valueOf(0)
						: (Integer) values.get(photoRotationKey));
		this.settingsCache.put(
				frontPhotoRotationKey,
				(values.get(frontPhotoRotationKey) == null) ? Integer
						.valueOf(0) : (Integer) values
						.get(frontPhotoRotationKey));
	}

	public void resetSettings() {
		// The four rotation values survive a reset: each is read before the clear and put back,
		// falling back to 0 only if it was absent.
		Integer frontPreviewRotation = Integer.valueOf(0);
		if (this.settingsCache.get(frontPreviewRotationKey) != null) {
			frontPreviewRotation = (Integer) this.settingsCache
					.get(frontPreviewRotationKey);
		}
		Integer backPreviewRotation = Integer.valueOf(0);
		if (this.settingsCache.get(backPreviewRotationKey) != null) {
			backPreviewRotation = (Integer) this.settingsCache
					.get(backPreviewRotationKey);
		}
		Integer photoRotation = Integer.valueOf(0);
		if (this.settingsCache.get(photoRotationKey) != null) {
			photoRotation = (Integer) this.settingsCache.get(photoRotationKey);
		}
		Integer frontPhotoRotation = Integer.valueOf(0);
		if (this.settingsCache.get(frontPhotoRotationKey) != null) {
			frontPhotoRotation = (Integer) this.settingsCache
					.get(frontPhotoRotationKey);
		}
		this.settingsCache.clear();
		this.settingsCache.put(photoModeKey, new Integer(0));
		this.settingsCache.put(saveOriginalKey, new Boolean(false));
		this.settingsCache.put(rawSizeKey, new Integer(0));
		this.settingsCache.put(soundKey, new Boolean(true));
		this.settingsCache.put(filterKey, new Boolean(true));
		this.settingsCache.put(compositionKey, new Boolean(false));
		this.settingsCache.put(autoFocusKey, new Boolean(false));
		this.settingsCache.put(frontPreviewRotationKey, frontPreviewRotation);
		this.settingsCache.put(backPreviewRotationKey, backPreviewRotation);
		this.settingsCache.put(photoRotationKey, photoRotation);
		this.settingsCache.put(frontPhotoRotationKey, frontPhotoRotation);
		// Opens a preferences file only when none is open yet. That happens only if loadSettings
		// returned early and appContext has been set since.
		if ((this.settingExPrefs == null) && (appContext != null)) {
			this.settingExPrefs = appContext.getSharedPreferences("Setting", Context.MODE_PRIVATE);
		}
		// Makes the next chooseSize call store its chosen index under rawSizeKey.
		this.loadingSettings = true;
		saveSettingsAsync();
	}

	private void saveSettingsAsync() {
		// Each save starts a new thread that reads settingsCache when it runs, so it writes
		// whatever the map holds at that moment.
		new Thread(new SettingsSaver(this)).start();
	}

	public Object getSetting(String key) {
		Object value = this.settingsCache.get(key);
		// A missing key resets every setting to its default (rotations excepted) and saves, not
		// just the missing one. A key outside the eleven known ones is still null afterwards.
		if (value == null) {
			resetSettings();
			value = this.settingsCache.get(key);
		}
		return value;
	}

	public void putSetting(String key, Object value) {
		// Any key can be cached, but SettingsSaver writes only the eleven known keys, so other
		// keys live only in memory.
		this.settingsCache.remove(key);
		this.settingsCache.put(key, value);
		saveSettingsAsync();
	}

	// Keeps the preview sizes whose aspect ratio matches a picture size and
	// maps each of them to the index of that picture size.
	public void chooseSize(int targetWidth, int targetHeight, float targetRatio) {
		// A zero targetRatio accepts the common ratios 0.75 (4:3), 0.5625 (16:9) and 0.6 (5:3);
		// any other value is added as the accepted ratio.
		if (targetRatio == 0.0F) {
			this.ratioMap.put(Float.valueOf(0.75F), Integer.valueOf(0));
			this.ratioMap.put(Float.valueOf(0.5625F), Integer.valueOf(0));
			this.ratioMap.put(Float.valueOf(0.6F), Integer.valueOf(0));
		} else {
			this.ratioMap.put(Float.valueOf(targetRatio), Integer.valueOf(0));
		}
		// Width over height of the target, used only in the final best-size pass; the size ratios
		// below are height over width.
		float targetAspect = targetWidth / (float) targetHeight;
		Map ratioIndexMap = new HashMap();
		// Ratios match as exact Float keys, so a picture size counts only when height/(float)width
		// equals an accepted key exactly; 1440x1080 gives exactly 0.75. Only the first picture
		// index for each ratio is kept.
		for (int i = 0; i < pictureSizes.size(); i++) {
			float ratio = pictureSizes.get(i).height
					/ (float) pictureSizes.get(i).width;
			if ((!ratioIndexMap.containsKey(Float.valueOf(ratio)))
					&& (this.ratioMap.containsKey(Float.valueOf(ratio)))) {
				ratioIndexMap.put(Float.valueOf(ratio), Integer.valueOf(i));
			}
		}
		// If no picture size has an accepted ratio, the three common ratios replace the accepted
		// set and the scan repeats; the map can still end up empty.
		if (ratioIndexMap.size() == 0) {
			this.ratioMap.clear();
			this.ratioMap.put(Float.valueOf(0.75F), Integer.valueOf(0));
			this.ratioMap.put(Float.valueOf(0.5625F), Integer.valueOf(0));
			this.ratioMap.put(Float.valueOf(0.6F), Integer.valueOf(0));
			for (int j = 0; j < pictureSizes.size(); j++) {
				float ratio = pictureSizes.get(j).height
						/ (float) pictureSizes.get(j).width;
				if ((!ratioIndexMap.containsKey(Float.valueOf(ratio)))
						&& (this.ratioMap.containsKey(Float.valueOf(ratio)))) {
					ratioIndexMap.put(Float.valueOf(ratio), Integer.valueOf(j));
				}
			}
		}
		SizeComparator sizeComparator = new SizeComparator(this);
		// SizeComparator sorts by descending area, so index 0 is the largest size, and the loops
		// below run from small to large.
		Collections.sort(previewSizes, sizeComparator);
		int closestIndex = -1;
		float closestRatio = 0.0F;
		float closestDiff = 1.0F;
		int maxMegapixels = 0;
		// With the negative tolerance no ratio gap can pass the check below, so closestIndex stays
		// -1. Only when recordSoundEnabled is set can a size within 0.1 of an accepted ratio
		// become a near match.
		float tolerance = -0.1F;
		if (DeviceSettings.getInstance().isRecordSoundEnabled()) {
			tolerance = 0.1F;
		}
		for (int i = previewSizes.size() - 1; i >= 0; i--) {
			// Rounds the area to whole megapixels: 1920x1080 = 2073600 gives (207 + 50) / 100 = 2,
			// and 1280x720 = 921600 gives (92 + 50) / 100 = 1.
			int megapixels = (previewSizes.get(i).width
					* previewSizes.get(i).height / 10000 + 50) / 100;
			if (maxMegapixels < megapixels) {
				maxMegapixels = megapixels;
			}
		}
		// Considers only sizes in the top megapixel class. If one of them has an exactly accepted
		// ratio, the search stops with closestIndex -1. Otherwise the size with the smallest ratio
		// gap becomes closestIndex, and on a tie the smaller size, found first, is kept.
		for (int i = previewSizes.size() - 1; i >= 0; i--) {
			float ratio = previewSizes.get(i).height
					/ (float) previewSizes.get(i).width;
			int megapixels = (previewSizes.get(i).width
					* previewSizes.get(i).height / 10000 + 50) / 100;
			if (maxMegapixels > megapixels) {
				continue;
			}
			if (ratioIndexMap.containsKey(Float.valueOf(ratio))) {
				closestIndex = -1;
				break;
			}
			Iterator iterator = ratioIndexMap.keySet().iterator();
			while (iterator.hasNext()) {
				float candidate = ((Float) iterator.next()).floatValue();
				if ((Math.abs(ratio - candidate) < tolerance)
						&& (Math.abs(ratio - candidate) < closestDiff)) {
					closestIndex = i;
					closestDiff = Math.abs(ratio - candidate);
					closestRatio = candidate;
				}
			}
		}
		// The preferred size is read as width*height, for example "1280*720", and that preview
		// size is removed. A non-numeric part makes Integer.valueOf throw NumberFormatException;
		// any other shape leaves 0x0, which matches no size.
		String preferredSize = DeviceSettings.getInstance().getPreferredSize();
		CameraSize excludedSize = new CameraSize(0, 0);
		if ((preferredSize != null) && (preferredSize.length() > 0)) {
			String[] parts = preferredSize.split("\\*");
			if ((parts != null) && (parts.length == 2)) {
				excludedSize.width = Integer.valueOf(parts[0])
						.intValue();
				excludedSize.height = Integer.valueOf(parts[1])
						.intValue();
			}
		}
		// Running from the end means remove(i) never shifts the lower indices still to be visited,
		// so closestIndex stays valid.
		for (int i = previewSizes.size() - 1; i >= 0; i--) {
			float ratio = previewSizes.get(i).height
					/ (float) previewSizes.get(i).width;
			if (previewSizes.get(i).height * previewSizes.get(i).width < MIN_PIXELS) {
				previewSizes.remove(i);
			} else if (targetWidth / (float) targetHeight > ratio) {
				// Reached when height over width is below targetWidth/targetHeight: with a 3x4
				// target (0.75), 1920x1080 (0.5625) is dropped and 1440x1080 (0.75) stays.
				previewSizes.remove(i);
			} else if ((previewSizes.get(i).height == excludedSize.height)
					&& (previewSizes.get(i).width == excludedSize.width)) {
				previewSizes.remove(i);
			} else {
				// Compares this size with the next larger one still in the list. When both have
				// accepted ratios within 0.1 of each other and round to the same megapixels, the
				// smaller one is dropped.
				int prev = i - 1;
				if (prev >= 0) {
					int megapixels = (previewSizes.get(i).width
							* previewSizes.get(i).height / 10000 + 50) / 100;
					float prevRatio = previewSizes.get(prev).height
							/ (float) previewSizes.get(prev).width;
					int prevMegapixels = (previewSizes.get(prev).width
							* previewSizes.get(prev).height / 10000 + 50) / 100;
					if ((ratioIndexMap.containsKey(Float.valueOf(ratio)))
							&& (ratioIndexMap.containsKey(Float.valueOf(prevRatio)))
							&& (Math.abs(prevRatio - ratio) < 0.1D) && (prevMegapixels == megapixels)) {
						previewSizes.remove(i);
						continue;
					}
				}
				// A size survives only with an exactly accepted ratio or as the near match. Its
				// sizeIndexMap value is the first picture index with its own ratio, or with the
				// matched ratio for the near match.
				if ((!ratioIndexMap.containsKey(Float.valueOf(ratio)))
						&& (closestIndex != i)) {
					previewSizes.remove(i);
				} else if (closestIndex == i) {
					int pictureIndex = ((Integer) ratioIndexMap.get(Float.valueOf(closestRatio)))
							.intValue();
					sizeIndexMap.put(previewSizes.get(i),
							Integer.valueOf(pictureIndex));
				} else {
					int pictureIndex = ((Integer) ratioIndexMap.get(Float.valueOf(ratio)))
							.intValue();
					sizeIndexMap.put(previewSizes.get(i),
							Integer.valueOf(pictureIndex));
				}
			}
		}
		// Picks the largest kept size whose height over width is within 0.1 of
		// targetWidth/targetHeight and for which ratio*targetHeight is at least targetWidth. On
		// equal area the size nearer the front of the list wins.
		this.bestSizeIndex = -1;
		for (int i = previewSizes.size() - 1; i >= 0; i--) {
			float ratio = previewSizes.get(i).height
					/ (float) previewSizes.get(i).width;
			if ((Math.abs(ratio - targetAspect) >= 0.1D) || (ratio * targetHeight < targetWidth)) {
				continue;
			}
			if (this.bestSizeIndex != -1) {
				long area = previewSizes.get(i).height
						* previewSizes.get(i).width;
				long bestArea = previewSizes.get(this.bestSizeIndex).height
						* previewSizes.get(this.bestSizeIndex).width;
				if (area < bestArea) {
					continue;
				}
			}
			this.bestSizeIndex = i;
			// While loading, every new best index is saved, so the stored value ends as the final
			// bestSizeIndex; each save starts its own thread.
			if (this.loadingSettings) {
				putSetting(rawSizeKey, Integer.valueOf(i));
			}
		}
		// With neither focus nor zoom support and more than two sizes left, the stored index is
		// overridden to 1, the second largest kept size.
		if ((!DeviceSettings.getInstance().isFocusAvailable())
				&& (previewSizes.size() > 2) && (this.loadingSettings)) {
			putSetting(rawSizeKey, Integer.valueOf(1));
		}
		// Cleared so that later chooseSize calls leave the user's rawSizeKey alone.
		this.loadingSettings = false;
	}

	/**
	 * How a captured photo is decoded: true for the small size, which low-memory devices use.
	 */
	public boolean getDecodeOption() {
		return DeviceSettings.getInstance().isLowMemoryDevice();
	}

	/**
	 * Simple mode shows only the bottom bar; the camera screen runs with the full controls.
	 */
	public boolean isSimpleMode() {
		return false;
	}

	/**
	 * The GL preview checks the GPU unless the device config marks it as a capable one.
	 */
	public boolean isGpuCheckEnabled() {
		return !DeviceSettings.getInstance().isHighCapabilityGPU();
	}

	/**
	 * Set when the GPU check finds a slow GPU.
	 */
	public void setLowPerformanceGpu(boolean lowPerformance) {
		this.lowPerformanceGpu = lowPerformance;
	}

	public void release() {
		// Drops the context and singleton so the next getInstance reloads from preferences. The
		// static size lists and sizeIndexMap are kept, so the add methods stay no-ops while those
		// lists are non-empty.
		appContext = null;
		instance = null;
	}
}
