/*
 * Dialog whose window sits at the bottom at full width with a slide animation style. addMenuItem
 * adds buttons, in call order, to a container from the layout, each wired to the caller's
 * listener. The fixed cancel button dismisses the dialog through onClick.
 */
package com.tencent.zebra.foundation.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.zebrasdk.R;

/**
 * An action sheet at the bottom of the screen: one button per menu item, then a cancel button.
 */
public class MenuDialog extends Dialog implements View.OnClickListener {
    private final LinearLayout buttonContainer;

    public MenuDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.qcamer_zebra_dialog_comm_actionsheet);
        buttonContainer = (LinearLayout) findViewById(R.id.customButtonContainer);
        findViewById(R.id.actionSheetCancelButton).setOnClickListener(this);
        // Writing the attributes back with setAttributes is what applies the new gravity and
        // width.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().setWindowAnimations(R.style.zebra_animBottomInAndOut);
    }

    /**
     * The item listener replaces the dialog's own, so tapping an item does not dismiss the dialog
     * unless that listener does. The id lets one shared listener tell items apart.
     */
    public void addMenuItem(int textResId, int id, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(textResId);
        button.setBackgroundResource(R.drawable.qcamer_zebra_selector_action_sheet_normal);
        button.setOnClickListener(listener);
        buttonContainer.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is wired to this method, so only it dismisses here.
        dismiss();
    }
}
