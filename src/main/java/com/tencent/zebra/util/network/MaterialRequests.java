/*
 * Sends material-server commands by appending a "cmd=" query to METERIAL_ADDRESS and running an
 * HttpUtil on a new thread, so each method returns before any reply arrives. Each command has its
 * own callback class, which passes the reply text to a different LogCallback method. Only command
 * 004 carries post data; the others pass null.
 */
package com.tencent.zebra.util.network;

import com.tencent.zebra.logic.callback.LogCallback;
import com.tencent.zebra.util.AddressUtil;
import com.tencent.zebra.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理请求工具类
 */

public class MaterialRequests {

    public static void requestCmd002(LogCallback listener) {
        String address = AddressUtil.METERIAL_ADDRESS + "cmd=002";
        HttpCallback downloadListener = new Cmd002Callback(listener);
        new Thread(new HttpUtil(address, null, downloadListener)).start();
    }

    public static void requestCmd001(LogCallback listener) {
        String address = AddressUtil.METERIAL_ADDRESS + "cmd=001";
        HttpCallback downloadListener = new Cmd001Callback(listener);
        new Thread(new HttpUtil(address, null, downloadListener)).start();
    }

    public static void requestCmd011(LogCallback listener) {
        String address = AddressUtil.METERIAL_ADDRESS + "cmd=011";
        HttpCallback downloadListener = new Cmd011Callback(listener);
        new Thread(new HttpUtil(address, null, downloadListener)).start();
    }

    public static void requestCmd013(LogCallback listener) {
        String address = AddressUtil.METERIAL_ADDRESS + "cmd=013";
        HttpCallback downloadListener = new Cmd013Callback(listener);
        new Thread(new HttpUtil(address, null, downloadListener)).start();
    }

    /**
     * Builds the form field tids as JSON in the shape {"tids":[{"tid":"a"},{"tid":"b"}]} and adds
     * appid 1004 as a second field. An empty list gives {"tids":[]}. A null list throws inside the
     * try and is swallowed, so params stays {} and the request is still sent.
     */
    public static void requestCmd004(LogCallback listener, ArrayList<String> items) {
		JSONObject params = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			int j = items.size();
			for(int i = 0; i < j; i++) {
				JSONObject item = new JSONObject();
				item.put("tid", items.get(i));
				array.put(item);
			}
			params.put("tids", array);
		} catch (Exception e) {
		}
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("tids", params.toString()));
        postData.add(new BasicNameValuePair("appid", "1004"));
        String address = AddressUtil.METERIAL_ADDRESS + "cmd=004";
        Logger.info("zebra", "cmd=004, params=" + postData.toString());
        HttpCallback downloadListener = new Cmd004Callback(listener);
        new Thread(new HttpUtil(address, postData, downloadListener)).start();
    }

}
