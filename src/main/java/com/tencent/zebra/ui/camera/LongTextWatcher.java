/*
 * Keeps the long-text edit dialog in step with typing. On each change it asks the activity to
 * color the characters past maxLength, then updates the count/limit label and shows or hides the
 * clear button. Limits and the colorApplied flag come from the shared limit holder of the owning
 * EditLongTextClickListener.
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

class LongTextWatcher implements TextWatcher {
    private final EditLongTextClickListener listener;
    private final ImageView clearBtn;
    private final EditText editText;
    private final TextView label;

    LongTextWatcher(EditLongTextClickListener editLongTextClickListener, EditText editText, TextView textView, ImageView imageView) {
        this.listener = editLongTextClickListener;
        this.editText = editText;
        this.label = textView;
        this.clearBtn = imageView;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Past the limit, coloring starts at maxLength with the too-long color. For example, 32
        // characters with maxLength 30 marks the last 2.
        if (s.length() > this.listener.limitHolder.maxLength) {
            this.listener.activity.changeTextColor(s, this.listener.limitHolder.maxLength, this.listener.activity.mContext.getResources().getColor(R.color.zebra_text_too_long_color), this.editText, this.listener.limitHolder);
        } else {
            // Within the limit, offset 0 and the field's current color are passed, so the text
            // keeps its normal color.
            this.listener.activity.changeTextColor(s, 0, this.editText.getCurrentTextColor(), this.editText, this.listener.limitHolder);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        // The holder's colorApplied flag is reset after every edit. changeTextColor is given this
        // same holder on the next change.
        this.listener.limitHolder.colorApplied = false;
        int textCount = this.editText.getText().length();
        // A length is never negative, so the label is redrawn on every edit. Counts above
        // maxLength appear in red, as in the opening dialog.
        if (textCount >= 0) {
            String text = Integer.toString(textCount);
            if (textCount > this.listener.limitHolder.maxLength) {
                text = "<font color=\"#DD4F4F\">" + text + "</font>";
            }
            this.label.setText(Html.fromHtml(text + "/" + this.listener.limitHolder.maxLength));
        }
        // Clear button visibility follows whether the field holds any characters.
        if (textCount > 0) {
            this.clearBtn.setVisibility(View.VISIBLE);
        } else {
            this.clearBtn.setVisibility(View.GONE);
        }
    }
}
