/*
 * Orders WaterMarkItems for sorting. Type-two items come first when ascending is true and last
 * otherwise. Within the same group, items run by svrIndex from high to low, then by sid. A null
 * item or a null sid compares as equal.
 */
package com.tencent.zebra.ui.gallery;

import com.tencent.zebra.util.data.database.WaterMarkItem;

import java.util.Comparator;

class ItemComparator implements Comparator {

    final boolean ascending;

    final GalleryActivity activity;

    ItemComparator(final GalleryActivity activity, final boolean ascending) {
        this.activity = activity;
        this.ascending = ascending;
    }


    @Override
    public int compare(Object left, Object right) {
        return compareItems((WaterMarkItem) left, (WaterMarkItem) right);
    }

    public int compareItems(WaterMarkItem left, WaterMarkItem right) {
        int result = 0;

        if (left != null && right != null) {
            if (left.isTypeTwo() && !right.isTypeTwo()) {
                return this.ascending ? -1 : 1;
            }

            if (!left.isTypeTwo() && right.isTypeTwo()) {
                return this.ascending ? 1 : -1;
            }

            if (left.getSid() == null || right.getSid() == null) {
                return 0;
            }

            // svrIndex is always descending, whatever ascending says; for example, indexes 5 and 3
            // give -1, so 5 sorts first.
            if (left.svrIndex > right.svrIndex) {
                return -1;
            }

            if (left.svrIndex == right.svrIndex) {
                return left.getSid().compareTo(right.getSid());
            }

            return 1;
        }

        return result;
    }

}
