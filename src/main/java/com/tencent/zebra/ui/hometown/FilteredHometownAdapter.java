/*
 * Shares the loader's allItems list and replaces items with a new filtered list on each filter
 * call. notifyDataSetChanged then makes the list view reread the count and rows. Rows reuse the
 * child layout of the grouped list.
 */
package com.tencent.zebra.ui.hometown;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.zebrasdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All cities whose name contains the search keyword; an empty keyword lists them all.
 */
class FilteredHometownAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<CityInfo> allItems;
    private List<CityInfo> items;

    FilteredHometownAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        HometownCityLoader loader = HometownCityLoader.getInstance(context);
        // Without a loader the adapter is empty and filter finds nothing.
        allItems = loader == null ? new ArrayList<CityInfo>() : loader.allItems;
        items = allItems;
    }

    final void filter(String keyword) {
        List<CityInfo> found = new ArrayList<CityInfo>();
        for (CityInfo city : allItems) {
            // Case-sensitive substring match that skips cities without a name. An empty keyword
            // therefore returns every city that has a name entry, not every entry.
            if (city.get("name") != null && city.get("name").contains(keyword)) {
                found.add(city);
            }
        }
        items = found;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the current filtered list, so they change after each filter.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.qcamer_zebra_hometown_list_child, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.hometown_child_label)).setText(items.get(position).get("name"));
        return convertView;
    }
}
