/*
 * Builds WUP requests for three services (a combined watermark-database sync, a change-flag check
 * and a POI trace upload), sends each on a new thread through HttpTask, and decodes the replies
 * into DataManager updates. Every request carries a header from buildReqHeader and is packed into
 * a UTF-8 UniPacket. For the sync, buildVersions sends the saved version numbers with some forced
 * to -1 or 0. resolveResult then decompresses the reply and checks that iRet is 0. processReturns
 * passes each section to a save method, which hands converted items to DataManager and then
 * records that section's new version.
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
import com.tencent.zebra.logic.AppConstants;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.AddressUtil;
import com.tencent.zebra.util.LocationInfo;
import com.tencent.zebra.util.SdkUtils;
import com.tencent.zebra.util.WupUtils;
import com.tencent.zebra.util.data.database.AdItem;
import com.tencent.zebra.util.data.database.OpDataItem;
import com.tencent.zebra.util.data.database.MarkTypeItem;
import com.tencent.zebra.util.data.database.WaterMarkItem;
import com.tencent.zebra.util.data.database.WmResItem;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.lz4.Lz4Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * A lazily created singleton; each request method returns as soon as its thread starts, and
 * results come back only through the callbacks bound to this instance.
 */
public class WatermarkSyncManager {
    static final String TAG = WatermarkSyncManager.class.getSimpleName();

    private static final int VALUE_ZERO = 0;
    private static final int VALUE_NEG_ONE = -1;
    private static final int VALUE_ONE = 1;

    /**
     * Each callback is created once per instance and reused for every request of its kind;
     * compressCallback passes the raw response bytes to resolveResult.
     */
    private NetworkCallback compressCallback = new WatermarkRequestCallback(this);
    private NetworkCallback poiCallback = new PoiCallback(this);
    private NetworkCallback changeFlagCallback = new ChangeFlagCallback(this);

    private static WatermarkSyncManager instance;

    private WatermarkSyncManager() {
    }

    /**
     * Every call takes the class lock, so concurrent first calls still share one instance.
     */
    public static WatermarkSyncManager getInstance() {
        synchronized (WatermarkSyncManager.class) {
            if (instance == null) {
                instance = new WatermarkSyncManager();
            }
            return instance;
        }
    }

    /**
     * needUpdateAll=true asks with version -1 for ads, push, operation data and resources (see
     * buildVersions), while the watermark version is always the saved one.
     */
    public void syncWatermarks(boolean needUpdateAll) {
        // sApply WatermarkDB with sCmd WMDBCombinCompress pairs with the function name
        // WmDBCompress, unlike the plain WmDB used by the other two requests.
        stReqHeader reqHeader = buildReqHeader("WatermarkDB", "WMDBCombinCompress");
        stVersions curVersions = buildVersions(needUpdateAll);
        stWMDBCombinReq wmdbCombinReq = new stWMDBCombinReq();
        wmdbCombinReq.versions = curVersions;
        // richFlagMask is 2 when DataManager has the rich flag enabled and 1 otherwise.
        wmdbCombinReq.richFlagMask = DataManager.getInstance().isRichFlagEnabled() ? 2 : 1;

        UniPacket packet = new UniPacket();
        packet.setServantName("mAppSvr");
        packet.setFuncName("WmDBCompress");
        packet.setEncodeName("UTF-8");
        packet.put("stReqHeader", reqHeader);
        packet.put("stWMDBCombinReq", wmdbCombinReq);
        // The body is encoded only after both attributes are put; anything added to the packet
        // later would not be sent.
        byte[] body = packet.encode();

        Logger.debug(TAG, "doWaterMarkSvrReqest! watermarkVersion:" + curVersions.watermarkVersion);
        // The reply reaches compressCallback, whose onDataReceived calls resolveResult and whose
        // onError reports a failed sync.
        new Thread(new HttpTask(AddressUtil.METERIAL_ADDRESS + "Compress", "", body, compressCallback)).start();
    }

    /**
     * Sends only the header and DataManager's current change version; no version list is included.
     */
    public void requestChangeFlag() {
        stReqHeader reqHeader = buildReqHeader("WatermarkDB", "GetChangeFlag");

        UniPacket packet = new UniPacket();
        packet.setServantName("mAppSvr");
        packet.setFuncName("WmDB");
        packet.setEncodeName("UTF-8");
        packet.put("stReqHeader", reqHeader);

        stGetChangeFlagReq changeFlagReq = new stGetChangeFlagReq();
        changeFlagReq.changeVersion = DataManager.getInstance().getCurChangeVersion();
        packet.put("stGetChangeFlagReq", changeFlagReq);

        byte[] body = packet.encode();

        // The reply is delivered to changeFlagCallback on completion of this background request.
        new Thread(new HttpTask(AddressUtil.GET_CHANGE_FLAG_URL, "", body, changeFlagCallback)).start();
    }

    /**
     * A null poiId is only logged and nothing is sent; otherwise the coordinates go into an stGPS
     * as given.
     */
    public void uploadPoiTrace(String poiId, double latitude, double longitude) {
        if (poiId == null) {
            Logger.error("poiId", "poiId==null");
        } else {
            stReqHeader reqHeader = buildReqHeader("LBS", "AddPoiTrace");

            stAddPoiTraceReq tracePoiReq = new stAddPoiTraceReq();
            tracePoiReq.strPoiId = poiId;
            stGPS gps = new stGPS();
            gps.fLon = longitude;
            gps.fLat = latitude;
            // Altitude comes from the shared LocationInfo rather than a parameter and is truncated
            // toward zero by the cast, e.g. 35.9 becomes 35.
            gps.iAlt = (int) LocationInfo.getInstance().altitude;
            gps.eType = 1;
            tracePoiReq.stGps = gps;

            UniPacket packet = new UniPacket();
            packet.setServantName("mAppSvr");
            packet.setFuncName("WmDB");
            packet.setEncodeName("UTF-8");
            packet.put("stReqHeader", reqHeader);
            packet.put("stAddPoiTraceReq", tracePoiReq);
            byte[] body = packet.encode();

            new Thread(new HttpTask(AddressUtil.POI_ADDRESS, "", body, poiCallback)).start();
        }
    }

    // The watermark response body is LZ4-compressed before the WUP packet can be decoded
    void resolveResult(byte[] respData) {
        // Any exception from decompression or decoding is caught and only logged, so no failure
        // notice reaches DataManager on this path, unlike onError in WatermarkRequestCallback.
        try {
            Logger.debug(TAG, "enter resolveResult");
            if (respData != null && respData.length != 0) {
                Logger.debug(TAG, "qrs WupManager respData.lenth=" + respData.length);
                byte[] respDataCompress = Lz4Utils.decompress(respData, respData.length, 100000);
                UniPacket packet = new UniPacket();
                packet.setEncodeName("UTF-8");
                // A null or empty decompressed result ends processing without decoding.
                if (respDataCompress != null && respDataCompress.length != 0) {
                    Logger.debug(TAG, "qrs WupManager respDataCompress's length=" + respDataCompress.length);
                    packet.decode(respDataCompress);
                    stRspHeader headerRsp = (stRspHeader) WupUtils.getFromUniAttribute(packet, "stRspHeader");
                    // Only iRet 0 counts as success; a missing header or any other code drops the
                    // response.
                    if (headerRsp != null && headerRsp.iRet == 0) {
                        stWMDBCombinRsp rsp = (stWMDBCombinRsp) WupUtils.getFromUniAttribute(packet, "stWMDBCombinRsp");
                        // curVersions must be present because processReturns reads each section's
                        // new version from it.
                        if (rsp != null && rsp.curVersions != null) {
                            Logger.debug(TAG, "qrs resolveResult succeeded!" + rsp);
                            processReturns(rsp);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "qrs error in resolve result." + e.toString());
        }
    }

    /**
     * Decodes the POI trace reply without decompressing it, unlike the sync reply, and only logs
     * the outcome, including iTotalNum when the body is present; nothing is stored.
     */
    void resolveResultPoi(byte[] respData) {
        try {
            Logger.debug(TAG, "enter resolveResultPoi");
            if (respData != null && respData.length != 0) {
                UniPacket packet = new UniPacket();
                packet.setEncodeName("UTF-8");
                packet.decode(respData);
                stRspHeader headerRsp = (stRspHeader) WupUtils.getFromUniAttribute(packet, "stRspHeader");
                if (headerRsp != null && headerRsp.iRet == 0) {
                    stAddPoiTraceRsp tracePoitRsp = (stAddPoiTraceRsp) WupUtils.getFromUniAttribute(packet, "stAddPoiTraceRsp");
                    if (tracePoitRsp == null) {
                        Logger.error("stAddPoiTraceRsp", "返回失败信息");
                    } else {
                        Logger.error("stAddPoiTraceRsp", "返回成功信息，在此处签到人数为：" + tracePoitRsp.iTotalNum);
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(TAG, "error in resolve result.", e);
        }
    }

    /**
     * Decodes the change-flag reply without decompression and stores two values: curChangeVersion,
     * which the next requestChangeFlag sends back, and whether an update exists.
     */
    void resolveResultGetChangeFlag(byte[] respData) {
        try {
            Logger.debug(TAG, "enter resolveResultGetChangeFlag");
            if (respData != null && respData.length != 0) {
                UniPacket packet = new UniPacket();
                packet.setEncodeName("UTF-8");
                packet.decode(respData);
                stRspHeader headerRsp = (stRspHeader) WupUtils.getFromUniAttribute(packet, "stRspHeader");
                if (headerRsp != null && headerRsp.iRet == 0) {
                    stGetChangeFlagRsp changeFlagRsp = (stGetChangeFlagRsp) WupUtils.getFromUniAttribute(packet, "stGetChangeFlagRsp");
                    if (changeFlagRsp == null) {
                        Logger.error("stGetChangeFlagRsp", "no response");
                    } else {
                        DataManager.getInstance().setCurChangeVersion(changeFlagRsp.curChangeVersion);
                        // Only changeFlag 1 records an update; 0 or any other value records none.
                        DataManager.getInstance().setHasWatermarkUpdate(changeFlagRsp.changeFlag == 1);
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(TAG, "error in resolve result.", e);
        }
    }

    /**
     * Starts from DataManager's saved versions, or a fresh stVersions when none are saved, and
     * writes the overrides into that same object. flashSceenVersion is always -1. With true, ad,
     * push, operation and resource versions all become -1; with false only adVersion becomes 0 and
     * the rest keep their saved values. watermarkVersion is never touched, so a saved 12 stays 12
     * either way.
     */
    private stVersions buildVersions(boolean needUpdateAll) {
        stVersions curVersions = new stVersions();
        stVersions savedVersions = DataManager.getInstance().getVersions();
        if (savedVersions != null) {
            curVersions = savedVersions;
        }

        curVersions.flashSceenVersion = VALUE_NEG_ONE;

        if (needUpdateAll) {
            curVersions.adVersion = VALUE_NEG_ONE;
            curVersions.androidPushVersion = VALUE_NEG_ONE;
            curVersions.opVersion = VALUE_NEG_ONE;
            curVersions.wmResourceVersion = VALUE_NEG_ONE;
        } else {
            curVersions.adVersion = VALUE_ZERO;
        }

        return curVersions;
    }

    /**
     * Empty MODEL or RELEASE values are sent as the string -1. If a step throws, the exception is
     * printed and the header is returned as far as it got, possibly without reqComm, sApply or
     * sCmd; the result is never null.
     */
    private stReqHeader buildReqHeader(String sApply, String sCmd) {
        stReqHeader headerReq = new stReqHeader();
        try {
            stReqComm reqComm = new stReqComm();
            reqComm.iAppId = 1004;
            reqComm.iPlat = 1;
            reqComm.sAppVersion = AppConstants.DEFAULT_VERSION;
            reqComm.sDeviceName = TextUtils.isEmpty(Build.MODEL) ? "-1" : Build.MODEL;
            reqComm.sOSVersion = TextUtils.isEmpty(Build.VERSION.RELEASE) ? "-1" : Build.VERSION.RELEASE;
            reqComm.sDeviceID = SdkUtils.IMEI;
            reqComm.sUid = String.valueOf(DataReport.getInstance().getUin());
            headerReq.reqComm = reqComm;
            headerReq.sApply = sApply;
            headerReq.sCmd = sCmd;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return headerReq;
    }

    /**
     * In each section 1 means new data to save and 0 means no change; other values are ignored. A
     * null retures sends the same DataManager message as retWatermark 0 and skips loadVersions,
     * which otherwise runs even when nothing was saved.
     */
    private void processReturns(stWMDBCombinRsp rsp) {
        Logger.debug(TAG, "Enter processStReturns!" + rsp);
        if (rsp.retures == null) {
            Logger.debug(TAG, "rsp.retures == null!");
            DataManager.getInstance().sendMessage(4097, 4129);
        } else {
            if (rsp.retures.retWatermark == 1) {
                Logger.debug(TAG, "rsp.retures.retWatermark == SUCCESS_WITH_DATA!");
                // The version passed here comes from curVersions, which resolveResult has already
                // checked is non-null.
                saveCategoriesAndWatermarks(rsp.categories, rsp.watermarks, rsp.curVersions.watermarkVersion);
            } else if (rsp.retures.retWatermark == 0) {
                Logger.debug(TAG, "rsp.retures.retWatermark == SUCCESS_WITHOUT_DATA!");
                DataManager.getInstance().sendMessage(4097, 4129);
            }

            // Resources and operation data have no 0 branch; only 1 acts.
            if (rsp.retures.retWMResource == 1) {
                saveWmResources(rsp.wmResources, rsp.curVersions.wmResourceVersion);
            }

            if (rsp.retures.retAD == 1) {
                saveAds(rsp.ads, rsp.curVersions.adVersion);
            } else if (rsp.retures.retAD == 0) {
                // With retAD 0 no ads are saved, but DataManager still runs
                // checkTodayRecommendChange.
                DataManager.getInstance().checkTodayRecommendChange();
            }

            if (rsp.retures.retOperation == 1) {
                saveOpData(rsp.opData, rsp.curVersions.opVersion);
            }
            // The versions saved above go to the prefs; the next request is built from the
            // in-memory copy, so it is read back from there.
            DataManager.getInstance().loadVersions();
        }
    }

    /**
     * Both lists must be non-null, otherwise nothing is saved and the watermark version is not
     * updated. DataManager receives the category map even when it is empty, but the grouped
     * watermarks and the version are passed only if at least one category exists.
     */
    private void saveCategoriesAndWatermarks(ArrayList<stCategory> categories, ArrayList<stWatermark> watermarks, int version) {
        if (categories != null && watermarks != null) {
            Logger.debug(TAG, "qrs WupManager decompress succeed!");
            HashMap<String, MarkTypeItem> categoryMaps = new HashMap<>();
            for (stCategory category : categories) {
                MarkTypeItem item = new MarkTypeItem();
                item.setTid(category.id);
                item.setTname(category.name);
                item.svrIndex = category.priority;
                item.setIconUrl(category.iconUrl);
                item.setIconSelectedUrl(category.iconSelectedUrl);
                // Keyed by category id, so a repeated id keeps the last category read.
                categoryMaps.put(item.getTid(), item);
            }

            DataManager.getInstance().onAllTypesReceived(categoryMaps);

            Set<String> categoryIdSet = categoryMaps.keySet();
            if (categoryIdSet != null && categoryIdSet.size() != 0) {
                // Group the watermarks by the category they belong to
                HashMap<String, HashMap<String, WaterMarkItem>> watermarkMaps = new HashMap<>();
                // Scans all watermarks once per category, so cost grows with categories times
                // watermarks. Example: categories A and B with w1 and w2 in A and w3 in C give {A:
                // {w1, w2}}; B is left out for having no watermarks and w3 is dropped because C is
                // not a listed category.
                for (String categoryId : categoryIdSet) {
                    if (categoryId != null) {
                        HashMap<String, WaterMarkItem> itemList = new HashMap<>();
                        for (stWatermark water : watermarks) {
                            if (water.categoryId != null && water.categoryId.equals(categoryId)) {
                                WaterMarkItem item = new WaterMarkItem();
                                item.setTid(water.categoryId);
                                item.setSid(water.id);
                                item.setName(water.name);
                                item.setThumbUrl(water.thumbUrl);
                                item.setUrl(water.packageUrl4Android);
                                // miniSupportVersion is cast to float for setAppv.
                                item.setAppv((float) water.miniSupportVersion);
                                item.setMask(water.mask);
                                item.setSvrVersion(water.version);
                                item.svrIndex = water.priority;
                                // Keyed by watermark id, so a repeated id within one category
                                // keeps the last watermark read.
                                itemList.put(item.getSid(), item);
                            }
                        }
                        if (itemList.size() != 0) {
                            watermarkMaps.put(categoryId, itemList);
                        }
                    }
                }

                DataManager.getInstance().onFlashDataReceived(watermarkMaps);
                categoryMaps.clear();
                watermarkMaps.clear();
                // The version is recorded only after the grouped watermarks have been handed to
                // DataManager.
                DataManager.getInstance().setCurVerId(version);
            }
        }
    }

    /**
     * A null list skips both the hand-off and setWmResourceVer, so this method leaves the version
     * as it was; an empty list still passes an empty list and records the new version. saveAds and
     * saveOpData follow the same rule.
     */
    private void saveWmResources(ArrayList<stWMResource> list, int version) {
        if (list != null) {
            ArrayList<WmResItem> resourcesList = new ArrayList<>();
            for (stWMResource resource : list) {
                WmResItem item = new WmResItem();
                item.setWmId(resource.wmId);
                item.setEncrypt(resource.isEncrypted);
                item.setVersion(resource.version);
                item.setXmlResUrl(resource.xmlResUrl);
                resourcesList.add(item);
            }

            DataManager.getInstance().onWmResourcesReceived(resourcesList);
            DataManager.getInstance().setWmResourceVer(version);
        }
    }

    /**
     * Copies each stAD field into an AdItem, keeping the server's order.
     */
    private void saveAds(ArrayList<stAD> ads, int version) {
        if (ads != null) {
            ArrayList<AdItem> adsList = new ArrayList<>();
            for (stAD ad : ads) {
                AdItem item = new AdItem();
                item.setAppId(ad.appid);
                item.setContent(ad.content);
                item.setCoverUrl(ad.coverUrl);
                item.setMode(ad.mode);
                item.setOnOff(ad.onOff);
                item.setWmid(ad.wmId);
                item.setPackageUrl(ad.packageUrl);
                item.setPackageVersion(ad.packageVersion);
                item.setPositionId(ad.positionId);
                item.setUpdated(ad.isUpdated);
                item.setTitle(ad.title);
                item.setWmPkgUrl(ad.wmPackageUrl);
                item.setVersion(ad.version);
                adsList.add(item);
            }

            DataManager.getInstance().onAdItemsReceived(adsList);
            DataManager.getInstance().setAdVer(version);
        }
    }

    /**
     * Converts operation items in server order; bgtime and edtime go unchanged to setBgTime and
     * setEndTime.
     */
    private void saveOpData(ArrayList<stOpDataItem> opData, int version) {
        if (opData != null) {
            ArrayList<OpDataItem> opList = new ArrayList<>();
            for (stOpDataItem op : opData) {
                OpDataItem item = new OpDataItem();
                item.setWmId(op.wmId);
                item.setSceneId(op.sceneId);
                item.setMask(op.mask);
                item.setBgTime(op.bgtime);
                item.setEndTime(op.edtime);
                opList.add(item);
            }

            DataManager.getInstance().onOpDataReceived(opList);
            DataManager.getInstance().setOpDataVer(version);
        }
    }
}
