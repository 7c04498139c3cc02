/*
 * Offers the delete dialog on a long press in the local avatar grid. It declines for an empty path
 * and for the path AccountManager reports as the current avatar, so the current avatar cannot be
 * deleted this way.
 */
package com.tencent.zebra.ui.avatar;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.zebra.logic.account.AccountManager;
import com.tencent.zebra.util.log.Logger;

class AvatarItemLongClickListener
	implements AdapterView.OnItemLongClickListener
{
	final AvatarMgrActivity mActivity;

	AvatarItemLongClickListener(AvatarMgrActivity activity)
	{
		mActivity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> paramAdapterView,
		View paramView, int paramInt, long paramLong)
	{
		Logger.warn(AvatarMgrActivity.TAG, "[onItemLongClick] i = " + paramInt);
		if (mActivity.mAdapter == null)
		{
			return false;
		}
		String str = (String) mActivity.mAdapter.getItem(paramInt);
		
		if ((TextUtils.isEmpty(str))
				|| (str.equals(AccountManager.getInstance().getAvatarPath())))
		{
			return false;
		}
			
		Logger.warn(AvatarMgrActivity.TAG, "[onItemLongClick] show delete Dialog, the path = " + str);
		// Type 1 is TYPE_TWO_ROW, the delete form, with str as the path to delete.
		AvatarDialogs.createDialog(mActivity, 1, str).show();
		// Returns true once the dialog is shown, so the normal click is not delivered after the long press.
		return true;
	}
}
