/*
 * Shows a progress dialog with a custom layout in place of the platform one.
 */
package com.tencent.zebra.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.TextView;

import com.tencent.zebrasdk.R;

public class ZebraProgressDialog
  extends ProgressDialog
{
  public ZebraProgressDialog(Context paramContext)
  {
    super(paramContext);
  }
  
  public ZebraProgressDialog(Context paramContext, int theme)
  {
    super(paramContext, theme);
  }
  
  public static ProgressDialog show(Context paramContext, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable)
  {
    // ProgressDialog.show creates and displays the dialog; the custom layout is swapped in
    // afterwards, and the text view is found only after that because it exists only in that
    // layout.
    ProgressDialog dialog = ProgressDialog.show(paramContext, title, message, indeterminate, cancelable);
    dialog.getWindow().setContentView(R.layout.qcamer_zebra_progress_dialog);
    dialog.setContentView(R.layout.qcamer_zebra_progress_dialog);
    ((TextView)dialog.findViewById(R.id.progress_dialog_text)).setText(message);
    return dialog;
  }
}
