/*
 * Pull-to-refresh wrapper around a StickyGridHeadersGridView. Through getRefreshableView callers
 * reach the grid, built from the wrapper's own XML attributes.
 */
package com.tencent.zebra.foundation.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A StickyGridHeadersGridView that can be pulled down to refresh.
 */
public class PullToRefreshStickyHeaderGridView extends PullToRefreshBase<StickyGridHeadersGridView> {

    public PullToRefreshStickyHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected StickyGridHeadersGridView createRefreshableView(Context context, AttributeSet attrs) {
        return new StickyGridHeadersGridView(context, attrs);
    }
}
