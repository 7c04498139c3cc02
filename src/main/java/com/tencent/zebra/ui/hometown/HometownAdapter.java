/*
 * Reads the loader's lists on every call instead of copying them. Group 0 maps to mainCityItems
 * and every other group to allItems. Group headers come from tabNames. Ids are plain positions, so
 * hasStableIds holds only while those lists stay unchanged.
 */
package com.tencent.zebra.ui.hometown;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.tencent.zebrasdk.R;

import java.util.List;

/**
 * Two groups from the city loader: the main cities, then all cities in index-letter order.
 */
class HometownAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    private final HometownCityLoader loader;

    HometownAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        loader = HometownCityLoader.getInstance(context);
    }

    private List<CityInfo> cities(int groupPosition) {
        // Any group other than 0 gets allItems, so a third tab name would list all cities again.
        return groupPosition == 0 ? loader.mainCityItems : loader.allItems;
    }

    @Override
    public int getGroupCount() {
        // The group count comes from tabNames, not from the city lists. A null loader gives zero
        // groups, so the child methods are never asked.
        return loader == null ? 0 : loader.tabNames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return cities(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return loader.tabNames.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cities(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across the two groups; they are only positions within one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.qcamer_zebra_hometown_list_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.hometown_group_label)).setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.qcamer_zebra_hometown_list_child, parent, false);
        }
        // A row shows only the "name" entry of the city map.
        CityInfo city = (CityInfo) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.hometown_child_label)).setText(city.get("name"));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
