/*
 * Scrolls the grid to the first item whose sid is in mNewWaterMarkIds, then clears
 * mDefaultWaterMarkId; if no item matches it does nothing.
 */
package com.tencent.zebra.ui.gallery;

import com.tencent.zebra.foundation.widget.StickyGridAdapterWrapper;
import com.tencent.zebra.util.SdkUtils;

class ScrollToNewItemTask implements Runnable {
  ScrollToNewItemTask(final GalleryActivity activity) {
    this.activity = activity;
  }

  public void run() {
    int position = -1;
    for (int cursor = 0; cursor < this.activity.mItemData.size(); cursor++)
    {
      if (this.activity.mNewWaterMarkIds.contains(this.activity.mItemData.get(cursor).getSid()))
      {
        position = cursor;
        break;
      }
    }
    if (position != -1)
    {
      // Section headers take grid positions, so the data index is mapped through the wrapper. API
      // levels below 8 jump to the position instead of smooth scrolling.
      position = ((StickyGridAdapterWrapper)this.activity.mGrid.getAdapter()).getViewPosition(position);
      if (SdkUtils.version() < 8) {
        this.activity.mGrid.setSelection(position);
      } else {
        this.activity.mGrid.smoothScrollToPosition(position);
      }
      this.activity.mDefaultWaterMarkId = null;
    }
  }

  final GalleryActivity activity;
}
