/*
 * Stand-in for the native filter SDK's com.valtetor.filter.GLSLRender, the GL renderer of the
 * filtered preview. Plain: it keeps the rotation and flip state the callers set, and draws
 * nothing, so frames and snapshots pass through unchanged (identity filter).
 */
package com.valtetor.filter;

import android.graphics.Bitmap;

public class GLSLRender {
    private static int rotation;
    private static int flipX;
    private static int flipY;
    private static int[] saved;

    public static void nativeSetRotationAndFlip(int degrees, int flipHorizontal, int flipVertical) {
        rotation = degrees;
        flipX = flipHorizontal;
        flipY = flipVertical;
    }

    public static void nativeSaveRotationAndFlip() {
        saved = new int[] {rotation, flipX, flipY};
    }

    public static void nativeRestoreRotationAndFlip() {
        if (saved != null) {
            nativeSetRotationAndFlip(saved[0], saved[1], saved[2]);
        }
    }

    public static void nativeRenderInit() {
    }

    public static void nativeCleanUp() {
    }

    public static void nativeRender(int width, int height) {
    }

    public static void nativeRenderTexture(int texture, int width, int height, int outTexture) {
    }

    /** Copies the last rendered frame into the bitmap; the identity render leaves it as it is. */
    public static void nativeSnap(Bitmap bitmap) {
    }

    public static void nativeCopyPixelToBitmap(Bitmap bitmap) {
    }
}
