/*
 * Closes the avatar manager by finishing its activity when the attached view is clicked.
 */
package com.tencent.zebra.ui.avatar;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
	final AvatarMgrActivity mActivity;

	CloseClickListener(AvatarMgrActivity activity)
	{
		mActivity = activity;
	}

	@Override
	public void onClick(View view)
	{
		this.mActivity.finish();
	}
}
