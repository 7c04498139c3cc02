/*
 * Click handler that, when ad record 3 exists, sends a report event and opens the record's URL
 * with a VIEW intent started from the renderer's static context. When there is no record, the
 * click does nothing.
 */
package com.tencent.zebra.watermark;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.zebra.logic.LogicHub;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.AdRecord;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;

class ReportClickListener
        implements android.view.View.OnClickListener
{

    ReportClickListener(BitmapRenderer bitmaprenderer)
    {
        owner = bitmaprenderer;
    }

    public void onClick(View view) {
        AdRecord records = LogicHub.AccountManager.getDataCenter().getAdRecord(3);
        if (records != null)
        {
            // The report is sent before the launch, so it is counted even if no activity can open
            // the URL.
            DataReport.getInstance().report(
                    ReportInfo.create(5, 24));
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(records.getUrl()));
            // startActivity throws, for instance ActivityNotFoundException, when nothing handles
            // the intent; the error is logged rather than crashing the click.
            try
            {
                BitmapRenderer.context.startActivity(intent);
            }
            catch (Exception exception)
            {
                Logger.error("WatermarkShow", exception.toString());
            }
        }
    }

    final BitmapRenderer owner;
}
