/*
 * Handles a tap in the local avatar grid. Position 0 opens the three-row add-avatar dialog. Any
 * other cell is tinted with the highlight foreground, and its path from the activity's adapter
 * goes to updatePickAvatarPath before the activity finishes. A null or empty path leaves the
 * screen open with only the tint applied.
 */
package com.tencent.zebra.ui.avatar;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebrasdk.R;

class AvatarItemClickListener implements AdapterView.OnItemClickListener
{
	final AvatarMgrActivity mActivity;

	AvatarItemClickListener(AvatarMgrActivity activity)
	{
		mActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id)
	{
		Logger.debug(AvatarMgrActivity.TAG, "[onItemClick] position = " + position + ", id = " + id);
		// Position 0 is checked before the adapter, so the dialog opens even when mAdapter is
		// null.
		if (position == 0)
		{
			AvatarDialogs.createDialog(this.mActivity, AvatarDialogs.TYPE_THREE_ROW, null).show();
			return;
		} 
		
		if (mActivity.mAdapter == null)
		{
			Logger.warn(AvatarMgrActivity.TAG, "[onItemClick] the adapter is null, do return");
			return;
		}
		
		FrameLayout layout = (FrameLayout) view
				.findViewById(R.id.avatar_icon_layout);
		if (layout != null)
		{
			layout.setForeground(new ColorDrawable(mActivity.getResources()
					.getColor(R.color.avatar_item_foreground_color)));
		}
		String path = (String) mActivity.mAdapter
				.getItem(position);
		if ((path == null) || (TextUtils.isEmpty(path))) {
			Logger.warn(AvatarMgrActivity.TAG,
					"[onItemClick] the mAdapter.getItem is null or path is empty");
			return;
		}

		mActivity.updatePickAvatarPath(path);
		mActivity.finish();
	}
}
