/*
 * Clearing the editable fires SearchTextWatcher, which refilters with an empty keyword and hides
 * the clear button.
 */
package com.tencent.zebra.ui.hometown;

import android.view.View;

/**
 * Clears only the search text; the watcher then lists all cities again.
 */
class ClearSearchListener implements View.OnClickListener {
    final HometownActivity activity;

    ClearSearchListener(HometownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mSearchbox.getText().clear();
    }
}
