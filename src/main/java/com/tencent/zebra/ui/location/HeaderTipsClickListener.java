/*
 * Tapping the header tip puts the activity's pull-to-refresh place list into its refreshing state.
 */
package com.tencent.zebra.ui.location;

import android.view.View;

class HeaderTipsClickListener implements View.OnClickListener {
	final LocationActivity activity;

	HeaderTipsClickListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mPoiList.setRefreshing();
	}

}
