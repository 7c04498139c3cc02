/*
 * Switching the activity to STATE_NORMAL_HOMETOWN is all it does; updateState decides what that
 * state shows and hides.
 */
package com.tencent.zebra.ui.hometown;

import android.view.View;

/**
 * Leaves search mode for the grouped list.
 */
class CancelSearchListener implements View.OnClickListener {
    final HometownActivity activity;

    CancelSearchListener(HometownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateState(HometownActivity.State.STATE_NORMAL_HOMETOWN);
    }
}
