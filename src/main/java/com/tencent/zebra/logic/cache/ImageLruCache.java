package com.tencent.zebra.logic.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.tencent.zebra.util.PriorityLruCache;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.loadimage.RecyclableBitmapDrawable;

import java.lang.ref.SoftReference;

/**
 * LRU cache of watermark drawables, sized in KB, that feeds evicted plain bitmaps back for reuse.
 */
class ImageLruCache extends PriorityLruCache<String, BitmapDrawable> {
	
	final WatermarkCache manager;

	ImageLruCache(WatermarkCache manager, int maxSizeKb, int maxPriority) {
		super(maxSizeKb, maxPriority);
		this.manager = manager;
	}

	// 内存缓存自动回收处理，如添加可复用Bitmap
	@Override
	protected void entryRemoved( boolean evicted, String key,
			BitmapDrawable oldValue, BitmapDrawable newValue) {


		Logger.log( "WatermarkCache", "[entryRemoved] key = " + key );

		// Recycling drawables are only unmarked; their bitmaps are never added to the reuse set.
		if (RecyclableBitmapDrawable.class.isInstance(oldValue)) {
			// The removed entry is a recycling drawable, so notify it
			// that it has been removed from the memory cache
			Logger.log("WatermarkCache", "[entryRemoved] is RecyclingBitmapDrawable, key = "
					+ key);
			((RecyclableBitmapDrawable) oldValue).setCached(false);
		} else {
			// The removed entry is a standard BitmapDrawable
			if (Util.hasHoneycomb()) {
				// We're running on Honeycomb or later, so add the bitmap
				// to a SoftReference set for possible use with inBitmap later
				Logger.log("WatermarkCache",
						"[entryRemoved] add to mReusableBitmaps, key = " + key);
				// reusableBitmaps is non-null on exactly the same Honeycomb condition that
				// initCaches uses.
				synchronized (manager.reusableLock) {
					manager.reusableBitmaps.add(new SoftReference<Bitmap>(oldValue
							.getBitmap()));
				}
				
			}
		}
	}

	// 内存缓存自动计算缓存单位大小
	@Override
	protected int sizeOf( String key, BitmapDrawable value ) {
		int size = WatermarkCache.getBitmapSize( value) / 1024;
		// Bitmaps under 1 KB still count as 1, so every entry takes up space in the cache.
		return size == 0 ? 1 : size;
	}
}
