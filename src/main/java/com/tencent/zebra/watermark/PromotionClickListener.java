/*
 * Click handler for a promotion button. It reports a click event, then opens the ad record's link
 * URL with an ACTION_VIEW intent started from WatermarkShow's shared context. If no activity can
 * be started, the error is logged rather than thrown.
 */
package com.tencent.zebra.watermark;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.zebra.util.data.database.AdRecord;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;

class PromotionClickListener implements View.OnClickListener {
    final WatermarkPageAdapter adapter;
    final AdRecord adRecord;

    PromotionClickListener(WatermarkPageAdapter adapter, AdRecord adRecord) {
        this.adapter = adapter;
        this.adRecord = adRecord;
    }

    @Override
    public void onClick(View v) {
        DataReport.getInstance().report(ReportInfo.create(5, 23));
        Intent intent = new Intent("android.intent.action.VIEW");
        // The link is read from the record at click time, not when the listener is built.
        intent.setData(Uri.parse(this.adRecord.getLinkUrl()));
        try {
            WatermarkShow.context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("zebra_promotion_dialog", e.toString());
        }
    }
}
