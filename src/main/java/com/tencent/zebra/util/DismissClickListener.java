/*
 * Closes the given CameraDialog on click with dismiss, so no cancel listener runs and any
 * exception propagates.
 */
package com.tencent.zebra.util;

import android.view.View;

import com.tencent.zebra.foundation.widget.CameraDialog;

final class DismissClickListener implements View.OnClickListener {
    final CameraDialog dialog;

    DismissClickListener(CameraDialog cameraDialog) {
        this.dialog = cameraDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
