/*
 * Factory for dialogs built from the custom dialog layout. The three-argument form sets title and
 * message and the default button labels: the platform OK on the left and Cancel on the right. The
 * full form starts from it, makes the dialog cancelable, and replaces label and listener for each
 * button whose text is non-empty.
 */
package com.tencent.zebra.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.zebrasdk.R;

public class ZebraCustomDialog
{
  /**
   * An empty rightText keeps the Cancel label and attaches no right listener. A null rightListener
   * leaves a labelled right button with no click action.
   */
  public static Dialog newCustomDialog(Context context, String title, String message, String rightText, View.OnClickListener rightListener, String leftText, View.OnClickListener leftListener)
  {
    Dialog dialog = newCustomDialog(context, title, message);
    // Cancelable, so the back key also closes the dialog.
    dialog.setCancelable(true);
    if (!TextUtils.isEmpty(rightText))
    {
      TextView rightButton = (TextView)dialog.findViewById(R.id.dialogRightBtn);
      if (rightButton != null)
      {
        rightButton.setText(rightText);
        rightButton.setOnClickListener(rightListener);
      }
    }
    if (!TextUtils.isEmpty(leftText))
    {
      TextView leftButton = (TextView)dialog.findViewById(R.id.dialogLeftBtn);
      if (leftButton != null)
      {
        leftButton.setText(leftText);
        // Without a listener the left button simply cancels the dialog
        if (leftListener != null)
          leftButton.setOnClickListener(leftListener);
        else
          leftButton.setOnClickListener(new DismissDialogListener(dialog));
      }
    }
    return dialog;
  }

  /**
   * Missing views are skipped, so a layout lacking an id still yields a dialog. No button
   * listeners are attached here.
   */
  public static Dialog newCustomDialog(Context context, String title, String message)
  {
    Dialog dialog = new Dialog(context, R.style.qZoneInputDialog);
    dialog.setContentView(R.layout.qcamer_zebra_custom_dialog);
    TextView titleView = (TextView)dialog.findViewById(R.id.dialogTitle);
    if (titleView != null)
      titleView.setText(title);
    TextView messageView = (TextView)dialog.findViewById(R.id.dialogText);
    if (messageView != null)
      messageView.setText(message);
    TextView leftButton = (TextView)dialog.findViewById(R.id.dialogLeftBtn);
    if (leftButton != null)
      leftButton.setText(android.R.string.ok);
    TextView rightButton = (TextView)dialog.findViewById(R.id.dialogRightBtn);
    if (rightButton != null)
      rightButton.setText(android.R.string.cancel);
    return dialog;
  }
}
