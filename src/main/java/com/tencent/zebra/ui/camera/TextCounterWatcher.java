/*
 * Watches a text field in a watermark edit dialog. On each change it has the activity color the
 * characters beyond the limit, then refreshes the count/limit label and toggles the clear button.
 * It mirrors LongTextWatcher, but it reads its own limit holder, uses a different red and hides
 * the label when maxLength is 9999.
 */
package com.tencent.zebra.ui.camera;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.zebrasdk.R;

class TextCounterWatcher implements TextWatcher {
    private final CameraActivity activity;
    private final ImageView clearBtn;
    private final EditText editText;
    private final TextView label;
    private final TextEditState limitHolder;

    TextCounterWatcher(CameraActivity activity, TextEditState editState, EditText editText, TextView textView, ImageView imageView) {
        this.activity = activity;
        this.limitHolder = editState;
        this.editText = editText;
        this.label = textView;
        this.clearBtn = imageView;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > this.limitHolder.maxLength) {
            // For example, 12 characters with maxLength 10 start coloring at offset 10 in the
            // too-long color, then return.
            this.activity.changeTextColor(s, this.limitHolder.maxLength, this.activity.mContext.getResources().getColor(R.color.zebra_text_too_long_color), this.editText, this.limitHolder);
            return;
        }
        // Within the limit, offset 0 and the field's current color are passed.
        this.activity.changeTextColor(s, 0, this.editText.getCurrentTextColor(), this.editText, this.limitHolder);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        // colorApplied is cleared after every edit, before the label is redrawn.
        this.limitHolder.colorApplied = false;
        int textCount = this.editText.getText().length();
        if (textCount >= 0) {
            String text = Integer.toString(textCount);
            if (textCount > this.limitHolder.maxLength) {
                text = "<font color=\"#E74C3C\">" + text + "</font>";
            }
            // With maxLength 9999 the label is made invisible, keeping its space in the layout,
            // and no count text is set.
            if (this.limitHolder.maxLength == 9999) {
                this.label.setVisibility(View.INVISIBLE);
            } else {
                this.label.setVisibility(View.VISIBLE);
                this.label.setText(Html.fromHtml(text + "/" + this.limitHolder.maxLength));
            }
        }
        // Clear button visibility follows whether the field holds any characters.
        if (textCount > 0) {
            this.clearBtn.setVisibility(View.VISIBLE);
        } else {
            this.clearBtn.setVisibility(View.GONE);
        }
    }
}
