/*
 * On click, cancels the activity's connection dialog and unregisters its network-state receiver,
 * each only when it is set.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;

import com.tencent.zebra.util.log.Logger;

class DisconnectClickListener implements View.OnClickListener {

	private CameraActivity activity;
	DisconnectClickListener(CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        // unregisterReceiver throws if the receiver is not registered, so any failure here is
        // logged instead of ending the click; a dialog failure also skips the unregister.
        try {
            if (activity.connectionDlg != null)
            	activity.connectionDlg.cancel();
            if (activity.netstateReceiver != null)
            	activity.unregisterReceiver(activity.netstateReceiver);
        } catch (Exception e) {
            Logger.e(CameraActivity.TAG, "Error caught while unregisterReceiver.", e);
        }
	}

}
