/*
 * Does for the hot avatar grid what AvatarScrollListener does for the local grid: the activity's
 * image fetcher is paused during a fling and resumed for idle or touch scrolling, so both grids
 * toggle the same fetcher.
 */
package com.tencent.zebra.ui.avatar;

import android.widget.AbsListView;

class HotAvatarScrollListener implements AbsListView.OnScrollListener
{
	final AvatarMgrActivity mActivity;

	HotAvatarScrollListener(AvatarMgrActivity activity)
	{
		mActivity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view,
			int scrollState)
	{
		if (scrollState == SCROLL_STATE_FLING)
		{
			mActivity.mImageFetcher.setPauseWork(true);
			return;
		}

		mActivity.mImageFetcher.setPauseWork(false);
	}
	

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
	}
}
