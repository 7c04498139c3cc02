/*
 * Fetches one scene's icon for the scene picker. The background step passes the scene to
 * DataManager.downloadAndUpdate, keeps the returned holder and records the position and size from
 * the first two params. On the UI thread, showIcon decodes the icon through the activity. On
 * failure it shows a download label and a toast. On success it shows the image and caches it under
 * its position, which lets CachedSceneItemClickListener accept taps on that row.
 */
package com.tencent.zebra.ui.camera;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.ZebraToast;
import com.tencent.zebra.util.data.database.ValueHolder;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebrasdk.R;

class DownloadIconTask extends AsyncTask<Integer, Integer, Integer> {

    @Override
    protected Integer doInBackground(Integer... params) {
        // Callers must pass at least two integers, position then size. Fewer would make fetchIcon
        // fail when it reads params[1].
        return fetchIcon(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showIcon(result);
    }

    DownloadIconTask(
            final CameraActivity activity,
            final ImageView iconView,
            final TextView label,
            final ValueHolder scene,
            final Dialog dialog,
            final LruCache sceneCache
    ) {
        super();
        this.activity = activity;
        this.iconView = iconView;
        this.labelView = label;
        this.scene = scene;
        this.dialog = dialog;
        this.cache = sceneCache;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The label is blanked before the download starts, so a stale label is not shown while the
        // fetch is pending.
        labelView.setText(null);
    }

    protected Integer fetchIcon(Integer... params) {
        // The scene is replaced with whatever downloadAndUpdate returns, and showIcon decodes that
        // updated holder.
        scene = DataManager.getInstance().downloadAndUpdate(scene);
        position = params[0];
        size = params[1];
        // The result is always 100. showIcon only forwards it to the superclass and does not
        // branch on it.
        return 100;
    }

    protected void showIcon(Integer result) {
        super.onPostExecute(result);
        // If the dialog was closed or the icon view is missing by the time the download finishes,
        // the result is dropped and nothing is cached.
        if (dialog != null && dialog.isShowing() && iconView != null) {
            Bitmap iconBitmap = activity.decodeBitmap(scene, size);
            if (iconBitmap == null) {
                labelView.setText(R.string.zebra_download);
                ZebraToast.makeText(
                        activity.getThisActivity(),
                        R.string.zebra_pic_download_failed, Toast.LENGTH_SHORT
                ).show();
                Logger.log(
                        CameraActivity.TAG,
                        "DownloadIconTask failed:" + scene.getValue8()
                );
            } else {
                iconView.setImageBitmap(iconBitmap);
                if (cache != null) {
                    // The key is the list position recorded in fetchIcon, so the cache lines up
                    // with the adapter's row indices.
                    cache.put(position, iconBitmap);
                }
                labelView.setVisibility(View.GONE);
            }
        }
    }

    final CameraActivity activity;
    private ImageView iconView;
    private TextView labelView;
    private ValueHolder scene;
    private Dialog dialog;
    private LruCache<Integer, Bitmap> cache;
    private int position;
    private int size;
}
