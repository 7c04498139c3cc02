/*
 * A click empties the search box's text in place and leaves the screen's state unchanged.
 */
package com.tencent.zebra.ui.location;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
	final LocationActivity activity;
	
	ClearSearchClickListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mSearchbox.getText().clear();
	}
}
