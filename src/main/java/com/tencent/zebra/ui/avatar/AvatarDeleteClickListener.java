/*
 * Closes the confirmation dialog, then asks the activity to delete the avatar whose path was
 * captured at construction. The delete is skipped when no activity was given.
 */
package com.tencent.zebra.ui.avatar;

import android.view.View;

import com.tencent.zebra.foundation.widget.StyleableDialog;

final class AvatarDeleteClickListener
  implements View.OnClickListener
{
  final AvatarMgrActivity activity;
  final String avatarPath;
  final StyleableDialog dialog;

  AvatarDeleteClickListener(StyleableDialog dialog, AvatarMgrActivity activity, String avatarPath)
  {
    this.dialog = dialog;
    this.activity = activity;
    this.avatarPath = avatarPath;
  }

  public void onClick(View view)
  {
    dialog.dismiss();
    if (activity != null)
      activity.deleteAvatarIcon(avatarPath);
  }
}
