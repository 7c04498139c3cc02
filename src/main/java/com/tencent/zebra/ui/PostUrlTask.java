/*
 * Runnable that POSTs the given body to the activity's mStrUrl in its WebView; the URL is read
 * when the task runs, not when it is built.
 */
package com.tencent.zebra.ui;

class PostUrlTask implements Runnable {
	@Override
	public void run() {
		if (activity.mWebView != null)
			activity.mWebView.postUrl(activity.mStrUrl, postData);
	}
	
	PostUrlTask(ZebraEmbeddedWebActivity activity, byte postData[]) {
		this.activity = activity;
		this.postData = postData;
		
	}
	
	final ZebraEmbeddedWebActivity activity;
	final byte[] postData;
}
