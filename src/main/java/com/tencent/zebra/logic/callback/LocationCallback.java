/*
 * Receives position and size changes, a chosen LocationInfoItem, and a selected ItemInfo, so a
 * listener can react to edits of a placed item.
 */
package com.tencent.zebra.logic.callback;

import com.tencent.zebra.util.data.database.LocationInfoItem;
import com.tencent.zebra.util.data.database.ItemInfo;

public interface LocationCallback {
	public void onPositionChanged(int newx, int newy);
	public void onSizeChanged(int newWidth, int newHeight);
	public void onLocationItem(LocationInfoItem locationItem);
	public void onInfoSelected(ItemInfo newInfo);
}
