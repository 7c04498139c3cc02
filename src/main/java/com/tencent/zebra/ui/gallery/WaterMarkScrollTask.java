/*
 * Scrolls the gallery grid to the watermark whose sid came in the launching intent. It finds the
 * first item in mItemData with that sid and maps that index to a grid position through the adapter
 * wrapper before scrolling. When no item matches, nothing happens and the id stays set.
 */
package com.tencent.zebra.ui.gallery;

import com.tencent.zebra.foundation.widget.StickyGridAdapterWrapper;
import com.tencent.zebra.util.SdkUtils;
import com.tencent.zebra.util.log.Logger;

class WaterMarkScrollTask implements Runnable {

        final GalleryActivity activity;

        WaterMarkScrollTask(GalleryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            int pos = -1;
            for (int i = 0; i < activity.mItemData.size(); i++) {
                if (activity.mItemData.get(i).getSid().equals(activity.mDefaultWaterMarkId)) {
                    pos = i;
                    break;
                }
            }

            Logger.debug(GalleryActivity.TAG, "gallery onResume with default watermarkid:" + activity.mDefaultWaterMarkId + "|item pos:" + pos);
            if (pos != -1) {
                StickyGridAdapterWrapper adapter = (StickyGridAdapterWrapper) activity.mGrid
                        .getAdapter();
                final int viewPos = adapter.getViewPosition(pos);

                Logger.debug(GalleryActivity.TAG, "gallery onResume with default watermarkid:" + activity.mDefaultWaterMarkId
                        + "|viewPos:" + viewPos);

                // Below API level 8 the grid jumps with setSelection; newer versions animate with
                // smoothScrollToPosition.
                if (SdkUtils.version() < 8) {
                    activity.mGrid.setSelection(viewPos);
                } else {
                    activity.mGrid.smoothScrollToPosition(viewPos);
                }

                // Clearing the id after a successful scroll marks the request as handled.
                activity.mDefaultWaterMarkId = null;
            }
        }
    }
