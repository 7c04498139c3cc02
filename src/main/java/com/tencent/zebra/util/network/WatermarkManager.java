/*
 * Builds encoded request packets for the watermark catalogue, the change-flag query and POI
 * check-ins, and sends each on a new thread through JceRequestTask. All three requests get their
 * client header from buildHeader. WatermarkCallback hands the catalogue reply to resolveResult,
 * which decodes it and passes it to processReturns. processReturns runs the save methods, which
 * write categories, watermarks, resources, ads and operation data into AccountManager. Each
 * section's version is recorded only after that section has been saved.
 */
package com.tencent.zebra.util.network;

import CommonClientInterface.stReqComm;
import CommonClientInterface.stReqHeader;
import CommonClientInterface.stRspHeader;

import LBSClientInterfaceV2.stAddPoiTraceReq;
import LBSClientInterfaceV2.stAddPoiTraceRsp;
import LBSClientInterfaceV2.stGPS;

import WMDBClientInterface.stAD;
import WMDBClientInterface.stCategory;
import WMDBClientInterface.stGetChangeFlagReq;
import WMDBClientInterface.stGetChangeFlagRsp;
import WMDBClientInterface.stOpDataItem;
import WMDBClientInterface.stVersions;
import WMDBClientInterface.stWMDBCombinReq;
import WMDBClientInterface.stWMDBCombinRsp;
import WMDBClientInterface.stWMResource;
import WMDBClientInterface.stWatermark;

import android.os.Build;
import android.text.TextUtils;

import com.qq.jce.wup.UniPacket;
import com.tencent.zebra.logic.core.AccountManager;
import com.tencent.zebra.util.AddressUtil;
import com.tencent.zebra.util.LocationInfo;
import com.tencent.zebra.util.SdkUtils;
import com.tencent.zebra.util.WupUtils;
import com.tencent.zebra.util.data.database.AdRecord;
import com.tencent.zebra.util.data.database.CategoryRecord;
import com.tencent.zebra.util.data.database.ItemRecord;
import com.tencent.zebra.util.data.database.OpDataRecord;
import com.tencent.zebra.util.data.database.WmResourceRecord;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.lz4.Lz4Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class WatermarkManager {
    /**
     * Log tag shared with WatermarkCallback so both sides of a request log under one name.
     */
    static final String TAG = WatermarkManager.class.getSimpleName();

    private static final int RET_SUCCESS_WITHOUT_DATA = 0;
    private static final int RET_SUCCESS_WITH_DATA = 1;
    private static final int VERSION_UNSET = -1;

    /**
     * Created once in the constructor with this instance and reused by every later request of the
     * same kind.
     */
    private JceRequestCallback mJceRequestCallback;
    private JceRequestCallback mJceRequestCallbackPoi;
    private JceRequestCallback mJceRequestCallbackGetChangeFlag;

    private static WatermarkManager instance;

    private WatermarkManager() {
        mJceRequestCallback = new WatermarkCallback(this);
        mJceRequestCallbackPoi = new PoiCallback(this);
        mJceRequestCallbackGetChangeFlag = new ChangeFlagCallback(this);
    }

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls still get one
     * shared object and one set of callbacks.
     */
    public static WatermarkManager getInstance() {
        synchronized (WatermarkManager.class) {
            if(instance == null) {
                instance = new WatermarkManager();
            }
            return instance;
        }
    }

    /**
     * Asks for the full catalogue against the locally known versions; true for needToDeleteAll
     * sends -1 for several sections (see buildVersions). The mask is 0x2 when AccountManager
     * reports rich-flag support, otherwise 0x1.
     */
    public void requestWatermarks(boolean needToDeleteAll) {
        final stReqHeader header = buildHeader("WatermarkDB", "WMDBCombinCompress");
        final stVersions versions = buildVersions(needToDeleteAll);
        final stWMDBCombinReq req = new stWMDBCombinReq();
        req.versions = versions;
        boolean isRichFlagSupported = AccountManager.getInstance().isRichFlagSupported();
        req.richFlagMask = isRichFlagSupported ? 0x2 : 0x1;
        final UniPacket uniPacket = new UniPacket();
        uniPacket.setServantName("mAppSvr");
        uniPacket.setFuncName("WmDBCompress");
        uniPacket.setEncodeName("UTF-8");
        uniPacket.put("stReqHeader", header);
        uniPacket.put("stWMDBCombinReq", req);
        final byte[] reqData = uniPacket.encode();
        Logger.info(TAG, "doWaterMarkSvrReqest! watermarkVersion:" + versions.watermarkVersion);
        // Posts to the "Compress" endpoint; its reply is LZ4-decompressed in resolveResult before
        // decoding. The thread makes this method return before the reply arrives.
        new Thread(new JceRequestTask(AddressUtil.METERIAL_ADDRESS + "Compress", "", reqData, mJceRequestCallback)).start();
    }
    /**
     * Sends the locally stored change version; when resolveResultChangeFlag parses the reply, it
     * stores the server's current change version and flag.
     */
    public void requestChangeFlag() {
        final stReqHeader header = buildHeader("WatermarkDB", "GetChangeFlag");
        final UniPacket uniPacket = new UniPacket();
        uniPacket.setServantName("mAppSvr");
        uniPacket.setFuncName("WmDB");
        uniPacket.setEncodeName("UTF-8");
        uniPacket.put("stReqHeader", header);
        final stGetChangeFlagReq getReq = new stGetChangeFlagReq();
        int changeVersion = AccountManager.getInstance().getChangeVersion();
        getReq.changeVersion = changeVersion;
        uniPacket.put("stGetChangeFlagReq", getReq);
        final byte[] reqData = uniPacket.encode();
        new Thread(new JceRequestTask(AddressUtil.GET_CHANGE_FLAG_URL, "", reqData,  mJceRequestCallbackGetChangeFlag)).start();
    }

    public void uploadPoiTrace(String strPoiId, double fLat, double fLon) {
        // A null POI id stops the upload before any packet is built; only a warning is logged.
        if(strPoiId==null) {
            Logger.warning("poiId","poiId==null");
            return;
        }
        final stReqHeader header = buildHeader("LBS", "AddPoiTrace");
        final stAddPoiTraceReq req = new stAddPoiTraceReq();
        req.strPoiId = strPoiId;
        final stGPS gps = new stGPS();
        gps.fLon = fLon;
        gps.fLat = fLat;
        // Altitude comes from the shared LocationInfo, not from the arguments, and the cast
        // truncates toward zero, so 12.9 becomes 12 and -3.7 becomes -3.
        gps.iAlt = (int) LocationInfo.getInstance().altitude;
        gps.eType = 1;
        req.stGps = gps;
        final UniPacket uniPacket = new UniPacket();
        uniPacket.setServantName("mAppSvr");
        uniPacket.setFuncName("WmDB");
        uniPacket.setEncodeName("UTF-8");
        uniPacket.put("stReqHeader", header);
        uniPacket.put("stAddPoiTraceReq", req);
        final byte[] reqData = uniPacket.encode();
        new Thread(new JceRequestTask(AddressUtil.POI_ADDRESS, "", reqData, mJceRequestCallbackPoi)).start();
    }

    /**
     * Each check returns silently, so an empty, undecodable or failed reply leaves every stored
     * section unchanged. Any exception is caught and only logged.
     */
    void resolveResult(final byte[] respData) {
        try {
            Logger.info(TAG, "enter resolveResult");
            if(respData == null || respData.length == 0) {
                return;
            }
            Logger.info(TAG, "jdoe WupManager respData.lenth=" + respData.length);
            // Only this reply is LZ4-decompressed; the POI and change-flag replies are decoded as
            // received.
            byte[] respDataCompress = Lz4Utils.decompress(respData, respData.length, 100000);
            UniPacket uniPacket = new UniPacket();
            uniPacket.setEncodeName("UTF-8");
            if(respDataCompress == null || respDataCompress.length == 0) {
                return;
            }
            Logger.info(TAG, "jdoe WupManager respDataCompress's length=" + respDataCompress.length);
            uniPacket.decode(respDataCompress);
            final stRspHeader rspHeader = (stRspHeader) WupUtils
                    .getFromUniAttribute(uniPacket, "stRspHeader");
            // A missing header or any nonzero iRet ends processing before the body is read.
            if(rspHeader == null || rspHeader.iRet != 0) {
                return;
            }
            final stWMDBCombinRsp result = (stWMDBCombinRsp) WupUtils
                    .getFromUniAttribute(uniPacket, "stWMDBCombinRsp");
            // curVersions must be present because processReturns takes every section's new version
            // from it.
            if(result == null || result.curVersions == null) {
                return;
            }
            Logger.info(TAG, "jdoe resolveResult succeeded!" + result);
            processReturns(result);
        } catch(Exception e) {
            Logger.warning(TAG, "jdoe error in resolve result." + e.toString());
        }
    }
    /**
     * Only logs the check-in count from the reply; nothing is stored.
     */
    void resolveResultPoi(final byte[] respData) {
        try {
            Logger.info(TAG, "enter resolveResultPoi");
            if(respData == null || respData.length == 0) {
                return;
            }
            UniPacket uniPacket = new UniPacket();
            uniPacket.setEncodeName("UTF-8");
            uniPacket.decode(respData);
            final stRspHeader rspHeader = (stRspHeader) WupUtils
                    .getFromUniAttribute(uniPacket, "stRspHeader");
            if(rspHeader == null || rspHeader.iRet != 0) {
                return;
            }
            final stAddPoiTraceRsp result = (stAddPoiTraceRsp) WupUtils
                    .getFromUniAttribute(uniPacket, "stAddPoiTraceRsp");
            if(result == null) {
                Logger.warning("stAddPoiTraceRsp","返回失败信息");
                return;
            }
            Logger.warning("stAddPoiTraceRsp","返回成功信息，在此处签到人数为："+result.iTotalNum);
        } catch(Exception e) {
            Logger.error(TAG, "error in resolve result.", e);
        }
    }
    /**
     * Stores the reply's current change version, and sets the change flag to true only when
     * changeFlag is exactly 1; 0 or any other value stores false.
     */
    private void resolveResultChangeFlag(final byte[] respData) {
        try {
            Logger.info(TAG, "enter resolveResultGetChangeFlag");
            if(respData == null || respData.length == 0) {
                return;
            }
            UniPacket uniPacket = new UniPacket();
            uniPacket.setEncodeName("UTF-8");
            uniPacket.decode(respData);
            final stRspHeader rspHeader = (stRspHeader) WupUtils
                    .getFromUniAttribute(uniPacket, "stRspHeader");
            if(rspHeader == null || rspHeader.iRet != 0) {
                return;
            }
            final stGetChangeFlagRsp result = (stGetChangeFlagRsp) WupUtils
                    .getFromUniAttribute(uniPacket, "stGetChangeFlagRsp");
            if(result == null) {
                Logger.warning("stGetChangeFlagRsp","no response");
                return;
            }
            //得到返回的值，写入到AccountManager
            AccountManager.getInstance().setChangeVersion(result.curChangeVersion);
            AccountManager.getInstance().setChangeFlag(result.changeFlag == 1);
        } catch(Exception e) {
            Logger.error(TAG, "error in resolve result.", e);
        }
    }

    /**
     * Starts from the versions AccountManager returns and edits that object in place; a fresh
     * stVersions is used when none exist. The splash-screen version is always -1. With
     * needToDeleteAll the ad, push, operation and resource versions become -1; otherwise only the
     * ad version is forced to 0. Watermark versions are left as stored.
     */
    private stVersions buildVersions(boolean needToDeleteAll) {
        final stVersions versions = new stVersions();
        stVersions curVersions = AccountManager.getInstance().getVersions();
        if(curVersions == null) {
            curVersions = versions;
        }
        curVersions.flashSceenVersion = -1;
        if(needToDeleteAll) {
            curVersions.adVersion = -1;
            curVersions.androidPushVersion = -1;
            curVersions.opVersion = -1;
            curVersions.wmResourceVersion = -1;
        } else {
            curVersions.adVersion = 0;
        }

        return curVersions;
    }

    /**
     * Fills the common client block shared by every request. An empty device model or OS release
     * is sent as "-1". An exception is only printed, so the header may return without reqComm,
     * sApply or sCmd set.
     */
    private stReqHeader buildHeader(String packName, String commandName) {
        stReqHeader header = new stReqHeader();
        try {
            stReqComm reqComm = new stReqComm();
            reqComm.iAppId = 1004;
            reqComm.iPlat = 1;
            reqComm.sAppVersion = "4.6.0";
            reqComm.sDeviceName = TextUtils.isEmpty(Build.MODEL) ? "-1" : Build.MODEL;
            reqComm.sOSVersion = TextUtils.isEmpty(Build.VERSION.RELEASE) ? "-1" : Build.VERSION.RELEASE;
            reqComm.sDeviceID = SdkUtils.IMEI;
            String uid = AccountManager.getInstance().getUid();
            reqComm.sUid = uid;
            header.reqComm = reqComm;
            header.sApply = packName;
            header.sCmd = commandName;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return header;
    }
    
    /**
     * A missing retures block is handled like a watermark reply without data. Otherwise each
     * section is saved only when its flag is exactly 1. For watermarks, a flag of 0 updates the
     * flags and any other value does nothing. The other sections do not depend on the watermark
     * result.
     */
    private void processReturns(stWMDBCombinRsp rsp) {
        Logger.info(TAG, "Enter processStReturns!" + rsp);
        if(rsp.retures == null) {
            Logger.info(TAG, "rsp.retures == null!");
            AccountManager.getInstance().updateFlags(4097, 4129);
        } else {
            if(rsp.retures.retWatermark == 1) {
                Logger.info(TAG, "rsp.retures.retWatermark == SUCCESS_WITH_DATA!");
                saveCategoriesAndWatermarks(rsp.categories, rsp.watermarks, rsp.curVersions.watermarkVersion);
            } else if(rsp.retures.retWatermark == 0) {
                Logger.info(TAG, "rsp.retures.retWatermark == SUCCESS_WITHOUT_DATA!");
                AccountManager.getInstance().updateFlags(4097, 4129);
            }
            if(rsp.retures.retWMResource == 1) {
                saveWmResources(rsp.wmResources, rsp.curVersions.wmResourceVersion);
            }
            if(rsp.retures.retAD == 1) {
                saveAds(rsp.ads, rsp.curVersions.adVersion);
            }
            if(rsp.retures.retOperation == 1) {
                saveOpData(rsp.opData, rsp.curVersions.opVersion);
            }
        }
    }

    /**
     * Categories are keyed by name, so duplicate names keep only the last one. Watermarks are
     * matched to each category by comparing their categoryId with the category's id.
     */
    private void saveCategoriesAndWatermarks(ArrayList<stCategory> allCategories,
            ArrayList<stWatermark> watermarks, int version) {
        // Either list being null returns before anything is saved, so the watermark version is not
        // advanced.
        if(allCategories == null || watermarks == null) {
            return;
        }
        Logger.info(TAG, "jdoe WupManager decompress succeed!");
        HashMap<String, CategoryRecord> categories = new HashMap<>();
        for(stCategory s : allCategories) {
            CategoryRecord category = new CategoryRecord();
            category.setId(s.id);
            category.setName(s.name);
            category.priority = s.priority;
            category.setIconUrl(s.iconUrl);
            category.setIconSelectedUrl(s.iconSelectedUrl);
            categories.put(category.getName(), category);
        }

        // Categories are saved before watermarks are grouped, so they are written even when no
        // watermark matches any category.
        AccountManager.getInstance().saveCategories(categories);
        Set<String> keySet1 = categories.keySet();
        if(keySet1 == null || keySet1.size() == 0) {
            return;
        }
        // Outer key is the category name; the inner map holds that category's watermarks keyed by
        // ItemRecord.getKey().
        HashMap<String, HashMap<String, ItemRecord>> items = new HashMap<>();
        for(String key : keySet1) {
            // A category with a null name is stored under the null key and gets no watermarks
            // here.
            if(key == null) {
                continue;
            }
            HashMap<String, ItemRecord> temp = new HashMap<>();

            for(stWatermark s : watermarks) {
                // A watermark joins a group only when its categoryId equals that category's id;
                // watermarks whose categoryId matches no category are dropped.
                if(s.categoryId == null || !s.categoryId.equals(String.valueOf(categories.get(key).getId()))) {
                    continue;
                }
                ItemRecord wm = new ItemRecord();
                wm.setCategoryId(s.categoryId);
                wm.setId(s.id);
                wm.setName(s.name);
                wm.setThumbUrl(s.thumbUrl);
                wm.setPackageUrl4Android(s.packageUrl4Android);
                wm.setPackageUrl4iPhone(s.packageUrl4iPhone);
                wm.setMiniSupportVersion((float) s.miniSupportVersion);
                wm.setMask(s.mask);
                wm.setVersion(s.version);
                // New records start with both states at -1 and hidden.
                wm.setUpdateState(-1);
                wm.setDownloadState(-1);
                wm.priority = s.priority;
                wm.setVisible(false);
                String key2 = wm.getKey();
                // Two watermarks in one category with the same getKey() leave only the later one.
                temp.put(key2, wm);
            }
            // Categories without any matching watermark get no entry in the saved map.
            if(temp.size() == 0) {
                continue;
            }
            items.put(key, temp);
        }

        // The cached watermark list is reset after saving, and the version is written last, after
        // both maps are stored.
        AccountManager.getInstance().saveWatermarks(items);
        AccountManager.getInstance().setWatermarkCache(null);
        categories.clear();
        items.clear();
        AccountManager.getInstance().setWatermarkVersion(version);
    }

    private void saveWmResources(ArrayList<stWMResource> wmResource, int version) {
        // A null list returns before saving, so the resource version stays unchanged. An empty
        // list saves no records but still records the new version. The same holds for ads and
        // operation data.
        if(wmResource == null) {
            return;
        }
        ArrayList<WmResourceRecord> records = new ArrayList<>();
        for(stWMResource s : wmResource) {
            WmResourceRecord record = new WmResourceRecord();
            record.setWmId(s.wmId);
            record.setEncrypted(s.isEncrypted);
            record.setVersion(s.version);
            record.setXmlResUrl(s.xmlResUrl);
            records.add(record);
        }
        AccountManager.getInstance().saveWmResources(records);
        // The version comes from the reply's curVersions and is set only after the records are
        // saved.
        AccountManager.getInstance().setWmResourceVersion(version);
    }
    private void saveAds(ArrayList<stAD> ads, int version) {
        // A null ad list keeps the old ad version; each AdRecord copies the fields of its reply
        // item one to one.
        if(ads == null) {
            return;
        }
        ArrayList<AdRecord> records = new ArrayList<>();
        for(stAD s : ads) {
            AdRecord record = new AdRecord();
            record.setAppId(s.appid);
            record.setContent(s.content);
            record.setCoverUrl(s.coverUrl);
            record.setMode(s.mode);
            record.setOnOff(s.onOff);
            record.setWmId(s.wmId);
            record.setPackageUrl(s.packageUrl);
            record.setPackageVersion(s.packageVersion);
            record.setPositionId(s.positionId);
            record.setUpdated(s.isUpdated);
            record.setTitle(s.title);
            record.setWmPackageUrl(s.wmPackageUrl);
            record.setVersion(s.version);
            records.add(record);
        }
        AccountManager.getInstance().saveAds(records);
        AccountManager.getInstance().setAdVersion(version);
    }

    private void saveOpData(ArrayList<stOpDataItem> opDatas, int version) {
        // A null list keeps the old operation version; bgtime and edtime are copied unchanged into
        // each record.
        if(opDatas == null) {
            return;
        }
        ArrayList<OpDataRecord> records = new ArrayList<>();
        for(stOpDataItem s : opDatas) {
            OpDataRecord record = new OpDataRecord();
            record.setWmId(s.wmId);
            record.setSceneId(s.sceneId);
            record.setMask(s.mask);
            record.setBgTime(s.bgtime);
            record.setEdTime(s.edtime);
            records.add(record);
        }
        AccountManager.getInstance().saveOpData(records);
        AccountManager.getInstance().setOpVersion(version);
    }

}
