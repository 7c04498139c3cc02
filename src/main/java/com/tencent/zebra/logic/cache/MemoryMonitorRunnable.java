/*
 * Background loop for the memory overlay: each pass refreshes CacheManager's heap fields and posts
 * message 0 so MemoryStatsHandler redraws, then sleeps one second.
 */
package com.tencent.zebra.logic.cache;

class MemoryMonitorRunnable implements Runnable {

	final CacheManager manager;
	
	MemoryMonitorRunnable( CacheManager manager ) {
		this.manager = manager;
	}
	@Override
	public void run() {
		for (;;) {
			manager.updateMemoryStats();
			manager.memoryHandler.sendEmptyMessage(0);
			// The flag is checked after posting, so one final update is still sent once monitoring
			// stops.
			if (!manager.monitoring)
				break;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
