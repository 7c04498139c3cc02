/*
 * Refresh callback split by direction. PullToRefreshBase only ever calls onPullDownToRefresh.
 */
package com.tencent.zebra.foundation.widget;

/**
 * Refresh listener by direction: a pull down from the top, or a pull up from the bottom.
 */
public interface PullRefreshListener<V extends android.view.View> {

    void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

    void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
}
