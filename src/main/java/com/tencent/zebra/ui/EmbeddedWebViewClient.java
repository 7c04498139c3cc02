/*
 * Drives the activity's loading spinner and scheme handling from WebView page events, and switches
 * to a bundled error page on DNS failures. Finished pages and intercepted navigations both go
 * through the activity's handleScheme.
 */
package com.tencent.zebra.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.zebra.util.log.Logger;

class EmbeddedWebViewClient extends WebViewClient {
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
			// Tells the activity the bundled error page is showing; it is set only for host lookup
			// failures.
			this.activity.mShowErrorPage = true;
		view.loadUrl("file:///android_asset/html/error_page.html");
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		this.activity.startRefreshAnimation();
		// Because this is OR-ed with its old value, once a page under the fixed internal prefix
		// starts, mIsFromInternal stays true from then on.
		this.activity.mIsFromInternal = activity.mIsFromInternal || url.startsWith("http://m.syteria.com/");
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		this.activity.stopRefreshAnimation();

		String errorPage = "file:///android_asset/html/error_page.html";
		// Skipping the error page keeps handleScheme from acting on the local fallback URL.
		if (!errorPage.equalsIgnoreCase(url)) {
			activity.handleScheme(url);
		}
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);

		if (("http".equals(uri.getScheme()))
				|| ("https".equals(uri.getScheme()))) {
			// http(s) links load in this same view, with the spinner started first, except
			// about:blank. Every URL then still goes to handleScheme, and a true result consumes
			// the navigation.
			if (!url.contains("about:blank")) {
				activity.startRefreshAnimation();
				view.loadUrl(url);
			}
		}

		Logger.debug("WebView", "load url:" + url);
		if (activity.handleScheme(url))
			return true;
		return super.shouldOverrideUrlLoading(view, url);
	}
	
	EmbeddedWebViewClient(ZebraEmbeddedWebActivity activity) {
		this.activity = activity;
	}
	
	final ZebraEmbeddedWebActivity activity;
}
