/*
 * Runs one HTTP request on whatever thread executes this Runnable and hands the outcome to the
 * callback that was supplied. Each constructor fills a different set of fields, and run() reads
 * them in a fixed order to pick a byte POST, a form POST or a GET. Each request creates its own
 * DefaultHttpClient with 30-second connect and read timeouts. The error reporter is a static
 * field, so the last constructor that receives one sets it for every instance. buildRequestHeader
 * is a separate static helper that fills a request header with app and device details.
 */
package com.tencent.zebra.util.network;

import CommonClientInterface.stReqComm;
import CommonClientInterface.stReqHeader;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.zebra.logic.AppConstants;
import com.tencent.zebra.logic.callback.PositionCallback;
import com.tencent.zebra.logic.callback.ResultListener;
import com.tencent.zebra.logic.callback.StringCallback;
import com.tencent.zebra.util.SdkUtils;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.report.DataReport;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 简单的工具类，访问服务器上的URL时要创建一个新线程时，可以使用它。
 * 
 */
@Deprecated
public class HttpTask implements Runnable {
	/** 请求类型，决定 run() 中回调 ResultListener 的哪个方法 */
	public static final int REQUEST_TYPE_0 = 0;
	/**
	 * Values 0 to 8 are matched in run(). Type 3 has no case there, and types 5 and 6 reach empty
	 * cases, so for these types the listener receives no result call.
	 */
	public static final int REQUEST_TYPE_1 = 1;
	public static final int REQUEST_TYPE_2 = 2;
	public static final int REQUEST_TYPE_3 = 3;
	public static final int REQUEST_TYPE_4 = 4;
	public static final int REQUEST_TYPE_5 = 5;
	public static final int REQUEST_TYPE_6 = 6;
	public static final int REQUEST_TYPE_7 = 7;
	public static final int REQUEST_TYPE_8 = 8;

	/**
	 * 请求类型，默认为0
	 */
	private int requestType = 0;

	/**
	 * 下载的结果
	 */
	private ResultListener resultListener;

	/** 网络请求 url */
	private String url = null;
	/** 网络请求 list of NameValuePair */
	private List<NameValuePair> params;
	/**
	 * Set only by the constructor that takes a type. run() passes it the result only when neither
	 * resultListener nor responseCallback is set.
	 */
	private StringCallback stringCallback;
	/**
	 * Paired with requestBody: run() takes the byte-upload path only when both are non-null.
	 */
	private NetworkCallback byteCallback;
	private byte[] requestBody = null;
	/**
	 * Defaults to empty, so for constructors that leave it alone url + urlSuffix equals url.
	 */
	private String urlSuffix = "";

	/**
	 * Because this field is static, assigning it replaces the reporter for every HttpTask,
	 * including tasks that were already created.
	 */
	private static PositionCallback errorReporter;

	private Handler handler;

	/**
	 * Set by the two StringCallback constructors that take no type. run() checks it before
	 * stringCallback.
	 */
	private StringCallback responseCallback;

	/**
	 * @param requestType
	 * @param url
	 * @param params
	 * @param listener
	 */
	public HttpTask(int requestType, String url, List<NameValuePair> params, ResultListener listener) {
		// requestType selects which ResultListener method run() calls. Non-null params make run()
		// POST, and null params make it GET.
		this.requestType = requestType;
		this.url = url;
		this.params = params;
		this.resultListener = listener;
	}

	/**
	 * @param url
	 * @param listener
	 */
	public HttpTask(String url, StringCallback listener) {
		this.url = url;
		this.responseCallback = listener;
	}

	/**
	 * @param url
	 * @param urlSuffix
	 * @param requestBody
	 * @param byteCallback
	 */
	public HttpTask(String url, String urlSuffix, byte[] requestBody, NetworkCallback byteCallback) {
		this.url = url;
		this.urlSuffix = urlSuffix;
		this.requestBody = requestBody;
		this.byteCallback = byteCallback;
	}

	/**
	 * type is stored, but run() reads it only when resultListener is set, which this constructor
	 * never does, so the result goes to stringCallback.
	 */
	public HttpTask(String url, List<NameValuePair> params, StringCallback listener, int type) {
		this.requestType = type;
		this.url = url;
		this.params = params;
		this.stringCallback = listener;
	}

	/**
	 * @param url
	 * @param params
	 * @param listener
	 * @param errRepor
	 */
	public HttpTask(String url, List<NameValuePair> params, StringCallback listener, PositionCallback errRepor) {
		this.url = url;
		this.params = params;
		this.responseCallback = listener;
		// Overwrites the static reporter that all instances share.
		errorReporter = errRepor;
	}

	@Override
	public void run() {
		String result = null;
		// Dispatch order decides which path runs: a byte upload needs both byteCallback and
		// requestBody; otherwise non-null params means a form POST, and anything else is a plain
		// GET. On the byte path result stays null and results go only to byteCallback.
		if (byteCallback != null && requestBody != null) {
			sendBytes(url + urlSuffix, requestBody);
		} else if (params != null) {
			result = postContent(url, params);
		} else {
			result = fetchContent(url);
		}
		Util.DisplayInfo("post result data:" + result);

		// resultListener takes priority over the two string callbacks, and only one listener
		// receives the result. On failure the GET path passes partial text or "", while the POST
		// path passes null.
		if (resultListener != null) {
			switch (requestType) {
			case REQUEST_TYPE_0:
				resultListener.onRequestType0Result(result);
				break;
			case REQUEST_TYPE_1:
				resultListener.onRequestType1Result(result);
				break;
			case REQUEST_TYPE_2:
				resultListener.onRequestType2Result(result);
				break;
			case REQUEST_TYPE_4:
				resultListener.onRequestType4Result(result);
				break;
			case REQUEST_TYPE_5:

				break;
			case REQUEST_TYPE_6:
				break;
			case REQUEST_TYPE_7:
				resultListener.onRequestType7Result(result);
				break;
			case REQUEST_TYPE_8:
				resultListener.onRequestType8Result(result);
				break;
			default:
				break;
			}
		} else if (responseCallback != null) {
			responseCallback.onResult(result);
		} else if (stringCallback != null) {
			stringCallback.onResult(result);
		}

	}

	/**
	 * 以string形式返回服务器给自己的内容
	 * 
	 * @param url
	 *            需要获取返回内容网址的路径
	 * @return 服务器返回的内容
	 */
	public String fetchContent(String url) {
		Util.DisplayInfo("url:" + url);

		// Built outside the try, so a failure partway through still returns the lines read so far,
		// or "" if none were read.
		StringBuilder sb = new StringBuilder();
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParams = httpclient.getParams();
			// Both limits are in milliseconds: 30000 for connecting and 30000 for each socket
			// read.
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			HttpGet httpGet = new HttpGet(url);

			HttpResponse response = httpclient.execute(httpGet);

			HttpEntity httpEntity = response.getEntity();
			if (httpEntity != null) {
				InputStream instream = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(instream,
						"UTF-8"), 8192);
				String line = null;
				while ((line = reader.readLine()) != null) {
					// readLine strips line terminators, so "\n" is added back after each line. For
					// example, a body of "a\r\nb" is returned as "a\nb\n".
					sb.append(line + "\n");
				}
				reader.close();

			}
		} catch (Exception e) {
			Util.DisplayInfo("updateContent e: = " + e);
			Logger.error("NetworkTool", "Error in getContent. url:" + url, e);
			// Only types 0, 1 and 2 get onError. run() still calls the matching result method
			// afterwards with the partial text.
			if (resultListener != null) {
				switch (requestType) {
				case REQUEST_TYPE_0:
				case REQUEST_TYPE_1:
				case REQUEST_TYPE_2:
					resultListener.onError(e);
					break;

				default:
					break;
				}
			}

		}
		return sb.toString();
	}

	/**
	 * 以post 方式获取网址返回的内容
	 * 
	 * @param url
	 *            网址路径
	 * @param nameValuePairs
	 *            要上传的数据，NameValuePair是一种能确保内容类型的数据
	 * @return 服务器返回的内容
	 */
	public String postContent(String url, List<NameValuePair> nameValuePairs) {
		Util.DisplayInfo("url:" + url);
		// Stays null and is returned when the response has no entity or the request fails.
		String res = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			HttpConnectionParams.setSocketBufferSize(httpParams, 2048);
			HttpPost httppost = new HttpPost(url);

			// 将post数据放入HttpPost中
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpClient.execute(httppost);

			HttpEntity httpEntity = response.getEntity();
			if (httpEntity != null) {
				StringBuilder sb = new StringBuilder();
				InputStream instream = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(instream,
						"UTF-8"), 8192);
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				reader.close();
				return sb.toString();
			}
		} catch (Exception e) {
			// InterruptedIOException, which includes socket timeouts, is reported with different
			// arguments from any other failure.
			if (errorReporter != null) {
				if (e instanceof InterruptedIOException) {
					errorReporter
							.onPositionUpdated(2, 2);
				} else {
					errorReporter
							.onPositionUpdated(1, 3);
				}
			}
			if (resultListener != null) {
				switch (requestType) {
				case REQUEST_TYPE_0:
				case REQUEST_TYPE_1:
				case REQUEST_TYPE_2:
					resultListener.onError(e);
					break;

				default:
					break;
				}
			}
			Util.DisplayInfo("updateContent e: = " + e);
			Logger.error("NetworkTool", "Error in postContent. url:" + url, e);

		}
		return res;
	}

	/**
	 * 执行上传请求
	 * 
	 * @param url
	 * @param requestBody
	 */
	private void sendBytes(String url, byte[] requestBody) {
		// A null or empty URL skips the request, so byteCallback gets no call at all.
		if (!TextUtils.isEmpty(url)) {
			try {
				byte[] resdata = postBytes(url, requestBody);
				// postBytes returns null when the response carries no entity, and that case is
				// reported with the same code as a general failure.
				if (resdata == null) {
					if (byteCallback != null) {
						byteCallback.onError(3);
					}
				} else {
					if (byteCallback != null) {
						byteCallback.onDataReceived(resdata);
					}
				}
			} catch (SocketTimeoutException e) {
				// This catch must come before the Exception catch because SocketTimeoutException
				// is a subclass of it. A timeout reports 2, and any other failure reports 3.
				e.printStackTrace();
				byteCallback.onError(2);
			} catch (Exception e) {
				e.printStackTrace();
				byteCallback.onError(3);
			}
		}
	}

	/**
	 * Reads the whole response into memory one byte at a time. Exceptions from execute are
	 * rethrown so sendBytes can tell timeouts apart, while Errors are printed and swallowed, which
	 * leaves the result null.
	 */
	private static byte[] postBytes(String url, byte[] requestBody) throws IOException {
		byte[] result = null;
		HttpClient httpClient = new DefaultHttpClient();
		InputStream responseStream = null;
		ByteArrayOutputStream outstream = null;
		try {
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
			HttpConnectionParams.setSocketBufferSize(httpParams, 1024);

			HttpPost httppost = new HttpPost(url);

			// 将上传数据放入httppost中
			ByteArrayEntity byteArrEntity = new ByteArrayEntity(requestBody);
			httppost.setEntity(byteArrEntity);

			HttpResponse response = httpClient.execute(httppost);
			if (response != null && response.getEntity() != null) {
				byte[] buffer = null;
				responseStream = response.getEntity().getContent();

				// A failure while reading the stream is swallowed here, so the bytes read so far
				// become the result.
				try {
					outstream = new ByteArrayOutputStream();
					int ch;
					while ((ch = responseStream.read()) != -1) {
						outstream.write(ch);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (outstream != null) {
					buffer = outstream.toByteArray();
				}

				result = buffer;
			}

		} catch (Exception e) {
			e.printStackTrace();
			// 抛给调用方，以便区分超时和其他错误
			throw e;
		} catch (Error e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null) {
				// Each call creates its own client, so shutting down its connection manager
				// releases this request's connections.
				httpClient.getConnectionManager().shutdown();
			}

			try {
				if (responseStream != null) {
					responseStream.close();
				}

				if (outstream != null) {
					outstream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Fills a header with a fixed app ID and platform, the default version, the device model, the
	 * OS release, the device ID and, when known, the uin. Any exception is printed and the partly
	 * filled header is still returned; reqComm stays unset if the failure happens before it is
	 * assigned.
	 */
	public static stReqHeader buildRequestHeader(String sApply, String sCmd) {
		stReqHeader mReqHeader = new stReqHeader();
		try {
			stReqComm mReqComm = new stReqComm();
			mReqComm.iAppId = 1004;
			mReqComm.iPlat = 1;
			mReqComm.sAppVersion = AppConstants.DEFAULT_VERSION;
			// An empty model or OS release is sent as "-1".
			mReqComm.sDeviceName = (TextUtils.isEmpty(android.os.Build.MODEL) ? "-1"
					: android.os.Build.MODEL);
			String osv = android.os.Build.VERSION.RELEASE;
			osv = (TextUtils.isEmpty(osv) ? "-1" : osv);
			mReqComm.sOSVersion = osv;
			mReqComm.sDeviceID = SdkUtils.IMEI;

			// sUid keeps its default value when the uin is 0.
			if (DataReport.getInstance().getUin() != 0) {
				mReqComm.sUid = String.valueOf(DataReport.getInstance().getUin());
			}

			mReqHeader.reqComm = mReqComm;
			mReqHeader.sApply = sApply;
			mReqHeader.sCmd = sCmd;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mReqHeader;
	}

}
