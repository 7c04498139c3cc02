/*
 * Handles location and weather results and failures for DataManager. Each callback sends a report,
 * updates the manager's shared location, history choice or weather fields, and then notifies the
 * UI handler, the location handler or WatermarkDataObserver as applicable. On a location result,
 * lastChosenLocInfo is chosen by comparing the position with the user's history locations, using a
 * Util.calculateDistance limit of 1500, and falls back to the first entry of the result's list.
 * The location failure path keeps a nearby history location only while the last refresh is recent;
 * otherwise it clears the choice. Handlers may be null and are checked before each send.
 */
package com.tencent.zebra.logic.config;

import android.os.Message;

import com.tencent.zebra.logic.callback.PositionCallback;
import com.tencent.zebra.logic.observer.WatermarkDataObserver;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.LocNameAndType;
import com.tencent.zebra.util.data.database.LocationInfoItem;
import com.tencent.zebra.util.data.database.WeatherInfoRecord;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;

class LocationWeatherCallback implements PositionCallback {
    /**
     * Owner of all location, weather and history state read and written here; the callbacks keep
     * no state of their own.
     */
    final DataManager dataManager;

    LocationWeatherCallback(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void onLocationItemUpdated(LocationInfoItem paramLocInfoItem) {
        Logger.debug("DataManager", "onGetLocationInfo");
        if (paramLocInfoItem != null) {
            try {
                ReportInfo localReportInfo1 = ReportInfo.create(10, 34);
                localReportInfo1.setRet(0);
                DataReport.getInstance().report(localReportInfo1);
            } catch (Exception localException1) {
                localException1.printStackTrace();
            }
            Logger.debug("DataManager", "DataManager>>> onGetLocationInfo... locInfoItemParam = " +
                    paramLocInfoItem.toString());
            // The full matching path runs only when the stored last longitude or latitude is
            // exactly 0.0, read through the singleton. Otherwise the item is stored directly, and
            // userLocInfo is filled once from the first list entry.
            if ((DataManager.getInstance().getLastLongitude() == 0.0D) || (DataManager.getInstance().getLastLatitude() == 0.0D)) {
                try {
                    // On the first result, prefs get the first list entry as the default chosen
                    // location, but only when they hold neither a name nor a type and the list is
                    // not empty.
                    if (this.dataManager.locationInfoItem == null) {
                        LocNameAndType localNameAndType = this.dataManager.getPrefsLastChosenLocInfo();
                        if ((localNameAndType.name == null) && (localNameAndType.type == null) && (paramLocInfoItem.getLocList().size() != 0)) {
                            this.dataManager.savePrefsLastChosenLocInfo(paramLocInfoItem.getLocList().get(0));
                        }
                    }
                    boolean matched = false;
                    int historySize = this.dataManager.userHistoryLocs.size();
                    // While ignoreNextLocRefreshFlag is set, the history search is skipped, so the
                    // first list entry below becomes the chosen location.
                    if (!this.dataManager.ignoreNextLocRefreshFlag.get()) {
                        for (int index = 0; index < historySize; index++) {
                            LocNameAndType historyLoc = this.dataManager.userHistoryLocs.get(index);
                            if (historyLoc != null) {
                                double latitude;
                                double longitude;
                                if (paramLocInfoItem != null) {
                                    longitude = paramLocInfoItem.getLongitude();
                                    latitude = paramLocInfoItem.getLatitude();
                                } else if (this.dataManager.locationInfoItem != null) {
                                    longitude = this.dataManager.locationInfoItem.getLongitude();
                                    latitude = this.dataManager.locationInfoItem.getLatitude();
                                } else {
                                    double[] lastLoc = this.dataManager.getPrefsLastLocInfo();
                                    longitude = lastLoc[0];
                                    latitude = lastLoc[1];
                                }
                                // a history location close to the current position is taken as the chosen one
                                if (Util.calculateDistance(longitude, latitude,
                                        historyLoc.longitude, historyLoc.latitude) <= 1500.0F) {
                                    // Entries are tried in list order and the first one within
                                    // range wins. With history distances 2000, 800 and 300, the
                                    // entry at 800 is chosen, not the closest one.
                                    this.dataManager.lastChosenLocInfo = historyLoc;
                                    matched = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!matched) {
                        Logger.debug("DataManager", "onGetLocationInfo not in range");
                        // Any exception from here to the end of the block is logged, and
                        // locationInfoItem then keeps its previous value.
                        this.dataManager.lastChosenLocInfo = paramLocInfoItem.getLocList().get(0);
                    }
                    Logger.debug("DataManager", "onGetLocationInfo lastLocInfo : " +
                            this.dataManager.lastChosenLocInfo.toString());
                    // The start time is stamped just before the item is stored, so it records when
                    // this result was accepted.
                    paramLocInfoItem.setStartTime(System.currentTimeMillis());
                    this.dataManager.locationInfoItem = paramLocInfoItem;
                } catch (Exception localException2) {
                    Logger.error("DataManager", "exception in onGetLocationInfo", localException2);
                }
            } else {
                this.dataManager.locationInfoItem = paramLocInfoItem;
                if ((this.dataManager.userLocInfo == null) && (paramLocInfoItem.getLocList().size() != 0)) {
                    this.dataManager.userLocInfo = paramLocInfoItem.getLocList().get(0);
                }
            }
        }
        // This notification block also runs when paramLocInfoItem is null, so listeners are asked
        // to refresh even after an empty result.
        try {
            if (this.dataManager.uiHandler != null) {
                this.dataManager.uiHandler.obtainMessage(4101).sendToTarget();
            }
            if (this.dataManager.locationHandler != null) {
                this.dataManager.locationHandler.sendEmptyMessage(4101);
            }
            WatermarkDataObserver.getInstance().refreshLocation();
        } catch (Exception localException4) {
            localException4.printStackTrace();
        }
    }

    @Override
    public void onDataRecordUpdated(WeatherInfoRecord paramWeatherInfoRecord) {
        if (paramWeatherInfoRecord != null) {
            try {
                ReportInfo localReportInfo = ReportInfo.create(10, 33);
                localReportInfo.setRet(0);
                DataReport.getInstance().report(localReportInfo);
            } catch (Exception localException1) {
                localException1.printStackTrace();
            }
            try {
                Logger.debug("DataManager", "DataManager>>> weatherInfoItemIn = " + paramWeatherInfoRecord.toString());
                // The caller's record is changed in place: its timestamp is replaced with the time
                // it was received here.
                paramWeatherInfoRecord.setTimeStamp(System.currentTimeMillis());
                // weatherChanged is true only when an earlier record exists and its phenomena text
                // differs. The first record after start leaves it false.
                if ((this.dataManager.weatherInfoItem != null) && (!this.dataManager.weatherInfoItem.getWeatherPhenomena().equals(paramWeatherInfoRecord.getWeatherPhenomena()))) {
                    this.dataManager.weatherChanged = true;
                } else {
                    this.dataManager.weatherChanged = false;
                }
                // The record is stored before message 4102 and the observer refresh, so both see
                // the new weather; updateWeatherInfo runs last.
                this.dataManager.setWeatherInfo(paramWeatherInfoRecord);
                if (this.dataManager.uiHandler != null) {
                    this.dataManager.uiHandler.obtainMessage(4102).sendToTarget();
                }
                WatermarkDataObserver.getInstance().refreshMainData();
                this.dataManager.updateWeatherInfo(paramWeatherInfoRecord);
            } catch (Exception localException2) {
                localException2.printStackTrace();
            }
        }
    }

    /**
     * Called when getting the location fails, with the error code and the value reported as
     * ret.
     */
    @Override
    public void onPositionUpdated(int errorCode, int ret) {
        // Each stage has its own try, so a failed report or history lookup still lets the handler
        // messages go out.
        try {
            try {
                Logger.debug("DataManager", "DataManager>>> onGetLocationInfoFail  errorCode= " +
                        errorCode);
                ReportInfo localReportInfo = ReportInfo.create(10, 34);
                localReportInfo.setRet(ret);
                DataReport.getInstance().report(localReportInfo);
            } catch (Exception localException2) {
                localException2.printStackTrace();
            }
            try {
                long lastRefreshTime = DataManager.getInstance().getLastRefreshTime();
                int matched = 0;
                // The history match is tried only when lastRefreshTime is -1 or the refresh is at
                // most 7200000 ms (two hours) old. For example, a refresh three hours old leaves
                // matched at 0, so the choice is cleared.
                if ((lastRefreshTime == -1L) || (System.currentTimeMillis() - lastRefreshTime <= 7200000L)) {
                    int historySize = this.dataManager.userHistoryLocs.size();
                    for (int index = 0; index < historySize; index++) {
                        LocNameAndType historyLoc = this.dataManager.userHistoryLocs.get(index);
                        if (historyLoc != null) {
                            double latitude;
                            double longitude;
                            // Without a current item, the position comes from prefs as an array of
                            // longitude then latitude.
                            if (this.dataManager.locationInfoItem != null) {
                                longitude = this.dataManager.locationInfoItem.getLongitude();
                                latitude = this.dataManager.locationInfoItem.getLatitude();
                            } else {
                                double[] lastLoc = this.dataManager.getPrefsLastLocInfo();
                                longitude = lastLoc[0];
                                latitude = lastLoc[1];
                            }
                            if (Util.calculateDistance(longitude, latitude, historyLoc.longitude, historyLoc.latitude) <= 1500.0F) {
                                this.dataManager.lastChosenLocInfo = historyLoc;
                                matched = 1;
                                break;
                            }
                        }
                    }
                }
                // If the search above throws, this reset is skipped and lastChosenLocInfo keeps
                // its old value.
                if (matched == 0) {
                    this.dataManager.lastChosenLocInfo = null;
                }
            } catch (Exception localException3) {
                Logger.error("DataManager", "exception in onGetLocationInfoFail", localException3);
            }
            Message localMessage;
            // uiHandler gets 4115 with the error code in arg1 from each of the next two blocks,
            // and locationHandler gets it once.
            if (this.dataManager.uiHandler != null) {
                localMessage = this.dataManager.uiHandler.obtainMessage(4115);
                localMessage.arg1 = errorCode;
                localMessage.sendToTarget();
            }
            if (this.dataManager.uiHandler != null) {
                localMessage = this.dataManager.uiHandler.obtainMessage(4115);
                localMessage.arg1 = errorCode;
                localMessage.sendToTarget();
            }
            if (this.dataManager.locationHandler != null) {
                localMessage = this.dataManager.locationHandler.obtainMessage(4115);
                localMessage.arg1 = errorCode;
                localMessage.sendToTarget();
            }
        } catch (Exception localException1) {
            localException1.printStackTrace();
        }
    }

    /**
     * Called when getting the weather fails, with the error code and the reported ret value. Like
     * the location failure path, it posts its message (4114) to mainHandler twice.
     */
    @Override
    public void onPositionRemoved(int errorCode, int ret) {
        // No history or shared weather state changes here; the only effects are the report and the
        // handler messages.
        try {
            Logger.debug("DataManager", "DataManager>>> onGetWeatherInfoFail  errorCode= " + errorCode);
            try {
                ReportInfo localReportInfo = ReportInfo.create(10, 33);
                localReportInfo.setRet(ret);
                DataReport.getInstance().report(localReportInfo);
            } catch (Exception localException2) {
                localException2.printStackTrace();
            }
            Message localMessage;
            if (this.dataManager.uiHandler != null) {
                localMessage = this.dataManager.uiHandler.obtainMessage(4114);
                localMessage.arg1 = errorCode;
                localMessage.sendToTarget();
            }
            if (this.dataManager.uiHandler != null) {
                localMessage = this.dataManager.uiHandler.obtainMessage(4114);
                localMessage.arg1 = errorCode;
                localMessage.sendToTarget();
            }
        } catch (Exception localException1) {
            localException1.printStackTrace();
        }
    }
}
