/*
 * Pauses the activity's image fetcher while the local grid flings, and resumes it for idle or
 * touch scrolling.
 */
package com.tencent.zebra.ui.avatar;

import android.widget.AbsListView;

class AvatarScrollListener implements AbsListView.OnScrollListener
{
	final AvatarMgrActivity mActivity;

	AvatarScrollListener(AvatarMgrActivity activity)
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
