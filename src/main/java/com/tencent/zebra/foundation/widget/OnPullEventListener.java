/*
 * Callback for every state change of a pull-to-refresh view. It receives the view, the new state
 * and the pull direction.
 */
package com.tencent.zebra.foundation.widget;

/**
 * Told of every state change of a pull-to-refresh view, e.g. to update the header's labels
 * when a pull starts.
 */
public interface OnPullEventListener<V extends android.view.View> {

    void onPullEvent(PullToRefreshBase<V> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction);
}
