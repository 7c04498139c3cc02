/*
 * Backs the sticky-header watermark grid. Each item gets a cell with a thumbnail plus either a
 * download button or a progress bar, and items with the same type name share a section header.
 * getView binds cells from the list, reads download progress from DataManager, takes thumbnails
 * from the activity's cache or decodes them, and posts delayed tasks that fetch missing thumbnails
 * and clear new marks. A click starts a download, stores it as a pending action when a type-two
 * item needs VIP rights the user lacks, or ends the gallery with the item once it is downloaded. A
 * long press on a downloaded item opens a delete menu.
 */
package com.tencent.zebra.ui.gallery.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.zebra.foundation.widget.MenuDialog;
import com.tencent.zebra.foundation.widget.SectionHeaderAdapter;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.logic.config.DownloadState;
import com.tencent.zebra.ui.gallery.GalleryActivity;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.ZebraToast;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.WaterMarkItem;
import com.tencent.zebra.util.data.version.VersionCheck;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;
import com.tencent.zebrasdk.R;

import cooperation.zebra.ZebraPluginProxy;

import java.util.List;

public class GalleryAdapter extends BaseAdapter implements
        DialogInterface.OnClickListener, View.OnClickListener, View.OnLongClickListener, SectionHeaderAdapter {
    static final String TAG = GalleryAdapter.class.getSimpleName();

    private static final int ACTION_DOWNLOAD = 1;
    private static final int ACTION_END_GALLERY = 2;

    /**
     * Pending state is a single slot: a later setPendingAction replaces an earlier one, and
     * resumePendingAction runs it at most once.
     */
    private boolean hasPendingAction = false;
    private int pendingAction;
    private ItemHolder pendingTag;

    private boolean isDataLoading = false;
    /**
     * Both caches are keyed by position, not sid, and only note that a one-time task was posted
     * for that position. An evicted position can post its task again.
     */
    private LruCache<Integer, Boolean> thumbRequested;
    private LruCache<Integer, Boolean> markedNewPositions;
    /**
     * Delay in milliseconds before the posted thumbnail-download and new-mark tasks run after a
     * cell is bound.
     */
    private static final int DELAY_MS = 700;

    private LayoutInflater inflater;

    private List<WaterMarkItem> items;

    Context context;

    GalleryActivity activity;

    public GalleryAdapter(final GalleryActivity activity, List<WaterMarkItem> items) {
        this.context = activity.getThisActivity();
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.context);
        setItems(items);
    }

    /**
     * Capacity follows the list size, falling back to 10 for an empty list because LruCache
     * rejects a capacity of 0; for example, 25 items give 25. Replacing the list also drops all
     * earlier request marks.
     */
    public void setItems(List<WaterMarkItem> newItems) {
        items = newItems;
        int capacity = 10;
        if (items.size() > 0) {
            capacity = items.size();
        }
        markedNewPositions = new LruCache<Integer, Boolean>(capacity);
        thumbRequested = new LruCache<Integer, Boolean>(capacity);
    }

    /**
     * Observers are never recorded, so notifyDataSetChanged on this adapter reaches no view;
     * GalleryHandler installs a new adapter after a refresh instead.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final WaterMarkItem item = items.get(position);

        // Records where each sid appears on every bind, including the banner copy that
        // BannerUpdateTask builds.
        activity.addItemPosition(item.getSid(), position);

        View view;
        final ItemViewHolder holder;
        final ItemHolder tag;

        // A new cell gets its container sized to the activity's thumbnail width and height; a
        // recycled cell reuses its holders.
        if (convertView == null) {
            // new view
            holder = new ItemViewHolder(this);
            tag = new ItemHolder(this);

            view = inflater.inflate(R.layout.qcamer_zebra_gallery_item, null);
            holder.thumbnail = (ImageView)view.findViewById(R.id.gallery_item_thumbnail);
            holder.container = (FrameLayout) view.findViewById(R.id.gallery_item_container);
            holder.progress = (ProgressBar) view.findViewById(R.id.gallery_item_progress);
            holder.actionButton = (ImageButton) view.findViewById(R.id.gallery_item_action_button);
            ViewGroup.LayoutParams layoutParams = holder.container.getLayoutParams();
            layoutParams.height = this.activity.getThumbnailHeight();
            layoutParams.width = this.activity.getThumbnailWidth();
            holder.container.setLayoutParams(layoutParams);

            tag.itemView = holder;

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ItemViewHolder)convertView.getTag();
            // The ItemHolder lives on the thumbnail's tag, which is set below on first bind. A
            // recycled cell gets it back here, and only its item is replaced.
            tag = (ItemHolder)holder.thumbnail.getTag();
        }

        tag.item = item;
        holder.thumbnail.setTag(tag);
        holder.actionButton.setTag(tag);
        // Both clickable views use this adapter as listener and carry the same ItemHolder, which
        // onClick reads back from the clicked view.
        holder.thumbnail.setOnClickListener(this);
        holder.thumbnail.setLongClickable(true);
        holder.thumbnail.setOnLongClickListener(this);
        holder.actionButton.setOnClickListener(this);

        // A new item is marked at most once per position while the cache holds that position;
        // NewItemMarkTask then clears the flag after DELAY_MS.
        if (item.isNewItem() && markedNewPositions.get(position) == null) {
            markedNewPositions.put(position, true);
            view.postDelayed(new NewItemMarkTask(this, item), DELAY_MS);
        }

        // An empty resource path means the item is not downloaded. In that case a running
        // DataManager task shows its progress and disables the thumbnail; otherwise the download
        // button is shown. Downloaded items hide the button with INVISIBLE, which keeps its layout
        // space.
        if (TextUtils.isEmpty(item.getResPath())) {
            DownloadState itemTask =
                    DataManager.getInstance().getDownloadTask(item.getSid());
            if (itemTask != null && itemTask.isDownloading()) {
                holder.progress
                        .setVisibility(View.VISIBLE);
                holder.progress.setProgress(itemTask.getProgress());
                holder.actionButton
                        .setVisibility(View.GONE);
                holder.thumbnail.setEnabled(false);
            } else {
                holder.progress.setVisibility(View.GONE);
                holder.actionButton
                        .setVisibility(View.VISIBLE);
                holder.thumbnail.setEnabled(true);
            }
        } else {
            holder.progress.setVisibility(View.GONE);
            holder.actionButton
                    .setVisibility(View.INVISIBLE);
            holder.thumbnail.setEnabled(true);
        }

        Logger.verbose(TAG, "getView position:" + position + "|thumb path:" + item.getPicThumbPath());
        // With no thumbnail path, the image is cleared and a download is posted once per cached
        // position. With a path, the bitmap comes from the activity's cache or is decoded at
        // thumbnail size, then stored back under the sid.
        if (TextUtils.isEmpty(item.getPicThumbPath())) {
            holder.thumbnail.setImageDrawable(null);
            if (thumbRequested.get(position) == null) {
                thumbRequested.put(position, true);
                view.postDelayed(
                        new ThumbDownloadTask(this, item), DELAY_MS);
            }
        } else {
            Bitmap bitmap = activity.getThumbnailFromCache(item.getSid());
            if (bitmap == null) {
                Logger.verbose(TAG, "getView bitmap not in cache, init..." + item.getPicThumbPath());

                long startTime = System.currentTimeMillis();
                bitmap = Util.decodeBitmap(
                        item.getPicThumbPath(), activity.getThumbnailWidth(), activity.getThumbnailHeight());
                long endTime = System.currentTimeMillis();

                Logger.verbose(TAG, "getView decode time cost:" + (endTime - startTime));
            } else {
                Logger.verbose(TAG, "getView bitmap was in cache, skip init");
            }

            if (bitmap != null) {
                activity.addThumbnailToCache(item.getSid(), bitmap);
                holder.thumbnail.setImageBitmap(bitmap);
            }
        }

        return view;
    }


    /**
     * Header id of a section, computed as the sum of the characters of the item's type name
     */
    @Override
    public long getHeaderId(int index) {
        // For example, a type name "ab" gives 97 + 98 = 195; names with equal character sums get
        // the same id.
        WaterMarkItem item = items.get(index);

        String headerTxt = activity.getTypeNameById(item.getTid());
        long headerId = 0L;
        for (int i = 0; i < headerTxt.length(); i++) {
            headerId += headerTxt.charAt(i);
        }

        Logger.debug(TAG, "getHeaderId typeId:" + headerTxt + "|headerId:" + headerId);
        return headerId;
    }

    @Override
    public View getHeaderView(int index, View headerView, ViewGroup container) {
        Logger.verbose(TAG, "getHeaderView, position:" + index);

        View headerContainer;
        HeaderViewHolder holder;

        if (headerView == null) {
            holder = new HeaderViewHolder(this);
            headerContainer = inflater
                    .inflate(R.layout.qcamer_zebra_gallery_section_header, null);

            holder.label = (TextView)headerContainer.findViewById(R.id.label);
            holder.divider = headerContainer.findViewById(R.id.divider);

            headerContainer.setTag(holder);
        } else {
            headerContainer = headerView;
            holder = (HeaderViewHolder)headerContainer.getTag();
        }

        // The first section gets no divider above its header.
        holder.divider.setVisibility(index == 0 ? View.GONE : View.VISIBLE);

        WaterMarkItem item = items.get(index);
        holder.label.setText(activity.getTypeNameById(item.getTid()));

        return headerContainer;
    }


    /**
     * Description: DialogInterface.OnClickListener, 更新app提示dialog的点击处理，
     *             negative时dismiss掉dialog
     * @param dialog dialog重载参数
     * @param which  dialog重载参数
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Alert buttons dismiss the dialog by default; the positive case only logs.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                Logger.debug(TAG, "user click positive, update app");
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                Logger.debug(TAG, "user click negative, dismiss dialog");
                dialog.dismiss();
        }
    }

    /**
     * 每条item有两个view是clickable的，1是item的封面thumbnail, 2是下载按钮
     * 点击下载时，会有progressBar指示下载进度，见{@link DownloadTask}
     * 条目已下载时，点击封面关闭gallery
     *
     * @param clickedView 1是item的封面thumbnail, 2是下载按钮
     */
    public void onClick(View clickedView) {
        ItemHolder itemTag = (ItemHolder)clickedView.getTag();

        // Clicks are ignored until ClickResetRunnable clears the flag 500 ms later.
        if (itemTag.itemView.busy) {
            // 快速连点时避免重复操作：点击后500ms内忽略同一条目的其它点击
            return;
        }
        // The busy flag sits on the cell's holder, so it also blocks the cell's other clickable
        // view until the reset runs.
        itemTag.itemView.busy = true;
        clickedView.postDelayed(new ClickResetRunnable(this, clickedView), 500L);

        if( this.activity.isItemInBanner(itemTag.item)) {
            DataReport.getInstance().report(ReportInfo.create(5, 22));
        }

        // An item the current version cannot handle only shows an update prompt, and only when
        // online; offline, the click falls through to the normal handling below.
        if (!VersionCheck.isDbSupported(itemTag.item) && Util.hasNetworkConnection(context)) {
            // 当前的版本不支持该item、且有网络的情况下，提示更新；
            // 否则进行事项点击 下载or关闭gallery
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.zebra_ab_should_update)
                    .setPositiveButton(R.string.zebra_ab_update_now, this)
                    .setNegativeButton(R.string.zebra_ab_cancel, this);
            AlertDialog alert = builder.create();
            alert.show();
        } else {

            Logger.debug(TAG, "user click image" + clickedView.equals(itemTag.itemView.thumbnail));
            // For example, a type-two item clicked online by a non-VIP user: canDownloadItem opens
            // the VIP page and returns false, so the download is stored as a pending action
            // instead of starting.
            if (TextUtils.isEmpty(itemTag.item.getResPath())) {
                // user clicked download button, or clicked image while not downloaded
                if (!Util.hasNetworkConnection(context)) {
                    ZebraToast.makeText(this.context.getApplicationContext(), this.context.getString(R.string.zebra_gallery_no_connection_error), 0).show();

                } else if (canDownloadItem(itemTag.item)) {
                    Logger.debug(TAG, "user click image and download, url:" + itemTag.item.getUrl());
                    startDownload(itemTag.item, itemTag.itemView);
                } else {
                    setPendingAction(ACTION_DOWNLOAD, itemTag);
                }
            } else {
                // 当条目已经完整下载后，点击缩略图，关闭gallery
                Logger.debug(TAG, "user click image zip downloaded, end gallery");
                this.activity.endActivity(itemTag.item.getTid(), itemTag.item.getSid());
            }
        }
    }

    @Override
    public boolean onLongClick(View clickedView) {
        // Returning true consumes the long press even when no menu is shown, so the click listener
        // does not also fire for it.
        ItemHolder tag = (ItemHolder)clickedView.getTag();
        if (!TextUtils.isEmpty(tag.item.getResPath())) {
            Logger.debug(TAG, "clear markItem ResPath: " + tag.item + "; " + tag.item.getResPath());
            MenuDialog dialog = new MenuDialog(context, R.style.zebra_transparentWithTitle);
            dialog.addMenuItem(R.string.zebra_button_delete_watermark, 1, new DownloadClickListener(this, dialog, tag));
            dialog.show();
        }
        return true;
    }

    private boolean isCurrentUserVip() {
        Logger.debug(TAG, "is current user vip:" + DataManager.getInstance().isCurrentUserVip());
        return DataManager.getInstance().isCurrentUserVip();
    }

    /**
     * Only type-two items need VIP. For those, a non-VIP user is sent to the VIP purchase screen
     * for a result, with the user's uin as a string.
     */
    private boolean canDownloadItem(WaterMarkItem item) {
        boolean isVipItem = item.isTypeTwo();
        boolean canDownload = true;

        if (isVipItem && !isCurrentUserVip()) {
            canDownload = false;
        }

        if (!canDownload) {
            Logger.debug(TAG, "user click image and download but not vip!!    url:" + item.getUrl());
            // 跳转qzone的vip购买页面
            ZebraPluginProxy.launchQZoneVipForResult(this.activity.getOutActivity(),
                    String.valueOf(DataManager.getInstance().getUin()), null, null, 0);
        }
        return canDownload;
    }

    /**
     * records an action to be resumed later by resumePendingAction
     */
    private void setPendingAction(int action, ItemHolder tag) {
        // A null tag leaves any earlier pending action in place.
        if (tag != null) {
            hasPendingAction = true;
            pendingAction = action;
            pendingTag = tag;
        }
    }

    /**
     * The flag is cleared before acting, so a repeated call does nothing; pendingTag stays set
     * until clearPendingAction.
     */
    public void resumePendingAction() {
        if (hasPendingAction && pendingTag != null) {
            hasPendingAction = false;
            if (pendingAction == ACTION_DOWNLOAD) {
                Logger.debug(TAG, "resume pending action and download, url:" + pendingTag.item.getUrl());
                startDownload(pendingTag.item, pendingTag.itemView);
            } else if (pendingAction == ACTION_END_GALLERY) {
                Logger.debug(TAG, "resume pending action and end gallery");
                this.activity.endActivity(pendingTag.item.getTid(), pendingTag.item.getSid());
            }
        }
    }

    public void clearPendingAction() {
        hasPendingAction = false;
        pendingTag = null;
    }


    /**
     * 下载触发下载task和改变item的progressBar样式
     */
    private void startDownload(WaterMarkItem item, ItemViewHolder holder) {
        // The cell switches at once to a zero-progress bar, before the task reports anything.
        holder.actionButton.setVisibility(View.GONE);
        holder.thumbnail.setEnabled(false);
        holder.progress.setProgress(0);
        holder.progress.setVisibility(View.VISIBLE);

        if (this.activity.isItemInBanner(item) && this.activity.getBannerItemView() != null) {
            this.activity.getBannerItemView();
        }

        // update download state
        DownloadState itemTask =
                DataManager.getInstance().getDownloadTask(item.getSid());
        // Marking the DataManager task as downloading lets getView show the progress bar again if
        // this cell is rebound during the download.
        if (itemTask != null) {
            itemTask.setDownloading(true);
            itemTask.setProgress(0);
        }

        DownloadTask downloadTask = new DownloadTask(
                this,
                1,
                item);
        downloadTask.execute(0);

        // This is set on every started download, including resumed pending ones.
        activity.setHasDownloadZip(true);
    }
}
