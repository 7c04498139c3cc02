/*
 * Clicking cancel sets the location screen back to the all-locations state, which ends search
 * mode.
 */
package com.tencent.zebra.ui.location;

import android.view.View;

class CancelSearchClickListener implements View.OnClickListener {
	final LocationActivity activity;
	
	CancelSearchClickListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.updateState(LocationActivity.State.STATE_ALL_LOCATION);
	}
}
