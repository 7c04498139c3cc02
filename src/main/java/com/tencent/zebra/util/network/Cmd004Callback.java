package com.tencent.zebra.util.network;

import com.tencent.zebra.logic.callback.LogCallback;

/**
 * Routes the reply of request 004 to the listener. A successful reply's text goes to onTrace. A
 * no-network exception or a failed request goes to onError. A failure to close the reader is
 * ignored.
 */
final class Cmd004Callback implements HttpCallback {

    final LogCallback listener;

    Cmd004Callback(LogCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onNoNetworkException(HttpUtil.NoNetworkException e) {
        listener.onError(e);
    }

    @Override
    public void onGetResponseSucceed(String resp) {
        listener.onTrace(resp);
    }

    @Override
    public void onGetResponseFailed(Exception e) {
        listener.onError(e);
    }

    @Override
    public void onCloseReaderFailed(Exception e) {}
}
