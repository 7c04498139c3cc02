/*
 * Turns a SectionHeaderAdapter into a flat list of grid cells, fixed once in the constructor. Each
 * cell is an item, a header or an empty filler cell. The kinds and positions lists map every grid
 * position to its cell kind and to the delegate position it belongs to. getView builds each kind,
 * and the fillers take their height from the last header or item view handed out.
 */
package com.tencent.zebra.foundation.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays a SectionHeaderAdapter out in grid cells: where the header id changes, the last row is
 * filled up with empty cells and a header takes a whole row (its cell is drawn across the grid,
 * the rest of the row is empty cells).
 */
public class StickyGridAdapterWrapper extends BaseAdapter {
    private static final int KIND_ITEM = 0;
    private static final int KIND_HEADER = 1;
    private static final int KIND_FILLER = 2;

    private final StickyGridHeadersGridView grid;
    private final SectionHeaderAdapter delegate;
    /**
     * Parallel to positions: index i describes grid cell i. The layout is computed once, so a
     * later change in the delegate's data or in the column count shows only in a new wrapper.
     */
    private final List<Integer> kinds = new ArrayList<Integer>();
    private final List<Integer> positions = new ArrayList<Integer>();
    /**
     * The last header or item view handed out: the empty cells after it in its row take its
     * height, since the grid takes a row's height from its last cell.
     */
    private View lastViewSeen;

    StickyGridAdapterWrapper(StickyGridHeadersGridView grid, SectionHeaderAdapter delegate) {
        this.grid = grid;
        this.delegate = delegate;
        // Values below 1 are read as one column.
        int columns = grid.getRequestedNumColumns();
        for (int i = 0; i < delegate.getCount(); i++) {
            // A new section starts at the first item or where the header id changes. For example,
            // with 3 columns and ids A,A,A,A,B: header 0 and two fillers, items 0 to 3 at cells 3
            // to 6, two fillers padding to cell 9, header 4 at 9, fillers at 10 and 11, item 4 at
            // 12.
            if (i == 0 || delegate.getHeaderId(i) != delegate.getHeaderId(i - 1)) {
                // Fills the last row of the previous section. These fillers carry the previous
                // item's position. At i == 0 the list is empty, so none are added.
                while (kinds.size() % columns != 0) {
                    add(KIND_FILLER, i - 1);
                }
                add(KIND_HEADER, i);
                // The header sits in its row's first cell and the rest of the row is fillers.
                for (int c = 1; c < columns; c++) {
                    add(KIND_FILLER, i);
                }
            }
            add(KIND_ITEM, i);
        }
    }

    private void add(int kind, int position) {
        kinds.add(kind);
        positions.add(position);
    }

    /**
     * The grid's side margins, in pixels, around the cells.
     */
    public void setItemMargin(float margin) {
        grid.setPadding((int) margin, grid.getPaddingTop(), (int) margin, grid.getPaddingBottom());
    }

    /**
     * The grid position of an item of the wrapped adapter, or -1 if there is none.
     */
    public int getViewPosition(int position) {
        // Linear search over all cells. In the example above, position 4 gives 12.
        for (int i = 0; i < kinds.size(); i++) {
            if (kinds.get(i) == KIND_ITEM && positions.get(i) == position) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return kinds.size();
    }

    @Override
    public Object getItem(int position) {
        // Headers and fillers have no data item.
        return kinds.get(position) == KIND_ITEM ? delegate.getItem(positions.get(position)) : null;
    }

    @Override
    public long getItemId(int position) {
        // The grid position itself, not the delegate's id.
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers and fillers cannot be clicked or selected.
        return kinds.get(position) == KIND_ITEM && delegate.isEnabled(positions.get(position));
    }

    @Override
    public int getViewTypeCount() {
        return delegate.getViewTypeCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        switch (kinds.get(position)) {
        case KIND_HEADER:
            // Headers and fillers get the two type numbers after the delegate's. With 2 delegate
            // types, items use 0 and 1, headers 2 and fillers 3.
            return delegate.getViewTypeCount();
        case KIND_FILLER:
            return delegate.getViewTypeCount() + 1;
        default:
            return delegate.getItemViewType(positions.get(position));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (kinds.get(position)) {
        case KIND_HEADER:
            // The cast holds because the grid recycles views only within a type.
            HeaderCell cell = convertView == null ? new HeaderCell(parent.getContext()) : (HeaderCell) convertView;
            View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
            View header = delegate.getHeaderView(positions.get(position), old, cell);
            // The cell's contents are swapped only when the delegate returns a different view than
            // the recycled one.
            if (header != old) {
                cell.removeAllViews();
                cell.addView(header);
            }
            lastViewSeen = cell;
            return cell;
        case KIND_FILLER:
            FillerCell filler = convertView == null ? new FillerCell(parent.getContext()) : (FillerCell) convertView;
            // A filler copies the height of whatever header or item was fetched just before it, so
            // it relies on the cells of its row being built in order.
            filler.target = lastViewSeen;
            return filler;
        default:
            lastViewSeen = delegate.getView(positions.get(position), convertView, parent);
            return lastViewSeen;
        }
    }

    /**
     * Measures itself across the grid's width, so the header in the first cell of its row spans
     * the row.
     */
    private class HeaderCell extends FrameLayout {
        HeaderCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Before the grid has been laid out this width can be 0 or less, and then the offered
            // width is used instead.
            int width = grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            if (width <= 0) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * An empty cell as high as the cell before it in its row.
     */
    private static class FillerCell extends View {
        View target;

        FillerCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // With no target, the filler has height 0.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), target == null ? 0 : target.getMeasuredHeight());
        }
    }
}
