/*
 * Unchecked exception that carries the open or reconnect failure as its cause.
 */
package com.tencent.zebra.camera.android;

/** The camera device could not be opened or reconnected. */
public class CameraHardwareException extends RuntimeException {
    public CameraHardwareException(Throwable cause) {
        super(cause);
    }
}
