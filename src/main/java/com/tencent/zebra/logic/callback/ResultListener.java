/*
 * Callback for HttpTask results. Each request type has its own method carrying the response body,
 * and onError receives the exception.
 */
package com.tencent.zebra.logic.callback;

/**
 * Result of an HttpTask built with a request type: the body goes to the method of that type, and
 * a failed fetch of types 0 to 2 also to onError.
 */
public interface ResultListener {
    void onRequestType0Result(String result);

    void onRequestType1Result(String result);

    void onRequestType2Result(String result);

    void onRequestType4Result(String result);

    void onRequestType7Result(String result);

    void onRequestType8Result(String result);

    void onError(Exception e);
}
