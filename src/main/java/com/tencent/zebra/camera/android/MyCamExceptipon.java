/*
 * Unchecked exception that keeps a numeric code next to the cause, so a caller can branch on
 * getCode instead of parsing the message.
 */
package com.tencent.zebra.camera.android;

/**
 * A camera open that failed, with a code: 30004 no device for the id, 30005 the device could not
 * be connected.
 */
public class MyCamExceptipon extends RuntimeException {
    private final int code;

    public MyCamExceptipon(int code, Throwable cause) {
        super("camera error " + code, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
