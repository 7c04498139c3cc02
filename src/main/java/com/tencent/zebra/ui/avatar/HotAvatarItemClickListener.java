/*
 * Handles a tap in the hot avatar grid much as the local grid's listener handles positions other
 * than 0, but with no take-avatar cell. Every position tints the cell. A non-empty path from
 * mHotAvatarsAdapter is stored with updatePickAvatarPath, and then the activity finishes.
 */
package com.tencent.zebra.ui.avatar;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebrasdk.R;

class HotAvatarItemClickListener implements AdapterView.OnItemClickListener
{
	final AvatarMgrActivity mActivity;

	HotAvatarItemClickListener(AvatarMgrActivity activity)
	{
		mActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id)
	{
		Logger.debug(AvatarMgrActivity.TAG, "[onItemClick] position = " + position + ", id = " + id);
		if (mActivity.mHotAvatarsAdapter == null)
		{
			Logger.warn(AvatarMgrActivity.TAG, "[onItemClick] the mHotAvatarsAdapter is null, do return");
			return;
		}
		
		FrameLayout layout = (FrameLayout) view
				.findViewById(R.id.avatar_icon_layout);
		if (layout != null)
		{
			layout.setForeground(new ColorDrawable(mActivity.getResources()
					.getColor(R.color.avatar_item_foreground_color)));
		}
		String path = (String) mActivity.mHotAvatarsAdapter
				.getItem(position);
		// isEmpty already covers null, so a null or empty path just returns and leaves the tint in
		// place.
		if ((path == null) || (TextUtils.isEmpty(path))) {
			Logger.warn(AvatarMgrActivity.TAG,
					"[onItemClick] the mAdapter.getItem is null or path is empty");
			return;
		}

		mActivity.updatePickAvatarPath(path);
		mActivity.finish();
	}
}
