/*
 * Runnable that loads the activity's current mStrUrl into its WebView, doing nothing if the view
 * is gone.
 */
package com.tencent.zebra.ui;

class LoadUrlTask implements Runnable {
	@Override
	public void run() {
		if (activity.mWebView != null)
			activity.mWebView.loadUrl(activity.mStrUrl);
	}
	
	LoadUrlTask(ZebraEmbeddedWebActivity activity) {
		this.activity = activity;
	}
	final ZebraEmbeddedWebActivity activity;
}
