/*
 * Opens the system wireless settings screen when clicked.
 */
package com.tencent.zebra.ui.camera;

import android.content.Intent;
import android.view.View;

class WirelessSettingsClickListener implements View.OnClickListener {

	private CameraActivity activity;
	WirelessSettingsClickListener(CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
			activity.startActivity(intent);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

}
