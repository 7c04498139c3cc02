/*
 * Chrome client for the embedded web activity that ignores page titles by leaving the title
 * callback empty.
 */
package com.tencent.zebra.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class EmbeddedWebChromeClient extends WebChromeClient {
	@Override
	public void onReceivedTitle(WebView view, String title) {
	}
	
	EmbeddedWebChromeClient(ZebraEmbeddedWebActivity activity) {
		this.activity = activity;
	}
	
	final ZebraEmbeddedWebActivity activity;

}
