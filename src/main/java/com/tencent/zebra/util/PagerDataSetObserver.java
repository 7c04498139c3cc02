/*
 * Relays the observer callback a() to the pager's dataSetChanged().
 */
package com.tencent.zebra.util;

import android.support.v4.view.a;

class PagerDataSetObserver implements a {
    final DirectionalViewPager pager;

    PagerDataSetObserver(DirectionalViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void a() {
        this.pager.dataSetChanged();
    }
}
