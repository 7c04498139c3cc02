/*
 * Closes the avatar source dialog, then asks the activity to open gallery picking; the activity
 * call is skipped when no activity was given.
 */
package com.tencent.zebra.ui.avatar;

import android.view.View;

import com.tencent.zebra.foundation.widget.StyleableDialog;

final class AvatarGalleryClickListener
  implements View.OnClickListener
{
  final AvatarMgrActivity activity;
  final StyleableDialog dialog;

  AvatarGalleryClickListener(StyleableDialog dialog, AvatarMgrActivity activity)
  {
    this.dialog = dialog;
    this.activity = activity;
  }

  public void onClick(View view)
  {
    dialog.dismiss();
    if (activity != null)
      activity.chooseGalleryPick();
  }
}
