/*
 * Returning true keeps ExpandableListView's default expand or collapse from running, so tapping a
 * header never collapses a group.
 */
package com.tencent.zebra.ui.hometown;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Groups stay expanded: a tap on a group header is consumed.
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final HometownActivity activity;

    GroupClickListener(HometownActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
