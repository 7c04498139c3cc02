package com.tencent.zebra.camera.android;

import java.util.Comparator;

// Orders camera sizes by area, largest first.
class PreviewSizeComparator implements Comparator
{

	PreviewSizeComparator(CameraModule cameramodule)
	{
		this.module = cameramodule;
	}

	@Override
	public int compare(Object obj, Object obj1)
	{
		android.hardware.Camera.Size size = (android.hardware.Camera.Size)obj;
		android.hardware.Camera.Size size1 = (android.hardware.Camera.Size)obj1;
		// Areas are computed as long so the product cannot overflow int. Equal areas compare as 0.
		if((long)size.height * (long)size.width < (long)size1.height * (long)size1.width)
			return 1;
		return (long)size.height * (long)size.width != (long)size1.height * (long)size1.width ? -1 : 0;
	}

	final CameraModule module;
}
