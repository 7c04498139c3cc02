/*
 * Callbacks for changes to a list of WaterMarkItem entries; each event carries the position, or a
 * start and end range, and the item concerned.
 */
package com.tencent.zebra.logic.callback;

import com.tencent.zebra.util.data.database.WaterMarkItem;

public interface ItemCallback {
	public void onItemAdded(int position, WaterMarkItem newItem);
	public void onItemRemoved(int position, WaterMarkItem newItem);
	public void onItemUpdated(int position, WaterMarkItem newItem);
	public void onItemRangeChanged(int start, int end, WaterMarkItem newItem);
	
    /**
     * Idle and active state codes shared by implementers.
     */
    public static final int STATE_IDLE = 0x00;
    public static final int STATE_ACTIVE = 0x01;

}
