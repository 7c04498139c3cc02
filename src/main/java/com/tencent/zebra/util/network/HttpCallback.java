/*
 * Callback for a text HTTP fetch, with one method per outcome: the body on success, or the
 * exception from the request, from closing its reader, or from finding no network.
 */
package com.tencent.zebra.util.network;

/**
 * Result of a plain HTTP fetch such as ADDownUtil's file download.
 */
public interface HttpCallback {
    void onGetResponseSucceed(String result);

    void onGetResponseFailed(Exception exception);

    void onCloseReaderFailed(Exception exception);

    void onNoNetworkException(HttpUtil.NoNetworkException exception);
}
