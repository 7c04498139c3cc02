/*
 * Fills the gallery's banner frame from a downloaded bitmap and then shows or hides that frame.
 * Mode 1 puts the bitmap in the banner's own image view and opens the app URL on click through
 * BannerClickListener. Mode 2 finds the gallery item whose sid matches the banner item id, builds
 * a fresh item view for it through the activity's adapter, and replaces its thumbnail with the
 * bitmap. Each field it reads is shared state on the activity.
 */
package com.tencent.zebra.ui.gallery;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.ItemRecord;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;
import com.tencent.zebrasdk.R;

class BannerShowTask implements Runnable {

    /**
     * Package-visible so BannerClickListener can reach the activity through this task.
     */
    GalleryActivity mActivity;
    private Bitmap mBitmap;
    private int mBitmapWidth;
    private int mBitmapHeight;

    BannerShowTask(GalleryActivity activity, Bitmap bitmap, int bmpWidth, int bmpHeight) {
        mActivity = activity;
        mBitmap = bitmap;
        mBitmapWidth = bmpWidth;
        mBitmapHeight = bmpHeight;
    }

    public void run() {
        FrameLayout banner = (FrameLayout) mActivity.findViewById(R.id.banner);
        // A null bitmap skips all content setup, but the frame's visibility below still follows
        // mBannerOn alone.
        if (mActivity.mBannerOn && mBitmap != null) {
            DataReport.getInstance().report(ReportInfo.create(10, 47));
            if (1 == mActivity.mBannerMode) {  // banner linking to an app
                // The image is shown only when the latest standalone version is not installed and
                // there is a URL to open, so a click always has a target.
                if (!mActivity.mIsLastestStandaloneVersionInstalled
                        && !TextUtils.isEmpty(mActivity.mBannerAppUrl)) {
                    Logger.debug(GalleryActivity.TAG, "Showing Banner image");
                    ImageView bannerImage = (ImageView) banner.findViewById(R.id.banner_image);
                    bannerImage.setVisibility(View.VISIBLE);
                    bannerImage.setImageBitmap(mBitmap);
                    bannerImage.setClickable(true);
                    bannerImage.setOnClickListener(new BannerClickListener(this));
                }
            } else if (2 == mActivity.mBannerMode) {  // banner showing a gallery item
               if (!TextUtils.isEmpty(mActivity.mBannerItemId)) {
                    int index = -1;
                    int i = 0;
                    // This is a linear search for the first record whose sid matches. Index stays
                    // -1 when nothing matches, and then no item view is added.
                    for (ItemRecord item : mActivity.mItemData) {
                        if (item != null && item.getSid().equals(mActivity.mBannerItemId)) {
                            index = i;
                            break;
                        }
                        i++;
                    }

                    if (index >= 0) {
                        // Passing a null convertView makes the adapter inflate a new view, so the
                        // banner copy is separate from any view already in the grid.
                        mActivity.mBannerItemView = mActivity.mAdapter.getView(index, null, null);
                        if (mActivity.mBannerItemView != null) {
                            FrameLayout.LayoutParams frameLl = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.FILL_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT);
                            mActivity.mBannerItemView.setLayoutParams(frameLl);
                            ImageView bannerItemImor = (ImageView) mActivity.mBannerItemView.findViewById(
                                    R.id.gallery_item_thumbnail);
                            ViewGroup.LayoutParams params = bannerItemImor.getLayoutParams();

                            // The size check guards the division below against a zero width.
                            // Otherwise the thumbnail falls back to full width and wrapped height.
                            if (mBitmapWidth > 0 && mBitmapHeight > 0) {
                                // Fill the screen width, keeping the bitmap's aspect ratio
                                int sW = mActivity.getResources().getDisplayMetrics().widthPixels;
                                // With a 600x200 bitmap on a 1080-pixel-wide screen, the height is
                                // 200*1080/600 = 360. Integer division truncates any fraction.
                                int height = mBitmapHeight * sW / mBitmapWidth;
                                params.width = sW;
                                params.height = height;
                            } else {
                                params.width = ViewGroup.LayoutParams.FILL_PARENT;
                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            }

                            bannerItemImor.setLayoutParams(params);
                            bannerItemImor.setPadding(0, 0, 0, 0);
                            // FIT_XY stretches the bitmap to the computed bounds. Because those
                            // bounds already keep the bitmap's ratio, it is not distorted.
                            bannerItemImor.setScaleType(ImageView.ScaleType.FIT_XY);
                            bannerItemImor.setImageBitmap(mBitmap);
                            // A resource id of 0 clears the item's normal thumbnail background so
                            // only the banner bitmap shows.
                            bannerItemImor.setBackgroundResource(0);

                            FrameLayout bannerLayout = (FrameLayout) mActivity.mBannerItemView.findViewById(
                                    R.id.gallery_item_container);
                            ViewGroup.LayoutParams params_layout = bannerLayout.getLayoutParams();
                            params_layout.width = ViewGroup.LayoutParams.FILL_PARENT;
                            params_layout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            // The container is made to wrap the resized thumbnail, so the item
                            // grows to the banner height.
                            bannerLayout.setLayoutParams(params_layout);

                            // Each run that reaches this line adds another view to the banner
                            // frame.
                            banner.addView(mActivity.mBannerItemView);
                        }
                    }
                }
            }
        }
        // This runs in every case, so turning the banner off hides the frame even when no content
        // was set.
        banner.setVisibility(mActivity.mBannerOn ? View.VISIBLE : View.GONE);
    }

}
