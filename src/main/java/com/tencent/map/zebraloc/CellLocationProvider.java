/*
 * Tracks the phone's serving radio cell and reports each change as a LocationInfo2 snapshot. start
 * registers a CellStateListener with TelephonyManager for cell-location and signal-strength
 * events. Each event updates the listener's running values, builds a new LocationInfo2, stores it
 * in locationInfo and passes it to the LocationInfoListener. GSM values come from GsmCellLocation
 * and the network operator string; CDMA values come from CdmaCellLocation getters found by
 * reflection. start and stop are serialized on lock and are meant to be paired; a second start
 * while started does nothing and returns true.
 */
package com.tencent.map.zebraloc;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.tencent.map.zebraloc.util.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class CellLocationProvider {
    private Context context = null;
    private TelephonyManager telephonyManager = null;
    private CellStateListener cellStateListener = null;
    private LocationInfoListener locationInfoListener = null;
    /**
     * Latest snapshot; each reported change assigns a new object rather than changing the old one.
     */
    private LocationInfo2 locationInfo = null;
    private boolean started = false;
    /**
     * Zero-length array used only as the monitor for start and stop.
     */
    private byte[] lock = new byte[0];

    public interface LocationInfoListener {
        void onLocationChanged(LocationInfo2 info);
    }

    /**
     * One reading of the cell; lat and lng keep Integer.MAX_VALUE as the "unknown" marker unless
     * the CDMA path supplies base-station coordinates.
     */
    public final class LocationInfo2 {
        public int type = 0;
        public int mcc = 0;
        public int mnc = 0;
        public int lac = 0;
        public int cid = 0;
        public int rssi = 0;
        public int lat = Integer.MAX_VALUE;
        public int lng = Integer.MAX_VALUE;
        public List<NeighboringCellInfo> neighboringCells = null;

        public LocationInfo2(int type, int mcc, int mnc, int lac, int cid, int rssi, int lat, int lng, List<NeighboringCellInfo> neighboringCellList) {
            this.type = type;
            this.mcc = mcc;
            this.mnc = mnc;
            this.lac = lac;
            this.cid = cid;
            this.rssi = rssi;
            this.lat = lat;
            this.lng = lng;
            // The neighbour list is copied into a new ArrayList, so later changes to the caller's
            // list don't reach this snapshot; a null list stays null.
            if (neighboringCellList != null) {
                this.neighboringCells = new ArrayList<>();
                for (NeighboringCellInfo neighboringCellInfo : neighboringCellList) {
                    this.neighboringCells.add(neighboringCellInfo);
                }
                return;
            }
            this.neighboringCells = null;
        }
    }

    /**
     * Keeps the last values between callbacks, so a signal-strength event can rebuild a complete
     * snapshot without a new cell reading. mcc and phoneType are fixed at construction; the Method
     * fields cache the reflective CDMA getters after the first lookup.
     */
    public final class CellStateListener extends PhoneStateListener {
        private int phoneType = 0;
        private int mcc = 0;
        private int mnc = 0;
        private int lac = 0;
        private int cid = 0;
        private int rssi = 0;
        private int lat = Integer.MAX_VALUE;
        private int lng = Integer.MAX_VALUE;
        private List<NeighboringCellInfo> neighboringCells = null;
        private Method getBaseStationIdMethod = null;
        private Method getSystemIdMethod = null;
        private Method getNetworkIdMethod = null;
        private Method getBaseStationLatitudeMethod = null;
        private Method getBaseStationLongitudeMethod = null;

        public CellStateListener(int mcc, int phoneType) {
            this.mcc = mcc;
            this.phoneType = phoneType;
        }

        @Override // android.telephony.PhoneStateListener
        public final void onCellLocationChanged(CellLocation cellLocation) {
            GsmCellLocation gsmCellLocation;
            boolean z;
            // Each cell event starts from -1 for rssi, cid, lac and mnc, so a null location or a
            // failed read reports -1 instead of stale values; lat, lng and neighboringCells are
            // not reset here.
            this.rssi = -1;
            this.cid = -1;
            this.lac = -1;
            this.mnc = -1;
            if (cellLocation != null) {
                // phoneType uses the TelephonyManager constants: 1 is GSM, 2 is CDMA; any other
                // type skips reading and reports the -1 values.
                switch (this.phoneType) {
                    case 1:
                        LogUtil.log("Cell Location Update");
                        try {
                            // A CellLocation that isn't a GsmCellLocation makes this cast throw,
                            // and the catch then skips the GSM read.
                            gsmCellLocation = (GsmCellLocation) cellLocation;
                            // A location whose lac and cid are both zero or below is treated as
                            // empty, and the manager's current cell location is read in its place.
                            if (gsmCellLocation.getLac() <= 0 && gsmCellLocation.getCid() <= 0) {
                                gsmCellLocation = (GsmCellLocation) CellLocationProvider.this.telephonyManager.getCellLocation();
                            }
                            z = true;
                        } catch (Exception e) {
                            gsmCellLocation = null;
                            LogUtil.log("GSM Cell Transformation Failed");
                            z = false;
                        }
                        if (z && gsmCellLocation != null) {
                            String networkOperator = CellLocationProvider.this.telephonyManager.getNetworkOperator();
                            try {
                                // The operator string is MCC followed by MNC, so everything after
                                // the first three characters is the MNC; e.g. "310260" gives mnc
                                // 260. A non-numeric tail throws, and the catch resets mnc, lac
                                // and cid to -1.
                                if (networkOperator != null && networkOperator.length() > 3) {
                                    this.mnc = Integer.valueOf(networkOperator.substring(3)).intValue();
                                }
                                this.lac = gsmCellLocation.getLac();
                                this.cid = gsmCellLocation.getCid();
                                LogUtil.log("Get GSM Value OK");
                            } catch (Exception e2) {
                                this.cid = -1;
                                this.lac = -1;
                                this.mnc = -1;
                                LogUtil.log("Get GSM Exception " + e2.toString());
                            }
                            // Neighbour cells are fetched only on the GSM path; on CDMA the
                            // previous list, possibly null, is reused.
                            if (CellLocationProvider.this.telephonyManager != null) {
                                this.neighboringCells = CellLocationProvider.this.telephonyManager.getNeighboringCellInfo();
                                break;
                            }
                        }
                        break;
                    case 2:
                        LogUtil.log("Cell Location Update");
                        if (cellLocation != null) {
                            try {
                                // CDMA values are read by reflection
                                if (this.getBaseStationIdMethod == null) {
                                    // All five getters are looked up together the first time,
                                    // guarded only by the check on getBaseStationIdMethod, and are
                                    // reused on later events.
                                    this.getBaseStationIdMethod = Class.forName("android.telephony.cdma.CdmaCellLocation").getMethod("getBaseStationId", new Class[0]);
                                    this.getSystemIdMethod = Class.forName("android.telephony.cdma.CdmaCellLocation").getMethod("getSystemId", new Class[0]);
                                    this.getNetworkIdMethod = Class.forName("android.telephony.cdma.CdmaCellLocation").getMethod("getNetworkId", new Class[0]);
                                    this.getBaseStationLatitudeMethod = Class.forName("android.telephony.cdma.CdmaCellLocation").getMethod("getBaseStationLatitude", new Class[0]);
                                    this.getBaseStationLongitudeMethod = Class.forName("android.telephony.cdma.CdmaCellLocation").getMethod("getBaseStationLongitude", new Class[0]);
                                    LogUtil.log("Get CDMA Method OK");
                                }
                                // CDMA system id is stored as mnc, network id as lac and base
                                // station id as cid, so the same LocationInfo2 fields serve both
                                // radio types.
                                this.mnc = ((Integer) this.getSystemIdMethod.invoke(cellLocation)).intValue();
                                this.lac = ((Integer) this.getNetworkIdMethod.invoke(cellLocation)).intValue();
                                this.cid = ((Integer) this.getBaseStationIdMethod.invoke(cellLocation)).intValue();
                                this.lat = ((Integer) this.getBaseStationLatitudeMethod.invoke(cellLocation)).intValue();
                                this.lng = ((Integer) this.getBaseStationLongitudeMethod.invoke(cellLocation)).intValue();
                                LogUtil.log("Get CDMA Value OK");
                            } catch (Exception e3) {
                                // Any lookup, invoke or cast failure resets the ids to -1 and the
                                // coordinates to the Integer.MAX_VALUE marker, so no half-read
                                // values are reported.
                                this.cid = -1;
                                this.lac = -1;
                                this.mnc = -1;
                                this.lat = Integer.MAX_VALUE;
                                this.lng = Integer.MAX_VALUE;
                                LogUtil.log("Get CDMA Exception " + e3.toString());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            // A snapshot is built and delivered even when cellLocation is null or the phone type
            // is neither 1 nor 2, carrying the -1 values set above.
            CellLocationProvider.this.locationInfo = new LocationInfo2(this.phoneType, this.mcc, this.mnc, this.lac, this.cid, this.rssi, this.lat, this.lng, this.neighboringCells);
            if (CellLocationProvider.this.locationInfoListener != null) {
                CellLocationProvider.this.locationInfoListener.onLocationChanged(CellLocationProvider.this.locationInfo);
            }
        }

        @Override // android.telephony.PhoneStateListener
        public final void onSignalStrengthChanged(int asu) {
            // rssi is kept in dBm as 2 * asu - 113, so this turns it back into ASU for the
            // comparison; after a cell event rssi is -1, which gives (-1 + 113) / 2 = 56.
            int lastAsu = (this.rssi + 113) / 2;
            // Only changes of more than 3 ASU (6 dBm) are reported. For example, from asu 20 (rssi
            // -73) a new asu of 23 is ignored, while 24 sets rssi to 48 - 113 = -65 and sends a
            // new snapshot.
            if (Math.abs(asu - lastAsu) > 3) {
                this.rssi = (asu << 1) - 113;
                CellLocationProvider.this.locationInfo = new LocationInfo2(this.phoneType, this.mcc, this.mnc, this.lac, this.cid, this.rssi, this.lat, this.lng, this.neighboringCells);
                if (CellLocationProvider.this.locationInfoListener != null) {
                    CellLocationProvider.this.locationInfoListener.onLocationChanged(CellLocationProvider.this.locationInfo);
                }
            }
        }
    }

    /**
     * Returns true when already started or when registration succeeds. Returns false for a null
     * argument, a missing TelephonyManager or any exception. context and listener are stored
     * before the try, so a failed start still leaves them set.
     */
    public final boolean start(Context context, LocationInfoListener locationInfoListener) {
        boolean result = true;
        synchronized (this.lock) {
            if (this.started) {
                return result;
            }
            if (context == null || locationInfoListener == null) {
                return false;
            }
            LogUtil.log("startSosoLocCellProvider");
            this.context = context;
            this.locationInfoListener = locationInfoListener;
            try {
                this.telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
                if (this.telephonyManager == null) {
                    return false;
                }
                int phoneType = this.telephonyManager.getPhoneType();
                // The MCC is read once here and stays fixed in the listener for the whole
                // registration.
                int mcc = getMcc(phoneType);
                this.cellStateListener = new CellStateListener(mcc, phoneType);
                if (this.cellStateListener == null) {
                    return false;
                }
                // Flags 18 combine LISTEN_SIGNAL_STRENGTH (2) and LISTEN_CELL_LOCATION (16), which
                // match the two callbacks CellStateListener overrides.
                this.telephonyManager.listen(this.cellStateListener, 18);
            } catch (Exception e) {
                return false;
            }
            this.started = true;
        }
        result = this.started;
        return result;
    }

    /**
     * Unregisters by listening with flags 0 (LISTEN_NONE). started is cleared whether or not that
     * call throws, so a later start can register again; when not started, nothing happens.
     */
    public final void stop() {
        synchronized (this.lock) {
            if (this.started) {
                if (this.telephonyManager != null && this.cellStateListener != null) {
                    try {
                        this.telephonyManager.listen(this.cellStateListener, 0);
                    } catch (Exception e) {
                        this.started = false;
                    }
                }
                this.started = false;
            }
        }
    }

    /**
     * The MCC is the first three digits of the network operator string, e.g. "310260" gives 310; a
     * null, short or non-numeric string leaves -1.
     */
    private int getMcc(int phoneType) {
        String opString = this.telephonyManager.getNetworkOperator();
        int retMcc = -1;
        if (opString != null && opString.length() >= 3) {
            try {
                retMcc = Integer.valueOf(opString.substring(0, 3)).intValue();
            } catch (Exception e) {
            }
        }
        // CDMA phones without an operator code fall back to 0
        if (phoneType == 2 && retMcc == -1) {
            retMcc = 0;
        }
        return retMcc;
    }
}
