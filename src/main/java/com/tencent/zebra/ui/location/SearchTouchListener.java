/*
 * Each touch event on the search box switches to search state and checks the keyboard.
 */
package com.tencent.zebra.ui.location;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
	final LocationActivity activity;
	
	SearchTouchListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.updateState(LocationActivity.State.STATE_SEARCH_LOCATION);
		activity.checkIme();
		// False lets the view still handle the touch, such as focus and cursor.
		return false;
	}

}
