/*
 * Shows thumbnails in list or grid ImageViews. loadImage answers from an LruCache of decoded
 * bitmaps when it can; otherwise it queues a decode on one worker thread and posts the result back
 * to the main thread. The tag set on each ImageView ties a finished decode to the view that still
 * wants it. A pause flag guarded by pauseLock holds the worker between images, and a volatile exit
 * flag makes queued work end early. addImageCache must run before loading for bitmaps to be kept;
 * without it every load decodes again.
 */
package com.tencent.zebra.util.loadimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.tencent.zebra.util.BitmapUtils;
import com.tencent.zebra.util.log.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads thumbnails (an asset path or a file) sampled to the image size on a worker thread into
 * ImageViews, keeping the decoded bitmaps in a memory LRU cache.
 */
public class ImageFetcher {
    private static final String TAG = "ImageFetcher";

    private final Context context;
    /**
     * Finished bitmaps go through the main looper because views may only be touched there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * There is one thread, so decodes run one at a time in the order loadImage queued them.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Monitor for pauseWork: the worker waits on it, and setPauseWork(false) wakes it.
     */
    private final Object pauseLock = new Object();
    /**
     * Stays null until addImageCache runs, and every use checks for null.
     */
    private LruCache<String, Bitmap> memoryCache;
    private int imageSize;
    private int loadingResId;
    /**
     * Volatile because both the worker and the main thread read it outside pauseLock.
     */
    private volatile boolean exitTasksEarly;
    /**
     * Only read and written while holding pauseLock.
     */
    private boolean pauseWork;

    public ImageFetcher(Context context, int imageSize) {
        this.context = context.getApplicationContext();
        this.imageSize = imageSize;
    }

    /** The drawable shown while an image loads. */
    public void setLoadingImage(int resId) {
        loadingResId = resId;
    }

    /**
     * Replaces any earlier cache. Bitmaps in the old cache are no longer looked up.
     */
    public void addImageCache(ImageCacheParams params) {
        // The budget is in kilobytes, so sizeOf must count in kilobytes too.
        memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // A bitmap under 1 KB still counts as 1, so no entry weighs 0. For example, a 100
                // x 100 ARGB_8888 bitmap is 40000 bytes and counts 39.
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
        Logger.info(TAG, "cache " + params.name + ": " + params.memCacheSize + " KB");
    }

    /**
     * Affects only decodes that start after the call. Cached bitmaps keep the size they were
     * decoded at, since the cache key is the path alone.
     */
    public void setImageSize(int size) {
        imageSize = size;
    }

    public LruCache<String, Bitmap> getMemoryCache() {
        return memoryCache;
    }

    /** While true, queued loads end without decoding or showing anything. */
    public void setExitTasksEarly(boolean exit) {
        exitTasksEarly = exit;
        // Wakes a paused worker so its wait loop sees the exit flag, and the queued tasks then
        // drain at once.
        setPauseWork(false);
    }

    /** While true (e.g. during a fling), the worker waits before decoding the next image. */
    public void setPauseWork(boolean pause) {
        synchronized (pauseLock) {
            pauseWork = pause;
            if (!pause) {
                // Only a resume wakes waiters. A pause just sets the flag, which the next task
                // checks before decoding.
                pauseLock.notifyAll();
            }
        }
    }

    /** Nothing to write: the cache is in memory only. */
    public void flushCache() {
    }

    /** Stops the worker thread; no load may follow. */
    public void closeCache() {
        // Interrupts a task waiting on pauseLock, which then returns, and discards queued tasks
        // without running them.
        worker.shutdownNow();
    }

    public void clearCache() {
        if (memoryCache != null) {
            // Bitmaps already on screen stay shown; only later loads miss and decode again.
            memoryCache.evictAll();
        }
    }

    /**
     * Shows the image at path in icon (from the cache at once, else the loading image until the
     * worker has decoded it) and the picked mark when isPicked.
     */
    public void loadImage(final String path, final ImageView icon, View picked, boolean isPicked) {
        // The mark is set before any early return, so a recycled item never keeps the previous
        // item's mark.
        picked.setVisibility(isPicked ? View.VISIBLE : View.INVISIBLE);
        // The tag records which path this view wants now; the posted result is compared against
        // it.
        icon.setTag(path);
        // The key is the path alone, so the same path at another imageSize reuses the first
        // decode.
        Bitmap cached = memoryCache != null ? memoryCache.get(path) : null;
        if (cached != null) {
            icon.setImageBitmap(cached);
            return;
        }
        // The placeholder is shown at once so a recycled view does not keep the old item's image
        // during the decode.
        icon.setImageResource(loadingResId);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (pauseLock) {
                    // This loops because a wake-up can arrive while pauseWork is set again. The
                    // exit flag ends the wait as well.
                    while (pauseWork && !exitTasksEarly) {
                        try {
                            pauseLock.wait();
                        } catch (InterruptedException e) {
                            // The interrupt comes from closeCache; the task ends without decoding.
                            return;
                        }
                    }
                }
                // Checked again after the wait, because the exit flag may have been set while the
                // worker was paused.
                if (exitTasksEarly) {
                    return;
                }
                // Decoding runs outside pauseLock so that setPauseWork calls from the main thread
                // never block behind it.
                final Bitmap bitmap = BitmapUtils.decodeBitmap(context, path, imageSize);
                if (bitmap == null) {
                    Logger.warn(TAG, "cannot decode " + path);
                    return;
                }
                if (memoryCache != null) {
                    // Cached even if the view has moved on, so a later load of the same path hits
                    // the cache.
                    memoryCache.put(path, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been recycled for another item meanwhile.
                        if (!exitTasksEarly && path.equals(icon.getTag())) {
                            // This runs on the main thread, so reading the tag and setting the
                            // bitmap cannot interleave with loadImage.
                            icon.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
