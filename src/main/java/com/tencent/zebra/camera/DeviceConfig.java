/*
 * Loads per-device camera quirks from the assets model.xml, devicetype.xml and partmatch.xml into
 * the DeviceSettings singleton. Each applied value is also copied, as text, into the
 * deviceConfig_Preference file, which restoreSavedConfig later replays without parsing.
 * detectDeviceType must run before applyDeviceTypeConfig, because the latter does nothing while
 * the device type is null. matchPartModel records a partial model match. applyDefaults,
 * applyCameraFallback and applySizeRules can close the front filter from defaults, a camera
 * fallback, or picture size compared with storage size and CPU speed. The instance getters at the
 * end only read DeviceSettings.
 */
package com.tencent.zebra.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.StatFs;

import com.tencent.zebra.camera.secure.AssetCipher;
import com.tencent.zebra.camera.bitmap.DebugLog;
import com.tencent.zebra.camera.log.CameraLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.http.util.EncodingUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The string constants read in applyDeviceTypeConfig each serve as both the devicetype.xml
 * attribute name and the preference key the raw value is saved under. Renaming one changes the XML
 * attribute it looks for. It also stops restoreSavedConfig from finding values saved under the old
 * name.
 */
public class DeviceConfig {
	// 可见的配置
	public final static String notUseSurfaceTexture = "notUseSurfaceTexture";
	private static final String gpuTexture2DLitter12 = "gpuTexture2DLitter12";
	private static final String notCancelFocus = "notCancelFocus";
	private static final String frontNeedToFlip = "frontNeedToFlip"; //前置摄像头画面需要左右翻转
	public static final String enabledTouchPictureTips = "enabledTouchPictureTips"; //拍摄时候弹出的提示
	public final static String useEpsilon = "useEpsilon";
	public final static String useSystemSound = "useSystemSound";           //用手机自带的声音文件
	public final static String useMediaSound = "useMediaSound";    //用声音媒体文件
	public final static String useRingSound = "useRingSound";
	public final static String frontCameraEnabled = "frontCameraEnabled";  
	public final static String blueScreen = "blueScreen"; // 全是蓝色屏幕
	public final static String useCPUDecodeYUV = "useCPUDecodeYUV"; // 用 cpu 解码 yuv
  public final static String useCopySurfaceTexture = "useCopySurfaceTexture";
	public final static String frontCameraPreviewRotate90 = "frontCameraPreviewRotate90"; // camera 的 preview 是否需要旋转
	public static final String frontCameraCloseFlash = "frontCameraCloseFlash";
	public static final String frontPreviewSize = "frontPreviewSize"; // 前置摄像头的预览size
	public static final String frontNeedFlip = "frontNeedFlip"; // 前置摄像头图片是否需要翻转
	public final static String frontPreviewOrientation23 = "frontPreviewOrientation23";
	public final static String previewOrientation23 = "previewOrientation23";
	public final static String backPhotoRotateDegree40Angle0 = "backPhotoRotateDegree_40_0";
	public final static String backPhotoRotateDegree40Angle90 = "backPhotoRotateDegree_40_90";
	public final static String backPhotoRotateDegree40Angle180 = "backPhotoRotateDegree_40_180";
	public final static String backPhotoRotateDegree40Angle270 = "backPhotoRotateDegree_40_270";
	public final static String frontPhotoRotateDegree40Angle0 = "frontPhotoRotateDegree_40_0";
	public final static String frontPhotoRotateDegree40Angle90 = "frontPhotoRotateDegree_40_90";
	public final static String frontPhotoRotateDegree40Angle180 = "frontPhotoRotateDegree_40_180";
	public final static String frontPhotoRotateDegree40Angle270 = "frontPhotoRotateDegree_40_270";

	public final static String backPhotoRotateDegree23Angle0 = "backPhotoRotateDegree_23_0";
	public final static String backPhotoRotateDegree23Angle90 = "backPhotoRotateDegree_23_90";
	public final static String backPhotoRotateDegree23Angle180 = "backPhotoRotateDegree_23_180";
	public final static String backPhotoRotateDegree23Angle270 = "backPhotoRotateDegree_23_270";
	public final static String frontPhotoRotateDegree23Angle0 = "frontPhotoRotateDegree_23_0";
	public final static String frontPhotoRotateDegree23Angle90 = "frontPhotoRotateDegree_23_90";
	public final static String frontPhotoRotateDegree23Angle180 = "frontPhotoRotateDegree_23_180";
	public final static String frontPhotoRotateDegree23Angle270 = "frontPhotoRotateDegree_23_270";

  public final static String s3Focus = "s3Focus";
  //不支持 GLES20
  public final static String unsupportGles20 = "unsupportGles20";
   
  public static final String useCpuAddFrame = "useCpuAddFrame";


  public static final String needResetSound = "needResetSound";
  public static final String delayStartPreview = "delayStartPreview";
	public static final String startPreviewSync = "startPreviewSync";
	public static final String disPlayBeforeStartPreview = "disPlayBeforeStartPreview"; //在preview 前显示
  //low ram
	private static final long largePixelCount = 384000L;
	/**
	 * Compared with cpuinfo_max_freq, which the Linux kernel reports in kHz, so 800000 means 800
	 * MHz.
	 */
	private static final long highCpuFreq = 800000;
	/**
	 * Compared with getDataPartitionSizeMb, the total size of the data partition in MB, not RAM.
	 */
	private static final long highMemoryMb = 512;

	/**
	 * 480 x 320 = 153600 pixels; pictures at or below this size are checked against the low
	 * storage and CPU limits.
	 */
	private static final long smallPixelCount = 153600L;
	/**
	 * Also in kHz, so 600000 is 600 MHz.
	 */
	private static final long lowCpuFreq = 600000;
	/**
	 * Compared with the data partition size in MB, like highMemoryMb.
	 */
	private static final long lowMemoryMb = 256;
	//是否使用加密资源？
	private final static Boolean useEncryptedAssets = false;
	
	public static final String supportAutoFocus = "supportAutoFocus";
	public static final String restrictPreviewData = "restrictPreviewData";
	public static final String moto22SupportFrontCamera = "moto22SupportFrontCamera";
	public static final String frontCameraAdjustMe86022 = "frontCameraAdjust_me860_22";
	private static final String frontCameraAdjustMe86023 = "frontCameraAdjust_me860_23";
	private static final String pictureTakenRotate90Moto22 = "pictureTakenRotate90_moto_22";
	private static final String pictureTakenRotate90M9 = "pictureTakenRotate90_M9";
	private static final String backCameraReverseOritationAbove4 = "backCameraReverseOritationAbove4";
	private static final String frontCameraReverseOritationAbove4 = "frontCameraReverseOritationAbove4";
	public static final String frontCameraReverseOritationWithFilter = "frontCameraReverseOritationWithFilter";
	private static final String frontCameraChangeOritationNoFilter = "frontCameraChangeOritationNoFilter";
	public static final String closeFrontFilter = "closeFrontFilter";
	public static final String delayDisplayGSLView = "delayDisplayGSLView";
	private static final String previewOritationNegative90 = "previewOritationNegative90";
	private static final String playShutterBySoundPool = "playShutterBySoundPool";
	private static final String pictureTakenRotateMX = "pictureTakenRotate_MX";
	private static final String frontCameraAdjustU9200 = "frontCameraAdjust_U9200";
	private static final String openFlashMode = "openFlashMode";
  public static final String highCapabilityGPU = "highCapabilityGPU";

	public static final String ignorePicSize = "ignorePicSize";

	public static final String noFrontCamera = "noFrontCamera";

	public static final String forceAreaFocus = "forceAreaFocus";
	
	// orientation adjust
	public static final String adjustOrientation0 = "adjustOrientation_0";
	public static final String adjustOrientation90 = "adjustOrientation_90";
	public static final String adjustOrientation180 = "adjustOrientation_180";
	public static final String adjustOrientation270 = "adjustOrientation_270";

	
	private static final String useOrignialAlways = "useOrignialAlways";
	private static final String Res4 = "degradeVersion4";
	
	// device config keys
	public static final String deviceConfigPreference = "deviceConfig_Preference";
	/**
	 * Set true at the end of applyDeviceTypeConfig even when parsing failed, together with
	 * app_version and devicetype.
	 */
	public static final String deviceconfigSaved = "deviceconfig_saved";
	/**
	 * Boolean written by markCamerademonsUsed and markCamerademonsUnused, each with its own
	 * commit.
	 */
	public static final String camerademonsUsed = "camerademons_used";
	/**
	 * Holds getAppVersionName's result, which is "" when the version cannot be read.
	 */
	public static final String appVersion = "app_version";
  //尝试 camera 启动的flag
	public static final String cameraStartFlag = "camera_start_flag";

	// device type detection
	private static final String modelKey = "model";
	/**
	 * Stores the tag name chosen by detectDeviceType; restoreSavedConfig reads it back and gets
	 * null when it was never saved.
	 */
	public static final String deviceTypeKey = "devicetype";

	/**
	 * Written, as "true", only by matchPartModel, and read back by restoreSavedConfig;
	 * applyDeviceTypeConfig never writes this key.
	 */
	public static final String partMatch = "partMatch";

	public final static String puzzleSizeAdjust = "puzzleSizeAdjust";
	/**
	 * Boolean flags are decided by an exact equals against this text, so "True", "TRUE" or "1" all
	 * read as false.
	 */
	public final static String trueValue = "true";
	public final static String falseValue = "false";

	public final static int modeFallback = 20000;
	public final static int modeSecond = 20001;
	public final static int modeThird = 20002;
	public final static int modeFourth = 20003;

	public final static String useOriginalCamera = "useOriginalCamera";
	public final static String equalPicAndPreviewSize = "equalPicAndPreviewSize";
	public final static String useLargePreviewDiff = "useLargePreviewDiff";
	public final static String zoomSupport = "zoomSupport";
	public final static String clearPreviewCallback = "clearPreviewCallback";
	public final static String closeAutoFocusBeforeRelease = "closeAutoFocusBeforeRelease";
	public final static String gpuWorkaroundForTU880 = "gpuWorkaroundForTU880";
	public final static String cancelAutoFocusAfterTaptoFocus = "cancelAutoFocusAfterTaptoFocus";
	
	// 存放的xml文件
	private static File filesDir;


	// 默认值，用默认值去加载设备配置
	public static void applyDefaults(Context paramContext) {
		// Ignores the device XML entirely: forces closeFrontFilter and notUseSurfaceTexture on in
		// memory, persists both as "true", then asks DeviceStatus to load a config based on the
		// resulting filter flag.
		CameraLog.info(DeviceSettings.deviceModel, DeviceSettings.deviceModel);
		DeviceStatus.setModel(DeviceSettings.deviceModel);

    // 记录配置
		SharedPreferences localPreferences = paramContext.getSharedPreferences(deviceConfigPreference,Context.MODE_PRIVATE);
		// The in-memory flags are set before the commit, so they hold for this run even if the
		// write to disk fails.
		SharedPreferences.Editor localEditor = localPreferences.edit();
		{
      // 逐一配置并保存配置
    	DeviceSettings.getInstance().setCloseFrontFilter(true);
      DeviceSettings.getInstance().setNotUseSurfaceTexture(true);
			localEditor.putString(closeFrontFilter, trueValue);
			localEditor.putString(notUseSurfaceTexture, trueValue);
		}

		// commit writes synchronously, so both flags are on disk before DeviceStatus loads
		// anything.
		localEditor.commit();
    // 加载设备配置
		if(DeviceSettings.getInstance().isCloseFrontFilter())
      DeviceStatus.loadDefaultConfig(paramContext);
		else
      DeviceStatus.loadDeviceConfig(paramContext, DeviceSettings.manufacturer, DeviceSettings.deviceModel);

		// Clears camerademons_used only under the same condition that chose loadDeviceConfig
		// above: isCloseFrontFilter returning false.
		if(!DeviceSettings.getInstance().isCloseFrontFilter()) {
      markCamerademonsUnused(paramContext);
    }
	}


	// 加载资产配置文件
	private static void copyAssetConfigs(Context paramContext) {

    // 资产列表
    final String[] assetList={"model.xml", "devicetype.xml", "partmatch.xml"};

		// A read failure leaves xml null, and writeInternalFile then fails inside its own catch.
		// Encryption still runs on whatever file already exists.
		for(int i=0;i<assetList.length;i++) {
			// Reset on every pass, so a failed read leaves null instead of the previous asset's
			// text.
			String xml = null;
			// A failure opening the asset is dropped silently; a failure while reading is handled
			// inside readStreamAsString, which then returns "".
			try {
				// 读取文本
				xml = readStreamAsString(paramContext.getAssets().open(assetList[i]));
			} catch(Exception e) {}
			// 源文件名称
			filesDir = paramContext.getFilesDir();
			// Parent plus name rebuilds the files directory path, the same directory
			// openFileOutput writes into, so normalPath names the copy writeInternalFile creates.
			String srcPath = filesDir.getParent() + File.separator + filesDir.getName();
			String normalPath = srcPath + File.separator + assetList[i];
			// The encrypted copy sits next to the plain one with an encrypt_ prefix, for example
			// encrypt_model.xml, the same names the encrypted branches of the loaders open from
			// assets.
			String encryptPath = srcPath + File.separator + "encrypt_" + assetList[i];
      // 写入文件
			writeInternalFile(paramContext, assetList[i], xml);
			// 加密文件成一份新文件
			AssetCipher.encryptFile(normalPath, encryptPath);
		}
	}

	// 应用设备类型配置
	public static void applyDeviceTypeConfig(Context paramContext) {
    // 获取设备设置
    DeviceSettings localDeviceSettings = DeviceSettings.getInstance();
    // 存在设备类型
		if(localDeviceSettings.getDeviceType() != null)
		{
      // 临时变量
			SharedPreferences.Editor localeditor = paramContext.getSharedPreferences(deviceConfigPreference,Context.MODE_PRIVATE).edit();
	    // Parsing sits in one try. An I/O or XML error stops the walk, but values already applied
	    // to DeviceSettings stay, and the block after the catches still marks the config as saved.
	    try {
	        // With useEncryptedAssets set, the encrypt_ asset is decoded by AssetCipher and turned
	        // into text with the default charset; otherwise the plain asset is read byte by byte.
	        String xml = null;
	        // 是否使用加密资源
	        if(useEncryptedAssets)
	        {
	        	// 加载加密版本
	        	xml = new String(AssetCipher.readStream(paramContext.getAssets().open("encrypt_devicetype.xml")));
	        } else {
			      //读xml文本
				    xml = readStreamAsString(paramContext.getAssets().open("devicetype.xml"));
	        }
	        // No parser features are set, so namespace processing stays off and every attribute
	        // below is looked up with a null namespace.
	        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        XmlPullParser parser = factory.newPullParser();
	        // The whole asset is already in memory, so the parser reads from a StringReader rather
	        // than from the asset stream.
	        parser.setInput(new StringReader(xml));
          // 事件类型
	        int eventtype = parser.getEventType();
	        // 遍历初始化配置
	        while(eventtype != XmlPullParser.END_DOCUMENT)
	        {
	            // Only START_TAG does work; text, end tags and other events pass through the
	            // switch untouched.
	            switch (eventtype) {
                // 文档开始
	              case XmlPullParser.START_DOCUMENT:
	                  break;

                // 元素开始
	              case XmlPullParser.START_TAG:
                  // 设备名称
	                  String currentDeviceType = parser.getName();

                  // 是否机型配
	                  if(DeviceSettings.getInstance().getDeviceType().equals(currentDeviceType)) {

	                  	// Every tag whose name equals the device type is applied, at any depth; if
	                  	// the file has two such tags, the later one overwrites the earlier. Each
	                  	// boolean block has one shape: equals("true") goes to DeviceSettings and
	                  	// the raw text to the editor. For example, restrictPreviewData="yes" sets
	                  	// false but stores "yes".
	                  	if(parser.getAttributeValue(null, restrictPreviewData) != null){
	                  		DebugLog.debug("", restrictPreviewData);
	                  		localDeviceSettings.setRestrictPreviewData(parser.getAttributeValue(null, restrictPreviewData).equals(trueValue));
	                        localeditor.putString(restrictPreviewData, parser.getAttributeValue(null, restrictPreviewData));
	                        }
	                    // Like every block here, this assigns only when the attribute exists, so a
	                    // device type without it keeps whatever DeviceSettings already held.
	                    if(parser.getAttributeValue(null, supportAutoFocus) != null){
	                    	DebugLog.debug("", supportAutoFocus);
                        // 是否支持自动对焦
	                    	localDeviceSettings.setSupportAutoFocus(parser.getAttributeValue(null, supportAutoFocus).equals(trueValue));
	                        localeditor.putString(supportAutoFocus, parser.getAttributeValue(null, supportAutoFocus));
	                        }
	                    // Whatever closeFrontFilter preference was stored earlier, for example by
	                    // applyDefaults or a fallback, is replaced by this XML value when the
	                    // editor commits.
	                    if(parser.getAttributeValue(null, closeFrontFilter) != null)
	                    {
	                    	DebugLog.debug("", closeFrontFilter);
	                    	localDeviceSettings.setCloseFrontFilter(parser.getAttributeValue(null, closeFrontFilter).equals(trueValue));
	                        localeditor.putString(closeFrontFilter, parser.getAttributeValue(null, closeFrontFilter));
	                    }
	                    if(parser.getAttributeValue(null, delayDisplayGSLView) != null)
	                    {
	                    	DebugLog.debug("", delayDisplayGSLView);
	                    	localDeviceSettings.setDelayDisplayGSLView(parser.getAttributeValue(null, delayDisplayGSLView).equals(trueValue));
	                    	localeditor.putString(delayDisplayGSLView, parser.getAttributeValue(null, delayDisplayGSLView));

	                        
	                    }
	                    // This is the flag that isFrontPreviewInverted at the bottom of this class
	                    // reads through DeviceSettings.
	                    if(parser.getAttributeValue(null, frontCameraReverseOritationWithFilter) != null)
	                    {
	                    	DebugLog.debug("", frontCameraReverseOritationWithFilter);
                      //前置摄像头翻转
	                    	localDeviceSettings.setFrontCameraReverseOritationWithFilter(parser.getAttributeValue(null, frontCameraReverseOritationWithFilter).equals(trueValue));
	                    	localeditor.putString(frontCameraReverseOritationWithFilter, parser.getAttributeValue(null, frontCameraReverseOritationWithFilter));
	                    }
	                    // The zoomSupport attribute is routed to setInstanceFlag, and
	                    // restoreSavedConfig routes it the same way, so both places must change
	                    // together.
	                    if(parser.getAttributeValue(null, zoomSupport) != null)
	                    {
	                    	DebugLog.debug("", zoomSupport);
                      // 支持缩放
	                    	localDeviceSettings.setInstanceFlag(parser.getAttributeValue(null, zoomSupport).equals(trueValue));
	                    	localeditor.putString(zoomSupport, parser.getAttributeValue(null, zoomSupport));
	                    }

	                    if(parser.getAttributeValue(null, equalPicAndPreviewSize) != null)
	                    {
	                		DebugLog.debug("", equalPicAndPreviewSize);
	                		localDeviceSettings.setEqualPicAndPreviewSize(parser.getAttributeValue(null, equalPicAndPreviewSize).equals(trueValue));
	                		localeditor.putString(equalPicAndPreviewSize, parser.getAttributeValue(null, equalPicAndPreviewSize));
	                    }

	                    if(parser.getAttributeValue(null, useLargePreviewDiff) != null)
	                    {
	                		DebugLog.debug("", useLargePreviewDiff);
	                		localDeviceSettings.setUseLargePreviewDiff(parser.getAttributeValue(null, useLargePreviewDiff).equals(trueValue));
	                		localeditor.putString(useLargePreviewDiff, parser.getAttributeValue(null, useLargePreviewDiff));
	                    }

	                    if(parser.getAttributeValue(null, clearPreviewCallback) != null)
	                    {
                            DebugLog.debug("", clearPreviewCallback);
                            localDeviceSettings.setClearPreviewCallback(parser.getAttributeValue(null, clearPreviewCallback).equals(trueValue));
                            localeditor.putString(clearPreviewCallback, parser.getAttributeValue(null, clearPreviewCallback));
	                    }

	                    if(parser.getAttributeValue(null, useOriginalCamera) != null)
	                    {
                            DebugLog.debug("", useOriginalCamera);
	                    	localDeviceSettings.setUseOriginalCamera(parser.getAttributeValue(null, useOriginalCamera).equals(trueValue));
                            localeditor.putString(useOriginalCamera, parser.getAttributeValue(null, useOriginalCamera));
	                    }

	                    if(parser.getAttributeValue(null, puzzleSizeAdjust) != null)
	                    {
	                        DebugLog.debug("", puzzleSizeAdjust);
	                        localDeviceSettings.setPuzzleSizeAdjust(parser.getAttributeValue(null, puzzleSizeAdjust).equals(trueValue));
	                        localeditor.putString(puzzleSizeAdjust, parser.getAttributeValue(null, puzzleSizeAdjust));
	                    }

	                    if(parser.getAttributeValue(null, frontCameraCloseFlash) != null)
	                    {
	                        DebugLog.debug("", frontCameraCloseFlash);
                          // 关闭闪光灯
	                        localDeviceSettings.setFrontCameraCloseFlash(parser.getAttributeValue(null, frontCameraCloseFlash).equals(trueValue));
	                        localeditor.putString(frontCameraCloseFlash, parser.getAttributeValue(null, frontCameraCloseFlash));
	                    }

	                    if(parser.getAttributeValue(null, moto22SupportFrontCamera) != null)
	                    {
	                        DebugLog.debug("", moto22SupportFrontCamera);
	                        localDeviceSettings.setMoto22SupportFrontCamera(parser.getAttributeValue(null, moto22SupportFrontCamera).equals(trueValue));
	                        localeditor.putString(moto22SupportFrontCamera, parser.getAttributeValue(null, moto22SupportFrontCamera));
	                    }

	                    if(parser.getAttributeValue(null, frontCameraAdjustMe86022) != null)
	                    {
	                        DebugLog.debug("", frontCameraAdjustMe86022);
	                        localDeviceSettings.setFrontCameraAdjustMe86022(parser.getAttributeValue(null, frontCameraAdjustMe86022).equals(trueValue));
	                        localeditor.putString(frontCameraAdjustMe86022, parser.getAttributeValue(null, frontCameraAdjustMe86022));
	                    }

	                    // useSystemSound, useMediaSound and useRingSound are independent
	                    // attributes; nothing here stops more than one of them from being "true"
	                    // at once.
	                    if(parser.getAttributeValue(null, useSystemSound) != null)
	                    {
            // 启动系统声音
	                        DebugLog.debug("", useSystemSound);
	                        localDeviceSettings.setUseSystemSound(parser.getAttributeValue(null, useSystemSound).equals(trueValue));
	                        localeditor.putString(useSystemSound, parser.getAttributeValue(null, useSystemSound));
	                    }

	                    if(parser.getAttributeValue(null, useMediaSound) != null)
	                    {
            // 启用媒体声音
	                        DebugLog.debug("", useMediaSound);
	                        localDeviceSettings.setUseMediaSound(parser.getAttributeValue(null, useMediaSound).equals(trueValue));
	                        localeditor.putString(useMediaSound, parser.getAttributeValue(null, useMediaSound));
	                    }

	                    if(parser.getAttributeValue(null, useRingSound) != null)
	                    {

            // 使用铃声
	                    	DebugLog.debug("", useRingSound);
	                    	localDeviceSettings.setUseRingSound(parser.getAttributeValue(null, useRingSound).equals(trueValue));
	                    	localeditor.putString(useRingSound, parser.getAttributeValue(null, useRingSound));
	                    }

	                    if(parser.getAttributeValue(null, useEpsilon) != null)
	                    {
	                    	DebugLog.debug("", useEpsilon);
	                    	localDeviceSettings.setUseEpsilon(parser.getAttributeValue(null, useEpsilon).equals(trueValue));
	                    	localeditor.putString(useEpsilon, parser.getAttributeValue(null, useEpsilon));
	                    }

	                    if(parser.getAttributeValue(null, frontCameraPreviewRotate90) != null)
	                    {
              // 启用前置摄像头预览旋转90度
	                        DebugLog.debug("", frontCameraPreviewRotate90);
	                        localDeviceSettings.setFrontCameraPreviewRotate90(parser.getAttributeValue(null, frontCameraPreviewRotate90).equals(trueValue));
	                        localeditor.putString(frontCameraPreviewRotate90, parser.getAttributeValue(null, frontCameraPreviewRotate90));
	                    }
	                    if(parser.getAttributeValue(null, gpuWorkaroundForTU880) != null)
	                    {
	                    	DebugLog.debug("", gpuWorkaroundForTU880);
	                    	localDeviceSettings.setGpuWorkaroundForTU880(parser.getAttributeValue(null, gpuWorkaroundForTU880).equals(trueValue));
	                    	localeditor.putString(gpuWorkaroundForTU880, parser.getAttributeValue(null, gpuWorkaroundForTU880));
	                    }

	                    if(parser.getAttributeValue(null, blueScreen) != null)
	                    {
	                    	DebugLog.debug("", blueScreen);
	                    	localDeviceSettings.setBlueScreen(parser.getAttributeValue(null, blueScreen).equals(trueValue));
	                    	localeditor.putString(blueScreen, parser.getAttributeValue(null, blueScreen));
	                    }
	                    if(parser.getAttributeValue(null, useCPUDecodeYUV) != null)
	                    {
            // 使用 cpu 解码 yuv
	                    	DebugLog.debug("", useCPUDecodeYUV);
	                    	localDeviceSettings.setUseCPUDecodeYUV(parser.getAttributeValue(null, useCPUDecodeYUV).equals(trueValue));
	                    	localeditor.putString(useCPUDecodeYUV, parser.getAttributeValue(null, useCPUDecodeYUV));
	                    }

	                    // Stored as raw text with no boolean test; DeviceSettings receives the
	                    // attribute string unchanged.
	                    if(parser.getAttributeValue(null, frontPreviewSize) != null)
	                    {
	                    	DebugLog.debug("", notCancelFocus);
	                    	localDeviceSettings.setFrontPreviewSize(parser.getAttributeValue(null, frontPreviewSize));
	                    	localeditor.putString(frontPreviewSize, parser.getAttributeValue(null, frontPreviewSize));
	                    }
	                    if(parser.getAttributeValue(null, frontCameraEnabled) != null)
	                    {
	                    	DebugLog.debug("", frontCameraEnabled);
	                    	localDeviceSettings.setFrontCameraEnabled(parser.getAttributeValue(null, frontCameraEnabled).equals(trueValue));
	                    	localeditor.putString(frontCameraEnabled, parser.getAttributeValue(null, frontCameraEnabled));
	                    }
	                    //是否显示拍照提示
	                    if(parser.getAttributeValue(null, enabledTouchPictureTips) != null)
	                    {
	                    	DebugLog.debug("", enabledTouchPictureTips);
	                    	localDeviceSettings.setEnabledTouchPictureTips(parser.getAttributeValue(null, enabledTouchPictureTips).equals(trueValue));
	                    	localeditor.putString(enabledTouchPictureTips, parser.getAttributeValue(null, enabledTouchPictureTips));
	                    }

	                    // An XML value here overwrites the "true" that applyDefaults or
	                    // applyCameraFallback may have stored under the same key.
	                    if(parser.getAttributeValue(null, notUseSurfaceTexture) != null)
	                    {
            // 不使用 SurfaceTexture
	                    	DebugLog.debug("", notUseSurfaceTexture);
	                    	localDeviceSettings.setNotUseSurfaceTexture(parser.getAttributeValue(null, notUseSurfaceTexture).equals(trueValue));
	                    	localeditor.putString(notUseSurfaceTexture, parser.getAttributeValue(null, notUseSurfaceTexture));
	                    }

	                    if(parser.getAttributeValue(null, frontPreviewOrientation23) != null)
	                    {
              // 前置预览角
	                    	DebugLog.debug("", frontPreviewOrientation23);
	                    	// Integer attributes are parsed first. A non-numeric value such as
	                    	// "ninety" throws inside the try, so neither DeviceSettings nor the
	                    	// editor receives it. Because the put follows the parse, every numeric
	                    	// key in the preferences holds text that Integer.valueOf accepted.
	                    	try{
	                    		localDeviceSettings.setFrontPreviewOrientation23(Integer.valueOf(parser.getAttributeValue(null, frontPreviewOrientation23)));
	                    		localeditor.putString(frontPreviewOrientation23, parser.getAttributeValue(null, frontPreviewOrientation23));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    if(parser.getAttributeValue(null, previewOrientation23) != null)
	                    {
					// 预览角度
	                    	DebugLog.debug("", previewOrientation23);
	                    	try{
	                    		localDeviceSettings.setPreviewOrientation23(Integer.valueOf(parser.getAttributeValue(null, previewOrientation23)));
	                    		localeditor.putString(previewOrientation23, parser.getAttributeValue(null, previewOrientation23));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    // Sixteen integer keys follow, back and front for each of the _0, _90,
	                    // _180 and _270 suffixes in the 40 and 23 groups. They are all handled
	                    // like previewOrientation23: parse first, then store.
	                    if(parser.getAttributeValue(null, backPhotoRotateDegree40Angle0) != null)
	                    {
	                    	DebugLog.debug("", backPhotoRotateDegree40Angle0);
	                    	try{
	                    		localDeviceSettings.setBackPhotoRotateDegree40Angle0(Integer.valueOf(parser.getAttributeValue(null, backPhotoRotateDegree40Angle0)));
	                    		localeditor.putString(backPhotoRotateDegree40Angle0, parser.getAttributeValue(null, backPhotoRotateDegree40Angle0));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    if(parser.getAttributeValue(null, backPhotoRotateDegree40Angle90) != null)
	                    {
	                    	DebugLog.debug("", backPhotoRotateDegree40Angle90);
	                    	try{
	                    		localDeviceSettings.setBackPhotoRotateDegree40Angle90(Integer.valueOf(parser.getAttributeValue(null, backPhotoRotateDegree40Angle90)));
	                    		localeditor.putString(backPhotoRotateDegree40Angle90, parser.getAttributeValue(null, backPhotoRotateDegree40Angle90));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    if(parser.getAttributeValue(null, backPhotoRotateDegree40Angle180) != null)
	                    {
	                    	DebugLog.debug("", backPhotoRotateDegree40Angle180);
	                    	try{
	                    		localDeviceSettings.setBackPhotoRotateDegree40Angle180(Integer.valueOf(parser.getAttributeValue(null, backPhotoRotateDegree40Angle180)));
	                    		localeditor.putString(backPhotoRotateDegree40Angle180, parser.getAttributeValue(null, backPhotoRotateDegree40Angle180));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    if(parser.getAttributeValue(null, backPhotoRotateDegree40Angle270) != null)
	                    {
	                    	DebugLog.debug("", backPhotoRotateDegree40Angle270);
	                    	try{
	                    		localDeviceSettings.setBackPhotoRotateDegree40Angle270(Integer.valueOf(parser.getAttributeValue(null, backPhotoRotateDegree40Angle270)));
	                    		localeditor.putString(backPhotoRotateDegree40Angle270, parser.getAttributeValue(null, backPhotoRotateDegree40Angle270));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    if(parser.getAttributeValue(null, frontPhotoRotateDegree40Angle0) != null)
	                    {
	                    	DebugLog.debug("", frontPhotoRotateDegree40Angle0);
	                    	try{
	                    		localDeviceSettings.setFrontPhotoRotateDegree40Angle0(Integer.valueOf(parser.getAttributeValue(null, frontPhotoRotateDegree40Angle0)));
	                    		localeditor.putString(frontPhotoRotateDegree40Angle0, parser.getAttributeValue(null, frontPhotoRotateDegree40Angle0));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    if(parser.getAttributeValue(null, frontPhotoRotateDegree40Angle90) != null)
	                    {
	                    	DebugLog.debug("", frontPhotoRotateDegree40Angle90);
	                    	try{
	                    		localDeviceSettings.setFrontPhotoRotateDegree40Angle90(Integer.valueOf(parser.getAttributeValue(null, frontPhotoRotateDegree40Angle90)));
	                    		localeditor.putString(frontPhotoRotateDegree40Angle90, parser.getAttributeValue(null, frontPhotoRotateDegree40Angle90));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    if(parser.getAttributeValue(null, frontPhotoRotateDegree40Angle180) != null)
	                    {
	                    	DebugLog.debug("", frontPhotoRotateDegree40Angle180);
	                    	try{
	                    		localDeviceSettings.setFrontPhotoRotateDegree40Angle180(Integer.valueOf(parser.getAttributeValue(null, frontPhotoRotateDegree40Angle180)));
	                    		localeditor.putString(frontPhotoRotateDegree40Angle180, parser.getAttributeValue(null, frontPhotoRotateDegree40Angle180));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    if(parser.getAttributeValue(null, frontPhotoRotateDegree40Angle270) != null)
	                    {
	                    	DebugLog.debug("", frontPhotoRotateDegree40Angle270);
	                    	try{
	                    		localDeviceSettings.setFrontPhotoRotateDegree40Angle270(Integer.valueOf(parser.getAttributeValue(null, frontPhotoRotateDegree40Angle270)));
	                    		localeditor.putString(frontPhotoRotateDegree40Angle270, parser.getAttributeValue(null, frontPhotoRotateDegree40Angle270));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    if(parser.getAttributeValue(null, backPhotoRotateDegree23Angle0) != null)
	                    {
	                    	DebugLog.debug("", backPhotoRotateDegree23Angle0);
	                    	try{
	                    		localDeviceSettings.setBackPhotoRotateDegree23Angle0(Integer.valueOf(parser.getAttributeValue(null, backPhotoRotateDegree23Angle0)));
	                    		localeditor.putString(backPhotoRotateDegree23Angle0, parser.getAttributeValue(null, backPhotoRotateDegree23Angle0));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    if(parser.getAttributeValue(null, backPhotoRotateDegree23Angle90) != null)
	                    {
	                    	DebugLog.debug("", backPhotoRotateDegree23Angle90);
	                    	try{
	                    		localDeviceSettings.setBackPhotoRotateDegree23Angle90(Integer.valueOf(parser.getAttributeValue(null, backPhotoRotateDegree23Angle90)));
	                    		localeditor.putString(backPhotoRotateDegree23Angle90, parser.getAttributeValue(null, backPhotoRotateDegree23Angle90));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    if(parser.getAttributeValue(null, backPhotoRotateDegree23Angle180) != null)
	                    {
	                    	DebugLog.debug("", backPhotoRotateDegree23Angle180);
	                    	try{
	                    		localDeviceSettings.setBackPhotoRotateDegree23Angle180(Integer.valueOf(parser.getAttributeValue(null, backPhotoRotateDegree23Angle180)));
	                    		localeditor.putString(backPhotoRotateDegree23Angle180, parser.getAttributeValue(null, backPhotoRotateDegree23Angle180));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    if(parser.getAttributeValue(null, backPhotoRotateDegree23Angle270) != null)
	                    {
	                    	DebugLog.debug("", backPhotoRotateDegree23Angle270);
	                    	try{
	                    		localDeviceSettings.setBackPhotoRotateDegree23Angle270(Integer.valueOf(parser.getAttributeValue(null, backPhotoRotateDegree23Angle270)));
	                    		localeditor.putString(backPhotoRotateDegree23Angle270, parser.getAttributeValue(null, backPhotoRotateDegree23Angle270));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    if(parser.getAttributeValue(null, frontPhotoRotateDegree23Angle0) != null)
	                    {
	                    	DebugLog.debug("", frontPhotoRotateDegree23Angle0);
	                    	try{
	                    		localDeviceSettings.setFrontPhotoRotateDegree23Angle0(Integer.valueOf(parser.getAttributeValue(null, frontPhotoRotateDegree23Angle0)));
	                    		localeditor.putString(frontPhotoRotateDegree23Angle0, parser.getAttributeValue(null, frontPhotoRotateDegree23Angle0));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    if(parser.getAttributeValue(null, frontPhotoRotateDegree23Angle90) != null)
	                    {
	                    	DebugLog.debug("", frontPhotoRotateDegree23Angle90);
	                    	try{
	                    		localDeviceSettings.setFrontPhotoRotateDegree23Angle90(Integer.valueOf(parser.getAttributeValue(null, frontPhotoRotateDegree23Angle90)));
	                    		localeditor.putString(frontPhotoRotateDegree23Angle90, parser.getAttributeValue(null, frontPhotoRotateDegree23Angle90));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    if(parser.getAttributeValue(null, frontPhotoRotateDegree23Angle180) != null)
	                    {
	                    	DebugLog.debug("", frontPhotoRotateDegree23Angle180);
	                    	try{
	                    		localDeviceSettings.setFrontPhotoRotateDegree23Angle180(Integer.valueOf(parser.getAttributeValue(null, frontPhotoRotateDegree23Angle180)));
	                    		localeditor.putString(frontPhotoRotateDegree23Angle180, parser.getAttributeValue(null, frontPhotoRotateDegree23Angle180));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    if(parser.getAttributeValue(null, frontPhotoRotateDegree23Angle270) != null)
	                    {
	                    	DebugLog.debug("", frontPhotoRotateDegree23Angle270);
	                    	try{
	                    		localDeviceSettings.setFrontPhotoRotateDegree23Angle270(Integer.valueOf(parser.getAttributeValue(null, frontPhotoRotateDegree23Angle270)));
	                    		localeditor.putString(frontPhotoRotateDegree23Angle270, parser.getAttributeValue(null, frontPhotoRotateDegree23Angle270));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    // From here the boolean blocks are also wrapped in try, but the shape is
	                    // unchanged: equals("true") to DeviceSettings and raw text to the editor.
	                    if(parser.getAttributeValue(null, closeAutoFocusBeforeRelease) != null)
	                    {
	                    	try {
	                    		DebugLog.debug("", closeAutoFocusBeforeRelease);
	                    		localDeviceSettings.setCloseAutoFocusBeforeRelease(parser.getAttributeValue(null, closeAutoFocusBeforeRelease).equals(trueValue));
	                    		localeditor.putString(closeAutoFocusBeforeRelease, parser.getAttributeValue(null, closeAutoFocusBeforeRelease));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    if(parser.getAttributeValue(null, cancelAutoFocusAfterTaptoFocus) != null)
	                    {
	                    	DebugLog.debug("", cancelAutoFocusAfterTaptoFocus);
	                    	try{
	                    		localDeviceSettings.setCancelAutoFocusAfterTaptoFocus(parser.getAttributeValue(null, cancelAutoFocusAfterTaptoFocus).equals(trueValue));
	                    		localeditor.putString(cancelAutoFocusAfterTaptoFocus, parser.getAttributeValue(null, cancelAutoFocusAfterTaptoFocus));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    if(parser.getAttributeValue(null, highCapabilityGPU) != null)
	                    {
	                    	DebugLog.debug("", highCapabilityGPU);
	                    	try{
	                    		localDeviceSettings.setHighCapabilityGPU(parser.getAttributeValue(null, highCapabilityGPU).equals(trueValue));
	                    		localeditor.putString(highCapabilityGPU, parser.getAttributeValue(null, highCapabilityGPU));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }
	                    if(parser.getAttributeValue(null, useCopySurfaceTexture) != null)
	                    {
	                    	DebugLog.debug("", useCopySurfaceTexture);
	                    	try{
	                    		localDeviceSettings.setUseCopySurfaceTexture(parser.getAttributeValue(null, useCopySurfaceTexture).equals(trueValue));
	                    		localeditor.putString(useCopySurfaceTexture, parser.getAttributeValue(null, useCopySurfaceTexture));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }
	                    // Kept as a raw string, like frontPreviewSize.
	                    if(parser.getAttributeValue(null, ignorePicSize) != null)
	                    {
	                    	DebugLog.debug("", ignorePicSize);
	                    	try{
	                    		localDeviceSettings.setIgnorePicSize(parser.getAttributeValue(null, ignorePicSize));
	                    		localeditor.putString(ignorePicSize, parser.getAttributeValue(null, ignorePicSize));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    // noFrontCamera drives both hasFrontCamera and isSingleCameraForced at the
	                    // bottom of this class.
	                    if(parser.getAttributeValue(null, noFrontCamera) != null)
	                    {
              // 没有前置摄像头
	                    	DebugLog.debug("", noFrontCamera);
	                    	try{
	                    		localDeviceSettings.setNoFrontCamera(parser.getAttributeValue(null, noFrontCamera).equals(trueValue));
	                    		localeditor.putString(noFrontCamera, parser.getAttributeValue(null, noFrontCamera));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    if(parser.getAttributeValue(null, forceAreaFocus) != null)
	                    {
				// 强行对焦
	                    	DebugLog.debug("", forceAreaFocus);
	                    	try{
	                    		localDeviceSettings.setForceAreaFocus(parser.getAttributeValue(null, forceAreaFocus).equals(trueValue));
	                    		localeditor.putString(forceAreaFocus, parser.getAttributeValue(null, forceAreaFocus));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }
	                    // The adjustOrientation_* keys feed setRotation0 through setRotation270.
	                    // Only numeric text reaches the preferences from here, which
	                    // restoreSavedConfig relies on when it parses them back without a try.
	                    if(parser.getAttributeValue(null, adjustOrientation0) != null)
	                    {
	                    	DebugLog.debug("", adjustOrientation0);
	                    	try{
	                    		localDeviceSettings.setRotation0(Integer.valueOf(parser.getAttributeValue(null, adjustOrientation0)));
	                    		localeditor.putString(adjustOrientation0, parser.getAttributeValue(null, adjustOrientation0));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    if(parser.getAttributeValue(null, adjustOrientation90) != null)
	                    {
	                    	DebugLog.debug("", adjustOrientation90);
	                    	try{
	                    		localDeviceSettings.setRotation90(Integer.valueOf(parser.getAttributeValue(null, adjustOrientation90)));
	                    		localeditor.putString(adjustOrientation90, parser.getAttributeValue(null, adjustOrientation90));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    if(parser.getAttributeValue(null, adjustOrientation180) != null)
	                    {
	                    	DebugLog.debug("", adjustOrientation180);
	                    	try{
	                    		localDeviceSettings.setRotation180(Integer.valueOf(parser.getAttributeValue(null, adjustOrientation180)));
	                    		localeditor.putString(adjustOrientation180, parser.getAttributeValue(null, adjustOrientation180));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    if(parser.getAttributeValue(null, adjustOrientation270) != null)
	                    {
	                    	DebugLog.debug("", adjustOrientation270);
	                    	try{
	                    		localDeviceSettings.setRotation270(Integer.valueOf(parser.getAttributeValue(null, adjustOrientation270)));
	                    		localeditor.putString(adjustOrientation270, parser.getAttributeValue(null, adjustOrientation270));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    // This is the flag isFrontPreviewUnmirrored returns.
	                    if(parser.getAttributeValue(null, frontNeedFlip) != null)
	                    {
	                    	DebugLog.debug("", frontNeedFlip);
	                    	try{
	                    		localDeviceSettings.setFrontNeedFlip(parser.getAttributeValue(null, frontNeedFlip).equals(trueValue));
	                    		localeditor.putString(frontNeedFlip, parser.getAttributeValue(null, frontNeedFlip));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    if(parser.getAttributeValue(null, s3Focus) != null)
	                    {
	                    	DebugLog.debug("", s3Focus);
	                    	try{
	                    		localDeviceSettings.setS3Focus(parser.getAttributeValue(null, s3Focus).equals(trueValue));
	                    		localeditor.putString(s3Focus, parser.getAttributeValue(null, s3Focus));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }
	                    if(parser.getAttributeValue(null, unsupportGles20) != null)
	                    {
              // 不支持 GLES20
	                    	DebugLog.debug("", unsupportGles20);
	                    	try{
	                    		localDeviceSettings.setUnsupportGles20(parser.getAttributeValue(null, unsupportGles20).equals(trueValue));
	                    		localeditor.putString(unsupportGles20, parser.getAttributeValue(null, unsupportGles20));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    if(parser.getAttributeValue(null, useCpuAddFrame) != null)
	                    {
	                    	DebugLog.debug("", useCpuAddFrame);
	                    	try{
	                    		localDeviceSettings.setUseCpuAddFrame(parser.getAttributeValue(null, useCpuAddFrame).equals(trueValue));
	                    		localeditor.putString(useCpuAddFrame, parser.getAttributeValue(null, useCpuAddFrame));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    if(parser.getAttributeValue(null, needResetSound) != null)
	                    {
			// 重置声音
	                    	DebugLog.debug("", needResetSound);
	                    	try{
	                    		localDeviceSettings.setNeedResetSound(parser.getAttributeValue(null, needResetSound).equals(trueValue));
	                    		localeditor.putString(needResetSound, parser.getAttributeValue(null, needResetSound));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }

	                    if(parser.getAttributeValue(null, delayStartPreview) != null)
	                    {
	                    	DebugLog.debug("", delayStartPreview);
	                    	try{
	                    		localDeviceSettings.setDelayStartPreview(parser.getAttributeValue(null, delayStartPreview).equals(trueValue));
	                    		localeditor.putString(delayStartPreview, parser.getAttributeValue(null, delayStartPreview));
	                    	}catch(Exception e){
	                    		e.printStackTrace();
	                    	}
	                    }
	                  }
	                  // Each START_TAG case ends here whether or not the tag matched the device
	                  // type.
	                  break;
	              }
			        //继续
	            eventtype = parser.next();
	        }
	    } catch (XmlPullParserException ex) {
	    	// On a parse or read error the loop stops, but execution continues into the block
	    	// below.
	    	ex.printStackTrace();
	    } catch (IOException exx) {
	    	exx.printStackTrace();
	    }

		    {
			    // Runs after success or a caught failure. It marks the config saved, records the
			    // app version and device type, and commits every attribute put above in one write.
			    localeditor.putBoolean(deviceconfigSaved, true);
			    localeditor.putString(appVersion, getAppVersionName(paramContext));
			    localeditor.putString(deviceTypeKey, localDeviceSettings.getDeviceType());
			    localeditor.commit();
		    }
		}
	}

	/**
	 * 从 SharedPreferences 读取已保存的设备配置并应用
	 */
	public static void restoreSavedConfig(Context paramContext)
	{
    // Replays what applyDeviceTypeConfig and matchPartModel stored, without touching the XML
    // assets. A key absent from the file leaves the current DeviceSettings value untouched, so
    // restore only overrides and never resets to defaults.
    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences(deviceConfigPreference, Context.MODE_PRIVATE);
    DeviceSettings localDeviceSettings = DeviceSettings.getInstance();
    // The device type is set unconditionally, so a preference file without devicetype sets it to
    // null.
    localDeviceSettings.setDeviceType(localSharedPreferences.getString(deviceTypeKey, null));
    {
      // partMatch is stored only by matchPartModel, which is why it is restored here although
      // applyDeviceTypeConfig never writes it.
      if(localSharedPreferences.getString(partMatch, null)!=null){
          			DebugLog.debug("", partMatch);
          			localDeviceSettings.setPartMatch(localSharedPreferences.getString(partMatch, null).equals(trueValue));
      }
    	// Each saved string goes through the same equals("true") test used when it was applied
    	// from XML, so the restored boolean matches the original one.
    	if(localSharedPreferences.getString(restrictPreviewData, null) != null){
    		DebugLog.debug("", restrictPreviewData);
    		localDeviceSettings.setRestrictPreviewData(localSharedPreferences.getString(restrictPreviewData, null).equals(trueValue));
    	}
      if(localSharedPreferences.getString(supportAutoFocus, null) != null){
    		DebugLog.debug("", supportAutoFocus);
    		localDeviceSettings.setSupportAutoFocus(localSharedPreferences.getString(supportAutoFocus, null).equals(trueValue));
    	}
      // closeFrontFilter may have been written by applyDefaults, applyCameraFallback,
      // devicetype.xml or matchPartModel; the last committed value is the one restored here.
      if(localSharedPreferences.getString(closeFrontFilter, null) != null){
    		DebugLog.debug("", closeFrontFilter);
    		localDeviceSettings.setCloseFrontFilter(localSharedPreferences.getString(closeFrontFilter, null).equals(trueValue));
    	}
      if(localSharedPreferences.getString(delayDisplayGSLView, null) != null){
    		DebugLog.debug("", delayDisplayGSLView);
    		localDeviceSettings.setDelayDisplayGSLView(localSharedPreferences.getString(delayDisplayGSLView, null).equals(trueValue));
    	}      
    if(localSharedPreferences.getString(frontCameraReverseOritationWithFilter, null) != null){
    	DebugLog.debug("", frontCameraReverseOritationWithFilter);
    	localDeviceSettings.setFrontCameraReverseOritationWithFilter(localSharedPreferences.getString(frontCameraReverseOritationWithFilter, null).equals(trueValue));
  	} 
	    if(localSharedPreferences.getString(zoomSupport, null) != null){
	    	DebugLog.debug("", zoomSupport);
	    	localDeviceSettings.setInstanceFlag(localSharedPreferences.getString(zoomSupport, null).equals(trueValue));
	    }
	    if(localSharedPreferences.getString(equalPicAndPreviewSize, null) != null){
  	  DebugLog.debug("", equalPicAndPreviewSize);
  	  	localDeviceSettings.setEqualPicAndPreviewSize(localSharedPreferences.getString(equalPicAndPreviewSize, null).equals(trueValue));
  	  } 
		if (localSharedPreferences.getString(useLargePreviewDiff, null) != null) {
			DebugLog.debug("", useLargePreviewDiff);
			localDeviceSettings.setUseLargePreviewDiff(localSharedPreferences.getString(useLargePreviewDiff, null).equals(trueValue));
	  	}
		if (localSharedPreferences.getString(clearPreviewCallback, null) != null) {
			DebugLog.debug("", clearPreviewCallback);
			localDeviceSettings.setClearPreviewCallback(localSharedPreferences.getString(clearPreviewCallback, null).equals(trueValue));
	  	}
		if (localSharedPreferences.getString(useOriginalCamera, null) != null) {
			DebugLog.debug("", useOriginalCamera);
			localDeviceSettings.setUseOriginalCamera(localSharedPreferences.getString(useOriginalCamera, null).equals(trueValue));
		}
		if (localSharedPreferences.getString(puzzleSizeAdjust, null) != null) {
			DebugLog.debug("", puzzleSizeAdjust);
			localDeviceSettings.setPuzzleSizeAdjust(localSharedPreferences.getString(puzzleSizeAdjust, null).equals(trueValue));
		}
		if (localSharedPreferences.getString(frontCameraCloseFlash, null) != null) {
			DebugLog.debug("", frontCameraCloseFlash);
			localDeviceSettings.setFrontCameraCloseFlash(localSharedPreferences.getString(frontCameraCloseFlash, null).equals(trueValue));
		}

		if(localSharedPreferences.getString(moto22SupportFrontCamera, null) != null){
			DebugLog.debug("", moto22SupportFrontCamera);
			localDeviceSettings.setMoto22SupportFrontCamera(localSharedPreferences.getString(moto22SupportFrontCamera, null).equals(trueValue));
		}

		if(localSharedPreferences.getString(frontCameraAdjustMe86022, null) != null){
			DebugLog.debug("", frontCameraAdjustMe86022);
			localDeviceSettings.setFrontCameraAdjustMe86022(localSharedPreferences.getString(frontCameraAdjustMe86022, null).equals(trueValue));
		}

		if(localSharedPreferences.getString(useSystemSound, null) != null){
			DebugLog.debug("", useSystemSound);
			localDeviceSettings.setUseSystemSound(localSharedPreferences.getString(useSystemSound, null).equals(trueValue));
		}

		if(localSharedPreferences.getString(useMediaSound, null) != null){
			DebugLog.debug("", useMediaSound);
			localDeviceSettings.setUseMediaSound(localSharedPreferences.getString(useMediaSound, null).equals(trueValue));
		}

		if(localSharedPreferences.getString(useRingSound, null) != null){
			DebugLog.debug("", useRingSound);
			localDeviceSettings.setUseRingSound(localSharedPreferences.getString(useRingSound, null).equals(trueValue));
		}
		
		if(localSharedPreferences.getString(useEpsilon, null) != null){
			DebugLog.debug("", useEpsilon);
			localDeviceSettings.setUseEpsilon(localSharedPreferences.getString(useEpsilon, null).equals(trueValue));
		}
		if(localSharedPreferences.getString(frontCameraPreviewRotate90, null) != null){
			DebugLog.debug("", frontCameraPreviewRotate90);
			localDeviceSettings.setFrontCameraPreviewRotate90(localSharedPreferences.getString(frontCameraPreviewRotate90, null).equals(trueValue));
		}
		if(localSharedPreferences.getString(gpuWorkaroundForTU880, null) != null){
			DebugLog.debug("", gpuWorkaroundForTU880);
			localDeviceSettings.setGpuWorkaroundForTU880(localSharedPreferences.getString(gpuWorkaroundForTU880, null).equals(trueValue));
		}

		if(localSharedPreferences.getString(blueScreen, null) != null){
			DebugLog.debug("", blueScreen);
			localDeviceSettings.setBlueScreen(localSharedPreferences.getString(blueScreen, null).equals(trueValue));
		}

		if(localSharedPreferences.getString(useCPUDecodeYUV, null) != null){
			DebugLog.debug("", useCPUDecodeYUV);
			localDeviceSettings.setUseCPUDecodeYUV(localSharedPreferences.getString(useCPUDecodeYUV, null).equals(trueValue));
		}

		if(localSharedPreferences.getString(frontCameraEnabled, null) != null){
			DebugLog.debug("", frontCameraEnabled);
			localDeviceSettings.setFrontCameraEnabled(localSharedPreferences.getString(frontCameraEnabled, null).equals(trueValue));
		}

		// Passed back as the stored text, without a boolean test.
		if(localSharedPreferences.getString(frontPreviewSize, null) != null){
			DebugLog.debug("", frontPreviewSize);
			localDeviceSettings.setFrontPreviewSize(localSharedPreferences.getString(frontPreviewSize, null));

		}
		if(localSharedPreferences.getString(enabledTouchPictureTips, null) != null){
			DebugLog.debug("", enabledTouchPictureTips);
			localDeviceSettings.setEnabledTouchPictureTips(localSharedPreferences.getString(enabledTouchPictureTips, null).equals(trueValue));
		}
		if(localSharedPreferences.getString(notUseSurfaceTexture, null) != null){
			DebugLog.debug("", notUseSurfaceTexture);
			localDeviceSettings.setNotUseSurfaceTexture(localSharedPreferences.getString(notUseSurfaceTexture, null).equals(trueValue));
		}
		// The stored text already passed Integer.valueOf once when it was saved, so this parse
		// normally succeeds; the try keeps one bad entry from stopping the rest of the restore.
		if(localSharedPreferences.getString(previewOrientation23, null) != null){
			DebugLog.debug("", previewOrientation23);
			try{
				localDeviceSettings.setPreviewOrientation23(Integer.valueOf(localSharedPreferences.getString(previewOrientation23, null)));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(localSharedPreferences.getString(frontPreviewOrientation23, null) != null){
			DebugLog.debug("", frontPreviewOrientation23);
			try{
				localDeviceSettings.setFrontPreviewOrientation23(Integer.valueOf(localSharedPreferences.getString(frontPreviewOrientation23, null)));
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		// The sixteen _40_ and _23_ rotation keys are restored in the same guarded way, each in
		// its own try.
		if(localSharedPreferences.getString(backPhotoRotateDegree40Angle0, null) != null){
			DebugLog.debug("", backPhotoRotateDegree40Angle0);
			try{
				localDeviceSettings.setBackPhotoRotateDegree40Angle0(Integer.valueOf(localSharedPreferences.getString(backPhotoRotateDegree40Angle0, null)));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(localSharedPreferences.getString(backPhotoRotateDegree40Angle90, null) != null){
			DebugLog.debug("", backPhotoRotateDegree40Angle90);
			try{
				localDeviceSettings.setBackPhotoRotateDegree40Angle90(Integer.valueOf(localSharedPreferences.getString(backPhotoRotateDegree40Angle90, null)));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(localSharedPreferences.getString(backPhotoRotateDegree40Angle180, null) != null){
			DebugLog.debug("", backPhotoRotateDegree40Angle180);
			try{
				localDeviceSettings.setBackPhotoRotateDegree40Angle180(Integer.valueOf(localSharedPreferences.getString(backPhotoRotateDegree40Angle180, null)));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(localSharedPreferences.getString(backPhotoRotateDegree40Angle270, null) != null){
			DebugLog.debug("", backPhotoRotateDegree40Angle270);
			try{
				localDeviceSettings.setBackPhotoRotateDegree40Angle270(Integer.valueOf(localSharedPreferences.getString(backPhotoRotateDegree40Angle270, null)));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(localSharedPreferences.getString(frontPhotoRotateDegree40Angle0, null) != null){
			DebugLog.debug("", frontPhotoRotateDegree40Angle0);
			try{
				localDeviceSettings.setFrontPhotoRotateDegree40Angle0(Integer.valueOf(localSharedPreferences.getString(frontPhotoRotateDegree40Angle0, null)));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(localSharedPreferences.getString(frontPhotoRotateDegree40Angle90, null) != null){
			DebugLog.debug("", frontPhotoRotateDegree40Angle90);
			try{
				localDeviceSettings.setFrontPhotoRotateDegree40Angle90(Integer.valueOf(localSharedPreferences.getString(frontPhotoRotateDegree40Angle90, null)));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(localSharedPreferences.getString(frontPhotoRotateDegree40Angle180, null) != null){
			DebugLog.debug("", frontPhotoRotateDegree40Angle180);
			try{
				localDeviceSettings.setFrontPhotoRotateDegree40Angle180(Integer.valueOf(localSharedPreferences.getString(frontPhotoRotateDegree40Angle180, null)));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(localSharedPreferences.getString(frontPhotoRotateDegree40Angle270, null) != null){
			DebugLog.debug("", frontPhotoRotateDegree40Angle270);
			try{
				localDeviceSettings.setFrontPhotoRotateDegree40Angle270(Integer.valueOf(localSharedPreferences.getString(frontPhotoRotateDegree40Angle270, null)));
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		if(localSharedPreferences.getString(backPhotoRotateDegree23Angle0, null) != null){
			DebugLog.debug("", backPhotoRotateDegree23Angle0);
			try{
				localDeviceSettings.setBackPhotoRotateDegree23Angle0(Integer.valueOf(localSharedPreferences.getString(backPhotoRotateDegree23Angle0, null)));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(localSharedPreferences.getString(backPhotoRotateDegree23Angle90, null) != null){
			DebugLog.debug("", backPhotoRotateDegree23Angle90);
			try{
				localDeviceSettings.setBackPhotoRotateDegree23Angle90(Integer.valueOf(localSharedPreferences.getString(backPhotoRotateDegree23Angle90, null)));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(localSharedPreferences.getString(backPhotoRotateDegree23Angle180, null) != null){
			DebugLog.debug("", backPhotoRotateDegree23Angle180);
			try{
				localDeviceSettings.setBackPhotoRotateDegree23Angle180(Integer.valueOf(localSharedPreferences.getString(backPhotoRotateDegree23Angle180, null)));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(localSharedPreferences.getString(backPhotoRotateDegree23Angle270, null) != null){
			DebugLog.debug("", backPhotoRotateDegree23Angle270);
			try{
				localDeviceSettings.setBackPhotoRotateDegree23Angle270(Integer.valueOf(localSharedPreferences.getString(backPhotoRotateDegree23Angle270, null)));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(localSharedPreferences.getString(frontPhotoRotateDegree23Angle0, null) != null){
			DebugLog.debug("", frontPhotoRotateDegree23Angle0);
			try{
				localDeviceSettings.setFrontPhotoRotateDegree23Angle0(Integer.valueOf(localSharedPreferences.getString(frontPhotoRotateDegree23Angle0, null)));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(localSharedPreferences.getString(frontPhotoRotateDegree23Angle90, null) != null){
			DebugLog.debug("", frontPhotoRotateDegree23Angle90);
			try{
				localDeviceSettings.setFrontPhotoRotateDegree23Angle90(Integer.valueOf(localSharedPreferences.getString(frontPhotoRotateDegree23Angle90, null)));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(localSharedPreferences.getString(frontPhotoRotateDegree23Angle180, null) != null){
			DebugLog.debug("", frontPhotoRotateDegree23Angle180);
			try{
				localDeviceSettings.setFrontPhotoRotateDegree23Angle180(Integer.valueOf(localSharedPreferences.getString(frontPhotoRotateDegree23Angle180, null)));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(localSharedPreferences.getString(frontPhotoRotateDegree23Angle270, null) != null){
			DebugLog.debug("", frontPhotoRotateDegree23Angle270);
			try{
				localDeviceSettings.setFrontPhotoRotateDegree23Angle270(Integer.valueOf(localSharedPreferences.getString(frontPhotoRotateDegree23Angle270, null)));
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		if(localSharedPreferences.getString(closeAutoFocusBeforeRelease, null) != null){
			DebugLog.debug("", closeAutoFocusBeforeRelease);
			localDeviceSettings.setCloseAutoFocusBeforeRelease(localSharedPreferences.getString(closeAutoFocusBeforeRelease, null).equals(trueValue));
		}

		if(localSharedPreferences.getString(cancelAutoFocusAfterTaptoFocus, null) != null){
			DebugLog.debug("", cancelAutoFocusAfterTaptoFocus);
			localDeviceSettings.setCancelAutoFocusAfterTaptoFocus(localSharedPreferences.getString(cancelAutoFocusAfterTaptoFocus, null).equals(trueValue));
		}

		if(localSharedPreferences.getString(highCapabilityGPU, null) != null){
			DebugLog.debug("", highCapabilityGPU);
			localDeviceSettings.setHighCapabilityGPU(localSharedPreferences.getString(highCapabilityGPU, null).equals(trueValue));
		}

		if(localSharedPreferences.getString(useCopySurfaceTexture, null) != null){
			DebugLog.debug("", useCopySurfaceTexture);
			localDeviceSettings.setUseCopySurfaceTexture(localSharedPreferences.getString(useCopySurfaceTexture, null).equals(trueValue));
		}

		// Returned as the raw stored string, exactly as the XML attribute held it.
		if(localSharedPreferences.getString(ignorePicSize, null) != null){
			DebugLog.debug("", ignorePicSize);
			localDeviceSettings.setIgnorePicSize(localSharedPreferences.getString(ignorePicSize, null));
		}
		if(localSharedPreferences.getString(noFrontCamera, null) != null){
			DebugLog.debug("", noFrontCamera);
			localDeviceSettings.setNoFrontCamera(localSharedPreferences.getString(noFrontCamera, null).equals(trueValue));
		}
		if(localSharedPreferences.getString(forceAreaFocus, null) != null){
			DebugLog.debug("", forceAreaFocus);
			localDeviceSettings.setForceAreaFocus(localSharedPreferences.getString(forceAreaFocus, null).equals(trueValue));
		}
		// The adjustOrientation values are parsed outside any try. A non-numeric stored value
		// would throw NumberFormatException out of restoreSavedConfig and skip the keys after it.
		// applyDeviceTypeConfig stores only text that parsed.
		if(localSharedPreferences.getString(adjustOrientation0, null) != null){
			DebugLog.debug("", forceAreaFocus);
			localDeviceSettings.setRotation0(Integer.valueOf(localSharedPreferences.getString(adjustOrientation0, null)));
		}
		if(localSharedPreferences.getString(adjustOrientation90, null) != null){
			DebugLog.debug("", forceAreaFocus);
			localDeviceSettings.setRotation90(Integer.valueOf(localSharedPreferences.getString(adjustOrientation90, null)));
		}
		if(localSharedPreferences.getString(adjustOrientation180, null) != null){
			DebugLog.debug("", forceAreaFocus);
			localDeviceSettings.setRotation180(Integer.valueOf(localSharedPreferences.getString(adjustOrientation180, null)));
		}
		if(localSharedPreferences.getString(adjustOrientation270, null) != null){
			DebugLog.debug("", forceAreaFocus);
			localDeviceSettings.setRotation270(Integer.valueOf(localSharedPreferences.getString(adjustOrientation270, null)));
		}
		if(localSharedPreferences.getString(frontNeedFlip, null) != null){
			DebugLog.debug("", frontNeedFlip);
			localDeviceSettings.setFrontNeedFlip(localSharedPreferences.getString(frontNeedFlip, null).equals(trueValue));
		}
		if(localSharedPreferences.getString(s3Focus, null) != null){
			DebugLog.debug("", s3Focus);
			localDeviceSettings.setS3Focus(localSharedPreferences.getString(s3Focus, null).equals(trueValue));
		}
		if(localSharedPreferences.getString(unsupportGles20, null) != null){
			DebugLog.debug("", unsupportGles20);
			localDeviceSettings.setUnsupportGles20(localSharedPreferences.getString(unsupportGles20, null).equals(trueValue));
		}

		if(localSharedPreferences.getString(useCpuAddFrame, null) != null){
			DebugLog.debug("", useCpuAddFrame);
			localDeviceSettings.setUseCpuAddFrame(localSharedPreferences.getString(useCpuAddFrame, null).equals(trueValue));
		}

		if(localSharedPreferences.getString(needResetSound, null) != null){
			DebugLog.debug("", needResetSound);
			localDeviceSettings.setNeedResetSound(localSharedPreferences.getString(needResetSound, null).equals(trueValue));
		}
		if(localSharedPreferences.getString(delayStartPreview, null) != null){
			DebugLog.debug("", delayStartPreview);
			localDeviceSettings.setDelayStartPreview(localSharedPreferences.getString(delayStartPreview, null).equals(trueValue));
		}
		
	}
  }

	/*根据生产商和机型名判断是否部分匹配*/
	public static void matchPartModel(Context paramContext, String manufacturer, String model)
	{
    // Sets partMatch true when a partmatch.xml tag name occurs inside the manufacturer and one of
    // that tag's comma-separated model pieces occurs inside the model. It never sets false, so a
    // true left from earlier stays.
    DeviceSettings localDeviceSettings = DeviceSettings.getInstance();
    try
    {
      String xml = null;
      if(useEncryptedAssets)
      {
      	// The encrypted asset is decoded to text with the default charset by new String.
      	xml = new String(AssetCipher.readStream(paramContext.getAssets().open("encrypt_partmatch.xml")));
      } else {
	      //读xml文本
		    xml = readStreamAsString(paramContext.getAssets().open("partmatch.xml"));
      }
      // The parser walks every tag with no early exit, so all matching tags are checked.
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      XmlPullParser parser = factory.newPullParser();
      parser.setInput(new StringReader(xml));
      int eventtype = parser.getEventType();

      while(eventtype != XmlPullParser.END_DOCUMENT)
      {
        switch (eventtype) {
          case XmlPullParser.START_DOCUMENT:
              break;
          case XmlPullParser.START_TAG:
            // The substring test runs tag-in-manufacturer and is case-sensitive: a tag named "abc"
            // matches manufacturer "abcdef", but not "ABCdef".
            if(manufacturer.contains(parser.getName()))
            {
            	// The attribute name here is the same text as modelKey.
            	if(parser.getAttributeValue(null, "model") != null){
              		DebugLog.debug("", "model");
              		String clipString = parser.getAttributeValue(null, "model");
              		// Example: model="X1,Y2" with model "Y2 Plus" splits into X1 and Y2. Y2 is
              		// found, so partMatch becomes true. The loop keeps going after a hit, which
              		// can only set true again.
              		if(clipString.contains(","))
              		{
              			String[] clipArray = clipString.split(",");
              			for(int i=0;i<clipArray.length;i++)
              			{
              				if(model.contains(clipArray[i])){
              					localDeviceSettings.setPartMatch(true);
              				}
              			}
              		}else{
	            		// Without a comma the whole attribute is compared as one piece.
	            		if(model.contains(clipString)){
	            			localDeviceSettings.setPartMatch(true);
	            		}
              		}
              	}
            }
        }
          eventtype = parser.next();
      }
    } catch (XmlPullParserException exx){
    	exx.printStackTrace();
    } catch (IOException exx) {
    	exx.printStackTrace();
    }
    // This reads the singleton flag, not a local result, so a true left by restoreSavedConfig or
    // an earlier call also triggers these writes. Each saveStringPref commits separately.
    if(localDeviceSettings.isPartMatch())
    {
    	saveStringPref(paramContext, partMatch, trueValue);
    	// Only the stored closeFrontFilter becomes "false"; setCloseFrontFilter is not called, so
    	// the in-memory flag changes only when restoreSavedConfig next runs.
    	saveStringPref(paramContext, closeFrontFilter, falseValue);
    }
	}

	//根据机型名判断机型类型 
	public static void detectDeviceType(Context paramContext, String paramDeviceModel)
	{
  // 拿 DeviceSetting instance
    DeviceSettings localDeviceSettings = DeviceSettings.getInstance();
    // 解析 xml 文本
    try {
	    // The first tag in document order with a model piece contained in paramDeviceModel wins
	    // and returns at once, so the order in the file sets priority. Example: tag A
	    // model="M1,M2" before tag B model="M2X"; device "M2X" matches A through M2.
	    String xml = null;
	    // 是否使用加密资源
	    if(useEncryptedAssets)
	    {
	    	// 加载加密版本
	    	xml = new String(AssetCipher.readStream(paramContext.getAssets().open("encrypt_model.xml")));
	    } else {
	    	// 读xml文本
		    xml = readStreamAsString(paramContext.getAssets().open("model.xml"));
	    }
	    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	    XmlPullParser parser = factory.newPullParser();
	    parser.setInput(new StringReader(xml));
      // 事件类型
	    int eventtype = parser.getEventType();
      String clipItem[];
	    // 遍历初始化配置
	    while(eventtype != XmlPullParser.END_DOCUMENT) {
	        switch (eventtype) {

            // 文档开始
	          case XmlPullParser.START_DOCUMENT:
	              break;

            // 元素开始
	          case XmlPullParser.START_TAG:

              // 设备名称
	                  String currentDeviceType = parser.getName();
                    // 是否机型配，设备名称
		              if(parser.getAttributeValue(null, modelKey) != null) {
		              	// Only tags that carry a model attribute can be chosen, and the tag name
		              	// itself becomes the device type.
		              	String clipString = parser.getAttributeValue(null, modelKey);
		              	// Splitting on commas gives the candidate pieces; an attribute with no
		              	// comma is compared whole.
		              	if(clipString.contains(",")) {
		              		clipItem = clipString.split(",");
		              		for(int i=0;i<clipItem.length;i++) {
		              			if(paramDeviceModel.contains(clipItem[i])) {
		              				localDeviceSettings.setDeviceType(currentDeviceType);
		              				DebugLog.debug("***********setDeviceType", currentDeviceType);
		              				// Returning here skips the setDeviceType(null) at the end of
		              				// the method.
		              				return;
		              			}
		              		}
		              	}else{
		              		if(paramDeviceModel.contains(clipString)) {
		              			localDeviceSettings.setDeviceType(currentDeviceType);
		              			DebugLog.debug("***********setDeviceType", currentDeviceType);
		              			return;
		              		}
		              	}
		              }
  	            break;
	        }
	        eventtype = parser.next();
	    }
    } catch(XmlPullParserException ex) {
    	ex.printStackTrace();
    } catch (IOException exx) {
    	exx.printStackTrace();
    }
    // Reached when no tag matched or parsing failed. Any previously set device type is cleared, so
    // applyDeviceTypeConfig will then do nothing.
    localDeviceSettings.setDeviceType(null);
	}


	//----------------------------------------------------------------------------
	public static void writeInternalFile(Context paramContext, String fileName, String content) {
		try {
			// openFileOutput with MODE_PRIVATE truncates an existing file of the same name, so
			// each call replaces the whole content rather than appending.
			FileOutputStream localFileOutputStream = paramContext.openFileOutput(fileName, Context.MODE_PRIVATE);
			// getBytes uses the default charset. A null content throws here and is swallowed,
			// leaving an empty or partial file behind.
			localFileOutputStream.write(content.getBytes());
			localFileOutputStream.close();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	public static String readInternalFile(Context paramContext, String fileName) {
		// Returns "" when the file is missing or any read fails, so callers cannot tell an empty
		// file from an error.
		String content = "";
		try {
			FileInputStream localFileInputStream = paramContext.openFileInput(fileName);
			// The buffer is sized from available() and filled by one read, then decoded as UTF-8.
			byte[] bytes = new byte[localFileInputStream.available()];
			localFileInputStream.read(bytes);
			content = EncodingUtils.getString(bytes, "UTF-8");
			localFileInputStream.close();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return content;
	}

	private static String readStreamAsString(InputStream paramInputStream) {
		// Copies the stream one byte at a time into memory and decodes it with the platform
		// default charset. Any IOException yields "" even if bytes were already read, because
		// retString is assigned only after the loop.
		String retString = "";
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			int input = paramInputStream.read();
			while (input != -1) {
				os.write(input);
				input = paramInputStream.read();
			}
			retString = os.toString();

		} catch (IOException localIOException) {
		}

		return retString;
  }


  // version info
	public static String getAppVersionName(Context paramContext) {
		// Returns "" when the package has no versionName or the lookup throws;
		// applyDeviceTypeConfig stores this result under app_version.
		String versionName = "";
		try {
			String packagename = paramContext.getPackageName();
			// Flags 0 ask for only the basic package info, which already includes versionName.
			PackageInfo pi = paramContext.getPackageManager().getPackageInfo(packagename, 0);
			versionName = pi.versionName;
			if ((versionName == null) || (versionName.length() <= 0))
				versionName = "";
		} catch (Exception e) {
			CameraLog.error("VersionInfo","Exception", e);
		}
		return versionName;
	}

	public static String readCpuMaxFreq() {
		InputStream inputStream = null;
		String result = "";

		try
		{
			// Runs cat as a separate process on the cpu0 cpufreq file, whose value the kernel
			// reports in kHz, for example "1200000" for 1.2 GHz.
			String[] args =	{ "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
			// The command array is passed without a shell. The process output is read to end of
			// stream, and the process itself is not waited on.
			ProcessBuilder cmd = new ProcessBuilder(args);
			Process process = cmd.start();
			inputStream = process.getInputStream();

			byte[] stringByte = new byte[24];
			while (inputStream.read(stringByte) != -1) {
				// Each pass appends all 24 bytes, not just the ones read. Unused zero bytes decode
				// to NUL characters, and the trim at the end removes them because it strips every
				// char up to a space.
				result = result + new String(stringByte);
			}
			inputStream.close();
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
			// On an I/O failure the result is "", which parseCpuMaxFreq turns into Long.MAX_VALUE.
			result = "";
		}
		// trim also drops the line break that follows the number in the cat output.
		return result.trim();
	}

	public static long getFreeMemoryMb() {
		try {
			// The method is looked up and called through reflection. Any lookup or call failure is
			// logged, and the method then returns 0.
			Class<?> processClass = Class.forName("android.os.Process");
			Method method = processClass.getMethod("readProcLines",		String.class, String[].class, long[].class);

			// /proc/meminfo reports these fields in kB, so dividing by 1024 gives MB.
			String[] keys = { "MemTotal:", "MemFree:", "Buffers:", "Cached:" };
			long[] values = new long[keys.length];

			values[0] = 30;  // MemTotal
			values[1] = -30; // MemFree

			Object[] args = new Object[3];
			args[0] = new String("/proc/meminfo");
			args[1] = keys;
			args[2] = values;

			if(method!=null)
			{
				// readProcLines is invoked as a static method with a null receiver; the keys and
				// values arrays are passed in by reference through args.
				method.invoke(null, args);

				// All four fields are logged in MB, but only MemTotal, values[0], is returned; for
				// example, 2048000 kB gives 2000.
				for(int i=0; i<values.length ;i++)
				{
					CameraLog.debug("GetFreeMem", (keys[i] + " : "+values[i]/1024) );
				}
			}
      // 返回总内存大小
			return values[0]/1024;

    } catch(ClassNotFoundException localClassNotFoundException) {
      localClassNotFoundException.printStackTrace();
    } catch (SecurityException localSecurityException) {
    	localSecurityException.printStackTrace();
    } catch (IllegalArgumentException localIllegalArgumentException) {
    	localIllegalArgumentException.printStackTrace();
    } catch (IllegalAccessException localIllegalAccessException) {
    	localIllegalAccessException.printStackTrace();
    } catch (InvocationTargetException localInvocationTargetException) {
    	localInvocationTargetException.printStackTrace();
    } catch (NoSuchMethodException localNoSuchMethodException) {
    	localNoSuchMethodException.printStackTrace();
    }

    // Reached only after one of the reflection exceptions above has been caught and printed.
    return 0;
  }

  public static long getDataPartitionSizeMb() {
    // Returns the total size, not the free space, of the partition holding
    // Environment.getDataDirectory(). It is block count times block size: 131072 blocks of 4096
    // bytes = 536870912 bytes = 512 MB.
    StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
    long blockSize = stat.getBlockSize();
    // blockSize is a long, so the product is computed in long arithmetic.
    long bytes = stat.getBlockCount() * blockSize;
    return bytes / 1024 / 1024;
  }

	public static void updateLowMemoryFlag() {
    // data 分区不超过 512M 且未关闭前置滤镜时记为低内存设备
    if(getDataPartitionSizeMb() <= 512 && !DeviceSettings.getInstance().isCloseFrontFilter()) {
      // Example: a 512 MB data partition with the front filter open marks the device low-memory; a
      // 513 MB one, or any size with the filter closed, clears the flag.
      DeviceSettings.getInstance().setLowMemoryDevice(true);
    } else {
      DeviceSettings.getInstance().setLowMemoryDevice(false);
	  }
	}


	/**
	 * Stores the caller's int as-is under camera_start_flag with an immediate commit; no method in
	 * this class reads it back.
	 */
	public static void saveCameraStartFlag(Context paramContext, int flag) {
		SharedPreferences localSharedPreferences = paramContext.getSharedPreferences(deviceConfigPreference, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = localSharedPreferences.edit();
		editor.putInt(cameraStartFlag, flag);
		editor.commit();
	}


	/**
	 * markCamerademonsUnused and markCamerademonsUsed write the same boolean key, each with its
	 * own synchronous commit.
	 */
	public static void markCamerademonsUnused(Context paramContext) {
		SharedPreferences localSharedPreferences = paramContext.getSharedPreferences(deviceConfigPreference, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = localSharedPreferences.edit();
    editor.putBoolean(camerademonsUsed, false);
    editor.commit();
	}

	public static void markCamerademonsUsed(Context paramContext) {
		SharedPreferences localSharedPreferences = paramContext.getSharedPreferences(deviceConfigPreference, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = localSharedPreferences.edit();
    editor.putBoolean(camerademonsUsed, true);
    editor.commit();
	}


  // 直接更新对应值
	public static void saveStringPref(Context context,String key,String value) {
    // Opens an editor and commits for a single key, so several calls mean several separate disk
    // writes.
    SharedPreferences localSharedPreferences = context.getSharedPreferences(deviceConfigPreference, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = localSharedPreferences.edit();
    editor.putString(key, value);
    editor.commit();
	}

	// 回退到关闭前置滤镜、不使用 SurfaceTexture 的配置
	public static void applyCameraFallback(int modeStep, int paramint, Context context) {
		// Only a call made while the filter is open changes anything. It closes the filter,
		// disables SurfaceTexture in memory and persists both. Once the filter is closed, later
		// calls return without writing.
		if(!DeviceSettings.getInstance().isCloseFrontFilter()) {
			DeviceSettings.getInstance().setCloseFrontFilter(true);
			DeviceSettings.getInstance().setNotUseSurfaceTexture(true);
			// Both keys are stored as "true", which restoreSavedConfig maps back to the same flags
			// on the next launch.
			saveStringPref(context, notUseSurfaceTexture, trueValue);
			saveStringPref(context, closeFrontFilter, trueValue);
		}
		return;
	}

  // 按图片尺寸和设备性能决定是否关闭前置滤镜
	public static void applySizeRules(int pictureWidth, int pictureHeight) {
    // Both rules are skipped when the filter is already closed. The result is kept only in
    // DeviceSettings; nothing is written to preferences here.
    if(!DeviceSettings.getInstance().isCloseFrontFilter()) {
      // Small pictures close the filter on weak hardware. Example: 480 x 320 = 153600 pixels with
      // a 200 MB data partition gives 200 < 256. The filter closes, and the CPU is never read
      // because || short-circuits.
      if(pictureWidth * pictureHeight <= smallPixelCount &&
        (getDataPartitionSizeMb() < lowMemoryMb || parseCpuMaxFreq() < lowCpuFreq))
      {
        DeviceSettings.getInstance().setCloseFrontFilter(true);
      }

      // Large pictures need more: 800 x 480 = 384000 pixels on a 1024 MB partition with a 700000
      // kHz CPU closes the filter, since 700000 < 800000. Pictures between 153600 and 384000
      // pixels meet neither rule.
      if(pictureWidth * pictureHeight >= largePixelCount &&
          (getDataPartitionSizeMb() < highMemoryMb || parseCpuMaxFreq() < highCpuFreq))
      {
        DeviceSettings.getInstance().setCloseFrontFilter(true);
      }

    }

    return;
	}

	// An unreadable frequency is treated as unknown, so only the memory rule applies.
	private static long parseCpuMaxFreq() {
		try {
			// Example: "1512000" parses to 1512000, while "" or text with stray characters throws
			// and falls through to the catch.
			return Long.parseLong(readCpuMaxFreq());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return Long.MAX_VALUE;
		}
	}

	/**
	 * Created eagerly when the class loads. It has no fields of its own, so every getter just
	 * reads DeviceSettings.
	 */
	private static final DeviceConfig instance = new DeviceConfig();

	/** The device quirks loaded at app start, read through the getters below. */
	public static DeviceConfig getInstance() {
		return instance;
	}

	/**
	 * Always the opposite of isSingleCameraForced, since both read the noFrontCamera flag.
	 */
	public boolean hasFrontCamera() {
		return !DeviceSettings.getInstance().isNoFrontCamera();
	}

	/** Only camera 0 is used when the device config says there is no front camera. */
	public boolean isSingleCameraForced() {
		return DeviceSettings.getInstance().isNoFrontCamera();
	}

	/** Preview frames are converted only while the GL view waits for one. */
	public boolean isFrameThrottled() {
		// restrictPreviewData is set only by applyDeviceTypeConfig and restoreSavedConfig in this
		// class.
		return DeviceSettings.getInstance().isRestrictPreviewData();
	}

	/** The GL preview view may be shown and hidden while the preview runs. */
	public boolean isGlToggleSupported() {
		// Reads delayDisplayGSLView, which only applyDeviceTypeConfig and restoreSavedConfig set
		// in this class.
		return DeviceSettings.getInstance().isDelayDisplayGSLView();
	}

	/** The front preview is drawn without the mirror flip, like the back one. */
	public boolean isFrontPreviewUnmirrored() {
		return DeviceSettings.getInstance().isFrontNeedFlip();
	}

	/** The front preview comes upside down under the filter and is turned 180 degrees. */
	public boolean isFrontPreviewInverted() {
		return DeviceSettings.getInstance().isFrontCameraReverseOritationWithFilter();
	}
}
