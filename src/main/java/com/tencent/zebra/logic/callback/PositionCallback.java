/*
 * Callback reporting position changes by type and layer, position removals by layer, and updated
 * location and weather records.
 */
package com.tencent.zebra.logic.callback;

import com.tencent.zebra.util.data.database.LocationInfoItem;
import com.tencent.zebra.util.data.database.WeatherInfoRecord;

public interface PositionCallback {

    void onPositionUpdated(int type, int layer);

    void onPositionRemoved(int layer, int position);

    void onLocationItemUpdated(LocationInfoItem locationInfoItem);

    void onDataRecordUpdated(WeatherInfoRecord weatherInfoRecord);
    
}
