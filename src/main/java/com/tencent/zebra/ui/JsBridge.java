package com.tencent.zebra.ui;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.zebra.util.log.Logger;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
	public JsBridge(ZebraEmbeddedWebActivity activity) {
		this.activity = activity;
	}

	/**
	 * For example, a url decoding to [["ZebraAppExternal.closeWebview",{},"cb"]] finishes the
	 * activity and loads javascript:cb(null). The result is always false, whatever was dispatched.
	 */
	public boolean handleJsBridge(Uri uri, String url) {
		String jsonstr = null;
		try {
			jsonstr = url.replaceFirst("jsbridge://", "");
			jsonstr = URLDecoder.decode(jsonstr, "utf-8");
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
			Logger.error("JSBridge", "url is too long for URLDecoder");
		}
		JSONArray jsonarr = null;
		try {
			jsonarr = new JSONArray(jsonstr);
		} catch (JSONException e) {
			Logger.error("JSBridge", "parse json array error");
		} catch (OutOfMemoryError e) {
			Logger.error("JSBridge", "parse json out of memory");
		}
		if (jsonarr == null)
			return false;
		// isNull is true past the end of the array, so this ends the scan; it also stops at the
		// first JSON null element, leaving later entries unrun.
		for (int i = 0;; i++) {
			if (jsonarr.isNull(i))
				break;
			JSONArray subarr = null;
			String methodname = null;
			JSONObject params = null;
			String callback = null;
			try {
				subarr = jsonarr.getJSONArray(i);
			} catch (JSONException e) {
				Logger.error("JSBridge", (new StringBuilder(
						"parse sub jsonarray error at index ")).append(i)
						.toString());
			}
			if (subarr == null)
				continue;
			try {
				methodname = subarr.getString(0);
			} catch (JSONException e) {
				Logger.error("JSBridge", "get function name failed");
			}
			if (TextUtils.isEmpty(methodname))
				continue;
			// params and callback are optional: a missing one is logged and passed on as null.
			try {
				params = subarr.getJSONObject(1);
			} catch (JSONException e) {
				Logger.error("JSBridge", "get params failed");
			}
			try {
				callback = subarr.getString(2);
			} catch (JSONException e) {
				Logger.error("JSBridge", "get callback function name failed");
			}
			invokeCallback(methodname, params, callback);
		}
		return false;
	}

	public void invokeCallback(String method, JSONObject params, String callback) {
		String ret = invokeNativeMethod(method, params);
		if (!TextUtils.isEmpty(callback))
			this.activity.mWebView.loadUrl((new StringBuilder("javascript:"))
					.append(callback).append("(").append(ret).append(")")
					.toString());
	}

	public void sendCallbackResult(String callback, String message, int code) {
		JSONObject ret = new JSONObject();
		try {
			ret.put("code", code);
			ret.put("message", message);
			// In org.json a null value removes the key, so the payload carries only code and
			// message.
			ret.put("data", null);
		} catch (Exception e) {
		}
		this.activity.mWebView.loadUrl((new StringBuilder("javascript:"))
				.append(callback).append("(").append(ret.toString()).append(")")
				.toString());
	}

	/**
	 * Unknown method names do nothing, and every call returns null, so callbacks always receive
	 * the literal null.
	 */
	public String invokeNativeMethod(String method, JSONObject params) {
		if ("ZebraAppExternal.closeWebview".equals(method)) {
			closeWebview();
		}
		return null;
	}

	public void closeWebview() {
		finishHostActivity();
	}

	public void finishHostActivity() {
		this.activity.finish();
	}

	final ZebraEmbeddedWebActivity activity;
}
