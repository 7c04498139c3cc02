package com.tencent.zebra.ui.avatar;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebrasdk.R;

/**
 * Handles taps on the local avatar grid. Position 0 is the take-avatar button and every other
 * position picks a saved avatar.
 */
class AvatarItemClickListener implements AdapterView.OnItemClickListener
{
	final AvatarMgrActivity mActivity;

	AvatarItemClickListener(AvatarMgrActivity activity)
	{
		mActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong)
	{
		Logger.debug(AvatarMgrActivity.TAG, "[onItemClick] position = " + paramInt + ", id = " + paramLong);
		if (paramInt == 0)
		{
			// Opens the three-row dialog with capture, album and cancel options. No path is needed
			// for it.
			AvatarDialogs.createDialog(this.mActivity, 0, null).show();
			return;
		} 
		
		if (mActivity.mAdapter == null)
		{
			Logger.warn(AvatarMgrActivity.TAG, "[onItemClick] the adapter is null, do return");
			return;
		}
		
		FrameLayout layout = (FrameLayout) paramView
				.findViewById(R.id.avatar_icon_layout);
		if (layout != null)
		{
			layout.setForeground(new ColorDrawable(mActivity.getResources()
					.getColor(R.color.avatar_item_foreground_color)));
		}
		// getItem can return null when the position is outside the list.
		String str = (String) mActivity.mAdapter
				.getItem(paramInt);
		if ((str == null) || (TextUtils.isEmpty(str))) {
			Logger.warn(AvatarMgrActivity.TAG,
					"[onItemClick] the mAdapter.getItem is null or path is empty");
			return;
		}

		mActivity.updatePickAvatarPath(str);
		mActivity.finish();
	}
}
