/*
 * Empties the bound EditText when clicked. Watchers on that field, such as LongTextWatcher, then
 * see a count of 0 and hide the clear button.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;
import android.widget.EditText;

class ClearTextClickListener implements View.OnClickListener {
    private final Object listener;
    private final EditText editText;

    ClearTextClickListener(Object editLongTextClickListener, EditText editText) {
        this.listener = editLongTextClickListener;
        this.editText = editText;
    }

    public void onClick(View v) {
        this.editText.setText("");
    }
}
