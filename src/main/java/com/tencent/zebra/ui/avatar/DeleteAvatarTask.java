package com.tencent.zebra.ui.avatar;

import com.tencent.zebra.util.log.Logger;

/**
 * Deletes one avatar file and reloads the local list. The refresh is posted as
 * MSG_REFRESH_AVATAR_VIEW.
 */
class DeleteAvatarTask implements Runnable
{
	final AvatarMgrActivity mActivity;

	final String mPath;

	DeleteAvatarTask(AvatarMgrActivity activity, String path)
	{
		mActivity = activity;
		mPath = path;
	}

	@Override
	public void run()
	{
		boolean isDeleted = AvatarProvider.deleteAvatar(mActivity, mPath);
		Logger.info(AvatarMgrActivity.TAG, "[deleteAvatarIcon] isDeleted =" + isDeleted);
		if ((mActivity.mAdapter != null) && (isDeleted))
		{
			// reloadItems replaces the list that the adapter reads, so it runs on the UI thread.
			// notifyDataSetChanged is called on the UI thread when MSG_REFRESH_AVATAR_VIEW arrives.
			mActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					mActivity.mAdapter.reloadItems();
				}
			});
		}
		if (mActivity.mHandler != null){
			// reload the avatar lists on the UI thread
			mActivity.mHandler.sendEmptyMessage(AvatarMgrActivity.MSG_REFRESH_AVATAR_VIEW);
		}
	}
}
