/*
 * Starts a keyword search when the keyboard's search, done, go or unspecified action fires: hides
 * the keyboard, shows the spinner, requests places for the trimmed query and sets DataManager's
 * refresh flag.
 */
package com.tencent.zebra.ui.location;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.log.Logger;

class SearchEditorListener implements android.widget.TextView.OnEditorActionListener {
    final LocationActivity activity;

    SearchEditorListener(LocationActivity locationActivity) {
        activity = locationActivity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        Logger.debug(LocationActivity.TAG, (new StringBuilder()).append("onCreate ActionId:").append(actionId).toString());
        switch(actionId){
        case EditorInfo.IME_ACTION_SEARCH:
        case EditorInfo.IME_ACTION_DONE:
        case EditorInfo.IME_ACTION_GO:
        case EditorInfo.IME_ACTION_UNSPECIFIED:
            activity.toggleIme(false);
            activity.mPoiList.setRefreshing();
            DataManager.getInstance().refreshLocation(activity.mSearchbox.getText().toString().trim());
            DataManager.getInstance().setRefreshFlag(true);
            break;
        }
        // Returns false for every action, so the default editor handling still runs.
        return false;
    }
}
