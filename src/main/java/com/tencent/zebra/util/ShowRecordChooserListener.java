/*
 * Click handler that opens a second dialog listing anniversaries to pick from. The list is an
 * optional "recent" header with the system anniversary, then a "used" header with the recently
 * used records from DataManager. It wires a RecordListAdapter for display and a
 * RecordItemClickListener that writes the picked name and date into titleField and subtitleField.
 * The title and subtitle captured at construction decide which row is checked.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.zebra.foundation.widget.StyleableDialog;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.data.database.MemorialDayHistoryItem;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.watermark.model.WatermarkItem;
import com.tencent.zebrasdk.R;

import java.util.ArrayList;
import java.util.List;

final class ShowRecordChooserListener
  implements View.OnClickListener
{
  final Context context;
  final WatermarkItem info;
  final StyleableDialog dialog;
  /**
   * Captured once when the listener is created and used only to mark the checked row. They are not
   * re-read from the fields on later clicks.
   */
  final String currentTitle;
  final String currentSubtitle;
  /**
   * Written by RecordItemClickListener when a row is picked.
   */
  final EditText titleField;
  final TextView subtitleField;

  ShowRecordChooserListener(Context context, WatermarkItem info, StyleableDialog dialog, String currentTitle, String currentSubtitle, EditText titleField, TextView subtitleField)
  {
    this.context = context;
    this.info = info;
    this.dialog = dialog;
    this.currentTitle = currentTitle;
    this.currentSubtitle = currentSubtitle;
    this.titleField = titleField;
    this.subtitleField = subtitleField;
  }

  @Override
  public void onClick(View view)
  {
    StyleableDialog chooserDialog = new StyleableDialog(this.context, 33);
    chooserDialog.setTitleText(this.context.getString(R.string.zebra_anniversary_record));
    // A configured memorialSelectTitle replaces the default title string.
    if ((this.info != null) && (this.info.config.memorialSelectTitle != null))
      chooserDialog.setTitleText(this.info.config.memorialSelectTitle);
    chooserDialog.setContentBackgroundColor(this.context.getResources().getColor(R.color.zebra_watermark_chooser_bg));
    chooserDialog.setLeftButtonStyle(4);
    // The left button shows the parent dialog's title text and cancels only the chooser, leaving
    // the parent dialog open.
    chooserDialog.setLeftButtonText(this.dialog.getTitleText());
    chooserDialog.setLeftButtonListener(new DismissDialogListener(chooserDialog));
    chooserDialog.setRightButtonStyle(3);
    View contentView = LayoutInflater.from(this.context).inflate(R.layout.qcamer_zebra_list, null);
    ListView listView = (ListView)contentView.findViewById(R.id.list);
    MemorialDayHistoryItem recentItem = DataManager.getInstance().getSystemAnniversary();
    List<MemorialDayHistoryItem> usedItems = DataManager.getInstance().getLatestUsedAnniversaries();
    List<MemorialDayHistoryItem> items = new ArrayList<MemorialDayHistoryItem>();
    // The recent section appears only when the watermark has no fixed memorialDate and DataManager
    // returns a system anniversary.
    if ((this.info != null) && (TextUtils.isEmpty(this.info.config.memorialDate)) && (recentItem != null))
    {
      RecordHeaderItem recentHeader = new RecordHeaderItem();
      recentHeader.name = this.context.getString(R.string.zebra_anni_record_list_header_recent);
      items.add(recentHeader);
      items.add(recentItem);
    }
    // items is never null here, so the used header is always added, even with no used records.
    // addAll requires usedItems to be non-null.
    if (items != null)
    {
      RecordHeaderItem usedHeader = new RecordHeaderItem();
      usedHeader.name = this.context.getString(R.string.zebra_anni_record_list_header_used);
      items.add(usedHeader);
      items.addAll(usedItems);
    }
    Logger.log("DialogUtils", "data size:" + items.size());
    // The same context fills both context parameters. The adapter takes subtitle before title.
    RecordListAdapter adapter = new RecordListAdapter(this.context, items, this.context, this.currentSubtitle, this.currentTitle);
    listView.setAdapter(adapter);
    // Passing this lets the item listener reach titleField and subtitleField.
    listView.setOnItemClickListener(new RecordItemClickListener(this, chooserDialog));
    // Full width, with height wrapping the list.
    chooserDialog.addContentView(contentView, new LinearLayout.LayoutParams(-1, -2));
    chooserDialog.getWindow().setWindowAnimations(R.style.zebra_animRightInAndOut);
    chooserDialog.show();
  }
}
