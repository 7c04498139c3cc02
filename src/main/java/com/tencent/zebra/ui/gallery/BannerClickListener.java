/*
 * Handles a tap on the banner image by recording a report event, then asking the system to open
 * the activity's banner URL. If the launch fails, it shows a toast instead.
 */
package com.tencent.zebra.ui.gallery;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.zebra.util.ZebraToast;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;
import com.tencent.zebrasdk.R;

class BannerClickListener implements View.OnClickListener {

    private BannerUpdateTask mTask;

    BannerClickListener(BannerUpdateTask task) {
        mTask = task;
    }

    public void onClick(View view) {
        DataReport.getInstance().report(ReportInfo.create(5, 22));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URL is read from the activity at click time rather than when the listener is built,
        // so the value current at the tap is used.
        intent.setData(Uri.parse(mTask.activity.mBannerAppUrl));
        // A failed launch is caught here so the tap never crashes the gallery, for example when no
        // app can view the URL.
        try {
            mTask.activity.startActivity(intent);
        } catch (Exception e) {
            Logger.error(GalleryActivity.TAG, e.toString());
            ZebraToast.makeText(mTask.activity.getApplicationContext(),
                    mTask.activity.getString(R.string.zebra_view_intent_not_found),
                    0).show();
        }
    }

}
