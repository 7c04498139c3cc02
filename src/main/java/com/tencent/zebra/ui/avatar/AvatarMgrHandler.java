package com.tencent.zebra.ui.avatar;

import android.os.Handler;
import android.os.Message;

import com.tencent.zebra.util.ZebraToast;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebrasdk.R;

/**
 * Message codes: 111 refreshes both grids, 110 shows the cannot-use toast, and 112 and 113 only
 * log.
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
		case 112:
			Logger.debug(AvatarMgrActivity.TAG, "[mHandler][handleMessage] MSG_REPORT_LOAD_LOCAL");
			break;

		case 113:
			Logger.debug(AvatarMgrActivity.TAG, "[mHandler][handleMessage] MSG_REPORT_LOAD_CAPTURE");
			break;

		case 111:
			if (this.mActivity.mAdapter != null)
			{
				mActivity.mAdapter.notifyDataSetChanged();
			}
			if (mActivity.mHotAvatarsAdapter != null)
			{
				mActivity.mHotAvatarsAdapter.notifyDataSetChanged();
			}
			break;

		case 110:
			ZebraToast.makeText(mActivity.getThisActivity(), mActivity.getResources().getString(R.string.picture_cannot_used), 1).show();
			break;

		}
	}
}
