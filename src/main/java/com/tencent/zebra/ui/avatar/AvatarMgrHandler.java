/*
 * Binds to the looper of the thread that creates it, as the no-argument Handler constructor does,
 * and works on the activity's two grid adapters and resources.
 */
package com.tencent.zebra.ui.avatar;

import android.os.Handler;
import android.os.Message;

import com.tencent.zebra.util.ZebraToast;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebrasdk.R;

/**
 * MSG_REFRESH_AVATAR_VIEW refreshes both grids, MSG_SHOW_CANNOT_LOAD_TOAST shows the cannot-use
 * toast, and the two report messages only log.
 */
class AvatarMgrHandler extends Handler
{
	final AvatarMgrActivity mActivity;

	AvatarMgrHandler(AvatarMgrActivity activity)
	{
		mActivity = activity;
	}

	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		case AvatarMgrActivity.MSG_REPORT_LOAD_LOCAL:
			Logger.debug(AvatarMgrActivity.TAG, "[mHandler][handleMessage] MSG_REPORT_LOAD_LOCAL");
			break;

		case AvatarMgrActivity.MSG_REPORT_LOAD_CAPTURE:
			Logger.debug(AvatarMgrActivity.TAG, "[mHandler][handleMessage] MSG_REPORT_LOAD_CAPTURE");
			break;

		// Both adapters are refreshed for every message, so a sender need not say which list
		// changed; notifyDataSetChanged makes the grids call getView again.
		case AvatarMgrActivity.MSG_REFRESH_AVATAR_VIEW:
			if (this.mActivity.mAdapter != null)
			{
				mActivity.mAdapter.notifyDataSetChanged();
			}
			if (mActivity.mHotAvatarsAdapter != null)
			{
				mActivity.mHotAvatarsAdapter.notifyDataSetChanged();
			}
			break;

		case AvatarMgrActivity.MSG_SHOW_CANNOT_LOAD_TOAST:
			ZebraToast.makeText(mActivity.getThisActivity(), mActivity.getResources().getString(R.string.picture_cannot_used), 1).show();
			break;

		}
	}
}
