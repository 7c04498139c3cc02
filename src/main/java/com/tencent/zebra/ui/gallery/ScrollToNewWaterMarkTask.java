/*
 * Finds the first gallery record whose sid is among the new watermark ids and scrolls the grid to
 * it. Once a match is found, it clears the activity's default watermark id.
 */
package com.tencent.zebra.ui.gallery;

import com.tencent.zebra.foundation.widget.WrappedGridAdapter;
import com.tencent.zebra.util.SdkUtils;
import com.tencent.zebra.util.data.database.ItemRecord;

class ScrollToNewWaterMarkTask implements Runnable {

    private GalleryActivity mActivity;

    ScrollToNewWaterMarkTask(GalleryActivity activity) {
        mActivity = activity;
    }

    public void run() {
        // Get the index of the water mark to scroll to
        int index = -1;

        // Stops at the first match in data order. If nothing matches, the task changes nothing.
        for (int i = 0; i < mActivity.mItemData.size(); i++) {
            ItemRecord record = mActivity.mItemData.get(i);
            if (mActivity.mNewWaterMarkIds.contains(record.getSid())) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            WrappedGridAdapter adapter = (WrappedGridAdapter) mActivity.mGrid.getAdapter();
            // The data index is converted by the wrapping grid adapter, because grid positions can
            // differ from data indexes.
            int itemIndex = adapter.getGridPosition(index);

            // When SdkUtils.version() is below 8, the grid jumps straight to the item with
            // setSelection. Otherwise it animates with smoothScrollToPosition.
            if (SdkUtils.version() < 8) {
                mActivity.mGrid.setSelection(itemIndex);
            } else {
                mActivity.mGrid.smoothScrollToPosition(itemIndex);
            }

            mActivity.mDefaultWaterMarkId = null;
        }
    }

}
