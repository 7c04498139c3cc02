/*
 * Adapter contract for sectioned grids. Consecutive positions with equal header ids form one
 * section, and getHeaderView builds the header shown once above that run.
 */
package com.tencent.zebra.foundation.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * An adapter whose items fall into sections: items with the same header id in a row share one
 * header, which StickyGridHeadersGridView shows above them.
 */
public interface SectionHeaderAdapter extends ListAdapter {

    long getHeaderId(int position);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
