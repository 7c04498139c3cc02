/*
 * Click handler that only dismisses the dialog it was built with, taking no other action on click.
 */
package com.tencent.zebra.ui.avatar;

import android.view.View;

import com.tencent.zebra.foundation.widget.StyleableDialog;

final class AvatarDismissClickListener implements View.OnClickListener
{
  final StyleableDialog dialog;

  AvatarDismissClickListener(StyleableDialog dialog)
  {
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    dialog.dismiss();
  }
}
