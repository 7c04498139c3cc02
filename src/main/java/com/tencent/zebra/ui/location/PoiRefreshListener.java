/*
 * A pull-down reruns the place search that fits the activity's current state; pull-up does
 * nothing.
 */
package com.tencent.zebra.ui.location;

import android.widget.ListView;

import com.tencent.zebra.foundation.widget.PullRefreshListener;
import com.tencent.zebra.foundation.widget.PullToRefreshBase;
import com.tencent.zebra.logic.LogicHub.AccountManager;

class PoiRefreshListener implements PullRefreshListener<ListView> {
	final LocationActivity activity;
	
	PoiRefreshListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// All-locations mode searches with a null query and search mode with the trimmed box text;
		// any other state starts no search.
		switch (activity.mCurrentState) {
		case STATE_ALL_LOCATION:
			AccountManager.getInstance().searchPoi(null);
			break;
		case STATE_SEARCH_LOCATION:
			AccountManager.getInstance().searchPoi(activity.mSearchbox.getText().toString().trim());
			break;
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
}
