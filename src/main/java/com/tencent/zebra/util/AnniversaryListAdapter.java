/*
 * Backs a ListView of anniversary records mixed with HeaderRecord section titles. Each row's type
 * comes from an instanceof check. Headers get a label-only layout, and other records get a layout
 * with label, detail and check icon. Each freshly inflated view keeps an AnniversaryViewHolder in
 * its tag, so recycled rows skip the view lookups. The row whose label and detail match the
 * selected pair shows its check icon.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.zebra.util.data.database.AnniversaryRecord;
import com.tencent.zebrasdk.R;

import java.util.List;

class AnniversaryListAdapter extends BaseAdapter {
    static final int TYPE_CONTENT = 1;
    static final int TYPE_EXTRA = 2;
    static final int TYPE_HEADER = 0;
    /**
     * Used for inflating rows; selectedDetail and selectedLabel together mark the one label and
     * detail pair whose rows get a visible check icon.
     */
    final Context context;
    final String selectedDetail;
    final String selectedLabel;
    private Context mContext;
    private List<AnniversaryRecord> records;

    AnniversaryListAdapter(Context cntxt, List<AnniversaryRecord> oldRecords, Context context, String selectedDetail, String selectedLabel) {
        super();
        this.context = context;
        this.selectedDetail = selectedDetail;
        this.selectedLabel = selectedLabel;
        this.mContext = cntxt;
        this.records = oldRecords;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only content rows (type 1) can be clicked; header rows are disabled.
        return getItemViewType(position) == 1;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView never asks for a position.
        return this.records == null ? 0 : this.records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: for a list built as header, record, header, record, positions 0 and 2 give 0
        // and positions 1 and 3 give 1.
        return this.records.get(position) instanceof HeaderRecord ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the ListView recycle header and content views separately, so a convertView
        // always has the layout of the requested type.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return this.records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int type = getItemViewType(position);
        AnniversaryRecord record = (AnniversaryRecord) this.records.get(position);
        AnniversaryViewHolder holder;
        // New views are inflated by type, and header holders keep detailView and checkIcon null,
        // which the type and null checks below rely on.
        if (convertView == null) {
            holder = new AnniversaryViewHolder(this);
            switch (type) {
                case TYPE_HEADER /*0*/:
                    view = LayoutInflater.from(this.context).inflate(R.layout.qcamer_zebra_wm_chooser_anniversary_list_header, null);
                    holder.labelView = (TextView) view.findViewById(R.id.text1);
                    break;
                case TYPE_CONTENT /*1*/:
                    view = LayoutInflater.from(this.context).inflate(R.layout.qcamer_zebra_wm_chooser_anniversary_list_content, null);
                    holder.labelView = (TextView) view.findViewById(R.id.text1);
                    holder.detailView = (TextView) view.findViewById(R.id.text2);
                    holder.checkIcon = (ImageView) view.findViewById(R.id.checkicon);
                    break;
            }
            if (view != null) {
                view.setTag(holder);
            }
        } else {
            holder = (AnniversaryViewHolder) convertView.getTag();
            view = convertView;
        }
        holder.labelView.setText(record.label);
        if (type == TYPE_CONTENT) {
            holder.detailView.setText(record.detail);
        }
        // The icon is changed only when both selected strings are non-empty; otherwise it keeps
        // whatever visibility the layout or an earlier binding left. 0 and 8 are View.VISIBLE and
        // View.GONE.
        if (this.selectedDetail != null && this.selectedDetail.length() != 0 && this.selectedLabel != null && this.selectedLabel.length() != 0) {
            if (this.selectedLabel.equals(record.label) && this.selectedDetail.equals(record.detail)) {
                if (holder.checkIcon != null) {
                    holder.checkIcon.setVisibility(0);
                }
            } else if (holder.checkIcon != null) {
                holder.checkIcon.setVisibility(8);
            }
        }
        return view;
    }
}
