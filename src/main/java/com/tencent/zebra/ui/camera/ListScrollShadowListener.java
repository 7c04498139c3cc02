/*
 * Shows a shadow drawable as the frame layout's foreground whenever the list is scrolled away from
 * its top. The shadow is removed when the first row is fully back at the top.
 */
package com.tencent.zebra.ui.camera;

import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.tencent.zebrasdk.R;

class ListScrollShadowListener implements AbsListView.OnScrollListener {
    private final CameraActivity activity;
    private final FrameLayout shadowLayout;

    ListScrollShadowListener(CameraActivity activity, FrameLayout frameLayout) {
        this.activity = activity;
        this.shadowLayout = frameLayout;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) {
            // At the first item, the shadow goes if there is no child or the first child's top is
            // at or below 0. A negative top means that row is partly scrolled off, so the shadow
            // is added.
            if (view.getChildAt(0) == null || view.getChildAt(0).getTop() >= 0) {
                // The foreground is set only when it differs from the wanted state, which avoids
                // reassigning it on every scroll callback.
                if (this.shadowLayout.getForeground() != null) {
                    this.shadowLayout.setForeground(null);
                }
            } else if (this.shadowLayout.getForeground() == null) {
                this.shadowLayout.setForeground(this.activity.mContext.getResources().getDrawable(R.drawable.qcamer_zebra_long_text_chooser_text_shadow));
            }
        } else if (this.shadowLayout.getForeground() == null) {
            this.shadowLayout.setForeground(this.activity.mContext.getResources().getDrawable(R.drawable.qcamer_zebra_long_text_chooser_text_shadow));
        }
    }
}
