/*
 * Contract for a preview renderer that takes raw frames, applies a filter, processes bitmaps or
 * holds a snapshot, reports to a PhotoModuleListener and is released when finished.
 */
package com.tencent.zebra.camera.android;

import android.graphics.Bitmap;

import com.valtetor.filter.BaseFilterTool;

public abstract interface PreviewSurface {
	
	
	public abstract void setSnapshot(Bitmap snapshot);

	public abstract Bitmap processBitmap(Bitmap bitmap, int width);

	public abstract void onFrame(byte[] data);

	public abstract void setFilter(BaseFilterTool filter);

	public abstract void release();

	public abstract void setPhotoModuleRenderListener(PhotoModuleListener listener);
	
}
