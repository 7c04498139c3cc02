/*
 * Applies messages from the watermark list refresh and from the download jobs to GalleryActivity's
 * views and data. message.what picks the event. arg1 is read as a result code for the list refresh
 * and as a job type for downloads, and arg2 carries a status or a percentage. Item changes go
 * through activity.updateItem with a state number and a progress value. Each finish message of
 * type 0 or 1 also decrements the activity's loading count.
 */
package com.tencent.zebra.ui.gallery;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.zebra.ui.gallery.adapter.GalleryAdapter;
import com.tencent.zebra.util.ZebraToast;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.WaterMarkItem;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;
import com.tencent.zebrasdk.R;

class GalleryHandler extends Handler {
    GalleryHandler(GalleryActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        int type = message.arg1;
        int status = message.arg2;
        Logger.verbose(GalleryActivity.TAG, "mGalleryHandler got msg:" + message.what
                + "|status:" + status
                + "|type:" + type);

        WaterMarkItem item;
        switch (message.what) {
            case 4097:
                Logger.verbose(GalleryActivity.TAG, "got MSG_GET_WATERMARKLIST_FROM_SERVER_FINISH, ret:" + message.arg1);
                // On 4119 the data is reloaded and a new adapter is installed instead of notifying
                // the old one, so the item margin must be set again on the new wrapper. On 4118
                // only a report with ret 5 is sent. Report errors are caught and printed so the UI
                // reset below still runs.
                if (message.arg1 == 4119) {
                    activity.updateData();
                    activity.mAdapter = new GalleryAdapter(activity, activity.mItemData);
                    activity.mGrid.setAdapter(activity.mAdapter);
                    activity.mGrid.getAdapterWrapper().setItemMargin(activity.mContext.getResources().getDimension(R.dimen.zebra_gallery_item_margin));
                } else if (message.arg1 == 4118) {
                    try {
                        ReportInfo info = ReportInfo.create(10, 38);
                        info.setRet(5);
                        DataReport.getInstance().report(info);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // This runs for every result code: it stops the pull-to-refresh spinner, reveals
                // the grid and hides the loading indicator. The failure tip is shown only when no
                // items are loaded, for example after a 4118 result with an empty list.
                activity.mPullToRefreshGallery.onRefreshComplete();
                if (activity.mPullToRefreshGallery.getVisibility() != View.VISIBLE) {
                    activity.mPullToRefreshGallery.setVisibility(View.VISIBLE);
                }
                if (View.GONE != activity.mLoadingProgress.getVisibility()) {
                    activity.mLoadingProgress.setVisibility(View.GONE);
                }
                if (activity.mItemData.size() == 0) {
                    activity.mFailedTips.setVisibility(View.VISIBLE);
                    return;
                } else {
                    activity.mFailedTips.setVisibility(View.GONE);
                    return;
                }
            case 4098:
                // Only type 0 progress is handled: arg2 is the percent passed to updateItem with
                // state 1, and message.obj must be the WaterMarkItem.
                switch (type) {
                    case 0:
                        item = (WaterMarkItem) message.obj;
                        Logger.debug(GalleryActivity.TAG, "got MSG_DOWNLOAD_SINGLE_ZIP_PROGRESS WaterMarkItem tid=" + item.getTid() + ";sid=" + item.getSid());
                        Logger.debug(GalleryActivity.TAG, "got MSG_DOWNLOAD_SINGLE_ZIP_PROGRESS WaterMarkItem percent=" + message.arg2);
                        activity.updateItem(item, 1, message.arg2);
                        break;
                }
                break;

            default:
                return;

            case 4099:
                item = (WaterMarkItem) message.obj;
                switch (type) {
                    case 0:
                        // For example, what 4099 with arg1 0 and arg2 4120 shows the storage-full
                        // toast, sets the item to state 3 with progress -1, then decrements the
                        // loading count. Any other status changes nothing but still decrements the
                        // count.
                        switch (status) {
                            case 4119:
                                Logger.debug(GalleryActivity.TAG, "got MSG_DOWNLOAD_SINGLE_ZIP_FINISH WaterMarkItem tid=" + item.getTid() + ";sid=" + item.getSid());
                                activity.updateItem(item, 2, 100);
                                ZebraToast.makeText(activity.getApplicationContext(), activity.mContext.getString(R.string.zebra_gallery_download_succeed), 0).show();
                                break;

                            case 4118:
                                Logger.debug(GalleryActivity.TAG, "down zip got failed msg");
                                ZebraToast.makeText(activity.getApplicationContext(), activity.mContext.getString(R.string.zebra_gallery_download_failed), 0).show();
                                activity.updateItem(item, 3, -1);
                                break;

                            case 4120:
                                Logger.debug(GalleryActivity.TAG, "down zip got sdcard full msg");
                                ZebraToast.makeText(activity.getApplicationContext(), activity.mContext.getString(R.string.zebra_gallery_download_sdcard_full), 0).show();
                                activity.updateItem(item, 3, -1);
                                break;

                            default:
                                break;
                        }
                        activity.operateLoadingCount(activity.mContext, false);
                        break;

                    case 1:
                        // For type 1 only status 4119 updates the item, to state 0; statuses 4118
                        // and 4120 just show a toast.
                        switch (status) {
                            case 4119:
                                Logger.debug(GalleryActivity.TAG, "got MSG_DOWN_THUMBNAIL, obj:" + message.obj);
                                activity.updateItem((WaterMarkItem) message.obj, 0, -1);
                                break;

                            case 4118:
                                Logger.debug(GalleryActivity.TAG, "down thumb got failed msg");
                                ZebraToast.makeText(activity.getApplicationContext(), activity.mContext.getString(R.string.zebra_gallery_download_thumbr_failed), 0).show();
                                break;

                            case 4120:
                                Logger.debug(GalleryActivity.TAG, "down thumb got sdcard full msg");
                                ZebraToast.makeText(activity.getApplicationContext(), activity.mContext.getString(R.string.zebra_gallery_download_sdcard_full), 0).show();
                                break;

                            default:
                                break;
                        }
                        activity.operateLoadingCount(activity.mContext, false);
                        break;

                    default:
                        break;
                }

                return;

            // This only completes the refresh; the grid, the loading indicator and the failure tip
            // are left as they are.
            case 4130:
                Logger.debug(GalleryActivity.TAG, "refresh got watermark list locked, is any process running?");
                activity.mPullToRefreshGallery.onRefreshComplete();
                break;
        }
    }

    final GalleryActivity activity;
}
