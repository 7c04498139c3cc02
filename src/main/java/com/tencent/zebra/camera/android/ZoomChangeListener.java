/*
 * Zoom listener that stores each new zoom level on the camera module and applies it to the device;
 * start and end events do nothing.
 */
package com.tencent.zebra.camera.android;

import com.tencent.zebra.camera.android.ui.ZoomListener;

class ZoomChangeListener
  implements ZoomListener
{
  final CameraModule module;

  ZoomChangeListener(CameraModule cameraModule)
  {
    module = cameraModule;
  }

  @Override
  public void onZoomStart()
  {
  }

  @Override
  public void onZoomEnd()
  {
  }

  @Override
  public void onZoomChanged(int zoom)
  {
    // A paused module ignores the value entirely; without parameters or a device, the value is
    // stored but not applied.
    if (module.paused)
      return;
    module.zoomValue = zoom;
    if ((module.parameters == null) || (module.cameraDevice == null))
      return;
    module.applyCameraParameters(CameraModule.UPDATE_PARAM_ZOOM);
  }
}
