/*
 * Handles a tap in the anniversary chooser list. It copies the tapped record's name and date into
 * the owner's title and subtitle fields, then closes the chooser.
 */
package com.tencent.zebra.util;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.zebra.foundation.widget.StyleableDialog;
import com.tencent.zebra.util.data.database.MemorialDayHistoryItem;

class RecordItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ShowRecordChooserListener owner;
  final StyleableDialog dialog;

  RecordItemClickListener(ShowRecordChooserListener owner, StyleableDialog dialog)
  {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Header rows are disabled by RecordListAdapter.isEnabled, so only content records arrive
    // here.
    MemorialDayHistoryItem item = (MemorialDayHistoryItem)parent.getItemAtPosition(position);
    this.owner.titleField.setText(item.name);
    this.owner.subtitleField.setText(item.date);
    this.dialog.dismiss();
  }
}
