/*
 * Runnable that clears the layout's take-picture drawing flag and asks for a redraw through
 * postInvalidate.
 */
package com.tencent.zebra.camera.android;

class PreviewRedrawTask implements Runnable
{
	final PreviewFrameLayout2_3 layout;
	PreviewRedrawTask(PreviewFrameLayout2_3 layout)
	{
		this.layout = layout;
	}
	public void run()
	{
		layout.drawTakePicture = false;
		layout.postInvalidate();
	}
}
