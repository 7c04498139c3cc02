/*
 * Single-method listener that receives a text message.
 */
package com.tencent.zebra.logic.callback;

public interface MessageCallback {
	public void onMessage(String msg);
}
