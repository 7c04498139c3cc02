/*
 * Holds the app's image caches and memory housekeeping behind a lazily created singleton. init2
 * must run first: it stores the context, logs device memory figures, configures the global
 * Universal Image Loader, and builds the watermark cache and an ImageFetcher. On API 14 and later,
 * init2 also registers ComponentMemoryCallbacks, so system memory pressure reaches
 * onLowMemoryTrim. An optional debug overlay shares the heap fields below: MemoryMonitorRunnable
 * refreshes them about once a second, and MemoryStatsHandler draws them on the main thread.
 * release unregisters the callbacks, closes the fetcher and drops the singleton, so the next
 * getInstance builds a fresh manager.
 */
package com.tencent.zebra.logic.cache;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.loadimage.ImageCacheParams;
import com.tencent.zebra.util.loadimage.ImageFetcher;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebrasdk.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class CacheManager {

	private static final String TAG = "CacheManager";

	private static CacheManager sInstance;


	/**
	 * Target size given to ImageFetcher, both when it is created and again by trimImageCache.
	 */
	private static final int IMAGE_CACHE_SIZE = 800;

	/**
	 * Codes understood by onLowMemoryTrim: 0 empties the watermark and image caches, and 1 only
	 * shrinks the watermark caches. ComponentMemoryCallbacks passes these as literals, so the
	 * values must stay in step.
	 */
	private static final int TRIM_LEVEL_ALL = 0;
	private static final int TRIM_LEVEL_SHRINK = 1;

	private ImageFetcher imageCache;

	private WatermarkCache watermarkCache;

	/**
	 * Bytes per megabyte, used to turn byte counts into MB for the logs and the overlay.
	 */
	public static final long MEGABYTE = 1024 * 1024;

	Context context;

	private ComponentCallbacks componentCallbacks;

	/**
	 * Heap figures in bytes. updateMemoryStats writes them on the monitor thread, and
	 * MemoryStatsHandler reads them on the main thread.
	 */
	long maxMemory;
	long totalMemory;
	long usedMemory;
	long freeMemory;

	private Activity activity;

	private WindowManager.LayoutParams layoutParams;
	TextView memoryView;
	private WindowManager windowManager;
	private boolean memoryMonitorEnabled = false;
	Handler memoryHandler;
	NumberFormat formatter;
        /**
         * Loop flag for MemoryMonitorRunnable; once stopMemoryMonitor clears it, the thread ends
         * after its current pass.
         */
        boolean monitoring;
	private Thread monitorThread;

	public String pushSessionId;//保存点击推送进入应用，取到的sessionId
	/**
	 * Null until setPushSessionId runs; each call replaces it with a new, closed
	 * ConditionVariable.
	 */
	private ConditionVariable dealIntentCondition;

	/**
	 * 获取当前实例
	 * 
	 * @return CacheManager实例对象
	 */
	public static CacheManager getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from each building a manager.
        if ( sInstance == null ) {
            synchronized ( CacheManager.class ) {
                if ( sInstance == null )
                	sInstance = new CacheManager();
            }
        }
        return sInstance;
    }

	/**
	 * The getters, trimImageCache and the memory monitor read the fields assigned here, so this
	 * must run before they are used.
	 */
	@SuppressLint("NewApi")
	public void init2( Context context ) {
		Logger.log(TAG, "[init] + Begin");
		this.context = context;


		// memoryClass, largeMemoryClass and MemoryInfo are only logged; no cache size below is
		// derived from them.
		ActivityManager am = ( (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE ) );
		int memoryClass = am.getMemoryClass();
		// getLargeMemoryClass exists only from API 11, hence the Honeycomb check and the NewApi
		// suppression.
		if ( Util.hasHoneycomb() ) {
			int largeMemoryClass = am.getLargeMemoryClass();
			Logger.log( TAG, "[init] largeMemoryClass(M):" + largeMemoryClass );
		}

		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo( mi );
		
		long availMem = mi.availMem;
		long threshold = mi.threshold;
		
		Logger.log(TAG, "[init] ========Memory========" );
		Logger.log( TAG, "[init] memoryClass(M):" + memoryClass );
		// totalMem was added in API 16, so it is logged only on Jelly Bean and later.
		if ( Util.hasJellyBean() )
			Logger.log( TAG, "[init] totalMem(M):" + mi.totalMem / MEGABYTE );
		Logger.log(TAG, "[init] availMem(M):" + availMem / MEGABYTE );
		Logger.log(TAG, "[init] threshold(M):" + threshold / MEGABYTE );

		Logger.log(TAG, "[init] ========Memory========");
		
		File cacheDir = StorageUtils.getCacheDirectory(context);

		// Decoded images are held at most 240x400, and disc copies are re-encoded as JPEG at
		// quality 75. Three worker threads below normal priority take tasks first in, first out,
		// and disc file names are hash codes of the image URIs.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheExtraOptions(240, 400) 
				.discCacheExtraOptions(240, 400, Bitmap.CompressFormat.JPEG, 75, null)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache( 2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.memoryCacheSizePercentage(10)
				.discCache( new UnlimitedDiscCache(cacheDir) )
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileCount(100)
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(context))
				.imageDecoder(new BaseImageDecoder(true))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs()
				.build();
		
		// ImageLoader is a process-wide singleton, so this configuration applies to every caller.
		ImageLoader.getInstance().init(config);
		

		watermarkCache = new WatermarkCache(0.1f, 20);
		
		// Only an in-memory bitmap cache is kept (the images are local files).
		ImageCacheParams mDiskCache = new ImageCacheParams( context, "image_cache" );
		mDiskCache.setMemCacheSizePercent( 0.05f );
		
		imageCache = new ImageFetcher( context, IMAGE_CACHE_SIZE );
		imageCache.addImageCache( mDiskCache );
		// Clears the exit flag that release later sets to true before it flushes and closes the
		// fetcher.
		imageCache.setExitTasksEarly(false);
		

		// Kept for the memory overlay, which adds and removes its view through this manager.
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		// memoryMonitorEnabled starts false, so the overlay starts here only if it was switched on
		// earlier on this same instance.
		if (memoryMonitorEnabled)
			startMemoryMonitor();

		// registerComponentCallbacks needs API 14. If it fails, the error is printed and init
		// continues without memory callbacks.
		if (Build.VERSION.SDK_INT >= 14) {
			componentCallbacks = new ComponentMemoryCallbacks(this);

			try {
				context.registerComponentCallbacks(componentCallbacks);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		Logger.log(TAG, "[init] + End");
	}
	


	@SuppressLint("NewApi")
	public void release() {

		// The callback can only have been registered on API 14 and later. The null checks also
		// cover a release with no earlier init2.
		if (Util.hasIceCreamSandwich()) {
			if (context != null && componentCallbacks != null) {
				try {
					context.unregisterComponentCallbacks(componentCallbacks);
				} catch (Exception e) {
					e.printStackTrace();
				}
				context = null;
				componentCallbacks = null;
			}
		}
		
		
		// Reverses init2's setExitTasksEarly(false) before flushing and closing; afterwards
		// getImageCache returns null.
		if (imageCache != null) {
			imageCache.setExitTasksEarly( true );
			imageCache.flushCache();
			imageCache.closeCache();
			imageCache = null;
		}
		// The watermark cache is emptied, but the field is kept, so getWatermarkCache still
		// returns it.
		if (watermarkCache != null) {
			watermarkCache.clearAllCaches();
		}

		if (memoryMonitorEnabled)
			stopMemoryMonitor();
		
		context = null;

        // The next getInstance builds a new manager; any caller still holding this instance keeps
        // the released one.
        sInstance = null;

	}

	/**
	 * GcRunnable sets this and clears it again; forceGc starts no new thread while it is true.
	 */
	static volatile boolean gcRunning;

	/**
	 * Returns at once; System.gc is requested on a separate thread.
	 */
	public void forceGc() {
		if (!gcRunning) {
			new Thread(new GcRunnable(this)).start();
		}
	}
	
	/**
	 * Levels other than 0 and 1 are logged and otherwise ignored. Level 1 trims each watermark
	 * cache to its own getTrimToSize value and leaves the ImageFetcher untouched.
	 */
	public void onLowMemoryTrim( int level ) {
		Logger.log(TAG, "onLowMemoryTrim, type:" + level);
		switch (level) {
		case TRIM_LEVEL_ALL:
			if (watermarkCache != null)
				watermarkCache.clearAllCaches();
			if (imageCache != null)
				imageCache.clearCache();
			break;
		case TRIM_LEVEL_SHRINK:
			if (watermarkCache != null) {
				watermarkCache.trimImageCacheToSize(watermarkCache.getImageCache().getTrimToSize());
				watermarkCache.trimDomCacheToSize(watermarkCache.getWatermarkDomCache().getTrimToSize());
			}
			break;
		}
	}

	/**
	 * The system's low-memory signal only shrinks the watermark caches; it never empties them.
	 */
	public void onLowMemory() {
		onLowMemoryTrim(TRIM_LEVEL_SHRINK);
	}
	
	/**
	 * Used memory is total minus free: 48 MB total and 12 MB free give 36 MB used. Each Runtime
	 * call reads the heap again, so the four values come from slightly different moments.
	 */
	public void updateMemoryStats() {
		maxMemory = Runtime.getRuntime().maxMemory();
		totalMemory = Runtime.getRuntime().totalMemory();
		usedMemory = Runtime.getRuntime().totalMemory()
				- Runtime.getRuntime().freeMemory();
		freeMemory = Runtime.getRuntime().freeMemory();
	}

	/**
	 * Needs the context and window manager stored by init2. The deprecated TYPE_PHONE window type
	 * is why deprecation warnings are suppressed.
	 */
	@SuppressWarnings("deprecation")
	public void startMemoryMonitor() {
		memoryMonitorEnabled = true;
		monitoring = true;
		updateMemoryStats();
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        // This value is replaced two lines below by a set that adds FLAG_NOT_TOUCHABLE. As a
        // result, the top-right overlay, sized to its text, takes neither touches nor focus.
        layoutParams.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        //设置显示位置
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        
        
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //初始化悬浮的文本框
        memoryView = new TextView(context);

        memoryView.setBackgroundColor(context.getResources().getColor(R.color.zebra_memory_usage_background));
        memoryView.setSingleLine(false);
        windowManager.addView(memoryView, layoutParams);
        // The handler is bound to the main looper, so messages from the monitor thread update the
        // TextView on the UI thread. The formatter is created before the thread starts because the
        // handler uses it.
        memoryHandler = new MemoryStatsHandler( this, Looper.getMainLooper() );
		formatter = new DecimalFormat( "0.00" );
        monitorThread = new Thread( new MemoryMonitorRunnable(this) );
        monitorThread.start();
	}
	
	
	/**
	 * Removes the view only if one was added; the monitor thread then sees monitoring false and
	 * stops within about a second.
	 */
	public void stopMemoryMonitor() {
		memoryMonitorEnabled = false;

		if (memoryView != null) {
	     	monitoring = false;
	     	windowManager.removeView(memoryView);
		}

	}

	public void setMemoryMonitor(boolean enabled) {

		if (enabled)
			startMemoryMonitor();
		else
			stopMemoryMonitor();
	}

	public boolean isMemoryMonitorEnabled() {
		return this.memoryMonitorEnabled;
	}
	
	public ImageFetcher getImageCache() {
		return imageCache;
	}

	public WatermarkCache getWatermarkCache() {
		return watermarkCache;
	}

	/**
	 * Resets the fetcher to IMAGE_CACHE_SIZE; does nothing after release.
	 */
	public void trimImageCache() {
		if (imageCache != null)
			imageCache.setImageSize( IMAGE_CACHE_SIZE );
	}

	/**
	 * A thread still blocked on the previous condition is not woken by opening the new one.
	 */
	public void setPushSessionId(String pushSessionId ) {
		this.pushSessionId = pushSessionId;
		this.dealIntentCondition =  new ConditionVariable();
	}
	
	public ConditionVariable getDealIntentCondition() {
		return this.dealIntentCondition;
	}
	
}
