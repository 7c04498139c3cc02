package com.tencent.zebra.ui.avatar;

import android.widget.AbsListView;

/**
 * Same pause-on-fling behaviour as HotAvatarScrollListener, but for the local list.
 */
class AvatarScrollListener implements AbsListView.OnScrollListener
{
	final AvatarMgrActivity mActivity;

	AvatarScrollListener(AvatarMgrActivity activity)
	{
		mActivity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView paramAbsListView,
			int paramInt)
	{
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
