/*
 * Callbacks for a progress run; ProgressHandler calls onFinish once progress passes the maximum.
 */
package com.tencent.zebra.camera;

public abstract interface ProgressListener {
	public abstract void onFinish();

	public abstract void onProgress(int progress, int max);
}
