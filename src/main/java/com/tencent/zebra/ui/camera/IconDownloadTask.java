/*
 * Downloads a photo record's icon off the UI thread, then decodes it, shows it in the given image
 * view and caches the bitmap by key. If decoding fails, it shows a download label, a toast and a
 * log line. Nothing is shown when the dialog is null or closed, or the image view is null.
 */
package com.tencent.zebra.ui.camera;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.zebra.logic.account.AccountManager;
import com.tencent.zebra.util.ZebraToast;
import com.tencent.zebra.util.data.database.PhotoRecord;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebrasdk.R;

class IconDownloadTask
  extends AsyncTask<Integer, Void, Integer>
{
  final CameraActivity activity;
  private ImageView iconView;
  private TextView textView;
  private Dialog dialog;
  private LruCache<Integer, Bitmap> cache;
  private PhotoRecord photoRecord;
  private int iconKey;
  private int iconPosition;
  
  IconDownloadTask(CameraActivity activity, ImageView iconView, TextView textView, PhotoRecord photoRecord, Dialog dialog, LruCache<Integer, Bitmap> cache)
  {
    this.activity = activity;
    this.iconView = iconView;
    this.textView = textView;
    this.photoRecord = photoRecord;
    this.dialog = dialog;
    this.cache = cache;
  }
  
  protected void onPreExecute()
  {
    super.onPreExecute();
    // The label is cleared before the download. On success it is hidden, and on failure it gets
    // the download text.
    this.textView.setText(null);
  }
  
  protected Integer doInBackground(Integer... params)
  {
    // The downloaded record replaces the one passed in, so the later decoding and the failure log
    // both use it.
    this.photoRecord = AccountManager.getInstance().downloadIcon(this.photoRecord);
    // Callers must pass at least two integers: the cache key first, then the icon position used
    // for decoding.
    this.iconKey = params[0].intValue();
    this.iconPosition = params[1].intValue();
    // The value 100 only goes to the superclass's onPostExecute; it does not change what is shown.
    return Integer.valueOf(100);
  }
  
  protected void onPostExecute(Integer result)
  {
    showIcon(result);
  }
  
  protected void showIcon(Integer result)
  {
    super.onPostExecute(result);
    if (this.dialog != null)
    {
      // When the dialog has closed, the result has nowhere to go, so it is dropped.
      if (!this.dialog.isShowing()) {
        return;
      }
      if (this.iconView == null) {
        return;
      }
      Bitmap iconBitmap = this.activity.decodeBitmap(this.photoRecord, this.iconPosition);
      if (iconBitmap != null)
      {
        this.iconView.setImageBitmap(iconBitmap);
        if (this.cache != null) {
          this.cache.put(Integer.valueOf(this.iconKey), iconBitmap);
        }
        this.textView.setVisibility(8);
      }
      else
      {
        this.textView.setText(R.string.zebra_download);
        ZebraToast.makeText(this.activity.getThisActivity(), R.string.zebra_pic_download_failed, 0).show();
        Logger.debug(CameraActivity.TAG, "DownloadIconTask failed:" + this.photoRecord.getIconUrl());
      }
    }
  }
}
