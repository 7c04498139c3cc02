/*
 * After each edit, the activity's adapter is filtered by the trimmed text and the clear button is
 * shown or hidden.
 */
package com.tencent.zebra.ui.location;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
	final LocationActivity activity;

	SearchTextWatcher(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 在afterTextChanged中通过adapter过滤
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String searchText = s.toString();
		activity.filterAdapter(searchText.trim());

		// The check uses the untrimmed text, so whitespace alone shows the clear button while the
		// filter gets an empty string.
		if (!TextUtils.isEmpty(searchText)) {
			activity.mBtnLocClear.setVisibility(View.VISIBLE);
		} else {
			activity.mBtnLocClear.setVisibility(View.GONE);
		}

	}

}
