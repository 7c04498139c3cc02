/*
 * Feeds location suggestions from LocationActivity into a list view, one inflated row per
 * LocNameAndType. getView reuses row widgets through a ViewHolder stored in each view's tag. It
 * shows a labelled "add" row when the first entry is a SpecialLocNameAndType with no type. Typing
 * is handled by a lazily created LocationFilter. That filter reads filterMode and the activity's
 * POI data, then writes its result straight into the package-private locations field and calls
 * notifyDataSetChanged.
 */
package com.tencent.zebra.ui.location.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.zebra.ui.location.LocationActivity;
import com.tencent.zebra.util.LocationUtil;
import com.tencent.zebra.util.data.database.LocNameAndType;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebrasdk.R;

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter extends BaseAdapter implements Filterable {

    private static final String TAG = LocationActivity.class.getSimpleName();
    //从开头匹配
    public static final int MODE_START = 0;

    //从结尾匹配
    public static final int MODE_END = 1;

    //从已经包含查询
    public static final int MODE_CONTAINS = 2;

    /**
     * Default mode: the filter accepts a name that starts with, ends with or contains the query,
     * so it admits the same names as MODE_CONTAINS.
     */
    public static final int MODE_ALL = -1;
    /**
     * Read by LocationFilter on every filtering pass, so a change applies to the next query rather
     * than the list already shown.
     */
    int filterMode = MODE_ALL;

    LocationActivity activity;
    private LayoutInflater inflater;
    private LocationFilter filter;
    /**
     * May be null, which getCount and getItem treat as empty; it is replaced as a whole reference
     * by the setters and by LocationFilter.publishResults, never edited in place.
     */
    List<LocNameAndType> locations;


    /**
     * Entry that echoes the user's typed text as its name and carries a display label;
     * LocationFilter always puts one first with type left unset, which is how getView recognizes
     * it.
     */
    public static class SpecialLocNameAndType extends LocNameAndType {
        final LocationAdapter adapter;

        public SpecialLocNameAndType(LocationAdapter adapter, String value, String valueLabel) {
            this.adapter = adapter;
            this.name = value;
            this.label = valueLabel;
        }

        private String label;

        public String getLabel() {
            return label;
        }

        public String getName() {
            return name;
        }
    }

    ;

    public LocationAdapter(LocationActivity activity, List<LocNameAndType> locations) {
        this.activity = activity;
        // The inflater is bound once to the activity returned by getThisActivity and reused for
        // every row.
        this.inflater = LayoutInflater.from(this.activity.getThisActivity());
        this.locations = locations;
    }


    public void setLocations(List<LocNameAndType> locations) {
        this.locations = locations;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return (locations == null) ? 0 : locations.size();
    }

    @Override
    public Object getItem(int position) {
        if (locations != null && position >= 0 && position < locations.size()) {
            return locations.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same place can get a different id after the filter
        // reorders or shrinks the list.
        return position;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated and their children looked up only when no recycled view is offered;
        // recycled views reuse the holder saved in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.qcamer_zebra_location_list_item, null);
            holder = new ViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.location_item_icon);
            holder.text = (TextView) convertView.findViewById(R.id.location_item_text);
            holder.label = (TextView) convertView.findViewById(R.id.location_item_label);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LocNameAndType loc = locations.get(position);

        Logger.log("查看获取的position", "" + String.valueOf(locations.get(position)));
        // All three conditions are needed: for a typed query "abc", row 0 shows "abc" with the
        // label and the add icon, while normal rows carry a type.
        if (position == 0 && loc instanceof SpecialLocNameAndType && loc.type == null) {
            SpecialLocNameAndType value = (SpecialLocNameAndType) loc;
            holder.label.setText(value.getLabel());
            holder.label.setVisibility(View.VISIBLE);
            setCategoryIcon(holder.icon, 0);
        } else {
            // The label must be hidden explicitly because a recycled view may still show the label
            // of a special row.
            holder.label.setVisibility(View.GONE);
            int imageResID = LocationUtil.getLocCategoryByName(loc.type);
            // setCategoryIcon only acts when the mapped value is 0, so other categories keep
            // whatever image the view already had.
            setCategoryIcon(holder.icon, imageResID);
        }
        holder.text.setText(loc.name);//这个是处理小地点的名称的
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new LocationFilter(this);
        }
        return filter;
    }

    /**
     * Only resID 0 sets an image (the add drawable); any other value leaves the ImageView
     * untouched.
     */
    private void setCategoryIcon(ImageView icon, int resID) {
        switch (resID) {
            case 0:
                icon.setImageResource(R.drawable.qcamer_zebra_ic_loc_add);
                break;
            default:
                break;
        }
    }


    /**
     * The value is not checked; anything other than the four MODE_ constants makes the filter
     * accept no suggestions beyond the special entry.
     */
    public void setFilterMode(int newFilterMode) {
        filterMode = newFilterMode;
    }

    /**
     * 清空定位列表
     */
    public void clearLocations() {
        // Uses a fresh empty list rather than null, so getView and the filter see zero rows.
        locations = new ArrayList<LocNameAndType>();
        notifyDataSetChanged();
    }

    /**
     * 刷新定位列表
     *
     * @param locations
     */
    public void refreshLocations(List<LocNameAndType> locations) {
        this.locations = locations;
        this.notifyDataSetChanged();
    }

}
