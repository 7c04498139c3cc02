/*
 * Holds only the NoNetworkException that HttpCallback.onNoNetworkException receives; the message
 * given at construction is its only data.
 */
package com.tencent.zebra.util.network;

/**
 * HTTP helpers shared by the download callbacks.
 */
public class HttpUtil {
    /**
     * Raised when a request is started while the device has no network connection.
     */
    public static class NoNetworkException extends Exception {
        public NoNetworkException(String message) {
            super(message);
        }
    }
}
