/*
 * Click handler that saves the current title and subtitle text as the last chosen anniversary for
 * categoryId, stamped with the current time, then closes the dialog.
 */
package com.tencent.zebra.util;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.zebra.foundation.widget.StyleableDialog;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.data.database.MemorialDayHistoryItem;

final class SaveRecordListener
  implements View.OnClickListener
{
  final EditText titleInput;
  final TextView subtitleInput;
  final String categoryId;
  final StyleableDialog dialog;

  SaveRecordListener(EditText titleInput, TextView subtitleInput, String categoryId, StyleableDialog dialog)
  {
    this.titleInput = titleInput;
    this.subtitleInput = subtitleInput;
    this.categoryId = categoryId;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    // A new item is built on every click from the text as it stands, even when empty. Repeated
    // taps therefore store items with later update times.
    MemorialDayHistoryItem item = new MemorialDayHistoryItem();
    item.name = this.titleInput.getText().toString();
    item.date = this.subtitleInput.getText().toString();
    item.updateTime = System.currentTimeMillis();
    DataManager.getInstance().putLastChosenAnniversary(item, this.categoryId);
    this.dialog.dismiss();
  }
}
