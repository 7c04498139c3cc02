/*
 * Shows the watermark catalogue as a pull-to-refresh grid with type headers, plus an optional
 * promotional banner. onCreate builds mItemData through updateData from DataManager's type and
 * watermark lists. It then wires the adapter and listeners and gives DataManager the screen's
 * handler. With an empty list it either requests gallery data or shows the failure label. Download
 * events reach grid cells through updateItem, which maps a watermark sid to its visible child
 * using positions the adapter records with addItemPosition. Thumbnails live in an LRU cache
 * measured in kilobytes, and finish unregisters the handler and empties that cache before closing
 * with a result.
 */
package com.tencent.zebra.ui.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.zebra.AsyncFetchThumbnailTask;
import com.tencent.zebra.foundation.widget.PullToRefreshStickyHeaderGridView;
import com.tencent.zebra.foundation.widget.StickyGridAdapterWrapper;
import com.tencent.zebra.foundation.widget.StickyGridHeadersGridView;
import com.tencent.zebra.foundation.widget.TitleBarView;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.ui.ZebraBaseActivity;
import com.tencent.zebra.ui.gallery.adapter.GalleryAdapter;
import com.tencent.zebra.util.ADDownUtil;
import com.tencent.zebra.util.QPUtil;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.data.database.AdItem;
import com.tencent.zebra.util.data.database.MarkTypeItem;
import com.tencent.zebra.util.data.database.WaterMarkItem;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;
import com.tencent.zebrasdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryActivity extends ZebraBaseActivity implements View.OnClickListener {
    final static String TAG = GalleryActivity.class.getSimpleName();
    Context mContext;
    StickyGridHeadersGridView mGrid;
    PullToRefreshStickyHeaderGridView mPullToRefreshGallery;
    GalleryAdapter mAdapter;
    List<WaterMarkItem> mItemData;
    private List<MarkTypeItem> mData;
    private Map<String, String> mTypeData;
    /**
     * Thumbnail bitmaps keyed by watermark sid; both the capacity and sizeOf are in kilobytes.
     */
    private LruCache<String, Bitmap> mGalleryThumbnailCache;
    /**
     * Maps a watermark sid to its index in mItemData, filled by the adapter through
     * addItemPosition; getItemView depends on it to locate cells.
     */
    private Map<String, Integer> mItemPosition;
    /**
     * These three are static, so all instances share them and each onCreate overwrites them.
     */
    private static int mCacheSize;
    private static int mWidth;
    private static int mHeight;
    TextView mFailedTips;
    private boolean hasDownloadZip;
    /**
     * mLoadingCount counts downloads in progress and mTotalCount counts every download started;
     * cancelNotification resets both to 0.
     */
    private Integer mTotalCount;
    private Integer mLoadingCount;
    private final static int NOTIFY_GALLERY_WATERMARK_CACHE_DOWNLOADING = 1000001;
    private final static int NOTIFY_GALLERY_WATERMARK_REFRESHING = 1000002;
    private TitleBarView mTitle;
    public final static String KEY_WATER_MARK_ITEM_ID = "key_water_mark_item_id";
    public final static String KEY_NEW_WATER_MARK_SIDS = "key_new_water_mark_sids";
    /**
     * Sid to scroll to, taken from the launching intent; WaterMarkScrollTask sets it back to null
     * once it has scrolled.
     */
    String mDefaultWaterMarkId;
    ArrayList<String> mNewWaterMarkIds;
    ProgressBar mLoadingProgress;
    public static final int REQCODE_TO_QZONEOPENVIPACTIVITY = 0;
    public static final int BANNER_MODE_PROMOTE_APP = 1;
    public static final int BANNER_MODE_PROMOTE_WATERMARK = 2;
    /**
     * Banner state set in onCreate from ad slot 1; mBannerItemId is set only in watermark mode and
     * is what isItemInBanner compares against.
     */
    boolean mBannerOn;
    int mBannerMode;
    String mBannerAppUrl;
    boolean mIsLastestStandaloneVersionInstalled;
    String mBannerItemId;
    View mBannerItemView;
    public Handler mGalleryHandler = new GalleryHandler(this);

    public boolean hasDownloadZip() {
        return this.hasDownloadZip;
    }

    public void setHasDownloadZip(boolean hasDownloadZip) {
        this.hasDownloadZip = hasDownloadZip;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the helper reports that the activity is being restored after the process was
        // killed, the rest of setup is skipped.
        if (Util.fixKilledBySystem(savedInstanceState, getThisActivity())) {
            return;
        }
        mContext = getThisActivity();
        mDefaultWaterMarkId = getIntent().getStringExtra(KEY_WATER_MARK_ITEM_ID);
        mNewWaterMarkIds = getIntent().getStringArrayListExtra(KEY_NEW_WATER_MARK_SIDS);

        setContentView(R.layout.qcamer_zebra_gallery);

        // One eighth of the VM's maximum heap, in kilobytes; e.g. a 256 MB limit gives 262144 KB /
        // 8 = 32768 KB.
        mCacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;

        mTotalCount = 0;
        mLoadingCount = 0;

        if (mGalleryThumbnailCache == null) {
            mGalleryThumbnailCache = new LruCache<String, Bitmap>(mCacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Reports each bitmap's size in kilobytes to match the capacity unit; e.g. a
                    // 300x400 ARGB_8888 bitmap has 1200 row bytes, so 1200 * 400 / 1024 = 468.
                    return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
                }
            };
        }

        mItemPosition = new HashMap<String, Integer>();

        mTypeData = new HashMap<String, String>();

        // Width is half of the screen width left after one horizontal gap and two item margins, so
        // two columns fit; e.g. 1080 px minus a 20 px gap and two 16 px margins gives (1080 - 20 -
        // 32) / 2 = 514. The int cast drops the fraction before halving.
        final float width = (int) (this.getResources().getDisplayMetrics().widthPixels
                - this.getResources().getDimension(R.dimen.zebra_gallery_item_horizontal_gap) - this
                .getResources().getDimension(R.dimen.zebra_gallery_item_margin) * 2) / 2.0f;
        mWidth = Math.round(width);
        // Height keeps a 2.25:3 ratio; a width of 514 gives round(514 * 3 / 2.25) = round(685.33)
        // = 685.
        mHeight = Math.round(mWidth * (3.0f / 2.25f));

        // DataManager gets this screen's handler here; finish sets it back to null.
        DataManager.getInstance().setCameraHandler(mGalleryHandler);

        // updateData must run before the adapter is built because the adapter is handed mItemData.
        updateData();
        mPullToRefreshGallery = (PullToRefreshStickyHeaderGridView) this
                .findViewById(R.id.gallery_list);
        if (Util.hasGingerbread()) {
            mPullToRefreshGallery.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        mPullToRefreshGallery.setShowIndicator(false);
        mPullToRefreshGallery.getLoadingLayoutProxy().setLabelColor(
                mContext.getResources().getColor(android.R.color.black));
        mGrid = mPullToRefreshGallery.getRefreshableView();
        mGrid.setHeadersSticky(false);

        mFailedTips = (TextView) this.findViewById(R.id.label);
        mLoadingProgress = (ProgressBar) this.findViewById(R.id.gallery_loading_progress);
        mTitle = (TitleBarView) this.findViewById(R.id.title_bar);
        mTitle.setLeftButtonOnClickListener(this);

        mAdapter = new GalleryAdapter(this, mItemData);
        mGrid.setAdapter(mAdapter);
        mGrid.getAdapterWrapper().setItemMargin(mContext.getResources().getDimension(R.dimen.zebra_gallery_item_margin));

        mPullToRefreshGallery.setOnPullEventListener(new GalleryPullListener(this));

        mPullToRefreshGallery.setOnRefreshListener(new GalleryRefreshListener(this));

        // With no items the grid is hidden behind the progress bar while DataManager loads data,
        // or the failure label is shown when there is no network.
        if (mItemData.size() == 0) {
            Logger.debug(TAG, "gallery init with data size 0");

            if (!Util.hasNetworkConnection(mContext)) {
                Logger.debug(TAG, "gallery init with data size 0 and no network");
                showFailed();
            } else {
                Logger.debug(TAG, "gallery init with data size 0 and has network");
                mPullToRefreshGallery.setVisibility(View.GONE);
                mLoadingProgress.setVisibility(View.VISIBLE);
                DataManager.getInstance().updateGalleryData();
            }
        }

        // The banner is on only when ad slot 1 exists, its switch equals 1 and it has a cover
        // image URL.
        final AdItem adData = DataManager.getInstance().getAdItem(1);
        if (adData != null && 1 == adData.getOnOff() && !TextUtils.isEmpty(adData.getCoverUrl())) {
            Logger.debug(TAG, "adData good, downloading banner image");
            mBannerOn = true;
            mBannerMode = adData.getMode();

            switch (mBannerMode) {
                case BANNER_MODE_PROMOTE_APP:
                    Logger.debug(TAG, "banner mode: app");
                    mBannerAppUrl = adData.getPackageUrl();
                    // True when the installed standalone app's version code is at least the
                    // advertised package version.
                    mIsLastestStandaloneVersionInstalled = QPUtil
                            .getStandaloneAppVersionCode(this.getThisActivity()) >= adData.getPackageVersion();
                    break;
                case BANNER_MODE_PROMOTE_WATERMARK:
                    Logger.debug(TAG, "banner mode: watermark");
                    mBannerItemId = adData.getWmid();
                    break;
            }

            // Any other mode leaves mBannerOn true but fetches no image, so no banner is created.
            if (BANNER_MODE_PROMOTE_APP == mBannerMode
                    || BANNER_MODE_PROMOTE_WATERMARK == mBannerMode) {
                final String bannerFilePath = getFilesDir() + File.separator + "banner_image";

                File bannerFile = new File(bannerFilePath);

                int localBannerVer = DataManager.getInstance().getPrefInt(
                        "ad_banner_cached_version", -1);
                // The saved image is reused only when the file exists and the stored version is at
                // least the ad's. For example, stored 3 with ad version 4 triggers a new download,
                // and -1 means no version was stored.
                if (bannerFile.exists() && -1 != localBannerVer
                        && localBannerVer >= adData.getVersion()) {
                    createBanner();
                } else {
                    try {
                        // Saves the cover under the same file name that createBanner reads; the
                        // callback creates the banner and stores the version on success.
                        new ADDownUtil(this.getThisActivity(), adData.getCoverUrl(), "banner_image", new BannerDownloadCallback(
                                this, adData)).download();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Logger.debug(TAG, "adData not good");
            mBannerOn = false;
        }

        Logger.debug(TAG, "gallery onResume default watermarkid:" + mDefaultWaterMarkId);
        if (mDefaultWaterMarkId != null) {
            // A requested watermark takes priority over scrolling to new items; either task runs
            // on the grid one second later.
            mGrid.postDelayed(new WaterMarkScrollTask(this), 1000);
        } else {
            if (null != mNewWaterMarkIds && mNewWaterMarkIds.size() > 0) {
                mGrid.postDelayed(new ScrollToNewItemTask(this), 1000);
            }
        }
    }

    /**
     * Decodes the saved banner file and passes the bitmap and its size to BannerUpdateTask on the
     * UI thread of getOutActivity. Because of that, the download callback can call this method. A
     * missing or undecodable file creates no banner.
     */
    final void createBanner() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds false, the pixels are decoded and outWidth/outHeight are also
        // filled in.
        options.inJustDecodeBounds = false;
        final Bitmap bannerBitmap = BitmapFactory.decodeFile(
                getFilesDir() + File.separator + "banner_image", options);
        if (bannerBitmap != null) {
            Logger.debug(TAG, "banner image good: creating banner now");
            final int bannerWidth = options.outWidth;
            final int bannerHeight = options.outHeight;
            final Activity out = this.getOutActivity();
            out.runOnUiThread(new BannerUpdateTask(this, bannerBitmap, bannerWidth, bannerHeight));
        }
    }

    /**
     * Shows the failure label and makes the grid visible again, undoing the hidden state set while
     * the first load runs.
     */
    final void showFailed() {
        if (mFailedTips.getVisibility() != View.VISIBLE) {
            mFailedTips.setVisibility(View.VISIBLE);
        }
        if (mPullToRefreshGallery.getVisibility() != View.VISIBLE) {
            mPullToRefreshGallery.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 销毁Notification
    @Override
    public void onDestroy() {
        Logger.error(TAG, TAG + " onDestroy");
        // Also resets both download counters to 0.
        cancelNotification(this.getThisActivity());
        super.onDestroy();
    }

    /**
     * Rebuilds mItemData from scratch in type order, with each type's watermarks sorted by
     * ItemComparator using the current VIP flag. If DataManager returns no type list, mItemData
     * keeps its previous value.
     */
    final void updateData() {
        DataManager dataManager = DataManager.getInstance();
        mData = dataManager.getRemoteMarkTypes();
        if (mData == null) {
            Logger.debug(TAG, "updateData with remoteMarkTypes null");
            return;
        } else {
            Logger.debug(TAG, "updateData type size:" + mData.size());
        }
        mItemData = new ArrayList<WaterMarkItem>();
        for (MarkTypeItem typeItem : mData) {
            // The first name recorded for a type id is kept; getTypeNameById reads these for the
            // headers.
            if (!mTypeData.containsKey(typeItem.getTid())) {
                mTypeData.put(typeItem.getTid(), typeItem.getTname());
            }
            List<WaterMarkItem> items = dataManager.getSingleTypeWaterMarks(typeItem.getTid());
            if (items != null && items.size() > 0) {
                ArrayList<WaterMarkItem> sorts = new ArrayList<WaterMarkItem>(items);
                boolean isSort = DataManager.getInstance().isCurrentUserVip();
                Collections.sort(sorts, new ItemComparator(this, isSort));

                for (WaterMarkItem item : sorts) {
                    // The camera pager's update guide page is no catalogue watermark.
                    if (!"guideUpdate".equals(item.getSid())) {
                        mItemData.add(item);
                    }
                }
            }
        }
        // A failure while reporting is caught and printed, so the rebuilt list is still kept.
        try {
            ReportInfo reportInfo = ReportInfo.create(10, 38);
            reportInfo.setRet(0);
            DataReport.getInstance().report(reportInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, "updateDate item size:" + mItemData.size());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.debug("GalleryActivity", "GalleryActivity onActivityResult requestCode=" + requestCode
                + ";resultCode=" + resultCode);
        // The only handled request code just breaks, so results are only logged.
        switch (requestCode) {
            case REQCODE_TO_QZONEOPENVIPACTIVITY:
                break;
        }
    }

    public void addThumbnailToCache(String key, Bitmap bitmap) {
        Logger.debug(TAG, "addThumbnailToCache with itemId:" + key);
        // The first bitmap cached for a sid is kept; a later one is ignored while the earlier
        // entry is still in the cache.
        if (mGalleryThumbnailCache.get(key) == null) {
            mGalleryThumbnailCache.put(key, bitmap);
        }
    }

    public void addItemPosition(String key, int pos) {
        Logger.debug(TAG, "addThumbnailToCache with itemId:" + key + "|pos:" + pos);
        // The first position recorded for a sid wins; later calls for the same sid are ignored.
        if (!mItemPosition.containsKey(key)) {
            mItemPosition.put(key, pos);
        }
    }

    public Bitmap getThumbnailFromCache(String key) {
        // Returns null for a null key or when the cache has not been created.
        if (key != null && mGalleryThumbnailCache != null) {
            return mGalleryThumbnailCache.get(key);
        } else {
            return null;
        }
    }

    /**
     * Applies one download event to an item view. Type 0 decodes the thumbnail at cell size,
     * caches it and shows it. Type 1 shows the progress bar and disables the thumbnail. Types 2
     * and 3 hide the bar and enable the thumbnail again.
     */
    private void updateItemView(WaterMarkItem item, View view, int type, int percent) {
        ProgressBar bar = (ProgressBar) view.findViewById(R.id.gallery_item_progress);
        ImageView img = (ImageView) view.findViewById(R.id.gallery_item_thumbnail);
        switch (type) {
            case TYPE_DOWNLOAD_THUMBNAIL:
                Logger.error(TAG, "update item, got msg down thumbr");
                // Decodes at the mWidth x mHeight computed in onCreate; a null result leaves the
                // cell and the cache unchanged.
                Bitmap bitmap = Util.decodeBitmap(item.getPicThumbPath(), mWidth, mHeight);
                if (bitmap != null) {
                    Logger.debug(TAG, "update item, bitmap not null, add to cache");
                    addThumbnailToCache(item.getSid(), bitmap);
                    new AsyncFetchThumbnailTask().showBitmap(bitmap, img);
                } else {
                    Logger.debug(TAG, "update item, bitmap is null");
                }
                break;
            case TYPE_DOWNLOAD_SINGLE_ZIP_PROGRESS:
                if (bar.getVisibility() != View.VISIBLE) {
                    bar.setVisibility(View.VISIBLE);
                }
                bar.setProgress(percent);
                img.setEnabled(false);
                break;
            case TYPE_DOWNLOAD_SINGLE_ZIP_FINISH:
                bar.setVisibility(View.GONE);
                img.setEnabled(true);
                break;
            case TYPE_DOWNLOAD_SINGLE_ZIP_FAILED:
                bar.setVisibility(View.GONE);
                img.setEnabled(true);

                break;

        }
    }

    /**
     * Updates the grid cell only if it is on screen. When the item is the banner's watermark, the
     * banner view gets the same event, except thumbnail events.
     */
    public void updateItem(WaterMarkItem item, int type, int percent) {
        View v = getItemView(item);
        if (v != null) {
            updateItemView(item, v, type, percent);
        }

        if (isItemInBanner(item)) {
            if (mBannerItemView != null && type != TYPE_DOWNLOAD_THUMBNAIL) {
                updateItemView(item, mBannerItemView, type, percent);
            }
        }
    }

    public boolean isItemInBanner(WaterMarkItem item) {
        // Compares by sid; mBannerItemId is null unless the banner promotes a watermark, so then
        // no item matches.
        if (item != null && item.getSid().equals(mBannerItemId)) {
            return true;
        }
        return false;
    }

    /**
     * Finds an item's on-screen view. The sid is mapped to its data index via mItemPosition, then
     * to a grid position via the adapter wrapper, then to a child index by subtracting the first
     * visible position. For example, grid position 12 with first visible 9 gives child 3. Returns
     * null for an unknown item, a -1 grid position or a position outside the visible range.
     */
    public View getItemView(WaterMarkItem item) {
        int visibleFirstPosition = mGrid.getFirstVisiblePosition();
        int visibleLastPosition = mGrid.getLastVisiblePosition();
        Logger.debug(TAG, "getItemView, firstVisiblePos:" + visibleFirstPosition + "|lastVisiblePos:"
                + visibleLastPosition);
        if (item == null) {
            Logger.debug(TAG, "getItemView, got item null");
            return null;
        }

        Integer itemPos = mItemPosition.get(item.getSid());
        Logger.debug(TAG, "getItemView, itemPos:" + itemPos);
        if (itemPos == null) {
            return null;
        }
        StickyGridAdapterWrapper adapter = (StickyGridAdapterWrapper) mGrid
                .getAdapter();
        final int viewPos = adapter.getViewPosition(itemPos.intValue());
        Logger.debug(TAG, "getItemView, viewPos:" + viewPos);
        if (viewPos == -1) {
            return null;
        }
        final int firstVisiblePos = mGrid.getFirstVisiblePosition();
        final int childCount = mGrid.getChildCount();
        final int lastVisiblePos = mGrid.getLastVisiblePosition();
        Logger.error(TAG, "firstVisiblePos:" + firstVisiblePos + "|childCount:" + childCount
                + "|last visible:" + lastVisiblePos + "|viewPos:" + viewPos + "|itemPos:"
                + itemPos.intValue());
        if (viewPos < visibleFirstPosition || viewPos > visibleLastPosition) {
            return null;
        }
        return mGrid.getChildAt(viewPos - visibleFirstPosition);
    }

    public View getBannerItemView() {
        return mBannerItemView;
    }

    @Override
    public void onClick(View v) {
        // 返回
        if (v == mTitle.getLeftButton()) {
            endActivity();
        }
    }

    private void endActivity() {
        endActivity("", "");
    }

    /**
     * With both ids non-empty, returns them with RESULT_OK. Otherwise it returns RESULT_CANCELED
     * with HAS_DOWNLOAD_ZIP set to Y or N. Both paths put the extras on the launching intent and
     * call finish.
     */
    public void endActivity(String typeId, String itemId) {
        if (!TextUtils.isEmpty(typeId) && !TextUtils.isEmpty(itemId)) {
            Logger.debug(TAG, "gallery end, with typeId:" + typeId + "|itemId:" + itemId);
            Intent intent = getIntent();
            intent.putExtra("typeId", typeId);
            intent.putExtra("itemId", itemId);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Logger.debug(TAG, "gallery end, with downzip flag:" + hasDownloadZip);
            Intent intent = getIntent();
            intent.putExtra("HAS_DOWNLOAD_ZIP", hasDownloadZip ? "Y" : "N");
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    /**
     * Event codes passed to updateItem and switched on in updateItemView.
     */
    private final static int TYPE_DOWNLOAD_THUMBNAIL = 0;
    private final static int TYPE_DOWNLOAD_SINGLE_ZIP_PROGRESS = 1;
    private final static int TYPE_DOWNLOAD_SINGLE_ZIP_FINISH = 2;
    private final static int TYPE_DOWNLOAD_SINGLE_ZIP_FAILED = 3;

    public int getThumbnailWidth() {
        return mWidth;
    }

    public int getThumbnailHeight() {
        return mHeight;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            endActivity();
        }
        // endActivity has already called finish; the key event still goes to the superclass.
        return super.onKeyDown(keyCode, event);
    }

    final void checkNotification(int nid, boolean cancel) {
        // Notifications are not shown; nothing to do.
    }

    /**
     * Adding raises both the current and total counts, while removing lowers only the current one.
     * When the current count is not above 0, cancelNotification resets both counters to 0. For
     * example, two adds and one remove return 1, and a second remove returns 0 and also resets
     * mTotalCount.
     */
    public int operateLoadingCount(final Context context, boolean isAdd) {
        synchronized (mLoadingCount) {
            Logger.error(TAG, "operateLoadingCount mLoadingCount before:" + mLoadingCount);
            if (isAdd) {
                mLoadingCount++;
                mTotalCount++;
            } else {
                mLoadingCount--;
            }
            Logger.error(TAG, "operateLoadingCount mLoadingCount after:" + mLoadingCount);
        }
        if (mLoadingCount > 0) {
            Logger.error(TAG, "operateLoadingCount notifying...");
            checkNotification(NOTIFY_GALLERY_WATERMARK_CACHE_DOWNLOADING, false);
        } else {
            Logger.error(TAG, "operateLoadingCount cancel notify...");
            cancelNotification(context);
        }

        return mLoadingCount;
    }

    /**
     * Clears both notification ids, then resets both counters to 0.
     */
    private void cancelNotification(final Context context) {
        checkNotification(NOTIFY_GALLERY_WATERMARK_REFRESHING, true);
        checkNotification(NOTIFY_GALLERY_WATERMARK_CACHE_DOWNLOADING, true);
        mTotalCount = 0;
        mLoadingCount = 0;
    }

    public String getTypeNameById(String typeId) {
        // Returns null for a type id not recorded by updateData.
        return mTypeData.get(typeId);
    }

    @Override
    public void finish() {
        // Unregisters the handler and empties the thumbnail cache before closing; an exception
        // here is printed so super.finish still runs.
        try {
            DataManager.getInstance().setCameraHandler(null);
            // Evicts every cached thumbnail before the screen closes.
            mGalleryThumbnailCache.evictAll();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
        // The slide transition is applied after super.finish.
        overridePendingTransition(R.anim.qcamer_zebra_left_in, R.anim.qcamer_zebra_right_out);
    }
}
