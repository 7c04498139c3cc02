/*
 * Holds the three child views of one avatar cell, found once at inflation and kept in the cell's
 * tag for reuse.
 */
package com.tencent.zebra.ui.avatar;

import android.widget.FrameLayout;
import android.widget.ImageView;

class AvatarViewHolder
{
	FrameLayout iconLayout;

	ImageView iconView;

	ImageView pickedView;

	final AvatarAdapter mAdapter;

	AvatarViewHolder(AvatarAdapter adapter)
	{
		mAdapter = adapter;
	}
}
