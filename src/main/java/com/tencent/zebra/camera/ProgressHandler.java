/*
 * Advances a RoundProgressBar on each timer tick message and stops the bar once its progress
 * passes the maximum.
 */
package com.tencent.zebra.camera;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final RoundProgressBar progressBar;

	ProgressHandler(RoundProgressBar roundProgressBar) {
		progressBar = roundProgressBar;
	}

	public void handleMessage(Message info) {
		// Only message 256, which ProgressTask sends, is handled, and only while the bar is
		// running, so ticks still queued after a stop do nothing.
		if ((info.what != 256) || (!progressBar.isRunning)) {
			return;
		}
		progressBar.currentProgress += progressBar.progressStep;
		progressBar.setProgress((int) progressBar.currentProgress);
		// The test is strictly greater: with step 10 and max 100, one tick shows 100 and the next
		// sets 110 and then finishes.
		if ((progressBar.currentProgress) > (progressBar.maxProgress)) {
			if (progressBar.progressListener != null) {
				progressBar.progressListener.onFinish();
			}
			progressBar.isRunning = false;
			// maxProgress returns to defaultMaxProgress while currentProgress keeps its last
			// value.
			progressBar.maxProgress = progressBar.defaultMaxProgress;
			if (progressBar.timer != null) {
				progressBar.timer.cancel();
				progressBar.timer = null;
			}
		}
	}
}
