/*
 * Plain data holder whose package-private fields are filled in directly; it has no behavior.
 */
package com.tencent.zebra.camera.android;

/** One open or release of the camera, kept for the double-open trace. */
class CameraStateRecord {
    long time;
    int cameraId;
    String device;
    String[] stack;
}
