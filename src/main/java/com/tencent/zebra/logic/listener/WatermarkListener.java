/*
 * Change callback that passes both the old and the new id, so listeners can compare them.
 */
package com.tencent.zebra.logic.listener;

/**
 * Notified when the current watermark type (tid) or watermark (sid) changes.
 */
public interface WatermarkListener {
	public void onTidChanged(String oldTid, String newTid);
	public void onSidChanged(String oldSid, String newSid);
}
