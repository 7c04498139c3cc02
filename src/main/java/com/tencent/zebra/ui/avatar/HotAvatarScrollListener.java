package com.tencent.zebra.ui.avatar;

import android.widget.AbsListView;

/**
 * Pauses image loading during a fling and resumes it in every other scroll state.
 */
class HotAvatarScrollListener implements AbsListView.OnScrollListener
{
	final AvatarMgrActivity mActivity;

	HotAvatarScrollListener(AvatarMgrActivity activity)
	{
		mActivity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView paramAbsListView,
			int paramInt)
	{
		// 2 is SCROLL_STATE_FLING.
		if (paramInt == 2)
		{
			mActivity.mImageFetcher.setPauseWork(true);
			return;
		}

		mActivity.mImageFetcher.setPauseWork(false);
	}
	

	@Override
	public void onScroll(AbsListView paramAbsListView, int paramInt1,
			int paramInt2, int paramInt3)
	{
	}
}
