/*
 * Click handler that opens the ad item DataManager returns for key 3. It reports the click through
 * DataReport and fires an ACTION_VIEW intent for the item's package URL from the static
 * Watermark.activity. When no ad item exists, the click does nothing.
 */
package com.tencent.zebra.watermark;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.AdItem;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;

class WatermarkClickListener implements View.OnClickListener {
    final Watermark drawableView;
    
    WatermarkClickListener(Watermark watermark) {
        drawableView = watermark;
    }
    
    @Override
    public void onClick(View v) {
        AdItem adItem = DataManager.getInstance().getAdItem(3);
        if (adItem != null) {
            DataReport.getInstance().report(ReportInfo.create(5, 24));
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(adItem.getPackageUrl()));
            // Any failure to start the activity, such as no app handling the URI, is logged and
            // the click simply ends.
            try {
                Watermark.activity.startActivity(intent);
                return;
            } catch (Exception e) {
                Logger.error("WatermarkShow", e.toString());
                return;
            }

        }
    }
}
