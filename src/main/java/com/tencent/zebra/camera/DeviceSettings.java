/*
 * Keeps one process-wide record of this device's camera capabilities and camera-screen
 * configuration, filled in by setters and read by other camera classes such as CameraSettings.
 * Most members store or return a field unchanged. A few also consult GalleryConfig's static
 * sdkMode or landscapeMode flags, so their result depends on that configuration at the moment of
 * the call. setFocusMode and setInstanceFlag feed isFocusAvailable, and setFocusMode with null
 * also raises the reset flag that CameraSettings checks when it loads settings.
 */
package com.tencent.zebra.camera;

import android.os.Build;

import com.tencent.zebra.camera.log.CameraLog;
import com.tencent.zebra.camera.gallery.config.GalleryConfig;

public class DeviceSettings {
	private static final String LOG_TAG = "PhoneProperty";
	private static DeviceSettings instance = null;
	/**
	 * Build values, lowercased once with the default locale when the class loads.
	 */
	public static final String deviceModel = Build.MODEL.toLowerCase();
	public static final String device = Build.DEVICE.toLowerCase();
	public static final String manufacturer = Build.MANUFACTURER.toLowerCase();
	/**
	 * Has no setter and is read only in the constructor, so its initializer alone decides whether
	 * build properties are logged.
	 */
	private boolean debugEnabled = false;
	private String focusMode = null;
	private boolean focusSupported = false;
	/**
	 * Written only by setInstanceFlag; read by isZoomSupported, isZoomActive and isFocusAvailable.
	 */
	private boolean zoomSupported = false;
	/**
	 * Stored flag only; isSaveEnabled also requires GalleryConfig.sdkMode.
	 */
	private boolean saveEnabled = true;
	private boolean previewMirror = false;
	/**
	 * Raised by setFocusMode(null) or setResetNeeded; isResetNeeded also reports true in other
	 * cases.
	 */
	private boolean resetNeeded = false;
	private boolean autoExposure = false;
	private boolean autoWhiteBalance = false;
	private boolean antiShake = true;
	private boolean sharpnessEnabled = false;
	private boolean saturationEnabled = false;
	private boolean contrastEnabled = true;
	private boolean nightMode = false;
	private boolean hdrEnabled = false;
	private boolean faceDetect = false;
	private boolean panoramaEnabled = false;
	private boolean burstEnabled = false;
	private boolean gridEnabled = true;
	private boolean levelerEnabled = true;
	private boolean touchFocus = true;
	/**
	 * Defaults to true, so CameraSettings.chooseSize uses its 0.1 near-ratio tolerance unless this
	 * is turned off.
	 */
	private boolean recordSoundEnabled = true;
	private boolean mirrorEnabled = false;
	private boolean smileDetect = false;
	/**
	 * Defaults to true, but isLandscapeOnly also needs GalleryConfig.landscapeMode.
	 */
	private boolean landscapeOnly = true;
	private boolean watermarkEnabled = false;
	private boolean dateStamp = true;
	private String outputPath = null;
	private boolean quickCapture = false;
	private boolean bottomBarVisible = true;
	/**
	 * These index and numeric camera parameters start at 0 and are stored as given, without range
	 * or validity checks.
	 */
	private int exposureIndex = 0;
	private int focusIndex = 0;
	private int isoIndex = 0;
	private int sceneIndex = 0;
	private int whiteBalanceIndex = 0;
	private int colorEffectIndex = 0;
	private int flashIndex = 0;
	private int previewFormat = 0;
	private int jpegQuality = 0;
	private int thumbnailWidth = 0;
	private int thumbnailHeight = 0;
	private int maxZoom = 0;
	private int zoomIndex = 0;
	private int frameRate = 0;
	private int bitRate = 0;
	private int sampleRate = 0;
	private int videoWidth = 0;
	private int videoHeight = 0;
	private boolean videoMode = false;
	private boolean gpsEnabled = false;
	private boolean soundEnabled = true;
	private boolean flashEnabled = true;
	/**
	 * Null until set; CameraSettings.chooseSize parses it as width*height.
	 */
	private String preferredSize = null;
	private boolean autoFocusLock = true;
	private boolean lowLight = false;
	private boolean hdrPreview = false;
	/**
	 * Values returned by getRotationValue for the four right-angle inputs; each defaults to 0.
	 */
	private int rotation0 = 0;
	private int rotation90 = 0;
	private int rotation180 = 0;
	private int rotation270 = 0;
	private boolean stabilizerEnabled = true;
	private boolean exposureLock = false;
	private boolean previewPaused = false;
	private boolean orientationLocked = false;
	private boolean recordingPaused = false;
	private boolean timerEnabled = false;
	private boolean countdownEnabled = false;
	private boolean debugOverlay = false;

	private DeviceSettings() {
		// The block runs during construction, before any caller can reach the instance.
		if (this.debugEnabled) {
			CameraLog.log("PhoneProperty", "******MODEL*****" + Build.MODEL);
			CameraLog.log("PhoneProperty", "******BRAND*****" + Build.BRAND);
			CameraLog.log("PhoneProperty", "*******DEVICE****" + Build.DEVICE);
			CameraLog
					.log("PhoneProperty", "*****DISPLAY******" + Build.DISPLAY);
			CameraLog.log("PhoneProperty", "*****HARDWARE******"
					+ Build.HARDWARE);
			CameraLog.log("PhoneProperty", "******MANUFACTURER*****"
					+ Build.MANUFACTURER);
			CameraLog
					.log("PhoneProperty", "*****PRODUCT******" + Build.PRODUCT);
			CameraLog.log("PhoneProperty", "******TAGS*****" + Build.TAGS);
			CameraLog.log("PhoneProperty", "*****USER******" + Build.USER);
			CameraLog.log("PhoneProperty", "****TYPE*******" + Build.TYPE);
		}
	}

	public static DeviceSettings getInstance() {
		// Lazy creation without synchronization; all callers share this one instance and its
		// fields.
		if (instance == null) {
			instance = new DeviceSettings();
		}
		return instance;
	}

	public String getFocusMode() {
		return this.focusMode;
	}

	public void setFocusMode(String value) {
		this.focusMode = value;
		// A null mode marks focus unsupported and raises resetNeeded. A non-null mode sets focus
		// supported but leaves resetNeeded as it was, so only setResetNeeded(false) lowers it
		// again.
		if (value == null) {
			this.focusSupported = false;
			this.resetNeeded = true;
		} else {
			this.focusSupported = true;
		}
	}

	public boolean isFocusAvailable() {
		// True with a focus mode or with the flag set by setInstanceFlag.
		// CameraSettings.chooseSize reads this to decide whether to store index 1 as the default
		// size.
		return (this.focusSupported) || (this.zoomSupported);
	}

	public boolean isPreviewMirror() {
		return this.previewMirror;
	}

	public void setPreviewMirror(boolean value) {
		this.previewMirror = value;
	}

	public boolean isSaveEnabled() {
		// Outside SDK mode this is false, whatever setSaveEnabled stored.
		return (this.saveEnabled) && (GalleryConfig.sdkMode);
	}

	public void setSaveEnabled(boolean value) {
		this.saveEnabled = value;
	}

	public boolean isResetNeeded() {
		// Also true whenever GalleryConfig.sdkMode is off or the preview is paused. Each time
		// CameraSettings.loadSettings sees true, it turns the filter setting off.
		return (this.resetNeeded) || (!GalleryConfig.sdkMode)
				|| (this.previewPaused);
	}

	public void setResetNeeded(boolean value) {
		this.resetNeeded = value;
	}

	public boolean isOrientationLocked() {
		return this.orientationLocked;
	}

	public void setOrientationLocked(boolean value) {
		this.orientationLocked = value;
	}

	public boolean isAutoExposure() {
		return this.autoExposure;
	}

	public void setAutoExposure(boolean value) {
		this.autoExposure = value;
	}

	public boolean isAutoWhiteBalance() {
		return this.autoWhiteBalance;
	}

	public void setAutoWhiteBalance(boolean value) {
		this.autoWhiteBalance = value;
	}

	public boolean isAntiShake() {
		return this.antiShake;
	}

	public void setAntiShake(boolean value) {
		this.antiShake = value;
	}

	public boolean isSharpnessEnabled() {
		return this.sharpnessEnabled;
	}

	public void setSharpnessEnabled(boolean value) {
		this.sharpnessEnabled = value;
	}

	public boolean isSaturationEnabled() {
		return this.saturationEnabled;
	}

	public void setSaturationEnabled(boolean value) {
		this.saturationEnabled = value;
	}

	public boolean isContrastEnabled() {
		return this.contrastEnabled;
	}

	public void setContrastEnabled(boolean value) {
		this.contrastEnabled = value;
	}

	public boolean isNightMode() {
		// Reported off in landscape mode, whatever was stored.
		return (this.nightMode) && (!GalleryConfig.landscapeMode);
	}

	public void setNightMode(boolean value) {
		this.nightMode = value;
	}

	public boolean isHdrEnabled() {
		return this.hdrEnabled;
	}

	public void setHdrEnabled(boolean value) {
		this.hdrEnabled = value;
	}

	public boolean isFaceDetect() {
		return this.faceDetect;
	}

	public void setFaceDetect(boolean value) {
		this.faceDetect = value;
	}

	public boolean isPanoramaSupported() {
		return false;
	}

	public void setPanoramaEnabled(boolean value) {
		this.panoramaEnabled = value;
	}

	public boolean isBurstEnabled() {
		return this.burstEnabled;
	}

	public void setBurstEnabled(boolean value) {
		// GalleryConfig.sdkMode is read at call time. In SDK mode burst is stored as false, and a
		// later change of sdkMode does not revise the stored value.
		this.burstEnabled = ((value) && (!GalleryConfig.sdkMode));
	}

	public boolean isZoomSupported() {
		return this.zoomSupported;
	}

	public void setGridEnabled(boolean value) {
		this.gridEnabled = value;
	}

	public void setLevelerEnabled(boolean value) {
		this.levelerEnabled = value;
	}

	public void setTouchFocus(boolean value) {
		this.touchFocus = value;
	}

	public boolean isGridEnabled() {
		return this.gridEnabled;
	}

	public boolean isLevelerEnabled() {
		return this.levelerEnabled;
	}

	public boolean isTouchFocus() {
		return this.touchFocus;
	}

	public boolean isRecordSoundEnabled() {
		return this.recordSoundEnabled;
	}

	public void setRecordSoundEnabled(boolean value) {
		this.recordSoundEnabled = value;
	}

	public void setInstanceFlag(boolean value) {
		// Writes zoomSupported, which drives isZoomSupported and isZoomActive and, together with
		// the focus mode, isFocusAvailable.
		this.zoomSupported = value;
	}

	public void setExposureIndex(int value) {
		this.exposureIndex = value;
	}

	public int getExposureIndex() {
		return this.exposureIndex;
	}

	public void setFocusIndex(int value) {
		this.focusIndex = value;
	}

	public int getFocusIndex() {
		return this.focusIndex;
	}

	public boolean isMirrorEnabled() {
		return this.mirrorEnabled;
	}

	public void setMirrorEnabled(boolean value) {
		this.mirrorEnabled = value;
	}

	public boolean isSmileDetect() {
		return this.smileDetect;
	}

	public void setSmileDetect(boolean value) {
		this.smileDetect = value;
	}

	public boolean isLandscapeOnly() {
		// Needs both the stored flag and GalleryConfig.landscapeMode.
		return (this.landscapeOnly) && (GalleryConfig.landscapeMode);
	}

	public void setLandscapeOnly(boolean value) {
		this.landscapeOnly = value;
	}

	public boolean isWatermarkEnabled() {
		return this.watermarkEnabled;
	}

	public void setWatermarkEnabled(boolean value) {
		this.watermarkEnabled = value;
	}

	public boolean isDateStamp() {
		return this.dateStamp;
	}

	public void setDateStamp(boolean value) {
		this.dateStamp = value;
	}

	public void setQuickCapture(boolean value) {
		this.quickCapture = value;
	}

	public boolean isQuickCapture() {
		return this.quickCapture;
	}

	public boolean isZoomActive() {
		// Returns the same flag as isZoomSupported.
		return this.zoomSupported;
	}

	public void setBottomBarVisible(boolean value) {
		this.bottomBarVisible = value;
	}

	public void setOutputPath(String value) {
		this.outputPath = value;
	}

	public String getOutputPath() {
		return this.outputPath;
	}

	public boolean isBottomBarVisible() {
		return this.bottomBarVisible;
	}

	public void setVideoMode(boolean value) {
		this.videoMode = value;
	}

	public boolean isVideoMode() {
		return this.videoMode;
	}

	public void setIsoIndex(int value) {
		this.isoIndex = value;
	}

	public int getIsoIndex() {
		return this.isoIndex;
	}

	public void setSceneIndex(int value) {
		this.sceneIndex = value;
	}

	public int getSceneIndex() {
		return this.sceneIndex;
	}

	public void setWhiteBalanceIndex(int value) {
		this.whiteBalanceIndex = value;
	}

	public int getWhiteBalanceIndex() {
		return this.whiteBalanceIndex;
	}

	public void setColorEffectIndex(int value) {
		this.colorEffectIndex = value;
	}

	public int getColorEffectIndex() {
		return this.colorEffectIndex;
	}

	public void setFlashIndex(int value) {
		this.flashIndex = value;
	}

	public int getFlashIndex() {
		return this.flashIndex;
	}

	public void setPreviewFormat(int value) {
		this.previewFormat = value;
	}

	public int getPreviewFormat() {
		return this.previewFormat;
	}

	public void setJpegQuality(int value) {
		this.jpegQuality = value;
	}

	public int getJpegQuality() {
		return this.jpegQuality;
	}

	public void setThumbnailWidth(int value) {
		this.thumbnailWidth = value;
	}

	public int getThumbnailWidth() {
		return this.thumbnailWidth;
	}

	public void setThumbnailHeight(int value) {
		this.thumbnailHeight = value;
	}

	public int getThumbnailHeight() {
		return this.thumbnailHeight;
	}

	public void setMaxZoom(int value) {
		this.maxZoom = value;
	}

	public int getMaxZoom() {
		return this.maxZoom;
	}

	public void setZoomIndex(int value) {
		this.zoomIndex = value;
	}

	public int getZoomIndex() {
		return this.zoomIndex;
	}

	public void setFrameRate(int value) {
		this.frameRate = value;
	}

	public int getFrameRate() {
		return this.frameRate;
	}

	public void setBitRate(int value) {
		this.bitRate = value;
	}

	public int getBitRate() {
		return this.bitRate;
	}

	public void setSampleRate(int value) {
		this.sampleRate = value;
	}

	public int getSampleRate() {
		return this.sampleRate;
	}

	public void setVideoWidth(int value) {
		this.videoWidth = value;
	}

	public int getVideoWidth() {
		return this.videoWidth;
	}

	public void setVideoHeight(int value) {
		this.videoHeight = value;
	}

	public int getVideoHeight() {
		return this.videoHeight;
	}

	public boolean isGpsEnabled() {
		return this.gpsEnabled;
	}

	public void setGpsEnabled(boolean value) {
		this.gpsEnabled = value;
	}

	public boolean isSoundEnabled() {
		return this.soundEnabled;
	}

	public void setSoundEnabled(boolean value) {
		this.soundEnabled = value;
	}

	public boolean isFlashEnabled() {
		return this.flashEnabled;
	}

	public void setFlashEnabled(boolean value) {
		this.flashEnabled = value;
	}

	public boolean isAutoFocusLock() {
		return this.autoFocusLock;
	}

	public void setAutoFocusLock(boolean value) {
		this.autoFocusLock = value;
	}

	public void setPreferredSize(String value) {
		this.preferredSize = value;
	}

	public String getPreferredSize() {
		// CameraSettings.chooseSize drops the preview size matching this width*height string.
		return this.preferredSize;
	}

	public boolean isLowLight() {
		return this.lowLight;
	}

	public void setLowLight(boolean value) {
		this.lowLight = value;
	}

	public boolean isHdrPreview() {
		return this.hdrPreview;
	}

	public void setHdrPreview(boolean value) {
		this.hdrPreview = value;
	}

	public int getRotationValue(int degrees) {
		int rotation = 0;
		// Only exactly 0, 90, 180 or 270 select a stored value; any other input, such as 360 or
		// -90, returns 0.
		switch (degrees) {
		case 0:
			rotation = this.rotation0;
			break;
		case 90:
			rotation = this.rotation90;
			break;
		case 180:
			rotation = this.rotation180;
			break;
		case 270:
			rotation = this.rotation270;
		}
		return rotation;
	}

	public void setRotation0(int value) {
		this.rotation0 = value;
	}

	public void setRotation90(int value) {
		this.rotation90 = value;
	}

	public void setRotation180(int value) {
		this.rotation180 = value;
	}

	public void setRotation270(int value) {
		this.rotation270 = value;
	}

	public void setStabilizerEnabled(boolean value) {
		this.stabilizerEnabled = value;
	}

	public boolean isStabilizerEnabled() {
		return this.stabilizerEnabled;
	}

	public boolean isExposureLock() {
		return this.exposureLock;
	}

	public void setExposureLock(boolean value) {
		this.exposureLock = value;
	}

	public boolean isPreviewPaused() {
		return this.previewPaused;
	}

	public void setPreviewPaused(boolean value) {
		this.previewPaused = value;
	}

	public boolean isRecordingPaused() {
		return this.recordingPaused;
	}

	public void setRecordingPaused(boolean value) {
		this.recordingPaused = value;
	}

	public boolean isTimerEnabled() {
		return this.timerEnabled;
	}

	public void setTimerEnabled(boolean value) {
		this.timerEnabled = value;
	}

	public boolean isCountdownEnabled() {
		return this.countdownEnabled;
	}

	public void setCountdownEnabled(boolean value) {
		this.countdownEnabled = value;
	}

	public boolean isDebugOverlay() {
		return this.debugOverlay;
	}

	public void setDebugOverlay(boolean value) {
		// Checked at call time; in SDK mode the call is ignored and the overlay flag keeps its
		// previous value.
		if (!GalleryConfig.sdkMode) {
			this.debugOverlay = value;
		}
	}

	// Device quirks loaded from the config assets by DeviceConfig (and restored from its
	// preferences); each is stored as given.
	private boolean blueScreen = false;
	/**
	 * All quirk flags default to false until a setter stores a value.
	 */
	private boolean cancelAutoFocusAfterTaptoFocus = false;
	private boolean clearPreviewCallback = false;
	private boolean closeAutoFocusBeforeRelease = false;
	private boolean closeFrontFilter = false;
	private boolean delayDisplayGSLView = false;
	private boolean delayStartPreview = false;
	private boolean enabledTouchPictureTips = false;
	private boolean equalPicAndPreviewSize = false;
	private boolean forceAreaFocus = false;
	private boolean frontCameraAdjustMe86022 = false;
	private boolean frontCameraCloseFlash = false;
	private boolean frontCameraEnabled = false;
	private boolean frontCameraPreviewRotate90 = false;
	private boolean frontCameraReverseOritationWithFilter = false;
	private boolean frontNeedFlip = false;
	private boolean gpuWorkaroundForTU880 = false;
	/**
	 * When true, CameraSettings.isGpuCheckEnabled returns false.
	 */
	private boolean highCapabilityGPU = false;
	/**
	 * Returned unchanged by CameraSettings.getDecodeOption.
	 */
	private boolean lowMemoryDevice = false;
	private boolean moto22SupportFrontCamera = false;
	private boolean needResetSound = false;
	private boolean noFrontCamera = false;
	private boolean notUseSurfaceTexture = false;
	private boolean partMatch = false;
	private boolean puzzleSizeAdjust = false;
	private boolean restrictPreviewData = false;
	private boolean s3Focus = false;
	private boolean supportAutoFocus = false;
	private boolean unsupportGles20 = false;
	private boolean useCPUDecodeYUV = false;
	private boolean useCopySurfaceTexture = false;
	private boolean useCpuAddFrame = false;
	private boolean useEpsilon = false;
	private boolean useLargePreviewDiff = false;
	private boolean useMediaSound = false;
	private boolean useOriginalCamera = false;
	private boolean useRingSound = false;
	private boolean useSystemSound = false;
	/**
	 * Per-camera photo rotation values, each stored unchecked and starting at 0.
	 */
	private int backPhotoRotateDegree23Angle0 = 0;
	private int backPhotoRotateDegree23Angle180 = 0;
	private int backPhotoRotateDegree23Angle270 = 0;
	private int backPhotoRotateDegree23Angle90 = 0;
	private int backPhotoRotateDegree40Angle0 = 0;
	private int backPhotoRotateDegree40Angle180 = 0;
	private int backPhotoRotateDegree40Angle270 = 0;
	private int backPhotoRotateDegree40Angle90 = 0;
	private int frontPhotoRotateDegree23Angle0 = 0;
	private int frontPhotoRotateDegree23Angle180 = 0;
	private int frontPhotoRotateDegree23Angle270 = 0;
	private int frontPhotoRotateDegree23Angle90 = 0;
	private int frontPhotoRotateDegree40Angle0 = 0;
	private int frontPhotoRotateDegree40Angle180 = 0;
	private int frontPhotoRotateDegree40Angle270 = 0;
	private int frontPhotoRotateDegree40Angle90 = 0;
	private int frontPreviewOrientation23 = 0;
	private int previewOrientation23 = 0;
	/**
	 * These strings are null until set and stored as given.
	 */
	private String deviceType = null;
	private String frontPreviewSize = null;
	private String ignorePicSize = null;

	public void setBlueScreen(boolean value) {
		this.blueScreen = value;
	}

	public void setCancelAutoFocusAfterTaptoFocus(boolean value) {
		this.cancelAutoFocusAfterTaptoFocus = value;
	}

	public void setClearPreviewCallback(boolean value) {
		this.clearPreviewCallback = value;
	}

	public void setCloseAutoFocusBeforeRelease(boolean value) {
		this.closeAutoFocusBeforeRelease = value;
	}

	public boolean isCloseFrontFilter() {
		return this.closeFrontFilter;
	}

	public void setCloseFrontFilter(boolean value) {
		this.closeFrontFilter = value;
	}

	public boolean isDelayDisplayGSLView() {
		return this.delayDisplayGSLView;
	}

	public void setDelayDisplayGSLView(boolean value) {
		this.delayDisplayGSLView = value;
	}

	public void setDelayStartPreview(boolean value) {
		this.delayStartPreview = value;
	}

	public void setEnabledTouchPictureTips(boolean value) {
		this.enabledTouchPictureTips = value;
	}

	public void setEqualPicAndPreviewSize(boolean value) {
		this.equalPicAndPreviewSize = value;
	}

	public void setForceAreaFocus(boolean value) {
		this.forceAreaFocus = value;
	}

	public void setFrontCameraAdjustMe86022(boolean value) {
		this.frontCameraAdjustMe86022 = value;
	}

	public void setFrontCameraCloseFlash(boolean value) {
		this.frontCameraCloseFlash = value;
	}

	public void setFrontCameraEnabled(boolean value) {
		this.frontCameraEnabled = value;
	}

	public void setFrontCameraPreviewRotate90(boolean value) {
		this.frontCameraPreviewRotate90 = value;
	}

	public boolean isFrontCameraReverseOritationWithFilter() {
		return this.frontCameraReverseOritationWithFilter;
	}

	public void setFrontCameraReverseOritationWithFilter(boolean value) {
		this.frontCameraReverseOritationWithFilter = value;
	}

	public boolean isFrontNeedFlip() {
		return this.frontNeedFlip;
	}

	public void setFrontNeedFlip(boolean value) {
		this.frontNeedFlip = value;
	}

	public void setGpuWorkaroundForTU880(boolean value) {
		this.gpuWorkaroundForTU880 = value;
	}

	public boolean isHighCapabilityGPU() {
		return this.highCapabilityGPU;
	}

	public void setHighCapabilityGPU(boolean value) {
		this.highCapabilityGPU = value;
	}

	public boolean isLowMemoryDevice() {
		return this.lowMemoryDevice;
	}

	public void setLowMemoryDevice(boolean value) {
		this.lowMemoryDevice = value;
	}

	public void setMoto22SupportFrontCamera(boolean value) {
		this.moto22SupportFrontCamera = value;
	}

	public void setNeedResetSound(boolean value) {
		this.needResetSound = value;
	}

	public boolean isNoFrontCamera() {
		return this.noFrontCamera;
	}

	public void setNoFrontCamera(boolean value) {
		this.noFrontCamera = value;
	}

	public void setNotUseSurfaceTexture(boolean value) {
		this.notUseSurfaceTexture = value;
	}

	public boolean isPartMatch() {
		return this.partMatch;
	}

	public void setPartMatch(boolean value) {
		this.partMatch = value;
	}

	public void setPuzzleSizeAdjust(boolean value) {
		this.puzzleSizeAdjust = value;
	}

	public boolean isRestrictPreviewData() {
		return this.restrictPreviewData;
	}

	public void setRestrictPreviewData(boolean value) {
		this.restrictPreviewData = value;
	}

	public void setS3Focus(boolean value) {
		this.s3Focus = value;
	}

	public void setSupportAutoFocus(boolean value) {
		this.supportAutoFocus = value;
	}

	public void setUnsupportGles20(boolean value) {
		this.unsupportGles20 = value;
	}

	public void setUseCPUDecodeYUV(boolean value) {
		this.useCPUDecodeYUV = value;
	}

	public void setUseCopySurfaceTexture(boolean value) {
		this.useCopySurfaceTexture = value;
	}

	public void setUseCpuAddFrame(boolean value) {
		this.useCpuAddFrame = value;
	}

	public void setUseEpsilon(boolean value) {
		this.useEpsilon = value;
	}

	public void setUseLargePreviewDiff(boolean value) {
		this.useLargePreviewDiff = value;
	}

	public void setUseMediaSound(boolean value) {
		this.useMediaSound = value;
	}

	public void setUseOriginalCamera(boolean value) {
		this.useOriginalCamera = value;
	}

	public void setUseRingSound(boolean value) {
		this.useRingSound = value;
	}

	public void setUseSystemSound(boolean value) {
		this.useSystemSound = value;
	}

	public void setBackPhotoRotateDegree23Angle0(int value) {
		this.backPhotoRotateDegree23Angle0 = value;
	}

	public void setBackPhotoRotateDegree23Angle180(int value) {
		this.backPhotoRotateDegree23Angle180 = value;
	}

	public void setBackPhotoRotateDegree23Angle270(int value) {
		this.backPhotoRotateDegree23Angle270 = value;
	}

	public void setBackPhotoRotateDegree23Angle90(int value) {
		this.backPhotoRotateDegree23Angle90 = value;
	}

	public void setBackPhotoRotateDegree40Angle0(int value) {
		this.backPhotoRotateDegree40Angle0 = value;
	}

	public void setBackPhotoRotateDegree40Angle180(int value) {
		this.backPhotoRotateDegree40Angle180 = value;
	}

	public void setBackPhotoRotateDegree40Angle270(int value) {
		this.backPhotoRotateDegree40Angle270 = value;
	}

	public void setBackPhotoRotateDegree40Angle90(int value) {
		this.backPhotoRotateDegree40Angle90 = value;
	}

	public void setFrontPhotoRotateDegree23Angle0(int value) {
		this.frontPhotoRotateDegree23Angle0 = value;
	}

	public void setFrontPhotoRotateDegree23Angle180(int value) {
		this.frontPhotoRotateDegree23Angle180 = value;
	}

	public void setFrontPhotoRotateDegree23Angle270(int value) {
		this.frontPhotoRotateDegree23Angle270 = value;
	}

	public void setFrontPhotoRotateDegree23Angle90(int value) {
		this.frontPhotoRotateDegree23Angle90 = value;
	}

	public void setFrontPhotoRotateDegree40Angle0(int value) {
		this.frontPhotoRotateDegree40Angle0 = value;
	}

	public void setFrontPhotoRotateDegree40Angle180(int value) {
		this.frontPhotoRotateDegree40Angle180 = value;
	}

	public void setFrontPhotoRotateDegree40Angle270(int value) {
		this.frontPhotoRotateDegree40Angle270 = value;
	}

	public void setFrontPhotoRotateDegree40Angle90(int value) {
		this.frontPhotoRotateDegree40Angle90 = value;
	}

	public void setFrontPreviewOrientation23(int value) {
		this.frontPreviewOrientation23 = value;
	}

	public void setPreviewOrientation23(int value) {
		this.previewOrientation23 = value;
	}

	public String getDeviceType() {
		return this.deviceType;
	}

	public void setDeviceType(String value) {
		this.deviceType = value;
	}

	public void setFrontPreviewSize(String value) {
		this.frontPreviewSize = value;
	}

	public void setIgnorePicSize(String value) {
		this.ignorePicSize = value;
	}
}
