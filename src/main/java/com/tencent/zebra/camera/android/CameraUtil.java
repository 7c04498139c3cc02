/*
 * Throws AssertionError on a false condition, whether or not JVM assertions are enabled.
 */
package com.tencent.zebra.camera.android;

class CameraUtil {
    static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError();
        }
    }
}
