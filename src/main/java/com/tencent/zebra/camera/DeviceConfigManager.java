/*
 * Maps a phone's model string to a device-type key and applies that type's camera workarounds.
 * Three static tables are filled once when the class loads: exact model lists per device type,
 * 'name=value' setting arrays per device type, and model fragments per brand. detectDeviceType
 * stores the matched type through CameraSettings.getInstance(). applyDeviceConfig then reads that
 * type back and copies each setting it recognises into CameraSettings and into the
 * 'deviceConfig_Preference' file, so detection has to run first. matchPartModel separately flags
 * loose brand-and-model matches. The three save…Xml methods turn asset XML into lines of
 * put-statement text and write them to private files.
 */
package com.tencent.zebra.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.tencent.zebra.camera.log.CameraErrorLogger;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 设备配置管理类
 * 根据终端型号匹配设备类型，并把对应的配置项设置到CameraSettings和shared preference中，包括：
 * 1、设备类型与终端型号的对应表
 * 2、设备类型与具体配置项的对应表
 * 3、品牌与终端型号的对应表
 *
 */
public class DeviceConfigManager {

    /** 设备类型与终端型号映射表 */
    private static HashMap<String, String> deviceModelMap;

    /** 设备类型与设备配置的映射表 */
    private static HashMap<String, String[]> deviceConfigMap;

    /** 品牌与终端型号的映射表 */
    private static HashMap<String, String> brandModelMap;

    static {
        // All three tables are built once in this static initializer and are only read afterwards
        // by the methods below. HashMap gives no iteration order, which matters wherever a lookup
        // stops at its first hit.
        deviceModelMap = new HashMap<String, String>();
        // Keys are looked up with the exact type name that detectDeviceType stored, so an array
        // here takes effect only when deviceModelMap has the identical key, case included.
        deviceConfigMap = new HashMap<String, String[]>();
        // Keys are brand fragments and values are comma-separated model fragments. matchPartModel
        // tests both with String.contains, so these are substring matches, not exact ones.
        brandModelMap = new HashMap<String, String>();
        // Model lists are lowercase and detectDeviceType compares with the case-sensitive equals,
        // so a model string must already be lowercase to hit them: 'z710e' matches while 'Z710E'
        // does not.
        deviceModelMap.put("HTC_G14", "z710e,g14,z710t");
        deviceModelMap.put("GOOGLE_Nexus", "nexus s,i9020,i9023");
        deviceModelMap.put("SAMSUNG_NOTES", "n7000,i922,i717");
        deviceModelMap.put("SAMSUNG_I9100G", "gt-i9100g,gt-i9108,gt-i9105");
        deviceModelMap.put("SAMSUNG_I9000", "i90,m110s,galaxy s,m190s,i809");
        // The single entry 'i91' has no comma, so detectDeviceType takes its else branch and
        // compares the whole value. A model of 'gt-i9100' is not matched by it, because only the
        // exact text 'i91' is.
        deviceModelMap.put("SAMSUNG_I9100", "i91");
        deviceModelMap.put("HTC_G12", "desire s,s510,g12");
        deviceModelMap.put("HTC_G10", "desire hd,g10,desire hd,inspire 4g,a9191");
        deviceModelMap.put("HTC_G11", "g11,incredible s,s710e,s710d");
        deviceModelMap.put("MOTO_Defy", "me525,mb525");
        deviceModelMap.put("SONY_MT25i", "mt25i,xperia neo l");
        deviceModelMap.put("MOTO_ME722", "me722,droid 2,mileston2,a955,a953,mb722");
        deviceModelMap.put("XIAOMI_1S", "mi 1s");
        // 'mi' and 'm1' are whole-string matches, so the model 'mi 1s' reaches XIAOMI_1S and not
        // this type.
        deviceModelMap.put("XIAOMI_ONE", "mi,m1");
        deviceModelMap.put("MEIZU_M9", "m9");
        deviceModelMap.put("HTC_G18", "sensation xe,pyramid,g18,z715e");
        deviceModelMap.put("MOTO_ME860", "me860,mb860,atrix 4g");
        deviceModelMap.put("MOTO_MILESTONE3", "droid 3,me863,mb863,milestone3");
        deviceModelMap.put("HTC_EVO_3D", "evo 3d");
        deviceModelMap.put("LENOVO_S2", "lenovo s2");
        deviceModelMap.put("MEIZU_MX", "mx");
        deviceModelMap.put("SONY_LT15i", "lt15i");
        deviceModelMap.put("HTC_G19", "x710e,g19,raider 4g");
        deviceModelMap.put("SONY_LT26i", "lt26i,xperia s");
        deviceModelMap.put("HTC_ONE_X", "one x,s720,x720");
        deviceModelMap.put("LG_P990", "p990");
        deviceModelMap.put("ACER_S120", "liquid mt");
        deviceModelMap.put("HTC_EVO_4G", "pc36100");
        deviceModelMap.put("SONY_MT15i", "mt15i,xperia neo");
        deviceModelMap.put("LENOVO_S680", "lenovo s680");
        deviceModelMap.put("LENOVO_A698T", "a698t");
        deviceModelMap.put("HUAWEI_U9510", "u9510");
        // 'a953' is also listed under MOTO_ME722. For that exact model, the type detectDeviceType
        // reports is whichever of the two its HashMap iteration reaches first.
        deviceModelMap.put("MOTO_A953", "a953");
        deviceModelMap.put("SAMSUNG_I9300", "i93");
        deviceModelMap.put("HTC_G15", "c510e,g15");
        deviceModelMap.put("HTC_T328", "t328,t329");
        deviceModelMap.put("SAMSUNG_5830", "5830,i579");
        deviceModelMap.put("SAMSUNG_5660", "5660");
        deviceModelMap.put("ZTE_U880", "u880,blade");
        deviceModelMap.put("ZTE_N880E", "n880");
        deviceModelMap.put("LENOVO_A60", "a60");
        deviceModelMap.put("ZTE_V889D", "889");
        deviceModelMap.put("LENOVO_A65", "a65");
        deviceModelMap.put("LENOVO_A500", "a500");
        deviceModelMap.put("HUAWEI_C8812", "c8812");
        deviceModelMap.put("HTC_A510e", "a510e");
        deviceModelMap.put("SONY_ST18i", "st18i");
        deviceModelMap.put("GIONEE_GN360", "gn360");
        deviceModelMap.put("TCL_S800", "s800");
        deviceModelMap.put("S_F16", "f16");
        deviceModelMap.put("LENOVO_A288T", "lenovo a288t");
        deviceModelMap.put("LENOVO_S880", "s880");
        deviceModelMap.put("LG_P970", "p970");
        deviceModelMap.put("MOTO_XT910", "xt910,mt917,xt928,xt910maxx,xt912");
        deviceModelMap.put("OPPO_X907", "x907");
        deviceModelMap.put("MEIZU_M032", "m032,m031,m030");
        deviceModelMap.put("LG_P880", "p880");
        deviceModelMap.put("SUNUP_109", "sunup 109");
        deviceModelMap.put("SIGNAL75_GB2", "signal75_gb2");
        deviceModelMap.put("MOTO_MT788", "mt788,xt890,razr i");
        deviceModelMap.put("LENOVO_A2105", "2105");
        deviceModelMap.put("ZTE_U970", "u970");
        // Reusing the key 'ZTE_U970' replaces the value from the previous line, which leaves
        // 'u970,v970' as the list in effect.
        deviceModelMap.put("ZTE_U970", "u970,v970");
        deviceModelMap.put("MOTO_XT316", "xt316");
        deviceModelMap.put("HTC_LEGEND", "legend");
        deviceModelMap.put("ALI_W700", "w700");
        deviceModelMap.put("LENOVO_A278T", "a278t");
        deviceModelMap.put("SAMSUNG_I8262", "8262");
        deviceModelMap.put("COOLPAD_8022", "8022");
        deviceModelMap.put("MEIZU_M040", "m040");
        deviceModelMap.put("HUAWEI_U8220", "u8220,u8230");
        deviceModelMap.put("OPPO_R807", "r807");
        deviceModelMap.put("HUAWEI_U9508", "u9508");
        deviceModelMap.put("XIAOMI_M2", "m2");
        deviceModelMap.put("SAMSUNG_S7508", "s7508");
        deviceModelMap.put("HUAWEI_8860", "8860");
        deviceModelMap.put("SAMSUNG_P1000", "gt-p1000");
        deviceModelMap.put("ZTE_U930", "u930");
        deviceModelMap.put("HTC_G20", "s510b");
        deviceModelMap.put("ZTE_V889M", "v889m");
        deviceModelMap.put("ZTE_T-U880", "zte-t u880");
        deviceModelMap.put("ZTE_V788D", "v788d");
        deviceModelMap.put("ZTE_U795", "u795");
        deviceModelMap.put("ZTE_U790", "u790");
        deviceModelMap.put("T580", "t580");
        deviceModelMap.put("SCH-i889", "i889");
        deviceModelMap.put("SCH-I619", "i619");
        deviceModelMap.put("M910A", "m910a");
        deviceModelMap.put("Lenovo_A798t", "a798t");
        deviceModelMap.put("LENOVO_A668T", "a668t");
        deviceModelMap.put("LENOVO_A366T", "a366t");
        deviceModelMap.put("LENOVO_A298t", "a298t");
        deviceModelMap.put("K-Touch_W806", "w806");
        deviceModelMap.put("K-Touch_W688", "w688");
        deviceModelMap.put("K-Touch_W650", "w650");
        deviceModelMap.put("K-Touch_W619", "w619");
        deviceModelMap.put("K-Touch_T619", "t619");
        deviceModelMap.put("HUAWEI_Y310-5000", "y310-5000");
        deviceModelMap.put("HAIER_HT-I617", "i617");
        deviceModelMap.put("GT-S7568", "7568");
        deviceModelMap.put("GT-S5690", "5690");
        // '5660' is also listed under SAMSUNG_5660, and the two types carry different config
        // arrays. The type chosen for the model '5660' therefore follows HashMap iteration order.
        deviceModelMap.put("GT-S5660", "5660");
        deviceModelMap.put("GN700W", "gn700w");
        deviceModelMap.put("COOLPAD_8180", "8180");
        deviceModelMap.put("SAMSUNG_7562", "gt-s7562");
        // Each array entry must be 'name=value' with exactly one '=', and applyDeviceConfig drops
        // anything else. For example, 'zoomSupport=false' becomes the name 'zoomSupport' with the
        // value 'false', and "true".equals("false") then yields false.
        deviceConfigMap.put("HTC_G14",
                new String[]{"frontPhotoRotateDegree_40_0=180", "frontPhotoRotateDegree_40_180=180",
                "zoomSupport=false"});
        // Only names that have a branch in applyDeviceConfig have any effect. Boolean-style names
        // compare their value with the exact text 'true'.
        deviceConfigMap.put("SAMSUNG_I9000", new String[]{"closeAutoFocusBeforeRelease=true", "useOriginalCamera=false"});
        deviceConfigMap.put("SAMSUNG_I9100", new String[]{"useOriginalCamera=false"});
        deviceConfigMap.put("SAMSUNG_I9100G",
                new String[]{"useCPUDecodeYUV=true", "useOriginalCamera=false", "delayStartPreview=true",
                "startPreviewSync=true"});
        deviceConfigMap.put("HTC_G10", new String[]{"puzzleSizeAdjust=true"});
        deviceConfigMap.put("HTC_G11", new String[]{"frontCameraReverseOritationWithFilter=true"});
        deviceConfigMap.put("HTC_G12", new String[]{"useOriginalCamera=false", "useEpsilon=false", "useLargePreviewDiff=true"});
        // Rotation entries are parsed with Integer.valueOf and passed on unchanged, so a value
        // such as 360 reaches CameraSettings as 360 and is not reduced to 0.
        deviceConfigMap.put("MOTO_Defy",
                new String[]{"supportAutoFocus=false", "zoomSupport=false", "backPhotoRotateDegree_40_0=90",
                "backPhotoRotateDegree_40_90=180", "backPhotoRotateDegree_40_180=270",
                "backPhotoRotateDegree_40_270=360"});
        deviceConfigMap.put("SONY_MT25i", new String[]{"delayDisplayGSLView=true"});
        // frontPreviewSize is stored as the raw text '640*480'; applyDeviceConfig does not split
        // it into width and height.
        deviceConfigMap.put("MOTO_MILESTONE3", new String[]{"useOriginalCamera=false", "frontPreviewSize=640*480"});
        deviceConfigMap.put("MEIZU_M9",
                new String[]{"previewOrientation23=180", "backPhotoRotateDegree_40_0=90",
                "backPhotoRotateDegree_40_90=180", "backPhotoRotateDegree_40_180=270",
                "backPhotoRotateDegree_40_270=360", "zoomSupport=false", "closeFrontFilter=true",
                "puzzleSizeAdjust=true"});
        // The order of entries inside one array has no effect. They are gathered into a HashMap
        // first and then applied in the fixed order of applyDeviceConfig's branches.
        deviceConfigMap.put("MEIZU_MX",
                new String[]{"frontCameraReverseOritationWithFilter=true", "previewOrientation23=270",
                "backPhotoRotateDegree_40_0=90", "backPhotoRotateDegree_40_90=90", "backPhotoRotateDegree_40_180=270",
                "zoomSupport=false", "puzzleSizeAdjust=true", "frontNeedFlip=false"});
        deviceConfigMap.put("HTC_G18",
                new String[]{"frontPhotoRotateDegree_40_0=180", "frontPhotoRotateDegree_40_180=180",
                "useOriginalCamera=false"});
        deviceConfigMap.put("HTC_G19", new String[]{"frontPhotoRotateDegree_40_0=180", "frontPhotoRotateDegree_40_180=180"});
        deviceConfigMap.put("HTC_EVO_3D", new String[]{"frontPhotoRotateDegree_40_0=180", "frontPhotoRotateDegree_40_180=180"});
        deviceConfigMap.put("LG_P990", new String[]{"releaseCameraDelay=false", "equalPicAndPreviewSize=true"});
        deviceConfigMap.put("LENOVO_S2", new String[]{"frontCameraReverseOritationWithFilter=true", "frontCameraCloseFlash=true"});
        deviceConfigMap.put("MOTO_ME722",
                new String[]{"backPhotoRotateDegree_40_0=90", "backPhotoRotateDegree_40_90=180",
                "backPhotoRotateDegree_40_180=270", "backPhotoRotateDegree_40_270=360", "clearPreviewCallback=false"});
        deviceConfigMap.put("MOTO_ME860",
                new String[]{"useOriginalCamera=false", "frontPhotoRotateDegree_23_270=90",
                "moto22SupportFrontCamera=true", "frontCameraCloseFlash=true", "frontCameraAdjust_me860_22=true",
                "frontCameraReverseOritationWithFilter=true", "frontPreviewOrientation23=90",
                "enabledTouchPictureTips=false", "backPhotoRotateDegree_40_0=90", "backPhotoRotateDegree_40_90=180",
                "backPhotoRotateDegree_40_180=270", "backPhotoRotateDegree_40_270=360"});
        deviceConfigMap.put("SONY_LT15i", new String[]{"useLargePreviewDiff=true"});
        deviceConfigMap.put("HTC_EVO_4G",
                new String[]{"backPhotoRotateDegree_40_0=90", "backPhotoRotateDegree_40_90=180",
                "backPhotoRotateDegree_40_180=270", "backPhotoRotateDegree_40_270=360",
                "frontCameraReverseOritationWithFilter=true"});
        deviceConfigMap.put("LENOVO_S680", new String[]{"delayDisplayGSLView=true", "closeFrontFilter=true", "blueScreen=true"});
        deviceConfigMap.put("SONY_MT15i", new String[]{"useLargePreviewDiff=true"});
        deviceConfigMap.put("LENOVO_A698T",
                new String[]{"backPhotoRotateDegree_40_0=90", "backPhotoRotateDegree_40_90=180",
                "backPhotoRotateDegree_40_180=270", "backPhotoRotateDegree_40_270=360",
                "frontPhotoRotateDegree_40_0=90", "frontPhotoRotateDegree_40_90=270",
                "frontPhotoRotateDegree_40_180=90", "frontPhotoRotateDegree_40_270=270"});
        deviceConfigMap.put("SAMSUNG_NOTES", new String[]{"useOriginalCamera=false"});
        deviceConfigMap.put("HTC_ONE_X",
                new String[]{"useLargePreviewDiff=true", "blueScreen=true", "cancelAutoFocusAfterTaptoFocus=false"});
        deviceConfigMap.put("MOTO_A953",
                new String[]{"backPhotoRotateDegree_40_0=90", "backPhotoRotateDegree_40_90=180",
                "backPhotoRotateDegree_40_180=270", "backPhotoRotateDegree_40_270=360", "closeFrontFilter=true"});
        deviceConfigMap.put("SAMSUNG_I9300",
                new String[]{"useCPUDecodeYUV=true", "cancelAutoFocusAfterTaptoFocus=false", "needResetSound=false"});
        deviceConfigMap.put("HTC_T328", new String[]{"useLargePreviewDiff=true", "notUseSurfaceTexture=true"});
        deviceConfigMap.put("SAMSUNG_5660",
                new String[]{"backPhotoRotateDegree_40_0=90", "backPhotoRotateDegree_40_90=90",
                "backPhotoRotateDegree_40_180=270"});
        deviceConfigMap.put("SAMSUNG_5830", new String[]{"useOriginalCamera=false"});
        deviceConfigMap.put("LENOVO_A60", new String[]{"useOriginalCamera=false", "frontCameraPreviewRotate90=true"});
        // ignorePicSize keeps its 'width*height' text as given, here '2592*1944', and is handed to
        // setIgnorePicSize as a string.
        deviceConfigMap.put("LENOVO_A288T", new String[]{"ignorePicSize=2592*1944"});
        deviceConfigMap.put("ZTE_N880E",
                new String[]{"blueScreen=true", "backPhotoRotateDegree_40_0=270", "backPhotoRotateDegree_40_90=270",
                "backPhotoRotateDegree_40_180=270", "backPhotoRotateDegree_40_270=270", "useLargePreviewDiff=true",
                "ignorePicSize=1920*1080"});
        deviceConfigMap.put("ZTE_U880",
                new String[]{"gpuWorkaroundForTU880=true", "closeFrontFilter=true", "backPhotoRotateDegree_23_0=90",
                "backPhotoRotateDegree_23_90=180", "backPhotoRotateDegree_23_180=270", "backPhotoRotateDegree_23_270=0"});
        deviceConfigMap.put("LENOVO_A65", new String[]{"useOriginalCamera=false"});
        deviceConfigMap.put("LENOVO_A500", new String[]{"useOriginalCamera=false", "frontCameraPreviewRotate90=true"});
        deviceConfigMap.put("HUAWEI_C8812", new String[]{"blueScreen=true"});
        deviceConfigMap.put("YULONG_8150", new String[]{"frontCameraReverseOritationWithFilter=true", "useCPUDecodeYUV=true"});
        deviceConfigMap.put("XIAOMI_1S", new String[]{"equalPicAndPreviewSize=true"});
        deviceConfigMap.put("LENOVO_S686", new String[]{"puzzleSizeAdjust=true", "frontPhotoRotateDegree=180"});
        deviceConfigMap.put("LENOVO_A790e", new String[]{"useCPUDecodeYUV=true"});
        deviceConfigMap.put("MEIZU_M032", new String[]{"forceAreaFocus=true", "useCPUDecodeYUV=true"});
        deviceConfigMap.put("MEIZU_M040",
                new String[]{"forceAreaFocus=true", "frontPhotoRotateDegree_40_0=90", "frontPhotoRotateDegree_40_90=0",
                "frontPhotoRotateDegree_40_180=270", "frontPhotoRotateDegree_40_270=0", "backPhotoRotateDegree_40_0=90",
                "backPhotoRotateDegree_40_90=0", "backPhotoRotateDegree_40_180=270", "backPhotoRotateDegree_40_270=0"});
        deviceConfigMap.put("LG_P970", new String[]{"frontCameraEnabled=false"});
        deviceConfigMap.put("MOTO_XT910", new String[]{"frontPreviewSize=640*480"});
        deviceConfigMap.put("LENOVO_S880", new String[]{"puzzleSizeAdjust=true"});
        deviceConfigMap.put("LG_P880", new String[]{"blueScreen=true"});
        deviceConfigMap.put("SUNUP_109", new String[]{"frontCameraReverseOritationWithFilter=true"});
        deviceConfigMap.put("SONY_LT26i", new String[]{"useCopySurfaceTexture=true"});
        deviceConfigMap.put("LENOVO_A2105",
                new String[]{"frontPhotoRotateDegree_40_0=180", "frontPhotoRotateDegree_40_90=180",
                "frontPhotoRotateDegree_40_180=180", "frontPhotoRotateDegree_40_270=180"});
        deviceConfigMap.put("ALI_W700",
                new String[]{"backPhotoRotateDegree_23_90=90", "backPhotoRotateDegree_23_180=90",
                "backPhotoRotateDegree_23_270=90"});
        deviceConfigMap.put("ZTE_U970",
                new String[]{"blueScreen=true", "frontPhotoRotateDegree_40_0=180", "frontPhotoRotateDegree_40_180=180"});
        deviceConfigMap.put("MOTO_XT316",
                new String[]{"closeFrontFilter=true", "backPhotoRotateDegree_40_90=90",
                "backPhotoRotateDegree_40_180=180", "backPhotoRotateDegree_40_270=270"});
        deviceConfigMap.put("HTC_LEGEND",
                new String[]{"closeFrontFilter=true", "backPhotoRotateDegree_23_0=0", "backPhotoRotateDegree_23_90=90",
                "backPhotoRotateDegree_23_180=180", "backPhotoRotateDegree_23_270=270"});
        deviceConfigMap.put("OPPO_X907", new String[]{"useCpuAddFrame=true"});
        deviceConfigMap.put("HTC_G15",
                new String[]{"frontCameraAdjust_me860_22=true", "frontPreviewOrientation23=90",
                "frontPhotoRotateDegree_23_0=90", "frontPhotoRotateDegree_23_90=270",
                "frontPhotoRotateDegree_23_180=90", "frontPhotoRotateDegree_23_270=270"});
        // adjustOrientation values may be negative. Integer.valueOf accepts the leading minus, so
        // '-90' reaches setAdjustOrientation90 as -90.
        deviceConfigMap.put("LENOVO_A278T",
                new String[]{"noFrontCamera=true", "adjustOrientation_0=90", "adjustOrientation_90=-90",
                "adjustOrientation_180=90", "adjustOrientation_270=-90"});
        deviceConfigMap.put("COOLPAD_8022",
                new String[]{"closeFrontFilter=true", "backPhotoRotateDegree_23_0=90", "frontCameraEnabled=false"});
        deviceConfigMap.put("HUAWEI_U8220", new String[]{"unsupportGles20=true"});
        deviceConfigMap.put("OPPO_R807",
                new String[]{"frontPhotoRotateDegree_23_0=180", "frontPhotoRotateDegree_23_90=0",
                "frontPhotoRotateDegree_23_180=180", "frontPhotoRotateDegree_23_270=0"});
        deviceConfigMap.put("HUAWEI_U9508", new String[]{"useCopySurfaceTexture=false"});
        deviceConfigMap.put("ZTE_V889D",
                new String[]{"backPhotoRotateDegree_40_0=270", "backPhotoRotateDegree_40_90=270",
                "backPhotoRotateDegree_40_180=270", "backPhotoRotateDegree_40_270=270"});
        deviceConfigMap.put("SAMSUNG_I8262", new String[]{"closeFrontFilter=true"});
        deviceConfigMap.put("SAMSUNG_S7508", new String[]{"closeFrontFilter=true"});
        deviceConfigMap.put("MOTO_MT788", new String[]{"closeFrontFilter=true"});
        deviceConfigMap.put("GOOGLE_Nexus", new String[]{"forceAreaFocus=true"});
        deviceConfigMap.put("HUAWEI_8860", new String[]{"ignorePicSize=1920*1080"});
        deviceConfigMap.put("SAMSUNG_P1000",
                new String[]{"backPhotoRotateDegree_23_0=90", "backPhotoRotateDegree_23_90=90",
                "backPhotoRotateDegree_23_180=90", "backPhotoRotateDegree_23_270=90"});
        deviceConfigMap.put("ZTE_U930", new String[]{"frontPhotoRotateDegree_40_0=180", "frontPhotoRotateDegree_40_180=180"});
        deviceConfigMap.put("HTC_G20", new String[]{"frontPhotoRotateDegree_23_0=180", "frontPhotoRotateDegree_23_180=180"});
        deviceConfigMap.put("ZTE_V889M",
                new String[]{"closeFrontFilter=true", "notUseSurfaceTexture=true", "backPhotoRotateDegree_40_0=90",
                "backPhotoRotateDegree_40_90=90", "backPhotoRotateDegree_40_180=90", "backPhotoRotateDegree_40_270=90"});
        deviceConfigMap.put("ZTE_T-U880",
                new String[]{"closeFrontFilter=true", "notUseSurfaceTexture=true", "backPhotoRotateDegree_23_0=90",
                "backPhotoRotateDegree_23_90=90", "backPhotoRotateDegree_23_180=90", "backPhotoRotateDegree_23_270=90"});
        deviceConfigMap.put("ZTE_V788D",
                new String[]{"closeFrontFilter=true", "notUseSurfaceTexture=true", "previewOrientation23=90",
                "backPhotoRotateDegree_23_0=90", "backPhotoRotateDegree_23_90=90", "backPhotoRotateDegree_23_180=90",
                "backPhotoRotateDegree_23_270=90", "frontPhotoRotateDegree_23_0=90", "frontPhotoRotateDegree_23_90=90",
                "frontPhotoRotateDegree_23_180=90", "frontPhotoRotateDegree_23_270=90"});
        deviceConfigMap.put("ZTE_U795",
                new String[]{"closeFrontFilter=true", "notUseSurfaceTexture=true", "backPhotoRotateDegree_40_0=90",
                "backPhotoRotateDegree_40_90=90", "backPhotoRotateDegree_40_180=90", "backPhotoRotateDegree_40_270=90"});
        deviceConfigMap.put("ZTE_U790",
                new String[]{"closeFrontFilter=true", "notUseSurfaceTexture=true", "previewOrientation23=90",
                "backPhotoRotateDegree_23_0=90", "backPhotoRotateDegree_23_90=90", "backPhotoRotateDegree_23_180=90",
                "backPhotoRotateDegree_23_270=90"});
        deviceConfigMap.put("T580",
                new String[]{"closeFrontFilter=true", "notUseSurfaceTexture=true", "backPhotoRotateDegree_23_0=90",
                "backPhotoRotateDegree_23_90=90", "backPhotoRotateDegree_23_180=90", "backPhotoRotateDegree_23_270=90"});
        deviceConfigMap.put("SCH-i889",
                new String[]{"closeFrontFilter=true", "notUseSurfaceTexture=true", "backPhotoRotateDegree_23_0=90",
                "backPhotoRotateDegree_23_90=90", "backPhotoRotateDegree_23_180=90", "backPhotoRotateDegree_23_270=90",
                "frontPhotoRotateDegree_23_0=270", "frontPhotoRotateDegree_23_90=270",
                "frontPhotoRotateDegree_23_180=270", "frontPhotoRotateDegree_23_270=270"});
        deviceConfigMap.put("SCH-I619",
                new String[]{"closeFrontFilter=true", "notUseSurfaceTexture=true", "backPhotoRotateDegree_23_0=90",
                "backPhotoRotateDegree_23_90=90", "backPhotoRotateDegree_23_180=90", "backPhotoRotateDegree_23_270=90"});
        deviceConfigMap.put("M910A",
                new String[]{"closeFrontFilter=true", "notUseSurfaceTexture=true", "backPhotoRotateDegree_23_0=90",
                "backPhotoRotateDegree_23_90=90", "backPhotoRotateDegree_23_180=90", "backPhotoRotateDegree_23_270=90"});
        deviceConfigMap.put("Lenovo_A798t",
                new String[]{"closeFrontFilter=true", "notUseSurfaceTexture=true", "backPhotoRotateDegree_40_0=90",
                "backPhotoRotateDegree_40_90=90", "backPhotoRotateDegree_40_180=90", "backPhotoRotateDegree_40_270=90",
                "frontPhotoRotateDegree_40_0=270", "frontPhotoRotateDegree_40_90=270",
                "frontPhotoRotateDegree_40_180=270", "frontPhotoRotateDegree_40_270=270"});
        deviceConfigMap.put("LENOVO_A668T",
                new String[]{"closeFrontFilter=true", "notUseSurfaceTexture=true", "frontPreviewOrientation23=90",
                "frontPhotoRotateDegree_23_0=90", "frontPhotoRotateDegree_23_90=90", "frontPhotoRotateDegree_23_180=90",
                "frontPhotoRotateDegree_23_270=90"});
        deviceConfigMap.put("LENOVO_A366T",
                new String[]{"closeFrontFilter=true", "notUseSurfaceTexture=true", "frontPreviewOrientation23=90"});
        deviceConfigMap.put("LENOVO_A298t",
                new String[]{"closeFrontFilter=true", "notUseSurfaceTexture=true", "backPhotoRotateDegree_23_0=90",
                "backPhotoRotateDegree_23_90=90", "backPhotoRotateDegree_23_180=90", "backPhotoRotateDegree_23_270=90"});
        deviceConfigMap.put("K-Touch_W806",
                new String[]{"closeFrontFilter=true", "notUseSurfaceTexture=true", "frontPhotoRotateDegree_40_0=180",
                "frontPhotoRotateDegree_40_90=180", "frontPhotoRotateDegree_40_180=180",
                "frontPhotoRotateDegree_40_270=180"});
        deviceConfigMap.put("K-Touch_W688",
                new String[]{"closeFrontFilter=true", "notUseSurfaceTexture=true", "frontPhotoRotateDegree_23_0=180",
                "frontPhotoRotateDegree_23_90=180", "frontPhotoRotateDegree_23_180=180",
                "frontPhotoRotateDegree_23_270=180"});
        deviceConfigMap.put("K-Touch_W650",
                new String[]{"closeFrontFilter=true", "notUseSurfaceTexture=true", "frontPreviewOrientation23=90",
                "frontPhotoRotateDegree_23_0=180", "frontPhotoRotateDegree_23_90=180",
                "frontPhotoRotateDegree_23_180=180", "frontPhotoRotateDegree_23_270=180"});
        deviceConfigMap.put("K-Touch_W619",
                new String[]{"closeFrontFilter=true", "notUseSurfaceTexture=true", "previewOrientation23=90"});
        deviceConfigMap.put("K-Touch_T619",
                new String[]{"closeFrontFilter=true", "notUseSurfaceTexture=true", "previewOrientation23=90",
                "backPhotoRotateDegree_23_0=90", "backPhotoRotateDegree_23_90=90", "backPhotoRotateDegree_23_180=90",
                "backPhotoRotateDegree_23_270=90"});
        deviceConfigMap.put("HUAWEI_Y310-5000",
                new String[]{"closeFrontFilter=true", "notUseSurfaceTexture=true", "previewOrientation23=90"});
        deviceConfigMap.put("HAIER_HT-I617",
                new String[]{"closeFrontFilter=true", "notUseSurfaceTexture=true", "backPhotoRotateDegree_23_0=90",
                "backPhotoRotateDegree_23_90=90", "backPhotoRotateDegree_23_180=90", "backPhotoRotateDegree_23_270=90"});
        deviceConfigMap.put("GT-S7568",
                new String[]{"closeFrontFilter=true", "notUseSurfaceTexture=true", "backPhotoRotateDegree_40_0=180",
                "backPhotoRotateDegree_40_90=180", "backPhotoRotateDegree_40_180=180",
                "backPhotoRotateDegree_40_270=180"});
        deviceConfigMap.put("GT-S5690",
                new String[]{"closeFrontFilter=true", "notUseSurfaceTexture=true", "previewOrientation23=90",
                "backPhotoRotateDegree_23_0=90", "backPhotoRotateDegree_23_90=90", "backPhotoRotateDegree_23_180=90",
                "backPhotoRotateDegree_23_270=90"});
        deviceConfigMap.put("GT-S5660",
                new String[]{"closeFrontFilter=true", "notUseSurfaceTexture=true", "backPhotoRotateDegree_23_0=90",
                "backPhotoRotateDegree_23_90=90", "backPhotoRotateDegree_23_180=90", "backPhotoRotateDegree_23_270=90"});
        deviceConfigMap.put("GN700W",
                new String[]{"closeFrontFilter=true", "notUseSurfaceTexture=true", "backPhotoRotateDegree_40_0=90",
                "backPhotoRotateDegree_40_90=90", "backPhotoRotateDegree_40_180=90", "backPhotoRotateDegree_40_270=90"});
        deviceConfigMap.put("COOLPAD_8180",
                new String[]{"closeFrontFilter=true", "notUseSurfaceTexture=true", "backPhotoRotateDegree_23_0=90",
                "backPhotoRotateDegree_23_90=90", "backPhotoRotateDegree_23_180=90", "backPhotoRotateDegree_23_270=90",
                "frontPhotoRotateDegree_23_0=90", "frontPhotoRotateDegree_23_90=90", "frontPhotoRotateDegree_23_180=90",
                "frontPhotoRotateDegree_23_270=90"});
        deviceConfigMap.put("SAMSUNG_7562", new String[]{"forceAreaFocus=true"});
        // A brand whose text contains 'htc' is checked against every fragment in this list. A
        // fragment as short as 'one' or 'evo' matches any model containing it, such as 'htc one
        // x'.
        brandModelMap.put("htc",
                "g14,g22,z715e,x515m,one,raider,x515d,wildfire s,s710d,s510e,evo,mytouch,hd2,t9191,a510e,t329w,t329t,z510d,one v,t320e,one s,t528,         z510e,z520e,z560e,g22,amaze 4g,x715e,g21,x315e,g20,rhyme,s510b,g17,evo 3d,pg86100,shooter,g15,c510e,g8,wildfire,thunderbolt,desire,golf,        a320e,s610d,incredible e,s715e,vile c,a510e,glacier");
        brandModelMap.put("lg", "su660,p936,p940,su640,su870,f180s,f160,lu6200,p970,p990,p880");
        brandModelMap.put("tianyu", "w808,w806,w619");
        brandModelMap.put("lenovo",
                "s899t,s760,p70,a380,a360,a560e,k800,a2105,a278t,a288t,a390,a560e,a590,a60,a60+,a630,a765e,a820e,k860i,p770,s696,s7202,s920,s880,a65,a520,a789,k860,a750,       a380,k860,a360,a560e,a570,s890,a60+,a750,a780,a530,a800,s686,a630,a356,p770,s696,s720,a520,p700,a789,k860,a765e");
        brandModelMap.put("samsung",
                "i997,infuse 4g,5830i,s7500,galaxy ace plus,i8160,galaxy ace 2,i619,galaxy ace dear,i589,galaxy ace duo,s7562,galaxy trend duos,i669,galaxy trend,i699,s5360,      galaxy y,i759,maguro,i9250,galaxy nexus,e120l,galaxy sii hd,i727,n71,sch-i929,gt-i8150,nexus s");
        // contains is case-sensitive, so this upper-case key only matches a brand string that
        // holds 'GOOGLE' as written. The 'Sharp' key below likewise needs that exact
        // capitalisation.
        brandModelMap.put("GOOGLE", "galaxy nexus,maguro,i9250,nexus s");
        brandModelMap.put("moto", "xt882,xt615,motoluxe,xt685,me865,atrix 2,atrix hd,edison,mb865,mb526,mb855,droidx");
        brandModelMap.put("huawei",
                "u9510e,8950,g600,g600t,honor,8650,u9200,t9200,ascend g330d,u8825d,c8825d,t8825d,u8685d,y210,sonic,u8661,8660,8600");
        brandModelMap.put("zte", "960,950,u795,n760");
        brandModelMap.put("sony",
                "sk17i,lt18i,xperia arc,lt22i,xperia p,st25i,xperia u,mt27i, xperia sola,mt11i,lt28i,lt28at,mk16i,lt29i,xperia tx,lt28,xperia ion,lt27i,xperia sola pepper,st27i,xperia go,lt26w,xperia arc s,lt26ii,xperia sl,mt26i,xperia s,st26i,xperia j,lt25i,xperia v");
        brandModelMap.put("amoi", "v821,n820");
        brandModelMap.put("dell", "d43");
        brandModelMap.put("oppo", "x909,t703");
        brandModelMap.put("bbk", "vivo s7,vivo v1,vivo s9,pd1218");
        brandModelMap.put("doov", "ieva d720");
        brandModelMap.put("haier", "e760");
        brandModelMap.put("hisense", "e910,hs-u8");
        brandModelMap.put("gionee", "gn700w,gn106,gn800");
        // yulong and coolpad share the same list, so a brand text containing either word checks
        // the same fragments.
        brandModelMap.put("yulong", "7260,7235,7728,7019");
        brandModelMap.put("coolpad", "7260,7235,7728,7019");
        brandModelMap.put("Sharp", "sh8298u");
    }

    /**
     * 判断当前的终端型号属不属于特殊终端，有些终端型号相同，
     * 但是基于不同地区会出现配置上的差别，这里匹配了含有下面内容的终端型号
     * 进行相应的适配
     *
     * @param brand     当前的品牌
     * @param deviceType    当前的设备型号
     */
    public static void matchPartModel(Context context, String brand, String deviceType) {
        // The flag is set on this CameraSettings instance and read back at the end. Nothing here
        // resets it to false, so a true left by an earlier call also triggers the saves below.
        CameraSettings settings = CameraSettings.getInstance();

        // A null brand or deviceType, or any other runtime error inside the loops, is caught and
        // printed. The check after the block still runs with whatever flag value had been reached.
        try {
            // Every brand key is tested, and the loops do not stop at the first hit. Several
            // matching brands or fragments simply set the flag to true again.
            for (String key : brandModelMap.keySet()) {
                // Brand matching is a substring test: a brand string 'htc_europe' contains the key
                // 'htc' and so selects the htc list.
                if (brand.contains(key)) {
                    String model = brandModelMap.get(key);
                    // A list without commas is compared as one fragment in the else branch;
                    // splitting it would give the same single element.
                    if (model.contains(",")) {
                        String[] models = model.split(",");
                        for (int i = 0; i < models.length; i++) {
                            // Worked case: with brand 'samsung' and deviceType 'gt-s7562', the
                            // fragment 's7562' is contained in the model, so partMatch becomes
                            // true.
                            if (deviceType.contains(models[i])) {
                                settings.setPartMatch(true);
                            }
                        }
                    } else {
                        // This covers one-fragment brands such as dell with 'd43': any deviceType
                        // containing 'd43' sets the flag.
                        if (deviceType.contains(model)) {
                            settings.setPartMatch(true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The printed stack trace is the only record of the failure. Any flag already set to
            // true stays set.
            e.printStackTrace();
        }

        // Only a positive result writes anything; when nothing matched, no value is saved.
        if (settings.isPartMatch()) {
            DeviceConfig.saveConfig(context, "partMatch", "true");
            // Both values go through DeviceConfig.saveConfig as strings. The 'false' written here
            // for closeFrontFilter does not depend on the device-type table.
            DeviceConfig.saveConfig(context, "closeFrontFilter", "false");
        }
    }

    /**
     * 根据具体的终端配置把需要进行设置的配置项存入shared preference
     * @param context
     */
    public static void applyDeviceConfig(Context context) {
        // Works from the type name stored by detectDeviceType. When that is null, the whole method
        // is skipped, and not even the 'deviceconfig_saved' marker is written.
        CameraSettings settings = CameraSettings.getInstance();
        if (settings.getDeviceType() != null) {
            // All values go into the private 'deviceConfig_Preference' file through one editor,
            // and nothing is persisted until the commit at the end.
            SharedPreferences sharedPreferences = context.getSharedPreferences("deviceConfig_Preference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            try {
                // A type with no table entry gives null here. The block is then skipped, but the
                // marker, app version and type are still saved below.
                String[] keyValue = deviceConfigMap.get(settings.getDeviceType());
                if (keyValue != null) {
                    // Entries are collected into a map first so each branch below can test for its
                    // own name. If one name appears twice in an array, the later value wins.
                    HashMap<String, String> keyValueMap = new HashMap<String, String>();
                    for (String item : keyValue) {
                        // Null or empty entries are skipped before splitting.
                        if (!TextUtils.isEmpty(item)) {
                            // split("=") on 'frontPreviewSize=640*480' yields ['frontPreviewSize',
                            // '640*480']. 'a=b=c' yields three parts and 'zoomSupport=' yields
                            // one, so both fail the length check.
                            String[] keyvalue = item.split("=");
                            // A leading '=' such as '=true' splits into an empty name and 'true',
                            // and the isEmpty checks reject it.
                            if (keyvalue != null && keyvalue.length == 2 && !TextUtils.isEmpty(keyvalue[0]) && !TextUtils.isEmpty(keyvalue[1])) {
                                keyValueMap.put(keyvalue[0], keyvalue[1]);
                            }
                        }
                    }
                    // Each recognised name follows the same pattern: log the name, push the
                    // converted value into CameraSettings, then store the raw string in the
                    // preferences. Names without a branch are ignored without any message.
                    if (keyValueMap.containsKey("restrictPreviewData")) {
                        CameraErrorLogger.debug("", "restrictPreviewData");
                        // Boolean flags use "true".equals(value), so only the exact lowercase text
                        // 'true' enables them. 'false', 'TRUE' or any other text gives false,
                        // while the preference keeps the raw text.
                        settings.setRestrictPreviewData("true".equals(keyValueMap.get("restrictPreviewData")));
                        editor.putString("restrictPreviewData", keyValueMap.get("restrictPreviewData"));
                    }
                    // MOTO_Defy's 'supportAutoFocus=false' lands here: setSupportAutoFocus(false)
                    // is called and the string 'false' is stored.
                    if (keyValueMap.containsKey("supportAutoFocus")) {
                        CameraErrorLogger.debug("", "supportAutoFocus");
                        settings.setSupportAutoFocus("true".equals(keyValueMap.get("supportAutoFocus")));
                        editor.putString("supportAutoFocus", keyValueMap.get("supportAutoFocus"));
                    }
                    // This table value is separate from matchPartModel, which saves its own
                    // closeFrontFilter value through DeviceConfig.saveConfig.
                    if (keyValueMap.containsKey("closeFrontFilter")) {
                        CameraErrorLogger.debug("", "closeFrontFilter");
                        settings.setCloseFrontFilter("true".equals(keyValueMap.get("closeFrontFilter")));
                        editor.putString("closeFrontFilter", keyValueMap.get("closeFrontFilter"));
                    }
                    if (keyValueMap.containsKey("delayDisplayGSLView")) {
                        CameraErrorLogger.debug("", "delayDisplayGSLView");
                        settings.setDelayDisplayGSLView("true".equals(keyValueMap.get("delayDisplayGSLView")));
                        editor.putString("delayDisplayGSLView", keyValueMap.get("delayDisplayGSLView"));
                    }
                    if (keyValueMap.containsKey("frontCameraReverseOritationWithFilter")) {
                        CameraErrorLogger.debug("", "frontCameraReverseOritationWithFilter");
                        settings.setFrontCameraReverseOritationWithFilter("true".equals(keyValueMap.get("frontCameraReverseOritationWithFilter")));
                        editor.putString("frontCameraReverseOritationWithFilter", keyValueMap.get("frontCameraReverseOritationWithFilter"));
                    }
                    // HTC_G14, MOTO_Defy, MEIZU_M9 and MEIZU_MX set 'zoomSupport=false', which
                    // this branch turns into setZoomSupport(false).
                    if (keyValueMap.containsKey("zoomSupport")) {
                        CameraErrorLogger.debug("", "zoomSupport");
                        settings.setZoomSupport("true".equals(keyValueMap.get("zoomSupport")));
                        editor.putString("zoomSupport", keyValueMap.get("zoomSupport"));
                    }
                    if (keyValueMap.containsKey("equalPicAndPreviewSize")) {
                        CameraErrorLogger.debug("", "equalPicAndPreviewSize");
                        settings.setEqualPicAndPreviewSize("true".equals(keyValueMap.get("equalPicAndPreviewSize")));
                        editor.putString("equalPicAndPreviewSize", keyValueMap.get("equalPicAndPreviewSize"));
                    }
                    if (keyValueMap.containsKey("useLargePreviewDiff")) {
                        CameraErrorLogger.debug("", "useLargePreviewDiff");
                        settings.setUseLargePreviewDiff("true".equals(keyValueMap.get("useLargePreviewDiff")));
                        editor.putString("useLargePreviewDiff", keyValueMap.get("useLargePreviewDiff"));
                    }
                    if (keyValueMap.containsKey("clearPreviewCallback")) {
                        CameraErrorLogger.debug("", "clearPreviewCallback");
                        settings.setClearPreviewCallback("true".equals(keyValueMap.get("clearPreviewCallback")));
                        editor.putString("clearPreviewCallback", keyValueMap.get("clearPreviewCallback"));
                    }
                    // Several types, for example SAMSUNG_I9000 and HTC_G12, carry
                    // 'useOriginalCamera=false', which arrives here as
                    // setUseOriginalCamera(false).
                    if (keyValueMap.containsKey("useOriginalCamera")) {
                        CameraErrorLogger.debug("", "useOriginalCamera");
                        settings.setUseOriginalCamera("true".equals(keyValueMap.get("useOriginalCamera")));
                        editor.putString("useOriginalCamera", keyValueMap.get("useOriginalCamera"));
                    }
                    if (keyValueMap.containsKey("puzzleSizeAdjust")) {
                        CameraErrorLogger.debug("", "puzzleSizeAdjust");
                        settings.setPuzzleSizeAdjust("true".equals(keyValueMap.get("puzzleSizeAdjust")));
                        editor.putString("puzzleSizeAdjust", keyValueMap.get("puzzleSizeAdjust"));
                    }
                    if (keyValueMap.containsKey("frontCameraCloseFlash")) {
                        CameraErrorLogger.debug("", "frontCameraCloseFlash");
                        settings.setFrontCameraCloseFlash("true".equals(keyValueMap.get("frontCameraCloseFlash")));
                        editor.putString("frontCameraCloseFlash", keyValueMap.get("frontCameraCloseFlash"));
                    }
                    if (keyValueMap.containsKey("moto22SupportFrontCamera")) {
                        CameraErrorLogger.debug("", "moto22SupportFrontCamera");
                        settings.setMoto22SupportFrontCamera("true".equals(keyValueMap.get("moto22SupportFrontCamera")));
                        editor.putString("moto22SupportFrontCamera", keyValueMap.get("moto22SupportFrontCamera"));
                    }
                    if (keyValueMap.containsKey("frontCameraAdjust_me860_22")) {
                        CameraErrorLogger.debug("", "frontCameraAdjust_me860_22");
                        settings.setFrontCameraAdjustMe860("true".equals(keyValueMap.get("frontCameraAdjust_me860_22")));
                        editor.putString("frontCameraAdjust_me860_22", keyValueMap.get("frontCameraAdjust_me860_22"));
                    }
                    if (keyValueMap.containsKey("useSystemSound")) {
                        CameraErrorLogger.debug("", "useSystemSound");
                        settings.setUseSystemSound("true".equals(keyValueMap.get("useSystemSound")));
                        editor.putString("useSystemSound", keyValueMap.get("useSystemSound"));
                    }
                    if (keyValueMap.containsKey("useMediaSound")) {
                        CameraErrorLogger.debug("", "useMediaSound");
                        settings.setUseMediaSound("true".equals(keyValueMap.get("useMediaSound")));
                        editor.putString("useMediaSound", keyValueMap.get("useMediaSound"));
                    }
                    if (keyValueMap.containsKey("useRingSound")) {
                        CameraErrorLogger.debug("", "useRingSound");
                        settings.setUseRingSound("true".equals(keyValueMap.get("useRingSound")));
                        editor.putString("useRingSound", keyValueMap.get("useRingSound"));
                    }
                    if (keyValueMap.containsKey("useEpsilon")) {
                        CameraErrorLogger.debug("", "useEpsilon");
                        settings.setUseEpsilon("true".equals(keyValueMap.get("useEpsilon")));
                        editor.putString("useEpsilon", keyValueMap.get("useEpsilon"));
                    }
                    if (keyValueMap.containsKey("frontCameraPreviewRotate90")) {
                        CameraErrorLogger.debug("", "frontCameraPreviewRotate90");
                        settings.setFrontCameraPreviewRotate90("true".equals(keyValueMap.get("frontCameraPreviewRotate90")));
                        editor.putString("frontCameraPreviewRotate90", keyValueMap.get("frontCameraPreviewRotate90"));
                    }
                    if (keyValueMap.containsKey("gpuWorkaroundForTU880")) {
                        CameraErrorLogger.debug("", "gpuWorkaroundForTU880");
                        settings.setGpuWorkaroundForTU880("true".equals(keyValueMap.get("gpuWorkaroundForTU880")));
                        editor.putString("gpuWorkaroundForTU880", keyValueMap.get("gpuWorkaroundForTU880"));
                    }
                    if (keyValueMap.containsKey("blueScreen")) {
                        CameraErrorLogger.debug("", "blueScreen");
                        settings.setBlueScreen("true".equals(keyValueMap.get("blueScreen")));
                        editor.putString("blueScreen", keyValueMap.get("blueScreen"));
                    }
                    if (keyValueMap.containsKey("useCPUDecodeYUV")) {
                        CameraErrorLogger.debug("", "useCPUDecodeYUV");
                        settings.setUseCPUDecodeYUV("true".equals(keyValueMap.get("useCPUDecodeYUV")));
                        editor.putString("useCPUDecodeYUV", keyValueMap.get("useCPUDecodeYUV"));
                    }
                    // Unlike the flags, this value is passed on as text. The '640*480' from
                    // MOTO_XT910 or MOTO_MILESTONE3 is not split into numbers here.
                    if (keyValueMap.containsKey("frontPreviewSize")) {
                        CameraErrorLogger.debug("", "frontPreviewSize");
                        settings.setFrontPreviewSize(keyValueMap.get("frontPreviewSize"));
                        editor.putString("frontPreviewSize", keyValueMap.get("frontPreviewSize"));
                    }
                    // LG_P970 and COOLPAD_8022 set frontCameraEnabled=false. For a type without
                    // this entry the setter is not called, and CameraSettings keeps its own value.
                    if (keyValueMap.containsKey("frontCameraEnabled")) {
                        CameraErrorLogger.debug("", "frontCameraEnabled");
                        settings.setFrontCameraEnabled("true".equals(keyValueMap.get("frontCameraEnabled")));
                        editor.putString("frontCameraEnabled", keyValueMap.get("frontCameraEnabled"));
                    }
                    if (keyValueMap.containsKey("enabledTouchPictureTips")) {
                        CameraErrorLogger.debug("", "enabledTouchPictureTips");
                        settings.setEnabledTouchPictureTips("true".equals(keyValueMap.get("enabledTouchPictureTips")));
                        editor.putString("enabledTouchPictureTips", keyValueMap.get("enabledTouchPictureTips"));
                    }
                    if (keyValueMap.containsKey("notUseSurfaceTexture")) {
                        CameraErrorLogger.debug("", "notUseSurfaceTexture");
                        settings.setNotUseSurfaceTexture("true".equals(keyValueMap.get("notUseSurfaceTexture")));
                        editor.putString("notUseSurfaceTexture", keyValueMap.get("notUseSurfaceTexture"));
                    }
                    // Integer-valued names are parsed inside their own try block, so a non-numeric
                    // value only skips this one name. Neither the setter nor the preference write
                    // runs, and the later branches still execute.
                    if (keyValueMap.containsKey("frontPreviewOrientation23")) {
                        CameraErrorLogger.debug("", "frontPreviewOrientation23");
                        int frontPreviewOrientation;
                        try {
                            // Integer.valueOf throws NumberFormatException for text such as
                            // '90deg', and the result is auto-unboxed into the int. For HTC_G15,
                            // '90' becomes 90.
                            frontPreviewOrientation = Integer.valueOf(keyValueMap.get("frontPreviewOrientation23"));
                            settings.setFrontPreviewOrientation(frontPreviewOrientation);
                            editor.putString("frontPreviewOrientation23", keyValueMap.get("frontPreviewOrientation23"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // previewOrientation23 is handled separately from frontPreviewOrientation23
                    // above. MEIZU_M9 sets it to 180 and MEIZU_MX sets it to 270.
                    if (keyValueMap.containsKey("previewOrientation23")) {
                        CameraErrorLogger.debug("", "previewOrientation23");
                        int previewOrientation;
                        try {
                            previewOrientation = Integer.valueOf(keyValueMap.get("previewOrientation23"));
                            settings.setPreviewOrientation(previewOrientation);
                            editor.putString("previewOrientation23", keyValueMap.get("previewOrientation23"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The four backPhotoRotateDegree_40_* branches map one-to-one onto their
                    // setters, and a type may set only some of them. SAMSUNG_5660 sets _0, _90 and
                    // _180 but not _270, so the _270 setter is never called for it.
                    if (keyValueMap.containsKey("backPhotoRotateDegree_40_0")) {
                        CameraErrorLogger.debug("", "backPhotoRotateDegree_40_0");
                        int backPhotoRotateDegree40_0;
                        try {
                            backPhotoRotateDegree40_0 = Integer.valueOf(keyValueMap.get("backPhotoRotateDegree_40_0"));
                            settings.setBackPhotoRotateDegree40_0(backPhotoRotateDegree40_0);
                            // The preference stores the original string, not the parsed int. A
                            // value of '090' would be saved as '090' while CameraSettings gets 90.
                            editor.putString("backPhotoRotateDegree_40_0", keyValueMap.get("backPhotoRotateDegree_40_0"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (keyValueMap.containsKey("backPhotoRotateDegree_40_90")) {
                        CameraErrorLogger.debug("", "backPhotoRotateDegree_40_90");
                        int backPhotoRotateDegree40_90;
                        try {
                            backPhotoRotateDegree40_90 = Integer.valueOf(keyValueMap.get("backPhotoRotateDegree_40_90"));
                            settings.setBackPhotoRotateDegree40_90(backPhotoRotateDegree40_90);
                            editor.putString("backPhotoRotateDegree_40_90", keyValueMap.get("backPhotoRotateDegree_40_90"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (keyValueMap.containsKey("backPhotoRotateDegree_40_180")) {
                        CameraErrorLogger.debug("", "backPhotoRotateDegree_40_180");
                        int backPhotoRotateDegree40_180;
                        try {
                            backPhotoRotateDegree40_180 = Integer.valueOf(keyValueMap.get("backPhotoRotateDegree_40_180"));
                            settings.setBackPhotoRotateDegree40_180(backPhotoRotateDegree40_180);
                            editor.putString("backPhotoRotateDegree_40_180", keyValueMap.get("backPhotoRotateDegree_40_180"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (keyValueMap.containsKey("backPhotoRotateDegree_40_270")) {
                        CameraErrorLogger.debug("", "backPhotoRotateDegree_40_270");
                        int backPhotoRotateDegree40_270;
                        try {
                            backPhotoRotateDegree40_270 = Integer.valueOf(keyValueMap.get("backPhotoRotateDegree_40_270"));
                            settings.setBackPhotoRotateDegree40_270(backPhotoRotateDegree40_270);
                            editor.putString("backPhotoRotateDegree_40_270", keyValueMap.get("backPhotoRotateDegree_40_270"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Front rotations follow the same parse-then-store rule. HTC_G14 sets only _0
                    // and _180, both to 180, so setFrontPhotoRotateDegree40_90 and _270 are not
                    // called for it.
                    if (keyValueMap.containsKey("frontPhotoRotateDegree_40_0")) {
                        CameraErrorLogger.debug("", "frontPhotoRotateDegree_40_0");
                        int frontPhotoRotateDegree40_0;
                        try {
                            frontPhotoRotateDegree40_0 = Integer.valueOf(keyValueMap.get("frontPhotoRotateDegree_40_0"));
                            settings.setFrontPhotoRotateDegree40_0(frontPhotoRotateDegree40_0);
                            editor.putString("frontPhotoRotateDegree_40_0", keyValueMap.get("frontPhotoRotateDegree_40_0"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (keyValueMap.containsKey("frontPhotoRotateDegree_40_90")) {
                        CameraErrorLogger.debug("", "frontPhotoRotateDegree_40_90");
                        int frontPhotoRotateDegree40_90;
                        try {
                            frontPhotoRotateDegree40_90 = Integer.valueOf(keyValueMap.get("frontPhotoRotateDegree_40_90"));
                            settings.setFrontPhotoRotateDegree40_90(frontPhotoRotateDegree40_90);
                            editor.putString("frontPhotoRotateDegree_40_90", keyValueMap.get("frontPhotoRotateDegree_40_90"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (keyValueMap.containsKey("frontPhotoRotateDegree_40_180")) {
                        CameraErrorLogger.debug("", "frontPhotoRotateDegree_40_180");
                        int frontPhotoRotateDegree40_180;
                        try {
                            frontPhotoRotateDegree40_180 = Integer.valueOf(keyValueMap.get("frontPhotoRotateDegree_40_180"));
                            settings.setFrontPhotoRotateDegree40_180(frontPhotoRotateDegree40_180);
                            editor.putString("frontPhotoRotateDegree_40_180", keyValueMap.get("frontPhotoRotateDegree_40_180"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (keyValueMap.containsKey("frontPhotoRotateDegree_40_270")) {
                        CameraErrorLogger.debug("", "frontPhotoRotateDegree_40_270");
                        int frontPhotoRotateDegree40_270;
                        try {
                            frontPhotoRotateDegree40_270 = Integer.valueOf(keyValueMap.get("frontPhotoRotateDegree_40_270"));
                            settings.setFrontPhotoRotateDegree40_270(frontPhotoRotateDegree40_270);
                            editor.putString("frontPhotoRotateDegree_40_270", keyValueMap.get("frontPhotoRotateDegree_40_270"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The _23_ group is handled exactly like the _40_ group above, with its own
                    // names and setters. A type may use either group or both, and COOLPAD_8180
                    // uses the _23_ names for both cameras.
                    if (keyValueMap.containsKey("backPhotoRotateDegree_23_0")) {
                        CameraErrorLogger.debug("", "backPhotoRotateDegree_23_0");
                        int backPhotoRotateDegree23_0;
                        try {
                            backPhotoRotateDegree23_0 = Integer.valueOf(keyValueMap.get("backPhotoRotateDegree_23_0"));
                            settings.setBackPhotoRotateDegree23_0(backPhotoRotateDegree23_0);
                            editor.putString("backPhotoRotateDegree_23_0", keyValueMap.get("backPhotoRotateDegree_23_0"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (keyValueMap.containsKey("backPhotoRotateDegree_23_90")) {
                        CameraErrorLogger.debug("", "backPhotoRotateDegree_23_90");
                        int backPhotoRotateDegree23_90;
                        try {
                            backPhotoRotateDegree23_90 = Integer.valueOf(keyValueMap.get("backPhotoRotateDegree_23_90"));
                            settings.setBackPhotoRotateDegree23_90(backPhotoRotateDegree23_90);
                            editor.putString("backPhotoRotateDegree_23_90", keyValueMap.get("backPhotoRotateDegree_23_90"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (keyValueMap.containsKey("backPhotoRotateDegree_23_180")) {
                        CameraErrorLogger.debug("", "backPhotoRotateDegree_23_180");
                        int backPhotoRotateDegree23_180;
                        try {
                            backPhotoRotateDegree23_180 = Integer.valueOf(keyValueMap.get("backPhotoRotateDegree_23_180"));
                            settings.setBackPhotoRotateDegree23_180(backPhotoRotateDegree23_180);
                            editor.putString("backPhotoRotateDegree_23_180", keyValueMap.get("backPhotoRotateDegree_23_180"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (keyValueMap.containsKey("backPhotoRotateDegree_23_270")) {
                        CameraErrorLogger.debug("", "backPhotoRotateDegree_23_270");
                        int backPhotoRotateDegree23_270;
                        try {
                            backPhotoRotateDegree23_270 = Integer.valueOf(keyValueMap.get("backPhotoRotateDegree_23_270"));
                            settings.setBackPhotoRotateDegree23_270(backPhotoRotateDegree23_270);
                            editor.putString("backPhotoRotateDegree_23_270", keyValueMap.get("backPhotoRotateDegree_23_270"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // OPPO_R807 alternates 180 and 0 across these four front _23_ names, and each
                    // value is forwarded as given.
                    if (keyValueMap.containsKey("frontPhotoRotateDegree_23_0")) {
                        CameraErrorLogger.debug("", "frontPhotoRotateDegree_23_0");
                        int frontPhotoRotateDegree23_0;
                        try {
                            frontPhotoRotateDegree23_0 = Integer.valueOf(keyValueMap.get("frontPhotoRotateDegree_23_0"));
                            settings.setFrontPhotoRotateDegree23_0(frontPhotoRotateDegree23_0);
                            editor.putString("frontPhotoRotateDegree_23_0", keyValueMap.get("frontPhotoRotateDegree_23_0"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (keyValueMap.containsKey("frontPhotoRotateDegree_23_90")) {
                        CameraErrorLogger.debug("", "frontPhotoRotateDegree_23_90");
                        int frontPhotoRotateDegree23_90;
                        try {
                            frontPhotoRotateDegree23_90 = Integer.valueOf(keyValueMap.get("frontPhotoRotateDegree_23_90"));
                            settings.setFrontPhotoRotateDegree23_90(frontPhotoRotateDegree23_90);
                            editor.putString("frontPhotoRotateDegree_23_90", keyValueMap.get("frontPhotoRotateDegree_23_90"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (keyValueMap.containsKey("frontPhotoRotateDegree_23_180")) {
                        CameraErrorLogger.debug("", "frontPhotoRotateDegree_23_180");
                        int frontPhotoRotateDegree23_180;
                        try {
                            frontPhotoRotateDegree23_180 = Integer.valueOf(keyValueMap.get("frontPhotoRotateDegree_23_180"));
                            settings.setFrontPhotoRotateDegree23_180(frontPhotoRotateDegree23_180);
                            editor.putString("frontPhotoRotateDegree_23_180", keyValueMap.get("frontPhotoRotateDegree_23_180"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (keyValueMap.containsKey("frontPhotoRotateDegree_23_270")) {
                        CameraErrorLogger.debug("", "frontPhotoRotateDegree_23_270");
                        int frontPhotoRotateDegree23_270;
                        try {
                            frontPhotoRotateDegree23_270 = Integer.valueOf(keyValueMap.get("frontPhotoRotateDegree_23_270"));
                            settings.setFrontPhotoRotateDegree23_270(frontPhotoRotateDegree23_270);
                            editor.putString("frontPhotoRotateDegree_23_270", keyValueMap.get("frontPhotoRotateDegree_23_270"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // In this branch the debug call is also inside the try. A failure is printed
                    // and skips only the preference write for this name.
                    if (keyValueMap.containsKey("closeAutoFocusBeforeRelease")) {
                        try {
                            CameraErrorLogger.debug("", "closeAutoFocusBeforeRelease");
                            settings.setCloseAutoFocusBeforeRelease("true".equals(keyValueMap.get("closeAutoFocusBeforeRelease")));
                            editor.putString("closeAutoFocusBeforeRelease", keyValueMap.get("closeAutoFocusBeforeRelease"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (keyValueMap.containsKey("cancelAutoFocusAfterTaptoFocus")) {
                        CameraErrorLogger.debug("", "cancelAutoFocusAfterTaptoFocus");
                        try {
                            settings.setCancelAutoFocusAfterTapToFocus("true".equals(keyValueMap.get("cancelAutoFocusAfterTaptoFocus")));
                            editor.putString("cancelAutoFocusAfterTaptoFocus", keyValueMap.get("cancelAutoFocusAfterTaptoFocus"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (keyValueMap.containsKey("highCapabilityGPU")) {
                        CameraErrorLogger.debug("", "highCapabilityGPU");
                        try {
                            settings.setHighCapabilityGPU("true".equals(keyValueMap.get("highCapabilityGPU")));
                            editor.putString("highCapabilityGPU", keyValueMap.get("highCapabilityGPU"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // useCopySurfaceTexture is true for SONY_LT26i and explicitly false for
                    // HUAWEI_U9508. In both cases the setter runs, unlike for types with no entry.
                    if (keyValueMap.containsKey("useCopySurfaceTexture")) {
                        CameraErrorLogger.debug("", "useCopySurfaceTexture");
                        try {
                            settings.setUseCopySurfaceTexture("true".equals(keyValueMap.get("useCopySurfaceTexture")));
                            editor.putString("useCopySurfaceTexture", keyValueMap.get("useCopySurfaceTexture"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // ignorePicSize is passed as text, so the '1920*1080' from ZTE_N880E or
                    // HUAWEI_8860 reaches setIgnorePicSize unparsed.
                    if (keyValueMap.containsKey("ignorePicSize")) {
                        CameraErrorLogger.debug("", "ignorePicSize");
                        try {
                            settings.setIgnorePicSize(keyValueMap.get("ignorePicSize"));
                            editor.putString("ignorePicSize", keyValueMap.get("ignorePicSize"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // In the table only LENOVO_A278T sets noFrontCamera; the value is converted
                    // and stored like the other flags.
                    if (keyValueMap.containsKey("noFrontCamera")) {
                        CameraErrorLogger.debug("", "noFrontCamera");
                        try {
                            settings.setNoFrontCamera("true".equals(keyValueMap.get("noFrontCamera")));
                            editor.putString("noFrontCamera", keyValueMap.get("noFrontCamera"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // forceAreaFocus=true comes from GOOGLE_Nexus, MEIZU_M032, MEIZU_M040 and
                    // SAMSUNG_7562.
                    if (keyValueMap.containsKey("forceAreaFocus")) {
                        CameraErrorLogger.debug("", "forceAreaFocus");
                        try {
                            settings.setForceAreaFocus("true".equals(keyValueMap.get("forceAreaFocus")));
                            editor.putString("forceAreaFocus", keyValueMap.get("forceAreaFocus"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The four adjustOrientation_* names are parsed as signed integers.
                    // LENOVO_A278T gives 90, -90, 90 and -90 for _0, _90, _180 and _270.
                    if (keyValueMap.containsKey("adjustOrientation_0")) {
                        CameraErrorLogger.debug("", "adjustOrientation_0");
                        try {
                            settings.setAdjustOrientation0(Integer.valueOf(keyValueMap.get("adjustOrientation_0")));
                            editor.putString("adjustOrientation_0", keyValueMap.get("adjustOrientation_0"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (keyValueMap.containsKey("adjustOrientation_90")) {
                        CameraErrorLogger.debug("", "adjustOrientation_90");
                        try {
                            settings.setAdjustOrientation90(Integer.valueOf(keyValueMap.get("adjustOrientation_90")));
                            editor.putString("adjustOrientation_90", keyValueMap.get("adjustOrientation_90"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (keyValueMap.containsKey("adjustOrientation_180")) {
                        CameraErrorLogger.debug("", "adjustOrientation_180");
                        try {
                            settings.setAdjustOrientation180(Integer.valueOf(keyValueMap.get("adjustOrientation_180")));
                            editor.putString("adjustOrientation_180", keyValueMap.get("adjustOrientation_180"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (keyValueMap.containsKey("adjustOrientation_270")) {
                        CameraErrorLogger.debug("", "adjustOrientation_270");
                        try {
                            settings.setAdjustOrientation270(Integer.valueOf(keyValueMap.get("adjustOrientation_270")));
                            editor.putString("adjustOrientation_270", keyValueMap.get("adjustOrientation_270"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (keyValueMap.containsKey("frontNeedFlip")) {
                        CameraErrorLogger.debug("", "frontNeedFlip");
                        try {
                            settings.setFrontNeedFlip("true".equals(keyValueMap.get("frontNeedFlip")));
                            editor.putString("frontNeedFlip", keyValueMap.get("frontNeedFlip"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (keyValueMap.containsKey("s3Focus")) {
                        CameraErrorLogger.debug("", "s3Focus");
                        try {
                            settings.setS3Focus("true".equals(keyValueMap.get("s3Focus")));
                            editor.putString("s3Focus", keyValueMap.get("s3Focus"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (keyValueMap.containsKey("unsupportGles20")) {
                        CameraErrorLogger.debug("", "unsupportGles20");
                        try {
                            settings.setUnsupportGles20("true".equals(keyValueMap.get("unsupportGles20")));
                            editor.putString("unsupportGles20", keyValueMap.get("unsupportGles20"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (keyValueMap.containsKey("useCpuAddFrame")) {
                        CameraErrorLogger.debug("", "useCpuAddFrame");
                        try {
                            settings.setUseCpuAddFrame("true".equals(keyValueMap.get("useCpuAddFrame")));
                            editor.putString("useCpuAddFrame", keyValueMap.get("useCpuAddFrame"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (keyValueMap.containsKey("needResetSound")) {
                        CameraErrorLogger.debug("", "needResetSound");
                        try {
                            settings.setNeedResetSound("true".equals(keyValueMap.get("needResetSound")));
                            editor.putString("needResetSound", keyValueMap.get("needResetSound"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // SAMSUNG_I9100G sets both delayStartPreview and startPreviewSync to true.
                    // Each is applied by its own branch, in this order.
                    if (keyValueMap.containsKey("delayStartPreview")) {
                        CameraErrorLogger.debug("", "delayStartPreview");
                        try {
                            settings.setDelayStartPreview("true".equals(keyValueMap.get("delayStartPreview")));
                            editor.putString("delayStartPreview", keyValueMap.get("delayStartPreview"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (keyValueMap.containsKey("startPreviewSync")) {
                        CameraErrorLogger.debug("", "startPreviewSync");
                        try {
                            settings.setStartPreviewSync("true".equals(keyValueMap.get("startPreviewSync")));
                            editor.putString("startPreviewSync", keyValueMap.get("startPreviewSync"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The preference name keeps the capital P of 'disPlayBeforeStartPreview',
                    // although the setter is setDisplayBeforeStartPreview. A table entry must use
                    // the exact name checked here.
                    if (keyValueMap.containsKey("disPlayBeforeStartPreview")) {
                        CameraErrorLogger.debug("", "disPlayBeforeStartPreview");
                        try {
                            settings.setDisplayBeforeStartPreview("true".equals(keyValueMap.get("disPlayBeforeStartPreview")));
                            editor.putString("disPlayBeforeStartPreview", keyValueMap.get("disPlayBeforeStartPreview"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                // An exception while reading the table is printed. Edits already placed in the
                // editor are still committed below, together with the marker values.
                e.printStackTrace();
            }

            // These three writes happen for any non-null type, even one without a config array.
            // 'deviceconfig_saved' therefore records that this method ran, and 'app_version' and
            // 'devicetype' record the app version and type it ran for.
            editor.putBoolean("deviceconfig_saved", true);
            editor.putString("app_version", DeviceConfig.getAppVersion(context));
            editor.putString("devicetype", settings.getDeviceType());
            // commit writes synchronously and returns whether it succeeded; that result is not
            // checked here.
            editor.commit();
        }
    }

    /**
     * 把设备型号配置保存到文件中去
     * @param context
     */
    public static void saveModelXml(Context context) {
        // Reads assets/model.xml and collects a put-statement line for each element that carries a
        // non-empty 'model' attribute. The text is then written to the private file 'model'.
        XmlPullParserFactory factory;
        XmlPullParser parser;
        try {
            StringBuffer sb = new StringBuffer();
            AssetManager assetManager = context.getAssets();
            // The whole asset is read into a string first. A missing asset makes open throw
            // IOException, which the catch at the end handles, so no file is written.
            String xml = readStream(assetManager.open("model.xml"));
            // XmlPullParserFactory.newInstance throws XmlPullParserException when no parser
            // implementation is available, and the same catch handles it.
            factory = XmlPullParserFactory.newInstance();
            parser = factory.newPullParser();
            // The parser reads the in-memory string through a StringReader, so it never touches
            // the asset stream.
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            // The loop walks parser events with next() until END_DOCUMENT. Only START_TAG events
            // are acted on; text, end tags and other events fall through to the next call.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // The element's tag name becomes the key of the emitted line. Nesting is
                        // ignored, so the root element is treated like any other if it carries a
                        // model attribute.
                        String key = parser.getName();
                        // Get Attribute Model
                        if (parser.getAttributeValue(null, "model") != null) {
                            String model = parser.getAttributeValue(null, "model");
                            if (!TextUtils.isEmpty(model)) {
                                // For an element <HTC_G14 model="z710e,g14"/>, this appends the
                                // line sModelMap.put("HTC_G14", "z710e,g14"); followed by a
                                // newline.
                                sb.append("sModelMap.put(\"" + key + "\", \"" + model + "\");\n");
                            }
                        }
                        break;
                }
                // next() throws XmlPullParserException on malformed XML. The catch below then
                // drops everything collected so far.
                eventType = parser.next();
            }
            // saveToFile replaces any earlier 'model' file with the full text collected.
            saveToFile(context, "model", sb.toString());
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把设备类型配置保存到文件中去
     * @param context
     */
    public static void saveDeviceTypeXml(Context context) {
        XmlPullParserFactory factory;
        XmlPullParser parser;
        try {
            StringBuffer sb = new StringBuffer();
            AssetManager assetManager = context.getAssets();
            // Same read-and-parse steps as saveModelXml, except that every attribute of an element
            // is kept, not only 'model'.
            String xml = readStream(assetManager.open("devicetype.xml"));
            factory = XmlPullParserFactory.newInstance();
            parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // The tag name becomes the device-type key in the emitted line.
                        String key = parser.getName();
                        // Get Attribute If Exists
                        if (parser.getAttributeCount() > 0) {
                            // A fresh list for each element gathers only the attributes whose name
                            // and value are both non-empty.
                            List<String> cfgList = new ArrayList<String>();
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                String cfgKey = parser.getAttributeName(i);
                                String cfgValue = parser.getAttributeValue(i);
                                if (!TextUtils.isEmpty(cfgKey) && !TextUtils.isEmpty(cfgValue)) {
                                    // Each pair becomes 'name=value', the same shape as the
                                    // deviceConfigMap entries and the form applyDeviceConfig
                                    // splits on '='.
                                    cfgList.add(cfgKey + "=" + cfgValue);
                                }
                            }
                            // The resulting line has the shape sDeviceTypeMap.put("TYPE", new
                            // String[] { "a=1", "b=2" });
                            sb.append("sDeviceTypeMap.put(\"" + key + "\", new String[] { ");
                            for (String cfg : cfgList) {
                                sb.append("\"" + cfg + "\", ");
                            }
                            // Every pair was appended with a trailing ', ', so removing the last
                            // two characters drops the final separator: '{ "a=1", ' becomes '{
                            // "a=1"'.
                            sb.delete(sb.length() - 2, sb.length());
                            sb.append(" });\n");
                        }
                        break;
                }
                eventType = parser.next();
            }
            // The generated text goes to the private file 'devicetype', overwriting any previous
            // copy.
            saveToFile(context, "devicetype", sb.toString());
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把部分匹配的终端配置保存到文件中去
     * @param context
     */
    public static void savePartMatchXml(Context context) {
        XmlPullParserFactory factory;
        XmlPullParser parser;
        try {
            StringBuffer sb = new StringBuffer();
            AssetManager assetManager = context.getAssets();
            // Same flow as saveModelXml, except that it reads assets/partmatch.xml and emits
            // sPartmatchMap.put lines.
            String xml = readStream(assetManager.open("partmatch.xml"));
            factory = XmlPullParserFactory.newInstance();
            parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String key = parser.getName();
                        // Get Attribute Model
                        if (parser.getAttributeValue(null, "model") != null) {
                            String model = parser.getAttributeValue(null, "model");
                            if (!TextUtils.isEmpty(model)) {
                                sb.append("sPartmatchMap.put(\"" + key + "\", \"" + model + "\");\n");
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
            // The text is written to the private file 'partmatch'. On a parse or read error
            // nothing is written.
            saveToFile(context, "partmatch", sb.toString());
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取输入流到一个字符串中去
     * @param in
     * @return
     */
    private static String readStream(InputStream in) {
        // Stays empty if reading fails, so callers get an empty string instead of an exception.
        String out = "";
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            // Bytes are read one at a time until read() returns -1 at the end of the stream.
            int i = in.read();
            while (i != -1) {
                bo.write(i);
                i = in.read();
            }
            // toString() decodes the bytes with the platform default charset, which is UTF-8 on
            // Android.
            out = bo.toString();
        } catch (IOException e) {
        }
        // If read throws partway through, the bytes gathered so far are discarded, because out is
        // only assigned after the loop.
        return out;
    }

    /**
     * 保存文件到应用私有目录
     * @param context
     * @param saveName
     * @param content
     */
    private static void saveToFile(Context context, String saveName, String content) {
        try {
            // openFileOutput with MODE_PRIVATE creates or truncates the named file in the app's
            // private files directory.
            FileOutputStream outputStream = context.openFileOutput(saveName, Context.MODE_PRIVATE);
            // getBytes() encodes with the default charset, the same one readStream uses to decode.
            outputStream.write(content.getBytes());
            outputStream.close();
        } catch (Exception e) {
            // Any failure, including a write error, is printed and not passed on, so callers
            // cannot tell whether the file was saved.
            e.printStackTrace();
        }
    }


    /**
     * 根据终端型号查找对应的设备类型并设置到CameraSettings中
     * @param deviceType
     */
    public static void detectDeviceType(String deviceType) {
        // Scans every type and stops at the first exact match. With no match, the stored type is
        // left unchanged; if it was null, applyDeviceConfig then does nothing.
        for (String key : deviceModelMap.keySet()) {
            String value = deviceModelMap.get(key);
            // Lists with commas are split and each piece is compared; a value without commas is
            // compared whole.
            if (value.contains(",")) {
                String[] values = value.split(",");
                for (int i = 0; i < values.length; i++) {
                    // Equality here is exact and case-sensitive: 'gt-i9100g' matches
                    // SAMSUNG_I9100G, but 'gt-i9100g2' does not. A null deviceType throws
                    // NullPointerException at this call, and nothing here catches it.
                    if (deviceType.equals(values[i])) {
                        // This key is the one applyDeviceConfig later looks up in deviceConfigMap.
                        CameraSettings.getInstance().setDeviceType(key);
                        CameraErrorLogger.debug("***********setDeviceType", key);
                        // return leaves both loops at once, so the first match in HashMap order
                        // wins.
                        return;
                    }
                }
            } else {
                if (deviceType.equals(value)) {
                    CameraSettings.getInstance().setDeviceType(key);
                    CameraErrorLogger.debug("***********setDeviceType", key);
                    // break leaves the only loop, and since nothing follows the loop, the effect
                    // is the same as the return above.
                    break;
                }
            }
        }
    }

}
