package com.tencent.zebra.logic.callback;

import com.tencent.zebra.util.data.database.ItemRecord;

/**
 * Item list change listener; positions and the start and end range are supplied by the caller.
 */
public interface ItemCallback {
	public void onItemAdded(int position, ItemRecord newItem);
	public void onItemRemoved(int position, ItemRecord newItem);
	public void onItemUpdated(int position, ItemRecord newItem);
	public void onItemRangeChanged(int start, int end, ItemRecord newItem);
	
    /**
     * State values for item listeners; no method shown here reads them.
     */
    public static final int STATE_IDLE = 0x00;
    public static final int STATE_ACTIVE = 0x01;

}
