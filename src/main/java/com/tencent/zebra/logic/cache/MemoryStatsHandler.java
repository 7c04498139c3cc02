/*
 * Main-thread side of the memory overlay. Message 0 writes CacheManager's heap figures and cache
 * counters into its TextView, and message 1 shows a toast through the manager's context.
 */
package com.tencent.zebra.logic.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.zebra.util.ZebraToast;

class MemoryStatsHandler extends Handler {
	
	final CacheManager manager;

	MemoryStatsHandler( CacheManager manager, Looper looper ) {
		super(looper);
		this.manager = manager;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// Heap values are longs divided by MEGABYTE, so they are whole megabytes: 268435456
			// bytes shows as 256.00MB. Cache sizes are divided by 1024f, so 2048 shows as 2.00MB.
			// This case needs both caches present, as between init2 and release.
			manager.memoryView.setText("maxMemory:"
					+ manager.formatter.format(manager.maxMemory / CacheManager.MEGABYTE)
					+ "MB\n"
					+ "totalMemory:"
					+ manager.formatter.format(manager.totalMemory / CacheManager.MEGABYTE)
					+ "MB\n"
					+ "usedMemory:"
					+ manager.formatter.format(manager.usedMemory / CacheManager.MEGABYTE)
					+ "MB\n"
					+ "freeMemory:"
					+ manager.formatter.format(manager.freeMemory / CacheManager.MEGABYTE)
					+ "MB\n" + "场景缓存:"
					+ manager.formatter.format(manager.getImageCache().getMemoryCache().size() / 1024f)
					+ "MB\n" + "水印缓存:"
					+ manager.formatter.format(manager.getWatermarkCache().getImageCache().size() / 1024f)
					+ "MB/"
					+ manager.formatter.format(manager.getWatermarkCache().getImageCache().maxSize() / 1024f)
					+ "MB\n" + "DOM缓存:"
					+ manager.getWatermarkCache().getWatermarkDomCache().size() + "/"
					+ manager.getWatermarkCache().getWatermarkDomCache().maxSize() + "\n"
					+ "水印缓存添加次数:"
					+ manager.getWatermarkCache().getImageCache().putCount() + "\n"
					+ "水印缓存删除次数:"
					+ manager.getWatermarkCache().getImageCache().evictionCount() + "\n"
					+ "DOM缓存添加次数:"
					+ manager.getWatermarkCache().getWatermarkDomCache().putCount() + "\n"
					+ "DOM缓存删除次数:"
					+ manager.getWatermarkCache().getWatermarkDomCache().evictionCount());
			break;
		case 1:
		    ZebraToast.makeText( manager.context, "", 0).show();
		    break;
		}
	}
}
