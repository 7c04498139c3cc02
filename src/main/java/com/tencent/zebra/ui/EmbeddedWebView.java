/*
 * WebView held by the embedded web activity; its click handling swallows any exception from the
 * base click and reports false instead.
 */
package com.tencent.zebra.ui;

import android.content.Context;
import android.webkit.WebView;

class EmbeddedWebView extends WebView {
	@Override
	public boolean performClick() {
        // Stays false when super throws, so callers see the click as unhandled.
        boolean result = false;
        try {
            result = super.performClick();
        } catch (Exception e) {
        }

        return result;
	}
	
	EmbeddedWebView(ZebraEmbeddedWebActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	final ZebraEmbeddedWebActivity activity;
}
