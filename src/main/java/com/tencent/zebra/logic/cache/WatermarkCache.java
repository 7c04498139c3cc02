/*
 * Holds two in-memory LRU caches, one of decoded watermark images keyed by a data string and one
 * of parsed WatermarkItem objects keyed by session id. Their sizes are fixed once in the
 * constructor, which calls initCaches to build both. Callers read and write through the
 * add/get/remove methods or take the caches directly from the getters. A set of soft-referenced
 * mutable bitmaps, guarded by reusableLock, is searched by getReusableBitmap for a bitmap whose
 * size matches a pending decode.
 */
package com.tencent.zebra.logic.cache;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.tencent.zebra.util.PriorityLruCache;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.loadimage.RecyclableBitmapDrawable;
import com.tencent.zebra.watermark.model.WatermarkItem;

import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 
 * Zebra cache for watermarks
 *
 */
public class WatermarkCache {
         private static final String LOG_TAG = "WatermarkCache";


    /**
     * Measured in kilobytes, like the value the constructor computes. It is replaced before the
     * caches are built.
     */
    private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 5; // 5MB

    private static final int DEFAULT_DOM_CACHE_SIZE = 20; // 20 items

    private PriorityLruCache<String, BitmapDrawable> imageCache;
    private PriorityLruCache<String, WatermarkItem> watermarkDomCache;
    
    private int memCacheSize = DEFAULT_MEM_CACHE_SIZE;
    private int domCacheSize = DEFAULT_DOM_CACHE_SIZE;

    
    /**
     * Created only on Honeycomb and later, so on older systems it stays null and getReusableBitmap
     * returns null. Soft references let the runtime free these bitmaps under memory pressure.
     */
    HashSet<SoftReference<Bitmap>> reusableBitmaps;
    final Object reusableLock = new Object();
    
    public WatermarkCache(float memCacheSizePercent, int domCacheSizeTemp) {

        long total = 0;

        // The range is inclusive, so 0.05 and 0.8 are accepted and anything outside them throws
        // before any cache exists.
        if (memCacheSizePercent < 0.05f || memCacheSizePercent > 0.8f) {
            throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
                    + "between 0.05 and 0.8 (inclusive)");
        }

        // The heap limit is capped at 64MB, so larger devices get no bigger cache than a 64MB one.
        total = Runtime.getRuntime().maxMemory();
        // use 64MB at most
        if (total > 64L * 1024 * 1024) {
            total = 64L * 1024 * 1024;
        }
        // Converts bytes to kilobytes. For example, a 64MB cap at 0.25 gives 67108864 * 0.25 /
        // 1024 = 16384 KB.
        memCacheSize = Math.round(total * memCacheSizePercent / 1024.0f);

        domCacheSize = domCacheSizeTemp;

        Logger.info(LOG_TAG, "Runtime.getRuntime().maxMemory()  =(M) "+Runtime.getRuntime().maxMemory()/(1024*1024));
        Logger.info(LOG_TAG, "Runtime.getRuntime().totalMemory() =(M) "+Runtime.getRuntime().totalMemory()/(1024*1024));
        Logger.info(LOG_TAG, "Runtime.getRuntime().freeMemory() =(M) "+Runtime.getRuntime().freeMemory()/(1024*1024));
        Logger.info(LOG_TAG, "memCacheSize (M) = " + memCacheSize / 1024);
        Logger.info(LOG_TAG, "domCacheSize (个)= " + domCacheSize);

        initCaches();
    }

    private void initCaches(){
        
        // The reusable set must exist before the image cache is built, because the image cache is
        // handed this object.
        if (Util.hasHoneycomb()) {
            reusableBitmaps = new HashSet<SoftReference<Bitmap>>();
        }
        imageCache = new ImageLruCache(this,memCacheSize,4);
        watermarkDomCache = new PriorityLruCache<String, WatermarkItem>(domCacheSize, 3);
    }
    
    
    public PriorityLruCache<String, BitmapDrawable> getImageCache() {
        return imageCache;
    }
    public PriorityLruCache<String, WatermarkItem> getWatermarkDomCache() {
        return watermarkDomCache;
    }
    
    /**
     * Returns a bitmap from reusableBitmaps that fits the given options, or null.
     */
    protected Bitmap getReusableBitmap(BitmapFactory.Options options) {
        // The lock covers both the search and the removal, so two callers can never take the same
        // bitmap.
        synchronized (reusableLock) {
            if (reusableBitmaps != null && !reusableBitmaps.isEmpty()) {
                final Iterator<SoftReference<Bitmap>> iterator = reusableBitmaps.iterator();
                Bitmap item;
                
                while (iterator.hasNext()) {
                    item = iterator.next().get();
            
                    // Only mutable bitmaps can be decoded into. Any entry whose referent was
                    // cleared or is immutable is removed while the loop passes over it, so later
                    // searches stay short.
                    if (null != item && item.isMutable()) {
                        if (canUseForInBitmap(item, options)) {
                            iterator.remove();
                            return item;
                        }
                    } else {
                        // Drop cleared or immutable bitmaps.
                        iterator.remove();
                    }
                }
            }
        }

        return null;
    }


    public void addBitmapToCache(String data, BitmapDrawable value) {
        if (data == null || value == null) {
            return;
        }

        if (imageCache != null) {
            RecyclableBitmapDrawable recycled = null;
            // Flags recyclable drawables as cached before they are stored, and plain
            // BitmapDrawable values are stored unflagged.
            if (RecyclableBitmapDrawable.class.isInstance(value)) {
                recycled = (RecyclableBitmapDrawable)value;
                recycled.setCached(true);
            }
            
            Logger.info(LOG_TAG, "[addBitmapToCache] put into memory cache , data = " + data);
            imageCache.put(data, value);
        }
    }
    
    public BitmapDrawable getBitmapFromCache(String data) {
        BitmapDrawable memValue = null;

        // A null or empty key skips the lookup and yields null, the same result as a miss.
        if (null != imageCache && !TextUtils.isEmpty(data)) {
            memValue = imageCache.get(data);
        }
        return memValue;
    }
    
    public void addWatermarkDomToCache(String sid, WatermarkItem value) {
        if (sid == null || value == null) {
            return;
        }

        if (watermarkDomCache != null) {
            Logger.info(LOG_TAG, "[addWatermarkDomToCache] put into memory cache , data = " + sid);
            watermarkDomCache.put(sid, value);
            // The item is stored before the condition opens, so a thread waiting for the pushed
            // session can find it in the cache. Any other sid does not open it.
            String pushSid = CacheManager.getInstance().pushSessionId;
            if(!TextUtils.isEmpty(pushSid) && pushSid.equals(sid)) {
                Logger.info(LOG_TAG, "open dealWithNewIntent thread, sid  = " + sid + ", push sid = " + pushSid);
                CacheManager.getInstance().getDealIntentCondition().open();
            }
        }
    }
    
    public WatermarkItem getWatermarkDomFromCache(String sid) {
        WatermarkItem memValue = null;

        if (null != watermarkDomCache && !TextUtils.isEmpty(sid)) {
            memValue = watermarkDomCache.get(sid);
            Logger.debug(LOG_TAG, "WatermarkDomCache cache hit");
        }
        return memValue;
    }
    
    
    
    
    
    public void removeWatermarkDomFromCache(String sid) {
        
        if (null != watermarkDomCache && !TextUtils.isEmpty(sid)) {
            watermarkDomCache.remove(sid);
            Logger.info(LOG_TAG, "removeWatermarkDomFromCache, sid = " + sid);
        }
    }
    
    /**
     * Walks a snapshot of the keys, so changes to the cache during the loop do not disturb
     * iteration. Every key is counted, including keys whose get returns null. Each found item that
     * has a config has that config released.
     */
    public int countWatermarkDoms() {
        int count = 0;
        if(null != watermarkDomCache) {
            Set<String> sids = watermarkDomCache.snapshot().keySet();
            Iterator<String> sidsIterator = sids.iterator();
            WatermarkItem watermarkItem;
            while (sidsIterator.hasNext()) {
                watermarkItem = watermarkDomCache.get(sidsIterator.next());
                if (null != watermarkItem && null != watermarkItem.config) {
                    watermarkItem.config.release();
                }
                count++;
            }
        }
        return count;
    }
    
    public void trimImageCacheToSize(int maxSize){
        if (null != imageCache) {
            imageCache.trimToSize(maxSize);
            Logger.debug(LOG_TAG, "WatermarkImageCache trimImageCacheToSize = "+maxSize);
        }
    }
    
    public void trimDomCacheToSize(int maxSize){
        if (null != watermarkDomCache) {
            watermarkDomCache.trimToSize(maxSize);
            Logger.debug(LOG_TAG, "WatermarkDomCache trimDomCacheToSize = "+maxSize);
        }
    }
    
    public void clearAllCaches(){
        if (null != imageCache) {
            imageCache.evictAll();
        }
        if (null != watermarkDomCache) {
            watermarkDomCache.evictAll();
        }
    }
    
    public void clearImageCache(){
        if (null != imageCache) {
            imageCache.evictAll();
        }
    }

    /**
     * Checks whether the bitmap has exactly the size the decode options will produce
     * (out size divided by inSampleSize).
     * 
     * @return true if the bitmap can be used as inBitmap for these options, false otherwise.
     */

    private static boolean canUseForInBitmap(Bitmap bitmap, BitmapFactory.Options options) {
        // The decoded size is the out size divided by the sample factor, with integer truncation.
        // For example, 1001x600 with inSampleSize 2 gives 500x300, and only an exact match is
        // accepted.
        int width = options.outWidth / options.inSampleSize;
        int height = options.outHeight / options.inSampleSize;

        return (bitmap.getWidth() == width && bitmap.getHeight() == height);

    }
    

    @TargetApi(12)
    public static int getBitmapSize(BitmapDrawable value){
        Bitmap bitmap = value.getBitmap();

        // Pre HC-MR1
        if (!Util.hasHoneycombMR1()) {
            // Before HC-MR1 the size is row bytes times height. For example, a 100x50 ARGB_8888
            // bitmap has 400 row bytes, which gives 20000 bytes.
            return bitmap.getRowBytes() * bitmap.getHeight();
        }

        // HC-MR1
        return bitmap.getByteCount();
    }
}
