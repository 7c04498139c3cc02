/*
 * Refreshes the "last updated" label of the pull header when the gallery enters the
 * pull-to-refresh state. It reads the last watermark update time from DataManager, formats it with
 * DateUtil into the string resource and writes it to the activity's loading layout; other states
 * are ignored.
 */
package com.tencent.zebra.ui.gallery;

import com.tencent.zebra.foundation.widget.OnPullEventListener;
import com.tencent.zebra.foundation.widget.PullToRefreshBase;
import com.tencent.zebra.foundation.widget.StickyGridHeadersGridView;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.DateUtil;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebrasdk.R;

import java.util.Date;

class GalleryPullListener implements OnPullEventListener<StickyGridHeadersGridView> {

        final GalleryActivity activity;

        GalleryPullListener(GalleryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPullEvent(PullToRefreshBase<StickyGridHeadersGridView> refreshView, PullToRefreshBase.State state,
                                PullToRefreshBase.Mode direction) {
            if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {
                long lastUpdateValue = DataManager.getInstance().getLastUpdateWatermarkTime();

                String updateTimeStr = null;
                // -1 means no update time was stored, and the label is then set to null.
                if (lastUpdateValue != -1) {
                    updateTimeStr = activity.mContext.getString(R.string.zebra_last_update_watermark_data_time,
                            DateUtil.getFormatDateString(activity.mContext, new Date(lastUpdateValue)));
                }
                Logger.debug(GalleryActivity.TAG, "user pull gallery, lastUpdateTimeStr:" + updateTimeStr);
                // Runs on each PULL_TO_REFRESH event, so the label reflects the time stored when
                // the pull begins.
                activity.mPullToRefreshGallery.getLoadingLayoutProxy().setLastUpdatedLabel(updateTimeStr);
            }
        }

    }
