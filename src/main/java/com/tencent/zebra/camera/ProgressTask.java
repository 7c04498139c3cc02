/*
 * Timer task that posts message 256 to the bar's handler, so each update runs on that handler's
 * thread instead of the timer's.
 */
package com.tencent.zebra.camera;

import java.util.TimerTask;

class ProgressTask extends TimerTask {
	final RoundProgressBar progressBar;

	ProgressTask(RoundProgressBar roundProgressBar) {
		progressBar = roundProgressBar;
	}

	public void run() {
		progressBar.handler.obtainMessage(256).sendToTarget();
	}
}
