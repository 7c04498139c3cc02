/*
 * Shutter callback that stamps the shutter time on the owning module, then stores and logs the lag
 * since capture started. For example, a capture started at 1000 ms and a shutter at 1180 ms give a
 * lag of 180 ms.
 */
package com.tencent.zebra.camera.android;

import android.hardware.Camera;

import com.tencent.zebra.camera.gallery.config.BuildFlags;
import com.tencent.zebra.camera.log.CameraErrorLogger;

final class ShutterCallbackHandler
  implements Camera.ShutterCallback
{
  final CameraModule module;

  ShutterCallbackHandler(CameraModule cameraModule)
  {
    module = cameraModule;
  }

  @Override
  public void onShutter()
  {
    module.shutterCallbackTime = System.currentTimeMillis();
    module.shutterLag = module.shutterCallbackTime - module.captureStartTime;
    CameraErrorLogger.info("CaptureModule", "mShutterLag = " + module.shutterLag + "ms");
    if (!BuildFlags.shutterFlag) {
    }
  }
}
