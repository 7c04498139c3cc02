/*
 * Applies a scene choice from a chooser that has no bitmap cache. Any tapped row is applied: the
 * record's name, or its 1-based position when it has none, is stored under the first watermark key
 * in settings and the account. The dialog then closes and the renderer refreshes.
 */
package com.tencent.zebra.ui.camera;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.zebra.foundation.widget.CameraDialog;
import com.tencent.zebra.logic.account.AccountManager;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.PhotoRecord;
import com.tencent.zebra.watermark.BitmapRenderer;
import com.tencent.zebra.watermark.SettingsManager;

import java.util.ArrayList;

class SceneChooserItemClickListener implements AdapterView.OnItemClickListener {
    private final CameraActivity activity;
    private final CameraDialog dialog;
    private final ArrayList list;
    private final String[] wm_keys;

    SceneChooserItemClickListener(CameraActivity activity, ArrayList arrayList, String[] strArr, CameraDialog cameraDialog) {
        this.activity = activity;
        this.list = arrayList;
        this.wm_keys = strArr;
        this.dialog = cameraDialog;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // There is no bounds or thumbnail check here. position must be a valid index into list, or
        // get throws.
        PhotoRecord photoRecord = (PhotoRecord) this.list.get(position);
        // For example, an unnamed record at position 0 is saved as "1".
        String chosenSceneName = TextUtils.isEmpty(photoRecord.getName()) ? "" + (position + 1) : photoRecord.getName();
        String wmKey = this.wm_keys[0];
        SettingsManager.getInstance().putString(wmKey, chosenSceneName);
        Logger.info(CameraActivity.TAG, "saveChosenSceneId result, value = " + wmKey + " : " + chosenSceneName);
        // Settings and the account receive the same key and value, and the renderer refresh comes
        // after the dismiss.
        AccountManager.getInstance().saveChosenSceneId(wmKey, chosenSceneName);
        this.dialog.dismiss();
        BitmapRenderer.getInstance().refresh();
    }
}
