/*
 * Handles a tap on a place in the location list. The item is read from the list's own adapter,
 * saved as the last chosen place, the current user place and a history entry, and reported for
 * sync by id and coordinates. The hometown and love-city distances for its coordinates become
 * watermark defaults, then the screen closes with an OK result.
 */
package com.tencent.zebra.ui.location;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.zebra.ui.location.adapter.LocationAdapter.SpecialLocNameAndType;
import com.tencent.zebra.util.data.database.LocNameAndType;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.network.WatermarkSyncManager;
import com.tencent.zebra.watermark.WaterMarkDictionary;

class PoiItemClickListener implements AdapterView.OnItemClickListener {
	final LocationActivity activity;
	
	PoiItemClickListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LocNameAndType loc = (LocNameAndType) activity.mPoiList
				.getRefreshableView().getAdapter().getItem(position);
		// A null item does nothing and the screen stays open.
		if (loc != null) {
			// 特殊条目的地点类型设为用户创建
			if (loc instanceof SpecialLocNameAndType) {
				// Special entries get this type before they are saved, so the stored records carry
				// it.
				loc.type = "creat by me";
			}
			
			Logger.debug(LocationActivity.TAG, "poi list onItemClick, item id"
					+ loc.id + "|name:" + loc.name);
			
			// 选中某个地点
			activity.mDataMgr.setLastChosenLocInfo(loc);
			activity.mDataMgr.setUserLocInfo(loc);
			activity.mDataMgr.saveUserHistoryLoc(loc);
			WatermarkSyncManager.getInstance().uploadPoiTrace(loc.id, loc.latitude, loc.longitude);
			
			String distanceStr = activity.mDataMgr.getHometownDistance(loc.latitude, loc.longitude);
			WaterMarkDictionary.getInstance().putDefault("longDistanceCityDistance", String.valueOf(distanceStr));
			String lovecityDistance = activity.mDataMgr.getLovercityDistance(loc.latitude, loc.longitude);
			WaterMarkDictionary.getInstance().putDefault("longDistanceLoveCityDistance", lovecityDistance);
			
			activity.finishWithAnimation(Activity.RESULT_OK);
		}
	}
}
