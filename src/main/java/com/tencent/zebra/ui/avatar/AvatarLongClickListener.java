/*
 * Handles long presses on the avatar grid's main adapter cells. The cell's path is looked up in
 * AvatarMgrActivity's adapter, and a two-row AvatarDialogs dialog opens for it only when it
 * differs from DataManager's current avatar path. Returning true consumes the press.
 */
package com.tencent.zebra.ui.avatar;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.log.Logger;

class AvatarLongClickListener implements AdapterView.OnItemLongClickListener {
    /**
     * Held so the handler can read the activity's package-visible adapter and pass the activity to
     * the dialog it builds.
     */
    final AvatarMgrActivity activity;
    AvatarLongClickListener(AvatarMgrActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent,
                                   View view,
                                   int position,
                                   long id) {
        Logger.warn(AvatarMgrActivity.TAG, "[onItemLongClick] i = " + position);
        if(activity.mAdapter != null){

            String path = (String) activity.mAdapter.getItem(position);

            // No dialog is offered for an empty cell path or for the avatar DataManager currently
            // holds.
            if (!TextUtils.isEmpty(path) && !path.equals(DataManager.getInstance().getAvatarPath())) {
                Logger.warn(AvatarMgrActivity.TAG, "[onItemLongClick] show delete Dialog, the path = " + path);
                AvatarDialogs.createDialog(activity, AvatarDialogs.TYPE_TWO_ROW, path).show();
                return true;
            }
        }
        // A cell that cannot be deleted leaves the event unconsumed, so the regular item click can
        // still fire after the long press.
        return false;
    }

}
