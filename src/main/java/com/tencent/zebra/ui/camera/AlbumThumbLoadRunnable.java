/*
 * Wraps the activity's album thumbnail load in a Runnable, so it can be posted to a handler or run
 * on a thread.
 */
package com.tencent.zebra.ui.camera;

class AlbumThumbLoadRunnable implements Runnable {
    private final CameraActivity activity;

    AlbumThumbLoadRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.loadAlbumThumb();
    }
}
