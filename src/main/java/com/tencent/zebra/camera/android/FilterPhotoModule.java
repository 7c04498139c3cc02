/*
 * A CameraModule that shows the preview either through a GL view that applies the current filter
 * or, with GL off, through a plain surface view. When the preview starts it sizes a callback
 * buffer and an RGB frame image from the preview size and registers FilterPreviewCallback, which
 * converts each frame and hands it to the GL view. It also sets the GL rotation and flip according
 * to which way the camera faces. setGlEnabled swaps between the two views at runtime. When the
 * camera is configured, the module picks a touch-focus parameter key according to which keys the
 * device's parameters expose, and applyTouchFocusArea writes the focus area under that key.
 */
package com.tencent.zebra.camera.android;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;

import com.valtetor.filter.FilterManager;
import com.valtetor.filter.GLSLRender;
import com.valtetor.filter.QImage;
import com.tencent.zebra.camera.CameraSettings;
import com.tencent.zebra.camera.DeviceConfig;
import com.tencent.zebra.camera.android.ui.PreviewSurfaceView;
import com.tencent.zebra.camera.log.CameraErrorLogger;
import com.tencent.zebra.camera.microrapid.CameraPreview_23;
import com.tencent.zebra.camera.microrapid.PreviewBuffer;
import com.tencent.zebrasdk.R;

public class FilterPhotoModule extends CameraModule
{
  CameraPreview_23 glPreview;
  QImage frameImage;
  Camera.Size previewSize;
  String touchFocusKey;
  /**
   * GL state saved by suspendPreviewEffects and restored by resumePreviewEffects.
   */
  boolean savedGlEnabled;
  PreviewBuffer previewBuffer;
  /**
   * Chooses the value format in applyTouchFocusArea: a rectangle string when true, a centre point
   * when false.
   */
  boolean touchFocusNeedsRect = false;
  boolean touchAecEnabled = true;
  boolean convertFrames = true;
  /**
   * Read from DeviceConfig once, when the module is constructed.
   */
  boolean frameThrottled = DeviceConfig.getInstance().isFrameThrottled();
  Camera.PreviewCallback previewCallback = new FilterPreviewCallback(this);

  /**
   * Precondition: previewSize is set. An existing image is kept when its pixel count matches the
   * preview, so 640x480 and 480x640 (both 307200) reuse the same image.
   */
  void allocateFrameImage()
  {
    if ((!this.convertFrames) || ((this.frameImage != null) && (this.frameImage.getWidth() * this.frameImage.getHeight() == this.previewSize.width * this.previewSize.height)))
      return;
    if (this.frameImage != null)
      this.frameImage.Dispose();
    this.frameImage = new QImage();
    this.frameImage.CreateImage(this.previewSize.width, this.previewSize.height, 4);
  }

  @Override
  void setAssistLineVisible(boolean visible)
  {
    previewFrame.setAssistLine(visible);
  }

  @Override
  int getLayoutId()
  {
    return R.layout.qcamer_zebra_photo_module_2_3;
  }

  @Override
  public void onCreate(CameraListener host, View parent, boolean editMode)
  {
    super.onCreate(host, parent, editMode);
    // The GL view becomes previewSurface and this module its render listener; the plain surface
    // view reports surface events to this module through its holder callback.
    this.glPreview = ((CameraPreview_23)this.rootView.findViewById(R.id.preview_glsurface_view));
    this.previewSurfaceView = ((PreviewSurfaceView)this.rootView.findViewById(R.id.preview_surface_view));
    this.previewSurfaceView.setVisibility(View.VISIBLE);
    this.previewSurfaceView.getHolder().addCallback(this);
    this.previewSurface = this.glPreview;
    this.previewSurface.setPhotoModuleRenderListener(this);
    // Only one preview path is active at a time: the GL view with the surface view collapsed, or
    // the expanded surface view with the GL view gone.
    if (this.glEnabled)
    {
      this.glPreview.setVisibility(View.VISIBLE);
      this.previewSurface.setFilter(this.currentFilter);
      this.previewSurfaceView.collapse();
    }
    else
    {
      this.previewSurfaceView.expand();
      this.glPreview.setVisibility(View.GONE);
    }
    if (((Boolean)CameraSettings.getInstance().getSetting(CameraSettings.compositionKey)).booleanValue())
      setAssistLineVisible(true);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    if (this.frameImage == null)
      return;
    this.frameImage.Dispose();
    this.frameImage = null;
  }

  @Override
  public void onPause()
  {
    // The GL view is paused before the superclass pause runs.
    if (this.glPreview != null)
      this.glPreview.pause();
    super.onPause();
  }

  @Override
  void suspendPreviewEffects()
  {
    this.savedGlEnabled = this.glEnabled;
    // GL is turned off only when there is no filter or the lens filter is current and toggling is
    // supported; savedGlEnabled is recorded in every case.
    if (((this.currentFilter == null) || (this.currentFilter.equals(FilterManager.lensFilter))) && (DeviceConfig.getInstance().isGlToggleSupported()))
      setGlEnabled(false);
    super.suspendPreviewEffects();
  }

  @Override
  void resumePreviewEffects()
  {
    if (((this.currentFilter == null) || (this.currentFilter.equals(FilterManager.lensFilter))) && (DeviceConfig.getInstance().isGlToggleSupported()))
      setGlEnabled(this.savedGlEnabled);
    super.resumePreviewEffects();
  }

  @Override
  void onPreviewStarted()
  {
    // Has to run first, because the buffer, the frame image and setGlEnabled all size themselves
    // from previewSize.
    this.previewSize = this.parameters.getPreviewSize();
    if (this.glEnabled)
    {
      // The buffer is resized to the preview on every start and queued as the camera's callback
      // buffer before the callback is registered.
      if (this.previewBuffer == null)
        this.previewBuffer = new PreviewBuffer();
      this.previewBuffer.allocate(this.previewSize.width, this.previewSize.height);
      this.cameraDevice.addCallbackBuffer(this.previewBuffer.getBuffer());
    }
    this.cameraDevice.setPreviewCallbackWithBuffer(this.previewCallback);
    // The front camera's rotation and flip depend on DeviceConfig quirks and default to 90 degrees
    // with both flip arguments set; the back camera always uses 90, 0, 1.
    if (CameraDeviceManager.isFrontCamera(this.cameraId))
    {
      if (DeviceConfig.getInstance().isFrontPreviewUnmirrored())
        GLSLRender.nativeSetRotationAndFlip(90, 0, 1);
      else if (DeviceConfig.getInstance().isFrontPreviewInverted())
        GLSLRender.nativeSetRotationAndFlip(180, 1, 0);
      else
        GLSLRender.nativeSetRotationAndFlip(90, 1, 1);
    }
    else
    {
      GLSLRender.nativeSetRotationAndFlip(90, 0, 1);
    }
    allocateFrameImage();
    this.cameraDevice.setErrorCallback(this.errorCallback);
    this.cameraDevice.setAutoFocusMoveCallback(this.autoFocusMoveCallback);
  }

  @Override
  void onPreviewStopped()
  {
    if (this.glPreview != null)
      this.glPreview.stopRendering();
  }

  @Override
  protected void onConfigure()
  {
    // The touch-focus key is chosen from the current parameters before the superclass
    // configuration runs.
    detectTouchFocusKey();
    super.onConfigure();
  }

  @Override
  void refreshPreview()
  {
    super.refreshPreview();
  }

  @Override
  public void setGlEnabled(boolean enabled)
  {
    // Without toggle support, the superclass alone handles the request.
    if (!DeviceConfig.getInstance().isGlToggleSupported())
    {
      super.setGlEnabled(enabled);
      return;
    }
    // only switches when the current state differs from the argument
    if (((this.glEnabled) || (enabled)) && ((!this.glEnabled) || (!enabled)) && (this.glPreview != null))
    {
      this.glEnabled = enabled;
      if (this.glEnabled)
      {
        this.glPreview.setVisibility(View.VISIBLE);
        this.previewSurface.setFilter(this.currentFilter);
        if (this.previewBuffer == null)
          this.previewBuffer = new PreviewBuffer();
        // Reads previewSize, so enabling GL assumes onPreviewStarted has run at least once.
        this.previewBuffer.allocate(this.previewSize.width, this.previewSize.height);
        this.cameraDevice.addCallbackBuffer(this.previewBuffer.getBuffer());
        this.previewSurfaceView.collapse();
      }
      else
      {
        this.previewSurfaceView.expand();
        this.glPreview.setVisibility(View.GONE);
        // With the buffer gone, FilterPreviewCallback skips every frame until GL is enabled again.
        if (this.previewBuffer != null)
        {
          this.previewBuffer.release();
          this.previewBuffer = null;
        }
      }
    }
  }

  /**
   * Checks run in order and the first match wins. Example: parameters that expose both
   * "touch-focus" and "nv-areas-to-focus" choose "touch-focus" with a centre point. If none match,
   * the key falls back to "touch".
   */
  public void detectTouchFocusKey()
  {
    if ((this.parameters.get("taking-picture-zoom") != null) || (this.parameters.get("touch-focus") != null))
    {
      this.touchFocusKey = "touch-focus";
      this.touchFocusNeedsRect = false;
      return;
    }
    if (this.parameters.get("nv-areas-to-focus") != null)
    {
      this.touchFocusKey = "nv-areas-to-focus";
      this.touchFocusNeedsRect = true;
      return;
    }
    if ((this.parameters.get("mot-areas-to-focus") != null) || (this.parameters.get("mot-max-burst-size") != null))
    {
      this.touchFocusKey = "mot-areas-to-focus";
      this.touchFocusNeedsRect = true;
      return;
    }
    if ((this.parameters.get("camera-name") != null) && (this.parameters.get("s3d-supported") != null))
    {
      this.touchFocusKey = "touch-position";
      this.touchFocusNeedsRect = false;
      return;
    }
    this.touchFocusKey = "touch";
  }

  @Override
  @TargetApi(10)
  void applyTouchFocusArea()
  {
    Rect localRect = this.focusManager.getFocusRect();
    if (localRect != null)
    {
      // Example: a rectangle at left 100, top 50, size 200x120 gives "1,100,50,200,120" in
      // rectangle form, or its centre "200,110" otherwise.
      if (this.touchFocusNeedsRect)
      {
        CameraErrorLogger.debug(this, "TouchFocusNeedsRect true");
        this.parameters.set(this.touchFocusKey, "1," + localRect.left + "," + localRect.top + "," + localRect.width() + "," + localRect.height());
      }
      else
      {
        CameraErrorLogger.debug(this, "TouchFocusNeedsRect false");
        this.parameters.set(this.touchFocusKey, localRect.centerX() + "," + localRect.centerY());
      }
    }
    // touch-aec is written even when the focus manager has no rectangle.
    this.parameters.set("touch-aec", this.touchAecEnabled ? "on" : "off");
  }
}
