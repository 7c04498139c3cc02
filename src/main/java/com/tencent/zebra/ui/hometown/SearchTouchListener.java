/*
 * updateState runs on every touch event, whether down, move or up. Returning false lets the box
 * handle the touch as usual, for example placing the cursor.
 */
package com.tencent.zebra.ui.hometown;

import android.view.MotionEvent;
import android.view.View;

/**
 * Any touch on the search box switches to search mode; the box still handles the touch.
 */
class SearchTouchListener implements View.OnTouchListener {
    final HometownActivity activity;

    SearchTouchListener(HometownActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.updateState(HometownActivity.State.STATE_SEARCH_HOMETOWN);
        return false;
    }
}
