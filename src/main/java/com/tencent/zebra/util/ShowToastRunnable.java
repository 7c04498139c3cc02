/*
 * Runnable that shows a ZebraToast with the message, passing 0 as the third argument. Any
 * exception from creating or showing the toast is silently ignored.
 */
package com.tencent.zebra.util;

import android.content.Context;

final class ShowToastRunnable
  implements Runnable
{
  final Context context;
  final String message;

  ShowToastRunnable(Context context, String message)
  {
    this.context = context;
    this.message = message;
  }

  @Override
  public void run()
  {
    try
    {
      ZebraToast.makeText(this.context, this.message, 0).show();
      return;
    }
    catch (Exception e)
    {
    }
  }
}
