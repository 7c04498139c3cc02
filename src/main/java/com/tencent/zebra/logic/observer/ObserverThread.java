/*
 * HandlerThread that owns the observer's ObserverHandler. The handler is created right after the
 * thread starts, so it is null before start().
 */
package com.tencent.zebra.logic.observer;

import android.os.HandlerThread;

/**
 * Background thread of the data observer; its handler exists as soon as start() returns.
 */
class ObserverThread extends HandlerThread {
	final WatermarkDataObserver observer;
	ObserverHandler handler;

	ObserverThread(WatermarkDataObserver observer, String name) {
		super(name);
		this.observer = observer;
	}

	@Override
	public synchronized void start() {
		super.start();
		// getLooper waits until the new thread has prepared its looper, so the handler is ready
		// when start returns.
		handler = new ObserverHandler(this, getLooper());
	}

	/**
	 * Drops the pending work; quit() ends the thread.
	 */
	public void destroy() {
		if (handler != null) {
			// A null token removes every pending callback and message of this handler.
			handler.removeCallbacksAndMessages(null);
		}
	}
}
