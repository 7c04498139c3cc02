/*
 * Supplies the grid cells for one of two avatar lists, chosen by isHot at construction: the
 * default "hot" avatars or the locally saved avatar paths from AvatarProvider. getView inflates a
 * cell sized to the activity's mItemSize square and caches its child views in an AvatarViewHolder
 * tag. It then hands the path to the activity's image fetcher, along with whether that path is the
 * currently picked one.
 */
package com.tencent.zebra.ui.avatar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebrasdk.R;

import java.util.ArrayList;

class AvatarAdapter extends BaseAdapter
{
	private static final String TAG = "AvatarAdapter";
	private AvatarMgrActivity mHostActivity;
	/**
	 * Source of mItemSize, mImageFetcher and the layout sizes used in getView; mHostActivity only
	 * supplies the inflater's context.
	 */
	final AvatarMgrActivity mActivity;
	private LayoutInflater mInflater;
	private ArrayList<String> mItems;
	private AbsListView.LayoutParams mLayoutParams;
	private boolean mIsHot;

	public AvatarAdapter(AvatarMgrActivity activity,
			AvatarMgrActivity hostActivity, boolean isHot)
	{
		mItems = new ArrayList<String>();
		mIsHot = false;
		mActivity = activity;
		mHostActivity = hostActivity;
		mInflater = LayoutInflater.from(mHostActivity
				.getThisActivity());
		// The field has no initializer, so this test is always true in the constructor and the
		// square params are always built from activity.mItemSize.
		if (mLayoutParams == null)
		{
			mLayoutParams = new AbsListView.LayoutParams(
					activity.mItemSize, activity.mItemSize);
		}
		
		// Must be set before reloadItems, which picks the source list from it.
		mIsHot = isHot;
		reloadItems();
	}

	/**
	 * Replaces mItems with a fresh list from AvatarProvider; the local list is a copy, since a
	 * delete refills AvatarProvider's own list on its worker thread. If the hot list is null,
	 * getCount will throw.
	 */
	public void reloadItems()
	{
		if (mItems != null) 
		{
			mItems.clear();
			if (mIsHot) 
				mItems = AvatarProvider.getDefaultAvatars();
			else 
				mItems = new ArrayList<String>(AvatarProvider.getAvatarPaths());
		}
	}
	
	public int getCount()
	{
		return mItems.size();
	}

	public Object getItem(int position)
	{
		if (position <= mItems.size()){
			return mItems.get(position);
		}else{
			return null;
		}
	}

	public long getItemId(int position)
	{
		// Ids are just positions, so an item's id shifts when an earlier item is deleted and the
		// list is reloaded.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		String path = this.mItems.get(position);
		Logger.debug(TAG, "[getView] pos = " + position + ", path = " + path);
		AvatarViewHolder viewHolder = null;
		
		// A recycled cell already carries the holder that was set as its tag when it was first
		// inflated, so only new cells run the findViewById lookups.
		if (convertView == null)
		{
			if (mInflater != null)
			{
				Logger.debug(TAG, "[getView] inflate avatar_item");
				convertView = mInflater.inflate(
						R.layout.qcamer_zebra_avatar_item, null);
				
				if (mLayoutParams != null){
					convertView.setLayoutParams(mLayoutParams);
				}else{
					mLayoutParams = new AbsListView.LayoutParams(
							this.mActivity.mItemSize, 
							this.mActivity.mItemSize);
					convertView.setLayoutParams(this.mLayoutParams);
				}
				
				viewHolder = new AvatarViewHolder(this);
				
				viewHolder.iconLayout = ((FrameLayout) convertView
						.findViewById(R.id.avatar_icon_layout));
				viewHolder.iconView = ((ImageView) convertView
						.findViewById(R.id.avatar_icon));
				viewHolder.pickedView = ((ImageView) convertView
						.findViewById(R.id.avatar_picked));
				convertView.setTag(viewHolder);
			}
		} else
		{
			Logger.debug(TAG, "[getView] convertView getTag");
			viewHolder = (AvatarViewHolder) convertView.getTag();
		}
		
		// the first item of the local list is the "take avatar" button
		if (!mIsHot && (position == 0))
		{
			Logger.debug(TAG, "[getView] pos = " + position
						+ " set default take_avatar_btn");
			if (viewHolder != null)
			{
				viewHolder.iconLayout.setForeground(null);
				viewHolder.iconView
						.setImageResource(R.drawable.qcamer_zebra_take_avatar_btn);
				viewHolder.pickedView.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			if (position < mItems.size())
			{
				if (viewHolder.iconLayout != null)
				{
					viewHolder.iconLayout.setForeground(null);
				}

				if ((viewHolder != null) && (viewHolder.iconView != null)
						&& (viewHolder.pickedView != null))
				{
					boolean isPicked = false;

					// Matching ignores letter case, so a path that differs from the picked one
					// only in case still shows as picked; a null picked path marks no cell.
					if ((AvatarMgrActivity.mPickAvatarPath != null)
							&& (AvatarMgrActivity.mPickAvatarPath
									.equalsIgnoreCase(path)))
					{
						isPicked = true;
					}

					// Without a fetcher a recycled cell keeps the image it showed before, because
					// nothing else sets iconView here.
					if (mActivity.mImageFetcher != null)
					{
						mActivity.mImageFetcher.loadImage(path,
								viewHolder.iconView, viewHolder.pickedView, isPicked);
					}
				}
			}
		}
		return convertView;
	}
}
