package com.tencent.zebra.camera.microrapid;

/** Listener a GL preview may be given through PreviewCallbacks.setPreviewListener. */
public interface PreviewListener {
}
