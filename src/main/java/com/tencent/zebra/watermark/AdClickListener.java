/*
 * Opens the ad item's package URL through a VIEW intent when the bound view is clicked, after
 * sending a usage report first.
 */
package com.tencent.zebra.watermark;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.AdItem;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;

class AdClickListener implements View.OnClickListener {
    final GuidePageAdapter adapter;
    final AdItem adInfo;

    AdClickListener(GuidePageAdapter guidePageAdapter, AdItem adItem) {
        this.adapter = guidePageAdapter;
        this.adInfo = adItem;
    }

    @Override
    public void onClick(View v) {
        // The report goes out before the intent starts, so it is sent even when no activity can
        // open the URL.
        DataReport.getInstance().report(ReportInfo.create(5, 23));
        Intent webIntent = new Intent("android.intent.action.VIEW");
        webIntent.setData(Uri.parse(this.adInfo.getPackageUrl()));
        try {
            Watermark.activity.startActivity(webIntent);
        } catch (Exception e) {
            // A failure to start the activity is only logged, so the click never propagates an
            // exception.
            Logger.error("zebra_promotion_dialog", e.toString());
        }
    }
}
