package com.tencent.zebra.ui.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.zebra.util.data.database.ValueHolder;

class DownloadClickListener implements View.OnClickListener
{
    final ChooserListAdapter adapter;
    final ValueHolder item;
    final int position;

    DownloadClickListener (ChooserListAdapter adapter, ValueHolder item, int position)
    {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // The parameters are the row position and 0; the clicked view is passed as a TextView, so
        // only a TextView button may use this listener, and its tag is the row's icon view.
        new DownloadIconTask(adapter.activity, (ImageView) v.getTag(), (TextView) v, item, adapter.chooserView, null).execute(new Integer[] { position, 0 });
    }
}
