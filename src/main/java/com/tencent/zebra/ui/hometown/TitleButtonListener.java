/*
 * RESULT_CANCELED tells the caller no city was chosen. Unlike the city listeners, it stores
 * nothing before finishing.
 */
package com.tencent.zebra.ui.hometown;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's close button leaves without choosing a city.
 */
class TitleButtonListener implements View.OnClickListener {
    final HometownActivity activity;

    TitleButtonListener(HometownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithAnimation(Activity.RESULT_CANCELED);
    }
}
