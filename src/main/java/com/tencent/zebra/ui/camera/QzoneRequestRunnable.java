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
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = launcher.activity.sid;
      // uin is boxed as a Long to match %d; sid fills %s.
      arrayOfObject[1] = Long.valueOf(launcher.activity.uin);
      String str = String.format(com.tencent.zebra.util.AddressUtil.QZONE_REPORT_URL, arrayOfObject);
      com.tencent.zebra.util.log.Logger.debug("QQCamera", "Qzone geturl");
      HttpGet localHttpGet = new HttpGet(str);
      HttpResponse localHttpResponse = new DefaultHttpClient().execute(localHttpGet);
      // The body is read and logged only on status 200; other codes are ignored.
      if (localHttpResponse.getStatusLine().getStatusCode() == 200)
      {
        HttpEntity localHttpEntity = localHttpResponse.getEntity();
        com.tencent.zebra.util.log.Logger.debug("QQCamera", "Qzone geturl result:" + EntityUtils.toString(localHttpEntity));
      }
      return;
    }
    catch (Exception localException)
    {
      // Any network or parse failure is printed, and the request is not retried.
      localException.printStackTrace();
    }
  }
}
