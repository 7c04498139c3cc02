/*
 * Handles refresh requests from the gallery grid. With no network it shows the failure label and
 * ends the refresh at once. Otherwise it asks DataManager to reload gallery data and leaves the
 * refresh indicator running. 1000002 equals the activity's refreshing notification id.
 */
package com.tencent.zebra.ui.gallery;

import com.tencent.zebra.foundation.widget.PullToRefreshBase;
import com.tencent.zebra.foundation.widget.RetryConnectionListener;
import com.tencent.zebra.foundation.widget.StickyGridHeadersGridView;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.log.Logger;

class GalleryRefreshListener implements RetryConnectionListener<StickyGridHeadersGridView> {

        final GalleryActivity activity;

        GalleryRefreshListener(GalleryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh(final PullToRefreshBase<StickyGridHeadersGridView> refreshView) {
            if (!Util.hasNetworkConnection(activity.mContext)) {
                Logger.debug(GalleryActivity.TAG, "on refresh with no network");

                activity.showFailed();
                activity.mPullToRefreshGallery.onRefreshComplete();
            } else {
                long time = System.currentTimeMillis();
                // The time taken by the notification check is logged in milliseconds.
                activity.checkNotification(1000002, false);
                Logger.debug(GalleryActivity.TAG, "on refresh check notification cost:" + (System.currentTimeMillis() - time));

                DataManager.getInstance().updateGalleryData();
            }
        }

        @Override
        public void onPullStart(final PullToRefreshBase<StickyGridHeadersGridView> refreshView) {
            // Starting a pull cancels the refreshing notification.
            activity.checkNotification(1000002, true);
        }

    }
