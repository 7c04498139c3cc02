/*
 * Network callback that passes received POI list bytes to LocInfo.resolvePoiListInfo with the
 * refresh flag false and reports errors to the position callback as type 2.
 */
package com.tencent.zebra.util;

import com.tencent.zebra.util.network.NetworkCallback;

class PoiListCallback implements NetworkCallback {
	final LocInfo locInfo;

	PoiListCallback(LocInfo locInfo) {
		this.locInfo = locInfo;
	}

	@Override
	public void onDataReceived(byte[] data) {
		this.locInfo.resolvePoiListInfo(data, false);
	}

	@Override
	public void onError(int errorCode) {
		// Without a callback, the error is dropped.
		if (this.locInfo.mLocReqCallback != null)
			this.locInfo.mLocReqCallback.onPositionUpdated(2, errorCode);
	}
}
