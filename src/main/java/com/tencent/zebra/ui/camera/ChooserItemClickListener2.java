/*
 * Starts an icon download task for one chooser list item when its view is clicked, passing the
 * adapter's activity and widget host along.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;
import android.widget.TextView;

import com.tencent.zebra.util.data.database.PhotoRecord;

class ChooserItemClickListener2 implements View.OnClickListener {
	
	private final PhotoRecord item;
	final int position;
	
	private ChooserListAdapter adapter;
	ChooserItemClickListener2(ChooserListAdapter adapter, PhotoRecord item, int position)
	{
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}
	
	@Override
    public void onClick(View view) {
		// The clicked view is cast to TextView, so this listener only works on TextViews; the item
		// position and a zero go to the task as its parameters.
		new IconDownloadTask(this.adapter.cameraActivity, null, (TextView)view, this.item, this.adapter.widgetHost, null).
		execute(new Integer[] { Integer.valueOf(position), Integer.valueOf(0) });
		
    }
}
