/*
 * TimerTask that asks the observer to refresh its date and time digits. It runs on the Timer's own
 * thread, not the UI thread.
 */
package com.tencent.zebra.logic.observer;

import java.util.TimerTask;

/**
 * Each second of the running clock: the date and time digits follow now.
 */
class ClockTickTask extends TimerTask {
	final WatermarkDataObserver observer;

	ClockTickTask(WatermarkDataObserver observer) {
		this.observer = observer;
	}

	@Override
	public void run() {
		observer.updateDateDigits(null);
	}
}
