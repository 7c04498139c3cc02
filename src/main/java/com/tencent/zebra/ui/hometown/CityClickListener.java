/*
 * Passes false to mark the positions as belonging to the grouped list, with the tapped group and
 * child, then finishes with RESULT_OK. Returning true tells the list the click was handled.
 */
package com.tencent.zebra.ui.hometown;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * Stores the tapped city of the grouped list and returns to the camera.
 */
class CityClickListener implements ExpandableListView.OnChildClickListener {
    final HometownActivity activity;

    CityClickListener(HometownActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        activity.setHometownAndRefresh(false, groupPosition, childPosition);
        activity.finishWithAnimation(Activity.RESULT_OK);
        return true;
    }
}
