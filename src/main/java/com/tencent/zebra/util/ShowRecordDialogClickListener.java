/*
 * On click, opens a second CameraDialog listing anniversary records so the user can pick one. The
 * list is built here. It starts with an optional recent section holding the latest record, then a
 * section with every record from AccountManager, and each section is led by a HeaderRecord title.
 * AnniversaryListAdapter renders the list with the selected label and detail checked.
 * RecordItemClickListener handles picks, and the back button dismisses only the new dialog.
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

import com.tencent.zebra.foundation.widget.CameraDialog;
import com.tencent.zebra.logic.manager.AccountManager;
import com.tencent.zebra.util.data.database.AnniversaryRecord;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.watermark.config.WatermarkConfig;
import com.tencent.zebrasdk.R;

import java.util.ArrayList;
import java.util.List;

final class ShowRecordDialogClickListener implements View.OnClickListener {
    final Context context;
    final CameraDialog dialog;
    final EditText labelInput;
    final TextView detailInput;
    final String selectedLabel;
    final String selectedDetail;
    final WatermarkConfig watermarkConfig;

    ShowRecordDialogClickListener(Context context, WatermarkConfig config, CameraDialog dialog, String label, String detail, EditText labelInput, TextView detailInput) {
        this.context = context;
        this.watermarkConfig = config;
        this.dialog = dialog;
        this.selectedLabel = label;
        this.selectedDetail = detail;
        this.labelInput = labelInput;
        this.detailInput = detailInput;
    }

    @Override
    public void onClick(View v) {
        CameraDialog choiceDialog = new CameraDialog(this.context, 33);
        choiceDialog.setTitleText(this.context.getString(R.string.zebra_anniversary_record));
        // The config's recordTitle, when present, replaces the default title set just above.
        if (!(this.watermarkConfig == null || this.watermarkConfig.watermarkItem.recordTitle == null)) {
            choiceDialog.setTitleText(this.watermarkConfig.watermarkItem.recordTitle);
        }
        choiceDialog.setBackgroundColor(this.context.getResources().getColor(R.color.zebra_watermark_chooser_bg));
        choiceDialog.setTitleMode(4);
        // Reuses the parent dialog's title icon for the list dialog.
        choiceDialog.setTitleIcon(this.dialog.getTitleIcon());
        choiceDialog.setOnBackClickListener(new DialogDismissListener(this, choiceDialog));
        choiceDialog.setLayoutMode(3);
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.qcamer_zebra_list, null);
        ListView tempList = (ListView) contentView.findViewById(R.id.list);
        AnniversaryRecord latest = AccountManager.getInstance().getLatestAnniversaryRecord();
        List<AnniversaryRecord> oldRecords = AccountManager.getInstance().getAnniversaryRecords();
        List<AnniversaryRecord> combined = new ArrayList();
        AnniversaryRecord header;
        // The recent section appears only when there is a config whose recordText is empty and a
        // non-null latest record; if that record is also in the full list, it is shown twice.
        if (!(this.watermarkConfig == null || !TextUtils.isEmpty(this.watermarkConfig.watermarkItem.recordText) || latest == null)) {
            header = new HeaderRecord();
            header.label = this.context.getString(R.string.zebra_anni_record_list_header_recent);
            combined.add(header);
            combined.add(latest);
        }
        // combined was just created, so this section is always added; oldRecords must be non-null,
        // since ArrayList.addAll throws on null. Example: a latest record and three old ones give
        // six rows: header, latest, header and three records.
        if (combined != null) {
            header = new HeaderRecord();
            header.label = this.context.getString(R.string.zebra_anni_record_list_header_used);
            combined.add(header);
            combined.addAll(oldRecords);
        }
        Logger.debug("DialogUtils", "data size:" + combined.size());
        tempList.setAdapter(new AnniversaryListAdapter(this.context, combined, this.context, this.selectedDetail, this.selectedLabel));
        tempList.setOnItemClickListener(new RecordItemClickListener(this, choiceDialog));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height fitting the
        // list.
        choiceDialog.addContentView(contentView, new LinearLayout.LayoutParams(-1, -2));
        choiceDialog.getWindow().setWindowAnimations(R.style.zebra_animRightInAndOut);
        choiceDialog.show();
    }
}
