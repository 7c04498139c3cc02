/*
 * WebViewClient for the dialog that hosts a watermark page. It intercepts every navigation:
 * watermark links go to the handler as a message, externalurl links open outside through a VIEW
 * intent, and internalurl reloads its host over http in the same WebView. Plain http(s) links are
 * reported and opened outside. After a handled link, and after any load error, the WebView is
 * destroyed and the dialog dismissed, so the dialog lasts only until the first handled link.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.zebra.foundation.widget.StyleableDialog;
import com.tencent.zebra.ui.camera.CameraActivity;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;

final class WatermarkWebViewClient extends WebViewClient
{
  final WebView webView;
  final StyleableDialog dialog;
  /**
   * Receives MSG_ONCLICK_RECOMMEND_LINK messages carrying the tapped URI.
   */
  final Handler handler;
  final Context context;
  /**
   * The page's starting address. It is used only to choose the report code for http links.
   */
  final String url;

  WatermarkWebViewClient(WebView webView, StyleableDialog dialog, Handler handler, Context context, String url)
  {
    this.webView = webView;
    this.dialog = dialog;
    this.handler = handler;
    this.context = context;
    this.url = url;
  }

  @Override
  public void onPageStarted(WebView view, String pageUrl, Bitmap favicon)
  {
    super.onPageStarted(view, pageUrl, favicon);
  }

  @Override
  public void onPageFinished(WebView view, String pageUrl)
  {
    super.onPageFinished(view, pageUrl);
  }

  /**
   * Any reported load error ends the session: the WebView is destroyed and the dialog dismissed,
   * each step in its own try.
   */
  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    super.onReceivedError(view, errorCode, description, failingUrl);
    try
    {
      if (this.webView != null)
      {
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

  /**
   * Always returns true for a non-empty URL, so the WebView never loads a navigation itself.
   * handled only decides whether teardown and dismissal follow.
   */
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String requestUrl)
  {
    boolean handled = false;
    Logger.log("DialogUtils", "[shouldOverrideUrlLoading] url = " + requestUrl);
    // An empty URL returns false and is left for the WebView to load.
    if (TextUtils.isEmpty(requestUrl))
      return false;
    Uri uri = Uri.parse(requestUrl);
    String scheme = uri.getScheme();
    String host = uri.getHost();
    Logger.log("DialogUtils", "[shouldOverrideUrlLoading] parse url.");
    try
    {
      // Query parameters are only logged. A failure here is logged and does not stop routing.
      for (String name : UriUtils.getQueryParameterNames(uri))
        Logger.log("DialogUtils", "[shouldOverrideUrlLoading] param = " + name + ", value = " + uri.getQueryParameter(name));
    }
    catch (Exception e)
    {
      Logger.logError("DialogUtils", "[shouldOverrideUrlLoading] parse ulr error.", e);
    }
    if (scheme.compareTo("watermark") == 0)
    {
      Logger.log("DialogUtils", "[shouldOverrideUrlLoading] type watermark");
      try
      {
        // message.obj carries the re-parsed full URI.
        Message message = this.handler.obtainMessage(CameraActivity.MSG_ONCLICK_RECOMMEND_LINK);
        message.obj = Uri.parse(requestUrl);
        message.sendToTarget();
        handled = true;
      }
      catch (Exception e)
      {
        Logger.logError("DialogUtils", "[shouldOverrideUrlLoading] Error caught while shouldOverrideUrlLoading.", e);
      }
    }
    else if (scheme.compareTo("externalurl") == 0)
    {
      Logger.log("DialogUtils", "[shouldOverrideUrlLoading] type externalurl");
      try
      {
        // Opens the url query parameter outside the app. If the parameter is missing, Uri.parse
        // throws, and like a failed startActivity this is logged with handled left false.
        String target = uri.getQueryParameter("url");
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(target));
        this.context.startActivity(intent);
        handled = true;
      }
      catch (Exception e)
      {
        Logger.logError("DialogUtils", "[shouldOverrideUrlLoading] Error caught while shouldOverrideUrlLoading.", e);
      }
    }
    else if (scheme.compareTo("internalurl") == 0)
    {
      Logger.log("DialogUtils", "[shouldOverrideUrlLoading] type internalurl");
      if (!TextUtils.isEmpty(host))
      {
        String target = !host.startsWith("http://") ? "http://" + host : host;
        this.webView.loadUrl(target);
      }
    }
    else if (requestUrl.compareTo("webview://close") == 0)
    {
      Logger.log("DialogUtils", "[shouldOverrideUrlLoading] type internalurl");
      // This case is tested only after the three custom schemes and matches the exact string. It
      // closes the dialog without opening anything.
      handled = true;
    }
    else if ((scheme.compareToIgnoreCase("http") == 0) || (scheme.compareToIgnoreCase("https") == 0))
    {
      // Report code 90 is used when the starting url contains "?wid=", otherwise 89. Every http or
      // https link is then opened outside the app.
      ReportInfo reportInfo = ReportInfo.create(5, this.url.contains("?wid=") ? 90 : 89);
      DataReport.getInstance().report(reportInfo);
      Logger.log("DialogUtils", "[shouldOverrideUrlLoading] type http, direct download apk.");
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(requestUrl));
      this.context.startActivity(intent);
      handled = true;
    }
    // Same teardown as onReceivedError, for any branch that set handled.
    if (handled)
    {
      try
      {
        if (this.webView != null)
        {
          Logger.log("DialogUtils", "[shouldOverrideUrlLoading] webview clear cache.");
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
    return true;
  }
}
