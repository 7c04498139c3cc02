/*
 * Supplies the pages of the watermark pager. The page count and each page's sid come live from the
 * WatermarkDataManager singleton, and the page views are built or reused by the owning Watermark.
 * instantiateItem looks up the sid for a position and posts a message to the owner's handler. It
 * then obtains the view, detaches it from any former parent and adds it to the container, which
 * must be a DirectionalViewPager. On the adPage9 page it also rebuilds a tagged call-to-action
 * button laid out for the owner's rotation, and because getItemPosition returns POSITION_NONE
 * every change to the data set makes the pager instantiate all pages again.
 */
package com.tencent.zebra.watermark;

import android.graphics.Color;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.zebra.foundation.widget.RotateTextView;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.ui.camera.CameraActivity;
import com.tencent.zebra.util.DirectionalViewPager;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.AdItem;
import com.tencent.zebrasdk.R;

/**
 * ViewPager adapter for the watermark pages.
 */
public class GuidePageAdapter extends PagerAdapter {
    /**
     * The Watermark whose handler, rotation and view-building methods every page relies on.
     */
    final Watermark owner;

    public GuidePageAdapter(Watermark watermarkShow) {
        this.owner = watermarkShow;
    }

    @Override
    public int getCount() {
        // The count is read on every call rather than cached, so it always matches what getSidAt
        // can answer.
        int size = WatermarkDataManager.getInstance().getItemCount();
        Logger.info("CameraActivity", "CameraActivity GuidePageAdapter getCount size=" + size);
        return size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity is the whole
        // test.
        return view == object;
    }

    /**
     * POSITION_NONE makes the pager rebuild every page whenever the data set changes.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // The container is cast to DirectionalViewPager, so any other container type throws
        // ClassCastException here and in instantiateItem.
        Logger.info("CameraActivity", "CameraActivity GuidePageAdapter destroyItem arg1=" + position);
        ((DirectionalViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        Logger.info("zebra", "CameraActivity >>> view pager instantiateItem.");
        View view = null;
        boolean willRefreshTimeClock = false;
        String sid = WatermarkDataManager.getInstance().getSidAt(position);
        // A position without a sid returns a null key and adds nothing, before any message is sent
        // to the handler.
        if (sid == null) {
            return view;
        }
        Logger.info("CameraActivity", "CameraActivity GuidePageAdapter instantiateItem CameraActivity.mIsTimmerRunning=" + CameraActivity.mIsTimmerRunning);
        Logger.info("CameraActivity", "CameraActivity GuidePageAdapter instantiateItem sid=" + sid);
        Logger.info("zebra", "CameraActivity >>> CameraActivity GuidePageAdapter instantiateItem CameraActivity.mIsTimmerRunning=" + CameraActivity.mIsTimmerRunning);
        Logger.info("zebra", "CameraActivity >>> CameraActivity GuidePageAdapter instantiateItem sid=" + sid);
        Logger.info("BENCHMARK", "[BENCHMARK] instantiateItem Start, time=" + System.currentTimeMillis() + ", sid=" + sid);
        // True only while the clock timer runs and the selected sid is timeClock; getCurrentSid
        // must not return null here or equals throws.
        if (CameraActivity.mIsTimmerRunning && WatermarkDataManager.getInstance().getCurrentSid().equals("timeClock")) {
            willRefreshTimeClock = true;
        }
        // Message 4116 with arg1 -1 goes out on every instantiation that has a sid; it is skipped
        // when the owner has no handler.
        if (this.owner.handler != null) {
            Message msg = this.owner.handler.obtainMessage(4116);
            msg.arg1 = -1;
            msg.sendToTarget();
        }
        Logger.info("zebra", "CameraActivity >>> CameraActivity GuidePageAdapter instantiateItem willRefreshTimeClock=" + willRefreshTimeClock);
        Logger.info("CameraActivity", "CameraActivity GuidePageAdapter instantiateItem willRefreshTimeClock=" + willRefreshTimeClock);
        double startTime;
        // While the clock timer is running, both branches build the same view and detach it from
        // any earlier parent before adding it.
        if (willRefreshTimeClock) {
            if (WatermarkDataManager.getInstance().getWatermarkNowIndex() == position) {
                view = owner.getWatermarkViewAtIndex(position);
                if (view != null) {
                    // A view that still has a parent cannot be added again, since addView throws
                    // IllegalStateException, so a reused view is detached from its old parent
                    // first.
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    ((DirectionalViewPager) container).addView(view);
                } else {
                    Logger.error("zebra", "CameraActivity >>> WatermarkShow GuidePageAdapter instantiateItem view == null");
                    Logger.error("WatermarkShow", "WatermarkShow GuidePageAdapter instantiateItem view == null");
                }
            } else {
                view = owner.getWatermarkViewAtIndex(position);
                if (view != null) {
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    ((DirectionalViewPager) container).addView(view);
                } else {
                    Logger.error("WatermarkShow", "WatermarkShow GuidePageAdapter instantiateItem view == null");
                    Logger.error("zebra", "CameraActivity >>> WatermarkShow GuidePageAdapter instantiateItem view == null");
                }
            }
        } else {
            // Outside the timer case, the guideUpdate sid gets the owner's ad cover instead of a
            // watermark view, and every other sid is built by index with its build time logged.
            if (sid.equals("guideUpdate")) {
                view = owner.createAdCover();
            } else {
                Logger.debug("wjy", "wjy arg1=" + position + ",sid=" + sid);
                // The start time is kept only to compute the elapsed milliseconds for the log line
                // below.
                startTime = (double) System.currentTimeMillis();
                view = owner.getWatermarkViewAtIndex(position);
                Logger.error("WatermarkShow", "time for getWatermarkViewAtIndex = " + (((double) System.currentTimeMillis()) - startTime) + " and Sid =" + sid);
                Logger.debug("wjy", "wjy arg1=" + position + ",sid=" + sid + ",view=" + view);
            }
            if (view != null) {
                // The button is added only when the data manager holds an ad item under key 2 and
                // this page is adPage9; that item is what the click opens.
                AdItem adItem = DataManager.getInstance().getAdItem(2);
                if (adItem != null && sid.equals("adPage9")) {
                    // The tag, for example adPage9_go_button, lets a button left on a reused view
                    // by an earlier instantiation be found and removed, so repeated calls do not
                    // stack buttons.
                    String buttonTag = sid + "_go_button";
                    View findButton = view.findViewWithTag(buttonTag);
                    if (!(findButton == null || findButton.getParent() == null || !(findButton.getParent() instanceof ViewGroup))) {
                        ((ViewGroup) findButton.getParent()).removeView(findButton);
                    }
                    RotateTextView goButton = new RotateTextView(Watermark.activity);
                    goButton.setTag(buttonTag);
                    goButton.setBackgroundResource(R.color.transparent);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    goButton.setTextColor(Color.WHITE);
                    goButton.setTextSize(12f);
                    goButton.setClickable(true);
                    goButton.setGravity(Gravity.CENTER);
                    goButton.setTxt(Watermark.activity.getString(R.string.zebra_ad_page_9_button_text));
                    // Rotation 90 uses the second background, swaps the width and height
                    // dimensions, centres the button vertically against the right edge and pads
                    // its top; any other rotation centres it horizontally at the top and pads its
                    // left side.
                    if (this.owner.rotation == 90) {
                        goButton.setBackgroundResource(R.drawable.qcamer_zebra_promotion_watermark_lock2);
                        params.width = Watermark.activity.getResources().getDimensionPixelSize(R.dimen.zebra_height_update_btn);
                        params.height = Watermark.activity.getResources().getDimensionPixelSize(R.dimen.zebra_width_update_btn);
                        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        params.rightMargin = Watermark.activity.getResources().getDimensionPixelSize(R.dimen.zebra_watermark_lock_right_margin);
                        goButton.setPadding(0, Watermark.activity.getResources().getDimensionPixelSize(R.dimen.zebra_padding_update_btn), 0, 0);
                    } else {
                        goButton.setBackgroundResource(R.drawable.qcamer_zebra_promotion_watermark_lock);
                        params.width = Watermark.activity.getResources().getDimensionPixelSize(R.dimen.zebra_width_update_btn);
                        params.height = Watermark.activity.getResources().getDimensionPixelSize(R.dimen.zebra_height_update_btn);
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        params.topMargin = Watermark.activity.getResources().getDimensionPixelSize(R.dimen.zebra_watermark_lock_top_margin);
                        goButton.setPadding(Watermark.activity.getResources().getDimensionPixelSize(R.dimen.zebra_padding_update_btn), 0, 0, 0);
                    }
                    goButton.setLayoutParams(params);
                    // The text is turned by the same rotation value that chose the placement
                    // above, keeping text and layout in step.
                    goButton.setOrientation(this.owner.rotation, false);
                    // The click listener is given the AdItem fetched above and opens its package
                    // URL; the page view must be a RelativeLayout, since it is cast before addView
                    // and the params are RelativeLayout ones.
                    goButton.setOnClickListener(new AdClickListener(this, adItem));
                    ((RelativeLayout) view).addView(goButton);
                }
                // Same detach-then-add rule as in the timer branch, applied after the button so
                // the whole page goes into the pager.
                if (!(view.getParent() == null || !(view.getParent() instanceof ViewGroup))) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                ((DirectionalViewPager) container).addView(view);
            } else {
                Logger.error("zebra", "CameraActivity >>> WatermarkShow GuidePageAdapter instantiateItem view == null");
                Logger.error("WatermarkShow", "WatermarkShow GuidePageAdapter instantiateItem view == null");
            }
            // The end benchmark line is written only in this branch; the timer branch returns
            // without it.
            Logger.info("BENCHMARK", "[BENCHMARK] instantiateItem End, time=" + System.currentTimeMillis() + ", sid=" + sid);
        }
        // The returned object is the added view, or null when none could be obtained, and
        // isViewFromObject compares against it.
        return view;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // saveState returns null and restoreState ignores its input, so pager state is never kept
        // and pages are rebuilt from the data manager.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }
}
