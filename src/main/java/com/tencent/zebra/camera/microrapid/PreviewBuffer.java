/*
 * One reusable byte array for a frame: 640x480 needs 460800 bytes. getBuffer returns null before
 * allocate and after release.
 */
package com.tencent.zebra.camera.microrapid;

/** The buffer the camera fills with one NV21 preview frame (width x height x 3 / 2 bytes). */
public class PreviewBuffer {
    private byte[] buffer;

    /** Keeps the buffer when it already has the size. */
    public void allocate(int width, int height) {
        int size = width * height * 3 / 2;
        if (buffer == null || buffer.length != size) {
            buffer = new byte[size];
        }
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public void release() {
        buffer = null;
    }
}
