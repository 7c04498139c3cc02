/*
 * Cancels the given dialog on click; cancel, unlike dismiss, also triggers the dialog's cancel
 * listener, and any exception is printed rather than thrown.
 */
package com.tencent.zebra.util;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final Dialog dialog;

    CancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            this.dialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
