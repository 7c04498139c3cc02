/*
 * Wraps an org.json failure as a checked exception whose message and cause are taken from the
 * wrapped throwable.
 */
package com.tencent.zebra.util.json;

/**
 * Failure of a JSON read or write in this package (wraps org.json's exception).
 */
public class JSONException extends Exception {
    public JSONException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
