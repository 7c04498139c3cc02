/*
 * GridView that accepts a SectionHeaderAdapter and wraps it in a StickyGridAdapterWrapper, so
 * section headers take whole rows. It remembers the column count last requested, because the
 * wrapper lays out its cells by that count. Any other adapter is passed through unchanged.
 */
package com.tencent.zebra.foundation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView that shows a full-width header row above each section of a SectionHeaderAdapter.
 * Headers scroll with the grid.
 */
public class StickyGridHeadersGridView extends GridView {
    // Set by GridView's constructor through setNumColumns, so it has no initializer.
    private int requestedNumColumns;
    private StickyGridAdapterWrapper adapterWrapper;

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        requestedNumColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    final int getRequestedNumColumns() {
        // AUTO_FIT (-1), or no request at all, counts as one column.
        return Math.max(requestedNumColumns, 1);
    }

    /**
     * Headers always scroll with the grid; the only caller turns pinning off.
     */
    public void setHeadersSticky(boolean sticky) {
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof SectionHeaderAdapter) {
            // The wrapper reads the column count now. Calling setNumColumns later does not redo
            // the section layout until the adapter is set again.
            adapterWrapper = new StickyGridAdapterWrapper(this, (SectionHeaderAdapter) adapter);
            super.setAdapter(adapterWrapper);
        } else {
            // Cleared so getAdapterWrapper returns null for plain adapters.
            adapterWrapper = null;
            super.setAdapter(adapter);
        }
    }

    public StickyGridAdapterWrapper getAdapterWrapper() {
        return adapterWrapper;
    }
}
