/*
 * Hands WebView download requests to an external app by firing a VIEW intent through a system
 * chooser; any failure to launch is swallowed, so the page stays open.
 */
package com.tencent.zebra.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

class DownloadStartListener implements DownloadListener {
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Only MP4 types keep their MIME type, so a media player can claim them; other downloads
		// resolve on the URL alone.
		if (mimetype != null && mimetype.contains("mp4")) {
			intent.setDataAndType(Uri.parse(url), mimetype);
		} else {
			intent.setData(Uri.parse(url));
		}

		try {
			this.activity.startActivity(Intent.createChooser(intent, "选择"));
		} catch (ActivityNotFoundException ex) {
			return;
		} catch (Exception exception) {
			return;
		}
	}
	
	DownloadStartListener(ZebraEmbeddedWebActivity activity) {
		this.activity = activity;
	}
	final ZebraEmbeddedWebActivity activity;
}
