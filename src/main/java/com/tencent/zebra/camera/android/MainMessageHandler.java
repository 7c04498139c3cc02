/*
 * Main-thread dispatcher that turns message numbers into CameraModule actions, so camera-open,
 * focus and capture work done on other threads reaches the UI thread in order. CameraOpenThread
 * sends 9, 10, 5, 11 and 12 as the open proceeds, and AutoFocusListener sends 28 with the focus
 * result in arg1. Numbers without a case are ignored.
 */
package com.tencent.zebra.camera.android;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.WindowManager;

import com.tencent.zebra.camera.CameraSettings;
import com.tencent.zebra.camera.gallery.state.GalleryState;
import com.tencent.zebra.util.Util;

class MainMessageHandler extends Handler
{

	MainMessageHandler(CameraModule cameramodule)
	{
		this.module = cameramodule;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch(message.what)
		{
		case 1:
			module.setupPreview();
			break;
		case 2:
			module.initializeFirstTime();
			break;
		case 3:
			if(module.cameraHost != null && module.cameraHost.getCameraActivity() != null && module.cameraHost.getCameraActivity().getWindow() != null)
				module.cameraHost.getCameraActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			break;
		case 4:
			module.setCameraParametersWhenIdle(0);
			break;
		case 5:
			// Keep polling the display rotation for a few seconds after the preview starts.
			if(Util.getDisplayRotation(module.cameraHost.getCameraActivity()) != module.displayRotation)
				module.updateDisplayOrientation();
			// Re-posts itself every 100 ms until 5000 ms have passed since rotationCheckStartTime,
			// which gives about 50 checks.
			if(SystemClock.uptimeMillis() - module.rotationCheckStartTime < 5000L)
				module.mainHandler.sendEmptyMessageDelayed(5, 100L);
			break;
		case 6:
			module.showFocusHint();
			break;
		case 7:
			module.switchCamera();
			break;
		case 9:
			module.onCameraOpened();
			if(module.eventHandler != null)
				module.eventHandler.sendEmptyMessage(5106);
			break;
		case 10:
			// Clearing cameraOpenThread marks the open as over; 11 and 12 do the same on failure.
			module.cameraOpenThread = null;
			module.setCameraState(CameraModule.IDLE);
			// While the gallery has suspended the preview, the surface is not attached and no
			// controls are shown.
			if(!GalleryState.previewSuspended)
				try
				{
					module.cameraDevice.setPreviewDisplay(module.previewSurface);
				}
				catch(Exception e)
				{
					// A failure to attach the surface is reported as 5006 rather than thrown.
					if(module.eventHandler != null)
						module.eventHandler.sendEmptyMessage(5006);
				}
			if(!GalleryState.previewSuspended)
				if(!CameraSettings.getInstance().isSimpleMode())
					module.cameraUi.showBars();
				else
					module.cameraUi.showSimpleControls();
			break;
		case 11:
			module.cameraOpenThread = null;
			// The failure flags are set on the module before the event handler hears 5003 or 5004.
			module.openCameraFailed = true;
			if(module.eventHandler != null)
				module.eventHandler.sendEmptyMessage(5003);
			break;
		case 12:
			module.cameraOpenThread = null;
			module.cameraDisabled = true;
			if(module.eventHandler != null)
				module.eventHandler.sendEmptyMessage(5004);
			break;
		case 13:
			module.resumePreview();
			break;
		case 14:
			module.refreshSettings();
			break;
		case 15:
			module.switchCamera();
			break;
		case 24:
			module.updateCaptureControls();
			break;
		case 26:
			module.handleDelayedAction(message.arg1);
			break;
		case 27:
			if(module.focusIndicator != null)
			{
				module.focusIndicator.setFocusing(false);
				// The busy state is cleared in every case, but the result is shown only when
				// focusIndicatorEnabled is set; an arg1 of 1 means focus succeeded.
				if(module.focusIndicatorEnabled)
					if(message.arg1 == 1)
						module.focusIndicator.showFocusResult(true);
					else
						module.focusIndicator.showFocusResult(false);
			}
			break;
		case 28:
			// Deferred form of AutoFocusListener's fast-focus path.
			module.setCameraState(CameraModule.IDLE);
			if(message.arg1 == 1)
				module.focusManager.onAutoFocus(true, module.shutterButton.isPressed());
			else
				module.focusManager.onAutoFocus(false, module.shutterButton.isPressed());
			break;
		case 29:
			module.updateThumbnail();
			break;
		default:
			break;
		}
	}

	final CameraModule module;
}
