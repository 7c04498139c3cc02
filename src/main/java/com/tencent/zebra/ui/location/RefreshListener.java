/*
 * Starts a new location request when the list is pulled down; pulling up does nothing.
 */
package com.tencent.zebra.ui.location;

import android.widget.ListView;

import com.tencent.zebra.foundation.widget.PullToRefreshBase;
import com.tencent.zebra.foundation.widget.PullRefreshListener;
import com.tencent.zebra.logic.config.DataManager;

class RefreshListener implements PullRefreshListener<ListView> {

    final LocationActivity activity;

    RefreshListener(LocationActivity locationActivity) {
        activity = locationActivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Search mode requests places for the trimmed query; all-location mode passes null for
        // every nearby place.
        switch (activity.mCurrentState) {
        case STATE_SEARCH_LOCATION:
            DataManager.getInstance().refreshLocation(
                    activity.mSearchbox.getText().toString().trim());
            break;
        case STATE_ALL_LOCATION:
            DataManager.getInstance().refreshLocation(null);
            break;
        default:
            break;
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
