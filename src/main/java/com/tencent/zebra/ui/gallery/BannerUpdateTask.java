/*
 * Fills the gallery's banner frame with a bitmap, then shows or hides the frame according to the
 * activity's mBannerOn flag. In app-promotion mode the bitmap goes into the banner's own image
 * view, which gets a click listener. In watermark-promotion mode the adapter builds a fresh cell
 * for the item whose sid is mBannerItemId, the cell's thumbnail is resized to the bitmap's
 * proportions, and the cell is added to the frame. All state it reads and writes lives on
 * GalleryActivity, including mBannerItemView, which the adapter later reads through
 * getBannerItemView.
 */
package com.tencent.zebra.ui.gallery;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.WaterMarkItem;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;
import com.tencent.zebrasdk.R;

class BannerUpdateTask implements Runnable {
  BannerUpdateTask(GalleryActivity activity, Bitmap bitmap, int width, int height) {
    this.activity = activity;
    this.bitmap = bitmap;
    this.imageWidth = width;
    this.imageHeight = height;
  }

  public void run() {
    FrameLayout banner = (FrameLayout)this.activity.findViewById(R.id.banner);
    // A null bitmap skips all content setup, but the frame still becomes visible at the end if
    // mBannerOn is set.
    if ((this.activity.mBannerOn) && (this.bitmap != null))
    {
      DataReport.getInstance().report(ReportInfo.create(10, 47));
      if (GalleryActivity.BANNER_MODE_PROMOTE_APP == this.activity.mBannerMode) {
        if ((!this.activity.mIsLastestStandaloneVersionInstalled) && (!TextUtils.isEmpty(this.activity.mBannerAppUrl)))
        {
          Logger.debug(GalleryActivity.TAG, "Showing Banner image");
          ImageView bannerImageView = (ImageView)banner.findViewById(R.id.banner_image);
          bannerImageView.setVisibility(View.VISIBLE);
          bannerImageView.setImageBitmap(this.bitmap);
          bannerImageView.setClickable(true);
          bannerImageView.setOnClickListener(new BannerClickListener(this));
        }
      }
      else if ((GalleryActivity.BANNER_MODE_PROMOTE_WATERMARK == this.activity.mBannerMode) && (!TextUtils.isEmpty(this.activity.mBannerItemId)))
      {
        // Linear search for the first non-null item whose sid equals mBannerItemId; a result of -1
        // means no match and nothing is added.
        int position = -1;
        for (int cursor = 0; cursor < this.activity.mItemData.size(); cursor++) {
          WaterMarkItem currentItem = this.activity.mItemData.get(cursor);
          if ((currentItem == null) || (!currentItem.getSid().equals(this.activity.mBannerItemId)))
            continue;
          position = cursor;
          break;
        }
        if (position >= 0)
        {
          // A null convertView makes getView inflate a new view instead of reusing a grid cell,
          // and getView also records this sid and position on the activity.
          this.activity.mBannerItemView = this.activity.mAdapter.getView(position, null, null);
          if (this.activity.mBannerItemView != null) {
            this.activity.mBannerItemView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView thumbnail = (ImageView)this.activity.mBannerItemView.findViewById(R.id.gallery_item_thumbnail);

            ViewGroup.LayoutParams thumbnailLayoutParams = thumbnail.getLayoutParams();
            // The thumbnail is scaled to the full screen width and keeps the bitmap's aspect
            // ratio. For example, a 1080-pixel-wide screen and a 720x240 image give a height of
            // 1080*240/720 = 360. Multiplying before dividing keeps the integer result exact to
            // the pixel.
            if ((this.imageWidth > 0) && (this.imageHeight > 0))
            {
              int viewWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
              int viewHeight = viewWidth * this.imageHeight / this.imageWidth;
              thumbnailLayoutParams.width = viewWidth;
              thumbnailLayoutParams.height = viewHeight;
            }
            else
            {
              thumbnailLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
              thumbnailLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            thumbnail.setLayoutParams(thumbnailLayoutParams);
            thumbnail.setPadding(0, 0, 0, 0);
            thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            thumbnail.setImageBitmap(this.bitmap);
            thumbnail.setBackgroundResource(0);

            // getView sized the container to the grid thumbnail size; resetting it to
            // match-parent/wrap-content lets it follow the enlarged thumbnail.
            FrameLayout container = (FrameLayout)this.activity.mBannerItemView.findViewById(R.id.gallery_item_container);
            ViewGroup.LayoutParams containerLayoutParams = container.getLayoutParams();
            containerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            containerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            container.setLayoutParams(containerLayoutParams);

            banner.addView(this.activity.mBannerItemView);
          }
        }
      }
    }
    banner.setVisibility(this.activity.mBannerOn ? View.VISIBLE : View.GONE);
  }

  final int imageWidth;
  final int imageHeight;
  final Bitmap bitmap;
  final GalleryActivity activity;
}
