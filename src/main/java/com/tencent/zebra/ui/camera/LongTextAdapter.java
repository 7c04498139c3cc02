/*
 * Adapter for the long-text list. Position 0 is a fixed header row and every later position shows
 * one string. For example, three texts give a count of 4, and position 2 shows texts.get(1).
 */
package com.tencent.zebra.ui.camera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.zebrasdk.R;

import java.util.ArrayList;

/**
 * Rows of the long-text chooser: a header at position 0, then one row per text, so the text at
 * position p is list item p-1. Without texts (null) only the header shows.
 */
class LongTextAdapter extends BaseAdapter {
    final CameraActivity activity;
    final Context context;
    final ArrayList<String> texts;

    LongTextAdapter(CameraActivity activity, Context context, ArrayList<String> texts) {
        this.activity = activity;
        this.context = context;
        this.texts = texts;
    }

    @Override
    public int getCount() {
        return texts == null ? 1 : texts.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The header row has no data item. With texts null the count is 1, so only position 0 is
        // ever asked for.
        return position == 0 ? null : texts.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Separate view types keep a recycled header from being reused as a text row, and the
        // reverse.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // The header row has no data, so a recycled header view is returned as it is.
            return convertView != null ? convertView : LayoutInflater.from(context)
                    .inflate(R.layout.qcamer_zebra_wm_chooser_long_text_list_header, parent, false);
        }
        // Text rows are reused when the list offers one. Only the text changes.
        View row = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(R.layout.qcamer_zebra_wm_chooser_long_text_list_item, parent, false);
        ((TextView) row.findViewById(R.id.text_item)).setText(texts.get(position - 1));
        return row;
    }
}
