/*
 * Sends one HTTP GET to QZONE_REPORT_URL, formatted with the activity's sid and uin. It logs the
 * response body only when the status is 200. It runs on the thread that QzoneRequestLauncher
 * starts, so the network call stays off the launcher's thread.
 */
package com.tencent.zebra.ui.camera;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class QzoneRequestRunnable
  implements Runnable
{
  final QzoneRequestLauncher launcher;

  QzoneRequestRunnable(QzoneRequestLauncher paramQzoneRequestLauncher)
  {
    launcher = paramQzoneRequestLauncher;
  }

  public void run()
  {
    try
    {
      Object[] formatArgs = new Object[2];
      formatArgs[0] = launcher.activity.sid;
      formatArgs[1] = Long.valueOf(launcher.activity.uin);
      String url = String.format(com.tencent.zebra.util.AddressUtil.QZONE_REPORT_URL, formatArgs);
      com.tencent.zebra.util.log.Logger.debug("QQCamera", "Qzone geturl");
      HttpGet request = new HttpGet(url);
      HttpResponse response = new DefaultHttpClient().execute(request);
      // Other status codes are ignored. Any exception is printed and dropped, so a failed request
      // is not retried.
      if (response.getStatusLine().getStatusCode() == 200)
      {
        HttpEntity entity = response.getEntity();
        com.tencent.zebra.util.log.Logger.debug("QQCamera", "Qzone geturl result:" + EntityUtils.toString(entity));
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
