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
  
  public ZebraProgressDialog(Context paramContext, int paramInt)
  {
    super(paramContext, paramInt);
  }
  
  /**
   * Shows the platform ProgressDialog first and then replaces its content. The custom layout must
   * contain progress_dialog_text, otherwise the cast line throws.
   */
  public static ProgressDialog show(Context paramContext, CharSequence paramCharSequence1, CharSequence paramCharSequence2, boolean paramBoolean1, boolean paramBoolean2)
  {
    ProgressDialog localProgressDialog = ProgressDialog.show(paramContext, paramCharSequence1, paramCharSequence2, paramBoolean1, paramBoolean2);
    localProgressDialog.getWindow().setContentView(R.layout.qcamer_zebra_progress_dialog);
    localProgressDialog.setContentView(R.layout.qcamer_zebra_progress_dialog);
    ((TextView)localProgressDialog.findViewById(R.id.progress_dialog_text)).setText(paramCharSequence2);
    return localProgressDialog;
  }
}
