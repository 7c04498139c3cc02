/*
 * Plain holder of an item, its position and a selected flag, with no behaviour.
 */
package com.tencent.zebra.util;

class ItemState {
    Object item;
    int position;
    boolean selected;

    ItemState() {
    }
}
