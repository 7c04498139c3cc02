/*
 * The close button ends the location screen with a cancelled result, through the activity's
 * animated finish.
 */
package com.tencent.zebra.ui.location;

import android.app.Activity;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final LocationActivity activity;
	
	CloseClickListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 点击"关闭"按钮
		activity.finishWithAnimation(Activity.RESULT_CANCELED);
	}
}
