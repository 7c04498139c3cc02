/*
 * Supplies watermark pages to a ZebraViewPager. The page count and the sid at each position come
 * from WatermarkDataManager. Each page's view comes from the host WatermarkShow, is detached from
 * any earlier parent, is added to the container, and is itself returned as the page key. Before
 * building a page, instantiateItem sends message 4116 with arg1 -1 to the host's callback handler,
 * if one is set. On the "adPage9" page, when ad record 2 exists, a rotated promotion button is
 * rebuilt each time the page is instantiated.
 */
package com.tencent.zebra.watermark;

import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ZebraViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.tencent.zebra.foundation.widget.RotateTextView;
import com.tencent.zebra.logic.core.LogicHub;
import com.tencent.zebra.ui.camera.CameraActivity;
import com.tencent.zebra.util.data.database.AdRecord;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebrasdk.R;

public class WatermarkPageAdapter extends PagerAdapter {
    /**
     * Host that supplies page views, the current orientation and the optional callback handler.
     */
    final WatermarkShow watermarkShow;

    public WatermarkPageAdapter(WatermarkShow host) {
        this.watermarkShow = host;
    }

    @Override
    public int getCount() {
        // The count is read fresh on each call, so it has to agree with getSidAt for every
        // position below it.
        int size = WatermarkDataManager.getInstance().getCount();
        Logger.debug("CameraActivity", "CameraActivity GuidePageAdapter getCount size=" + size);
        return size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own view, because instantiateItem returns the view itself as
        // the item.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: every page is rebuilt when the data set changes
        return -2;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        Logger.debug("CameraActivity", "CameraActivity GuidePageAdapter destroyItem arg1=" + position);
        ((ZebraViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        Logger.debug("zebra", "CameraActivity >>> view pager instantiateItem.");
        Object item = null;
        // A null sid at this position means nothing is added and null is returned as the page key.
        String sid = WatermarkDataManager.getInstance().getSidAt(position);
        if (sid != null) {
            View view = null;
            Logger.debug("CameraActivity", "CameraActivity GuidePageAdapter instantiateItem CameraActivity.mIsTimmerRunning=" + CameraActivity.mIsTimmerRunning);
            Logger.debug("CameraActivity", "CameraActivity GuidePageAdapter instantiateItem sid=" + sid);
            Logger.debug("zebra", "CameraActivity >>> CameraActivity GuidePageAdapter instantiateItem CameraActivity.mIsTimmerRunning=" + CameraActivity.mIsTimmerRunning);
            Logger.debug("zebra", "CameraActivity >>> CameraActivity GuidePageAdapter instantiateItem sid=" + sid);
            Logger.debug("BENCHMARK", "[BENCHMARK] instantiateItem Start, time=" + System.currentTimeMillis() + ", sid=" + sid);
            // True only while CameraActivity's timer runs and the selected watermark is
            // "timeClock"; getCurrentSid() is dereferenced here, so it must not return null.
            boolean willRefreshTimeClock = CameraActivity.mIsTimmerRunning && WatermarkDataManager.getInstance().getCurrentSid().equals("timeClock");
            // The host is notified before every page is built, whichever branch follows; with no
            // handler set, this step is skipped.
            if (this.watermarkShow.callbackHandler != null) {
                Message message = this.watermarkShow.callbackHandler.obtainMessage(4116);
                message.arg1 = -1;
                message.sendToTarget();
            }
            Logger.debug("zebra", "CameraActivity >>> CameraActivity GuidePageAdapter instantiateItem willRefreshTimeClock=" + willRefreshTimeClock);
            Logger.debug("CameraActivity", "CameraActivity GuidePageAdapter instantiateItem willRefreshTimeClock=" + willRefreshTimeClock);
            // Both branches below do the same thing; the view is detached from any old parent
            // before it is added.
            if (willRefreshTimeClock) {
                // The timer branch skips the guide-update view and the ad button below, so a
                // "guideUpdate" or "adPage9" sid gets a plain view from getWatermarkViewAtIndex.
                if (WatermarkDataManager.getInstance().getCurrentIndex() == position) {
                    view = this.watermarkShow.getWatermarkViewAtIndex(position);
                    if (view != null) {
                        // Android's addView throws IllegalStateException for a view that still has
                        // a parent, so the view is removed from its old parent first.
                        if (view.getParent() instanceof ViewGroup) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        ((ZebraViewPager) container).addView(view);
                    } else {
                        Logger.error("zebra", "CameraActivity >>> WatermarkShow GuidePageAdapter instantiateItem view == null");
                        Logger.error("WatermarkShow", "WatermarkShow GuidePageAdapter instantiateItem view == null");
                    }
                } else {
                    view = this.watermarkShow.getWatermarkViewAtIndex(position);
                    if (view != null) {
                        if (view.getParent() instanceof ViewGroup) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        ((ZebraViewPager) container).addView(view);
                    } else {
                        Logger.error("WatermarkShow", "WatermarkShow GuidePageAdapter instantiateItem view == null");
                        Logger.error("zebra", "CameraActivity >>> WatermarkShow GuidePageAdapter instantiateItem view == null");
                    }
                }
                // item stays null when no view was found, so the pager receives null for this
                // position.
                item = view;
            } else {
                // The "guideUpdate" sid gets its view from a dedicated getter instead of the
                // position lookup.
                if (sid.equals("guideUpdate")) {
                    view = this.watermarkShow.getGuideUpdateView();
                } else {
                    Logger.info("wjy", "wjy arg1=" + position + ",sid=" + sid);
                    double timeL = (double) System.currentTimeMillis();
                    view = this.watermarkShow.getWatermarkViewAtIndex(position);
                    Logger.error("WatermarkShow", "time for getWatermarkViewAtIndex = " + (((double) System.currentTimeMillis()) - timeL) + " and Sid =" + sid);
                    Logger.info("wjy", "wjy arg1=" + position + ",sid=" + sid + ",view=" + view);
                }
                if (view != null) {
                    // Loads ad record 2; the button is added only when that record exists and this
                    // page's sid is "adPage9".
                    AdRecord ar = LogicHub.getDatabase().getAdRecord(2);
                    if (!(ar == null || !sid.equals("adPage9"))) {
                        // The tag lets a button left from an earlier instantiation of the same
                        // page be found and removed, so buttons do not stack.
                        String promotionBtnTag = sid + "_go_button";
                        View viewGoBtn = view.findViewWithTag(promotionBtnTag);
                        if (!(viewGoBtn == null || viewGoBtn.getParent() == null || !(viewGoBtn.getParent() instanceof ViewGroup))) {
                            ((ViewGroup) viewGoBtn.getParent()).removeView(viewGoBtn);
                        }
                        RotateTextView btn = new RotateTextView(WatermarkShow.context);
                        btn.setTag(promotionBtnTag);
                        btn.setBackgroundResource(R.color.transparent);
                        // -2 is WRAP_CONTENT for both sides, but both sizes are overwritten below
                        // from dimension resources.
                        LayoutParams alp = new LayoutParams(-2, -2);
                        // -1 is opaque white text, and gravity 17 centers it in the button.
                        btn.setTextColor(-1);
                        btn.setTextSize(12.0f);
                        btn.setClickable(true);
                        btn.setGravity(17);
                        btn.setTxt(WatermarkShow.context.getString(R.string.zebra_ad_page_9_button_text));
                        // At 90 degrees, the width and height dimensions are swapped, and the
                        // button is centered vertically against the right edge (rules 15 and 11)
                        // with top padding. Otherwise it is centered horizontally at the top
                        // (rules 14 and 10) with left padding.
                        if (this.watermarkShow.orientation == 90) {
                            btn.setBackgroundResource(R.drawable.qcamer_zebra_promotion_watermark_lock2);
                            alp.width = WatermarkShow.context.getResources().getDimensionPixelSize(R.dimen.zebra_height_update_btn);
                            alp.height = WatermarkShow.context.getResources().getDimensionPixelSize(R.dimen.zebra_width_update_btn);
                            alp.addRule(15, -1);
                            alp.addRule(11, -1);
                            alp.rightMargin = WatermarkShow.context.getResources().getDimensionPixelSize(R.dimen.zebra_watermark_lock_right_margin);
                            btn.setPadding(0, WatermarkShow.context.getResources().getDimensionPixelSize(R.dimen.zebra_padding_update_btn), 0, 0);
                        } else {
                            btn.setBackgroundResource(R.drawable.qcamer_zebra_promotion_watermark_lock);
                            alp.width = WatermarkShow.context.getResources().getDimensionPixelSize(R.dimen.zebra_width_update_btn);
                            alp.height = WatermarkShow.context.getResources().getDimensionPixelSize(R.dimen.zebra_height_update_btn);
                            alp.addRule(14, -1);
                            alp.addRule(10, -1);
                            alp.topMargin = WatermarkShow.context.getResources().getDimensionPixelSize(R.dimen.zebra_watermark_lock_top_margin);
                            btn.setPadding(WatermarkShow.context.getResources().getDimensionPixelSize(R.dimen.zebra_padding_update_btn), 0, 0, 0);
                        }
                        btn.setLayoutParams(alp);
                        // Rotates the button to the host's orientation without animation.
                        btn.setDegree(this.watermarkShow.orientation, false);
                        // The listener keeps this ad record, so a click opens the link loaded
                        // here; the page view is then cast to RelativeLayout, so it must be one.
                        btn.setOnClickListener(new PromotionClickListener(this, ar));
                        ((RelativeLayout) view).addView(btn);
                    }
                    // Same detach step as above, needed before the view can be added to the pager.
                    if (!(view.getParent() == null || !(view.getParent() instanceof ViewGroup))) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    ((ZebraViewPager) container).addView(view);
                    item = view;
                } else {
                    Logger.error("zebra", "CameraActivity >>> WatermarkShow GuidePageAdapter instantiateItem view == null");
                    Logger.error("WatermarkShow", "WatermarkShow GuidePageAdapter instantiateItem view == null");
                }
                // Logged only on this branch; the timer branch has no end mark.
                Logger.debug("BENCHMARK", "[BENCHMARK] instantiateItem End, time=" + System.currentTimeMillis() + ", sid=" + sid);
            }
        }
        return item;
    }

    /**
     * Pager state is neither saved nor restored: saveState returns null and any restored state is
     * ignored.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * No batch work wraps updates; pages are added and removed directly in instantiateItem and
     * destroyItem.
     */
    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
