/*
 * Narrows the activity's point-of-interest list to names that match the typed text, then hands the
 * result to LocationAdapter. performFiltering builds a new list each time. It starts with a
 * SpecialLocNameAndType echoing the query and adds matching suggestions according to the adapter's
 * filterMode. publishResults then swaps that list into the adapter and notifies it. An empty query
 * clears the list entirely.
 */
package com.tencent.zebra.ui.location.adapter;

import android.widget.Filter;

import com.tencent.zebra.util.data.database.LocNameAndType;
import com.tencent.zebra.util.data.database.LocationInfoItem;
import com.tencent.zebrasdk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class LocationFilter extends Filter {
    final LocationAdapter adapter;

    LocationFilter(LocationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        // The null check below runs after toString, so it only covers an empty string, not a null
        // constraint.
        String value = constraint.toString();
        ArrayList<LocNameAndType> validCities = null;
        if (value != null && value.length() != 0) {
            validCities = new ArrayList<LocNameAndType>();
            // Candidates always come from the activity, not from adapter.locations, so successive
            // queries do not narrow an already filtered list.
            List<LocNameAndType> suggestions = this.adapter.activity.getPoiListData();
            LocationAdapter.SpecialLocNameAndType addPoiInfo = new LocationAdapter.SpecialLocNameAndType(this.adapter, value, adapter.activity.getResources()
                    .getString(R.string.zebra_loc_add_text_as_location));
            // When no current location is known, the special entry keeps its default coordinates.
            LocationInfoItem info = this.adapter.activity.getCurrentLocationInfo();
            if (info != null) {
                addPoiInfo.latitude = info.getLatitude();
                addPoiInfo.longitude = info.getLongitude();
            }
            // Added first so it lands at position 0, which is where getView looks for it.
            validCities.add(addPoiInfo);
            if (suggestions != null && suggestions.size() > 0) {
                for (int i = 0; i < suggestions.size(); i++) {
                    LocNameAndType temp = suggestions.get(i);
                    String text = temp.name;
                    // Only the candidate name is lowercased (with Locale.CHINA); the query is
                    // compared as typed.
                    text = text.toLowerCase(Locale.CHINA);
                    switch (this.adapter.filterMode) {
                        case LocationAdapter.MODE_CONTAINS:
                            // 包含匹配
                            if (text.indexOf(value) != -1) {
                                validCities.add(temp);
                            }
                            break;
                        case LocationAdapter.MODE_END:
                            // 从结尾匹配
                            if (text.endsWith(value)) {
                                validCities.add(temp);
                            }
                            break;
                        case LocationAdapter.MODE_START:
                            // 仅仅从开头匹配
                            if (text.startsWith(value)) {
                                validCities.add(temp);
                            }
                            break;
                        case LocationAdapter.MODE_ALL:
                            // 混合模式
                            if (text.startsWith(value)) {
                                validCities.add(temp);
                            } else if (text.endsWith(value)) {
                                validCities.add(temp);
                            } else if (text.indexOf(value) != -1) {
                                validCities.add(temp);
                            }
                        // Unrecognized modes add nothing, leaving just the special entry.
                        default:
                            break;
                    }
                }
            }
            filterResults.values = validCities;
            // The count includes the special entry, so two matching suggestions give a count of 3.
            filterResults.count = validCities.size();
        } else {
            validCities = new ArrayList<>();
            filterResults.values = validCities;
            filterResults.count = validCities.size();
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Replaces the adapter's list reference directly instead of copying into it.
        this.adapter.locations = (List<LocNameAndType>) results.values;
        this.adapter.notifyDataSetChanged();
    }

}
