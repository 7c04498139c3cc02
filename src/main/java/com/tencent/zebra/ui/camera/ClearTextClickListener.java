package com.tencent.zebra.ui.camera;

import android.view.View;
import android.widget.EditText;

class ClearTextClickListener implements View.OnClickListener {
    private final EditLongTextClickListener listener;
    private final EditText editText;

    ClearTextClickListener(EditLongTextClickListener editLongTextClickListener, EditText editText) {
        this.listener = editLongTextClickListener;
        this.editText = editText;
    }

    /**
     * Emptying the field triggers the watcher, which hides this button.
     */
    public void onClick(View v) {
        this.editText.setText("");
    }
}
