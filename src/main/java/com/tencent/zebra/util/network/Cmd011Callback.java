package com.tencent.zebra.util.network;

import com.tencent.zebra.logic.callback.LogCallback;

/**
 * Routes the reply of request 011 to the listener. A successful reply's text goes to onVerbose. A
 * no-network exception or a failed request goes to onError. A failure to close the reader is
 * ignored.
 */
final class Cmd011Callback implements HttpCallback {

    final LogCallback listener;

    Cmd011Callback(LogCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onNoNetworkException(HttpUtil.NoNetworkException e) {
        listener.onError(e);
    }

    @Override
    public void onGetResponseSucceed(String resp) {
        listener.onVerbose(resp);
    }

    @Override
    public void onGetResponseFailed(Exception e) {
        listener.onError(e);
    }

    @Override
    public void onCloseReaderFailed(Exception e) {}
}
