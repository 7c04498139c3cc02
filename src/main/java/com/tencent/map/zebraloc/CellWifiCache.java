/*
 * Single-entry cache of a location result string, tied to the cell and Wi-Fi surroundings it was
 * obtained in. update records the current cell and access-point BSSIDs and drops any earlier
 * result, and setResult then attaches the new result. getCachedResult returns that result only
 * while it is fresh, has accuracy below 500, and the caller's current cell and scan still match.
 * getInstance lazily creates one shared instance.
 */
package com.tencent.map.zebraloc;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class CellWifiCache {
    private static CellWifiCache instance = null;
    private long updateTime = 0;
    /**
     * Holds at most one entry, which each update replaces.
     */
    private List<CellInfo> cells = new ArrayList<>();
    /**
     * Kept from the last non-null scan; an update with a null scan leaves the previous BSSIDs in
     * place.
     */
    private List<WifiInfo> wifis = new ArrayList<>();
    private String cachedResult;

    static final class CellInfo {
        public int mcc = -1;
        public int mnc = -1;
        public int lac = -1;
        public int cid = -1;

        private CellInfo() {
        }

        CellInfo(byte b) {
            this();
        }
    }

    static final class WifiInfo {
        public String bssid = null;

        private WifiInfo() {
        }

        WifiInfo(byte b) {
            this();
        }
    }

    public static CellWifiCache getInstance() {
        if (instance == null) {
            instance = new CellWifiCache();
        }
        return instance;
    }

    public final void update(int mcc, int mnc, int lac, int cid, List<ScanResult> scanWifi) {
        this.updateTime = System.currentTimeMillis();
        // Clearing the result here means setResult must be called after update for a result to
        // belong to the recorded cell and scan.
        this.cachedResult = null;
        this.cells.clear();
        CellInfo cellInfo = new CellInfo((byte) 0);
        cellInfo.mcc = mcc;
        cellInfo.mnc = mnc;
        cellInfo.lac = lac;
        cellInfo.cid = cid;
        this.cells.add(cellInfo);
        if (scanWifi != null) {
            this.wifis.clear();
            for (int i = 0; i < scanWifi.size(); i++) {
                WifiInfo wifiInfo = new WifiInfo((byte) 0);
                wifiInfo.bssid = scanWifi.get(i).BSSID;
                int level = scanWifi.get(i).level;
                this.wifis.add(wifiInfo);
            }
        }
    }

    public final void setResult(String result) {
        this.cachedResult = result;
    }

    /**
     * Returns the cached string or null. A null scan, or any failed check, yields null.
     */
    public final String getCachedResult(int mcc, int mnc, int lac, int cid, List<ScanResult> scanWifi) {
        String found = null;
        // Results shorter than 10 characters are treated as absent.
        if (this.cachedResult != null && this.cachedResult.length() >= 10) {
            String result = this.cachedResult;
            if (result != null && scanWifi != null) {
                // Expire after 30 s with more than two access points, 45 s otherwise, or when inaccurate
                long age = Math.abs(System.currentTimeMillis() - this.updateTime);
                if (age > 30000L && scanWifi.size() > 2 || age > 45000L && scanWifi.size() <= 2
                        || !isAccurate(new StringBuffer(result))) {
                    result = null;
                }
            } else {
                result = null;
            }
            // A stale or inaccurate result is removed from the cache, not just skipped, so later
            // calls miss as well.
            this.cachedResult = result;
            if (this.cachedResult != null) {
                if (this.cells != null && this.cells.size() > 0) {
                    CellInfo cellInfo = this.cells.get(0);
                    // Any difference in mcc, mnc, lac or cid returns null at once, whatever the
                    // Wi-Fi scan shows.
                    if (cellInfo.mcc != mcc || cellInfo.mnc != mnc || cellInfo.lac != lac || cellInfo.cid != cid) {
                        return found;
                    }
                    // When neither the stored nor the new scan has access points, a matching cell
                    // is enough.
                    if ((this.wifis == null || this.wifis.size() == 0) && (scanWifi == null || scanWifi.size() == 0)) {
                        return this.cachedResult;
                    }
                    if (isWifiMatched(scanWifi)) {
                        return this.cachedResult;
                    }
                }
                // Reached when the cell matched but the Wi-Fi check above failed, or when no cell
                // was recorded; in both cases the Wi-Fi match decides.
                if (isWifiMatched(scanWifi)) {
                    found = this.cachedResult;
                }
            }
        }
        return found;
    }

    public final void clearCache() {
        this.cachedResult = null;
    }

    /**
     * Counts stored BSSIDs that appear in the new scan, each counted once. With 6 or more new
     * access points a majority is needed (8 need 8 / 2 + 1 = 5); with fewer, 2 shared ones are
     * enough. Failing both, scans of 2 or fewer on both sides still match within 30 s of update.
     */
    private boolean isWifiMatched(List<ScanResult> scanWifi) {
        boolean matched;
        if (scanWifi == null) {
            matched = false;
        } else {
            int sameCount = 0;
            if (this.wifis != null) {
                for (int i = 0; i < this.wifis.size(); i++) {
                    String tmpWifi = this.wifis.get(i).bssid;
                    for (int j = 0; tmpWifi != null && j < scanWifi.size(); j++) {
                        if (tmpWifi.equals(scanWifi.get(j).BSSID)) {
                            sameCount++;
                            break;
                        }
                    }
                }
            }
            int newSize = scanWifi.size();
            matched = newSize >= 6 && sameCount >= newSize / 2 + 1 ? true
                    : newSize < 6 && sameCount >= 2 ? true
                    : this.wifis.size() <= 2 && scanWifi.size() <= 2 && Math.abs(System.currentTimeMillis() - this.updateTime) <= 30000L;
        }
        return matched;
    }

    /**
     * Parses the result as JSON and requires location.accuracy below 500; malformed JSON or a
     * missing field counts as inaccurate.
     */
    private static boolean isAccurate(StringBuffer result) {
        boolean accurate = false;
        try {
            if (new JSONObject(result.toString()).getJSONObject("location").getDouble("accuracy") < 500.0d) {
                accurate = true;
            }
        } catch (Exception e) {
        }
        return accurate;
    }
}
