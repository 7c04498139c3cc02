/*
 * Requests a garbage collection on its own thread. It raises CacheManager.gcRunning while the
 * request runs, so forceGc starts no second one.
 */
package com.tencent.zebra.logic.cache;

class GcRunnable implements Runnable {

	final CacheManager manager;

	GcRunnable( CacheManager manager ) {
		this.manager = manager;
	}

	@Override
	public void run() {
		CacheManager.gcRunning = true;
		System.gc();
		CacheManager.gcRunning = false;
	}

}
