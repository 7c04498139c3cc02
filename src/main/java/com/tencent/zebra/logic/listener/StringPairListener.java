/*
 * Reports each string key-value pair as it is added or removed.
 */
package com.tencent.zebra.logic.listener;

public interface StringPairListener {
	public void onPairRemoved(String key, String value);
	public void onPairAdded(String key, String value);
}
