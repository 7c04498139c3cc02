/*
 * Compares Camera.Size objects through a raw Comparator. Areas are computed as long so large sizes
 * cannot overflow, and equal areas compare as 0; for example, 1920x1080 sorts before 1280x720.
 */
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
	public int compare(Object first, Object second)
	{
		android.hardware.Camera.Size size = (android.hardware.Camera.Size)first;
		android.hardware.Camera.Size other = (android.hardware.Camera.Size)second;
		if((long)size.height * (long)size.width < (long)other.height * (long)other.width)
			return 1;
		return (long)size.height * (long)size.width != (long)other.height * (long)other.width ? -1 : 0;
	}

	final CameraModule module;
}
