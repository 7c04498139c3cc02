/*
 * Only afterTextChanged acts; the other two callbacks are required by TextWatcher and left empty.
 */
package com.tencent.zebra.ui.hometown;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Filters the city list by the trimmed text and shows the clear button while there is text.
 */
class SearchTextWatcher implements TextWatcher {
    final HometownActivity activity;

    SearchTextWatcher(HometownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String searchText = s.toString();
        // Filtering uses the trimmed text, so spaces alone list all cities. The clear button
        // checks the untrimmed text, so it stays visible for them.
        activity.mFilteredListAdapter.filter(searchText.trim());
        activity.mSearchboxClearBtn.setVisibility(TextUtils.isEmpty(searchText) ? View.GONE : View.VISIBLE);
    }
}
