/*
 * On click, builds an AnniversaryRecord from the two input fields, stamped with the current time.
 * It saves the record under the given category through AccountManager, commits, reports the save
 * and closes the dialog.
 */
package com.tencent.zebra.util;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.zebra.foundation.widget.CameraDialog;
import com.tencent.zebra.logic.manager.AccountManager;
import com.tencent.zebra.logic.report.Reporter;
import com.tencent.zebra.util.data.database.AnniversaryRecord;

final class SaveRecordClickListener implements View.OnClickListener {
    final String category;
    final CameraDialog dialog;
    final EditText labelInput;
    final TextView detailInput;

    SaveRecordClickListener(EditText labelInput, TextView detailInput, String smallCategory, CameraDialog dialog) {
        this.labelInput = labelInput;
        this.detailInput = detailInput;
        this.category = smallCategory;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AnniversaryRecord record = new AnniversaryRecord();
        // Text is taken as it is, so empty fields produce a record with empty strings; no check is
        // made here.
        record.label = this.labelInput.getText().toString();
        record.detail = this.detailInput.getText().toString();
        record.timestamp = System.currentTimeMillis();
        AccountManager.getInstance().saveAnniversaryRecord(record, this.category);
        AccountManager.getInstance().commitAnniversaryRecords();
        Reporter.getInstance().reportAnniversaryRecordSaved();
        // Dismiss comes last, so if any earlier call throws, the dialog stays open.
        this.dialog.dismiss();
    }
}
