/*
 * TimerTask that hands the observer the current altitude from LocationInfo. It runs on the Timer's
 * own thread, not the UI thread.
 */
package com.tencent.zebra.logic.observer;

import com.tencent.zebra.util.LocationInfo;

import java.util.TimerTask;

/**
 * Every two seconds of the altitude timer: passes on the altitude of the last location fix.
 */
class AltitudeTickTask extends TimerTask {
	final WatermarkDataObserver observer;

	AltitudeTickTask(WatermarkDataObserver observer) {
		this.observer = observer;
	}

	@Override
	public void run() {
		// The int cast drops any fraction, so 12.9 becomes 12.
		observer.onAltitudeChanged((int) LocationInfo.getInstance().altitude);
	}
}
