/*
 * Keeps the Watermark in step with the watermark pager as the user swipes: scroll callbacks set
 * its pageScrolling flag and post message 4128 to its UI handler. On selection it updates
 * WatermarkDataManager's index, the first indicator child's label and the owner's lastSelected. It
 * then sends handler messages and saves the setting change from the page being left to the new
 * one, reporting when the new page is adPage9 or guideUpdate.
 */
package com.tencent.zebra.watermark;

import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tencent.zebra.foundation.widget.RotatableTextView;
import com.tencent.zebra.logic.observer.WatermarkDataObserver;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final Watermark watermarkShow;

    GuidePageChangeListener(Watermark watermarkShow) {
        this.watermarkShow = watermarkShow;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Logger.info("WatermarkShow", "WatermarkShow GuidePageChangeListener onPageScrollStateChanged arg0=" + state);
        Logger.info("zebra", "WatermarkShow >>> WatermarkShow GuidePageChangeListener onPageScrollStateChanged arg0=" + state);
        // uiHandler is used without a null check, so it must be set before this listener is
        // attached.
        this.watermarkShow.uiHandler.sendEmptyMessage(4128);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Logger.info("WatermarkShow", "WatermarkShow GuidePageChangeListener onPageScrolled arg0=" + position + ";arg1=" + positionOffset + ";arg2=" + positionOffsetPixels);
        Logger.info("zebra", "WatermarkShow >>> WatermarkShow GuidePageChangeListener onPageScrolled arg0=" + position + ";arg1=" + positionOffset + ";arg2=" + positionOffsetPixels);
        // Set on every scroll callback and cleared only in onPageSelected.
        this.watermarkShow.pageScrolling = true;
    }

    @Override
    public void onPageSelected(int position) {
        Logger.info("WatermarkShow", "WatermarkShow GuidePageChangeListener onPageSelected arg0=" + position);
        Logger.info("zebra", "WatermarkShow >>> WatermarkShow GuidePageChangeListener onPageSelected arg0=" + position);
        this.watermarkShow.pageScrolling = false;
        // The data manager is updated before the label, handler messages and report below, all of
        // which read from it.
        WatermarkDataManager.getInstance().selectIndex(position);
        View view = this.watermarkShow.indicatorLayout.getChildAt(0);
        // The label is changed only when the first indicator child exists and is a
        // RotatableTextView.
        if (!(view == null || !(view instanceof RotatableTextView))) {
            RotatableTextView tv = (RotatableTextView) this.watermarkShow.indicatorLayout.getChildAt(0);
            tv.setText(this.watermarkShow.indexLabel());
        }
        // Both sids are read before lastSelected is updated, so lastSid is the page being
        // left.
        String lastSid = WatermarkDataManager.getInstance().getSidAt(this.watermarkShow.lastSelected);
        String currentSid = WatermarkDataManager.getInstance().getSidAt(position);
        // Reselecting the same position leaves lastSelected alone and does not call showIndicator
        // again.
        if (this.watermarkShow.lastSelected != position) {
            this.watermarkShow.lastSelected = position;
            this.watermarkShow.showIndicator();
        }
        // Both messages need a handler and a non-null lastSid in the data manager; 4116 carries
        // the new position, and 4131 carries 0 when that lastSid is adPage9 or guideUpdate and 1
        // for any other.
        if (!(this.watermarkShow.handler == null || WatermarkDataManager.getInstance().lastSid == null)) {
                Message msg = this.watermarkShow.handler.obtainMessage(4116);
                msg.arg1 = position;
                msg.sendToTarget();
                if ("adPage9".equals(WatermarkDataManager.getInstance().lastSid) || "guideUpdate".equals(WatermarkDataManager.getInstance().lastSid)) {
                    msg = this.watermarkShow.handler.obtainMessage(4131);
                    msg.arg1 = 0;
                    msg.sendToTarget();
                } else {
                    msg = this.watermarkShow.handler.obtainMessage(4131);
                    msg.arg1 = 1;
                    msg.sendToTarget();
                }
        }
        // Runs on every selection; when the position did not change, lastSid and currentSid are
        // the same sid.
        WatermarkDataObserver.getInstance().saveSetting(lastSid, currentSid);
        if ("adPage9".equals(WatermarkDataManager.getInstance().getCurrentSid()) || "guideUpdate".equals(WatermarkDataManager.getInstance().getCurrentSid())) {
            DataReport.getInstance().report(ReportInfo.create(10, 46));
        }
    }
}
