/*
 * Returning false lets the default editor action run after the keyboard is hidden. actionId and
 * event are ignored, so every action behaves the same.
 */
package com.tencent.zebra.ui.hometown;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action only hides the keyboard; the list is already filtered while typing.
 */
class SearchActionListener implements TextView.OnEditorActionListener {
    final HometownActivity activity;

    SearchActionListener(HometownActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.toggleIme(false);
        return false;
    }
}
