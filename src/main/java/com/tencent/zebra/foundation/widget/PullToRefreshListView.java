/*
 * Pull-to-refresh wrapper around a ListView. The list is built from the same XML attributes as the
 * wrapper, and setAdapter and setOnItemClickListener forward to it.
 */
package com.tencent.zebra.foundation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that can be pulled down to refresh.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The base constructor then clears this list's id, leaving the id to the wrapper.
        return new ListView(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * Whether an empty view of the list moves with the pull. The list here has no empty view (its
     * header stays), so the list itself is what moves either way.
     */
    public void setScrollEmptyView(boolean scroll) {
    }
}
