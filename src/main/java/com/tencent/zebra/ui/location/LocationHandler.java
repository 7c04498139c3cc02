/*
 * Runs DataManager's location messages on the activity's thread and updates the screen. Message
 * 4101 brings new data: mLocInfoItem is reread and the list rebuilt. Message 4115 reports a
 * failure whose kind is in arg1.
 */
package com.tencent.zebra.ui.location;

import android.os.Handler;
import android.os.Message;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebrasdk.R;

class LocationHandler extends Handler {
    final LocationActivity activity;

    LocationHandler(LocationActivity locationActivity) {
        activity = locationActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        // After reloading, search mode refilters by the current query while all-location mode
        // refreshes the whole list. The spinner then stops and the tips hide.
        case 4101:
            Logger.debug(LocationActivity.TAG,
                    "initHandler got location update info...");
            try {
                activity.mLocInfoItem = activity.mDataMgr
                        .getLocationInfoItem();
            } catch (Exception e) {
                Logger.error(LocationActivity.TAG,
                        "initHandler error in getLocationInfo",
                        e);
                activity.mLocInfoItem = null;
            }
            activity.getPoiData();
            if (activity.mCurrentState == LocationActivity.State.STATE_SEARCH_LOCATION)
                activity.filterAdapter(activity.mSearchbox.getText().toString()
                        .trim());
            else
                activity.mAdapter.refreshLocations(activity.mPoiListData);
            activity.mPoiList.onRefreshComplete();
            activity.toggleHeaderTips(false, false, 0);
            break;
        case 4115:{
            int failedType = message.arg1;
            Logger.warn(LocationActivity.TAG, "get loc info failed, code:" + failedType);
            // Codes 1, 3 and 4 show a plain failure tip; code 2 shows a clickable timeout tip. Any
            // other code leaves the spinner and tips unchanged.
            switch (failedType) {
            case 1:
            case 3:
            case 4:
                activity.mPoiList.onRefreshComplete();
                activity.toggleHeaderTips(true, false,
                                R.string.zebra_loc_list_get_loc_failed);
                break;
            case 2:
                activity.mPoiList.onRefreshComplete();
                activity.toggleHeaderTips(true, true, R.string.zebra_loc_list_get_loc_timeout);
                break;
            }
            break;
        }
        }
    }
}
