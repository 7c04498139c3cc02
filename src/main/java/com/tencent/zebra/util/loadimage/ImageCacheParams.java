/*
 * Holds the memory budget, in kilobytes, that ImageFetcher.addImageCache hands to its LruCache:
 * either the fixed default or a share of the heap.
 */
package com.tencent.zebra.util.loadimage;

import android.content.Context;

/**
 * Size of the memory cache of an ImageFetcher. The images are local files (assets or storage), so
 * no disk copy is kept and the cache name only labels the cache.
 */
public class ImageCacheParams {
    private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 5; // 5MB

    final String name;
    /** In kilobytes. */
    int memCacheSize = DEFAULT_MEM_CACHE_SIZE;

    /**
     * The context is not kept; only the name is stored.
     */
    public ImageCacheParams(Context context, String name) {
        this.name = name;
    }

    /** Sets the memory cache to this share of the heap, e.g. 0.1f of 64 MB gives 6554 KB. */
    public void setMemCacheSizePercent(float percent) {
        // The product is in bytes, so dividing by 1024 gives kilobytes. The percent must be large
        // enough that the rounded result stays above 0.
        memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
    }
}
