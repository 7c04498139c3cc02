/*
 * Treats search, go, done and unspecified keyboard actions as a submit.
 */
package com.tencent.zebra.ui.location;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.tencent.zebra.logic.LogicHub.AccountManager;
import com.tencent.zebra.util.log.Logger;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final LocationActivity activity;

	SearchEditorActionListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		Logger.debug(LocationActivity.TAG, "onCreate ActionId:" + actionId);
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_GO
				|| actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
			// The keyboard is hidden, f() is called on the list, a search starts with the trimmed
			// text and the manager is marked as searching, in that order.
			activity.toggleIme(false);
			activity.mPoiList.f();
			AccountManager.getInstance().searchPoi(activity.mSearchbox.getText().toString().trim());
			AccountManager.getInstance().setSearching(true);
		}
		// Returning false leaves the event unconsumed, so the editor's default action handling
		// still runs.
		return false;
	}

}
