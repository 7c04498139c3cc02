/*
 * A callback pair for byte requests: the raw response bytes on success, or an int code on failure.
 */
package com.tencent.zebra.util.network;

/**
 * Result of a byte request sent by HttpTask: the response body, or an error code (2 timeout,
 * 3 any other failure or an empty response).
 */
public interface NetworkCallback {
    void onDataReceived(byte[] data);

    void onError(int errorCode);
}
