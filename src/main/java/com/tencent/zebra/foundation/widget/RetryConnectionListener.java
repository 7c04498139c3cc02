/*
 * Refresh callback. PullToRefreshBase calls onPullStart when a pull leaves RESET and onRefresh
 * from setRefreshing.
 */
package com.tencent.zebra.foundation.widget;

/**
 * Refresh listener told when a pull starts and when a released pull asks for a refresh.
 */
public interface RetryConnectionListener<V extends android.view.View> {

    void onRefresh(PullToRefreshBase<V> refreshView);

    void onPullStart(PullToRefreshBase<V> refreshView);
}
