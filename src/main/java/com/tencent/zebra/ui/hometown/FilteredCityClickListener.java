/*
 * The true flag tells setHometownAndRefresh that the position indexes the filtered results; group
 * is passed as 0. It finishes with RESULT_OK, like the grouped list.
 */
package com.tencent.zebra.ui.hometown;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the tapped city of the search results and returns to the camera.
 */
class FilteredCityClickListener implements AdapterView.OnItemClickListener {
    final HometownActivity activity;

    FilteredCityClickListener(HometownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.setHometownAndRefresh(true, 0, position);
        activity.finishWithAnimation(Activity.RESULT_OK);
    }
}
