/*
 * Opens a second dialog for editing a watermark's long text on top of the chooser dialog. The
 * EditText is seeded with the current content, and a count/limit label and a clear button are
 * shown. LongTextWatcher is then wired to keep the label and button in step while the user types.
 * Cancel closes only the new dialog, and confirm goes to NameInputConfirmListener with the
 * EditText. The fields are package-visible because the helper listeners read them through this
 * instance, mainly the shared limit holder.
 */
package com.tencent.zebra.ui.camera;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.zebra.foundation.widget.StyleableDialog;
import com.tencent.zebrasdk.R;

class EditLongTextClickListener implements View.OnClickListener {
    final CameraActivity activity;
    final String content;
    final Context context;
    final StyleableDialog dialog;
    final int end;
    final TextEditState limitHolder;
    final String longTextTitle;
    final String wmKey;

    EditLongTextClickListener(CameraActivity activity, Context context, String longTextTitle, StyleableDialog styleableDialog, String content, int end, TextEditState editState, String wmKey) {
        this.activity = activity;
        this.context = context;
        this.longTextTitle = longTextTitle;
        this.dialog = styleableDialog;
        this.content = content;
        this.end = end;
        this.limitHolder = editState;
        this.wmKey = wmKey;
    }

    public void onClick(View v) {
        StyleableDialog aDialog = new StyleableDialog(this.context, 545);
        aDialog.setContentBackgroundColor(this.activity.mContext.getResources().getColor(R.color.zebra_watermark_chooser_bg));
        aDialog.setTitle(R.string.zebra_wm_chooser_long_text_title_edit);
        aDialog.setLeftButtonStyle(4);
        aDialog.setTitleText(this.longTextTitle);
        aDialog.setRightButtonText(this.context.getString(R.string.zebra_confirm));
        // The outer chooser dialog is recolored with the same background as the new edit dialog.
        this.dialog.setContentBackgroundColor(this.activity.mContext.getResources().getColor(R.color.zebra_watermark_chooser_bg));
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.qcamer_zebra_wm_chooser_long_text_edit, null);
        EditText editText = (EditText) contentView.findViewById(R.id.edit_text);
        editText.setText(this.content);
        // setSelection throws if end is larger than the text length, so end must be at most
        // content.length().
        editText.setSelection(this.end);
        TextView label = (TextView) contentView.findViewById(R.id.label);
        String text = Integer.toString(this.end);
        // The counter shows end/maxLength, and the count is wrapped in a red font tag once it
        // passes the limit. For example, end 35 with maxLength 30 renders a red 35 followed by
        // /30.
        if (this.end > this.limitHolder.maxLength) {
            text = "<font color=\"#DD4F4F\">" + text + "</font>";
        }
        label.setText(Html.fromHtml(text + "/" + this.limitHolder.maxLength));
        ImageView clearBtn = (ImageView) contentView.findViewById(R.id.btn_clear);
        // The clear handler holds this same EditText, so a tap empties it, and LongTextWatcher
        // then resets the counter.
        clearBtn.setOnClickListener(new ClearTextClickListener(this, editText));
        // The clear button starts visible only when there is initial text. LongTextWatcher toggles
        // it after each edit.
        if (this.end > 0) {
            clearBtn.setVisibility(View.VISIBLE);
        } else {
            clearBtn.setVisibility(View.GONE);
        }
        editText.addTextChangedListener(new LongTextWatcher(this, editText, label, clearBtn));
        aDialog.setLeftButtonListener(new DialogCancelClickListener(this, aDialog));
        aDialog.setRightButtonListener(new NameInputConfirmListener(this, editText, aDialog));
        aDialog.addContentView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The dialog is shown only while the activity is in front. Otherwise it is built but never
        // displayed.
        if (this.activity.mIsActivityInFront) {
            aDialog.getWindow().setWindowAnimations(R.style.zebra_animRightInAndOut);
            aDialog.show();
        }
    }
}
