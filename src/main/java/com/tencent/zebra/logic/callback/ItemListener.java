/*
 * Callback for changes to a list of WaterMarkItem entries by position: setting an item with one of
 * two states, adding, updating and removing.
 */
package com.tencent.zebra.logic.callback;

import com.tencent.zebra.util.data.database.WaterMarkItem;

public interface ItemListener {
    public static final int STATE_FIRST = 0;
    public static final int STATE_SECOND = 1;

    public void setItemAt(int index, int state, WaterMarkItem newItem);

    public void addItem(int index, WaterMarkItem item);

    public void updateItem(int itemPosition, WaterMarkItem item);

    public void removeItem(int index, WaterMarkItem item);
}
