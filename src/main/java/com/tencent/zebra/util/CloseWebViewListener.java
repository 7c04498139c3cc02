/*
 * Click handler that tears down a WebView and then dismisses the dialog that hosts it. Each of the
 * two steps has its own try, so a failure while destroying the WebView still lets the dialog
 * close.
 */
package com.tencent.zebra.util;

import android.view.View;
import android.webkit.WebView;

import com.tencent.zebra.foundation.widget.StyleableDialog;

final class CloseWebViewListener
  implements View.OnClickListener
{
  final WebView webView;
  final StyleableDialog dialog;

  CloseWebViewListener(WebView webView, StyleableDialog dialog)
  {
    this.webView = webView;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    try
    {
      if (this.webView != null)
      {
        // Loading is stopped and cache, history, focus and view are cleared before destroy,
        // because the WebView must not be used after destroy.
        this.webView.stopLoading();
        this.webView.clearCache(true);
        this.webView.clearHistory();
        this.webView.clearFocus();
        this.webView.clearView();
        this.webView.destroy();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    try
    {
      this.dialog.dismiss();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
