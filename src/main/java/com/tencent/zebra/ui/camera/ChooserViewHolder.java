/*
 * Holds the action, title, icon and icon-container views of one chooser list row, together with
 * the adapter that created it.
 */
package com.tencent.zebra.ui.camera;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class ChooserViewHolder {
	TextView actionView;

	TextView titleView;	// 列表项主题
	ImageView iconView;	// 列表项图标
	FrameLayout iconContainer;

	final ChooserListAdapter adapter;
	ChooserViewHolder(ChooserListAdapter adapter) {
		this.adapter = adapter;
	}
}
