package com.tencent.zebra.camera.android;

import android.hardware.Camera;

class FilterPreviewCallback implements Camera.PreviewCallback
{
	final FilterPhotoModule owner;

	FilterPreviewCallback(FilterPhotoModule photoModule)
	{
		super();
		this.owner = photoModule;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		// Frames are handled only while a buffer and a device exist. When throttled with
		// conversion on, frames are converted only if the GL view has a render or capture pending.
		if ((owner.previewBuffer != null) && (owner.cameraDevice != null))
		{
			// Queuing the buffer again keeps buffered delivery going. If this is skipped, no
			// further frames arrive.
			if (owner.glEnabled)
				owner.cameraDevice.addCallbackBuffer(owner.previewBuffer.getBuffer());
			if (owner.convertFrames
					&& (owner.glPreview.isRenderPending() || owner.glPreview.isCapturePending() || !owner.frameThrottled))
			{
				owner.frameImage.YUV420sp2RGB(data, owner.previewSize.width, owner.previewSize.height);
				owner.glPreview.render(owner.frameImage, null);
			}
		}
	}
}
