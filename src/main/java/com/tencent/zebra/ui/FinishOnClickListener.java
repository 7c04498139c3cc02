/*
 * Click listener that closes the embedded web activity, reporting RESULT_OK to its caller before
 * finishing.
 */
package com.tencent.zebra.ui;

import android.app.Activity;
import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
	public void onClick(View v) {
		this.activity.setResult(Activity.RESULT_OK);
		this.activity.finish();
	}
	
	FinishOnClickListener(ZebraEmbeddedWebActivity activity) {
		this.activity = activity;
	}
	
	final ZebraEmbeddedWebActivity activity;
}
