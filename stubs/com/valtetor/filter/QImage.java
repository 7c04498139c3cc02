/*
 * Stand-in for the native filter SDK's com.valtetor.filter.QImage, an image buffer of the
 * renderer: ARGB pixels in Java, filled from NV21 camera frames.
 */
package com.valtetor.filter;

public class QImage {
    private int width;
    private int height;
    private int[] pixels;

    public void CreateImage(int width, int height, int channels) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public void Dispose() {
        pixels = null;
        width = 0;
        height = 0;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Converts an NV21 frame (Y plane, then interleaved V/U at half resolution) to ARGB. */
    public void YUV420sp2RGB(byte[] nv21, int frameWidth, int frameHeight) {
        if (pixels == null || pixels.length < frameWidth * frameHeight) {
            CreateImage(frameWidth, frameHeight, 4);
        }
        int frameSize = frameWidth * frameHeight;
        for (int row = 0; row < frameHeight; row++) {
            int uvRow = frameSize + (row >> 1) * frameWidth;
            for (int col = 0; col < frameWidth; col++) {
                int y = Math.max(0, (nv21[row * frameWidth + col] & 0xff) - 16);
                int uvIndex = uvRow + (col & ~1);
                int v = (nv21[uvIndex] & 0xff) - 128;
                int u = (nv21[uvIndex + 1] & 0xff) - 128;
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                pixels[row * frameWidth + col] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 262143 ? 262143 : value);
    }
}
