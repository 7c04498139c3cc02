/*
 * Bounded queue that saves photos in order on its own thread: enqueue blocks while six tasks are
 * waiting, and callbacks and the idle task run on the module's main handler. A task stays in the
 * list until its save ends, so waitForEmpty returns only after the last write. shutdown waits for
 * that point and then stops the thread.
 */
package com.tencent.zebra.camera.android;

import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;

import com.tencent.zebra.camera.bitmap.FileNameGenerator;
import com.tencent.zebra.util.Util;

import java.util.ArrayList;

class PhotoSaveThread extends Thread {
    /**
     * Includes the task being saved, because it is removed only after saving.
     */
    private static final int MAX_PENDING = 6;
    private Runnable idleTask;
    final CameraModule module;
    private ArrayList<PhotoSaveTask> pending = new ArrayList();
    private boolean stopRequested;

    public PhotoSaveThread(CameraModule cameramodule) {
        this.module = cameramodule;
        // The thread starts inside the constructor, so it is already waiting once the object
        // exists.
        start();
    }

    public void enqueue(byte[] data, Bitmap bitmap, Uri uri, String title, Location location, int width, int height, int orientation, Runnable callback) {
        PhotoSaveTask t = new PhotoSaveTask();
        t.bitmap = bitmap;
        t.data = data;
        t.uri = uri;
        t.title = title;
        // Copied so that later changes the caller makes to its Location do not reach the saved
        // image.
        t.location = location != null ? new Location(location) : null;
        t.width = width;
        t.height = height;
        t.orientation = orientation;
        t.callback = callback;
        synchronized (this) {
            // Interrupts are swallowed and the wait is retried, so enqueue returns only once there
            // is space.
            while (this.pending.size() >= MAX_PENDING) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
            this.pending.add(t);
            notifyAll();
        }
    }

    @Override
    public void run() {
        while (true) {
            PhotoSaveTask t;
            synchronized (this) {
                if (this.pending.isEmpty()) {
                    if (this.idleTask != null) {
                        this.module.mainHandler.post(this.idleTask);
                        this.idleTask = null;
                    }
                    // Wakes waitForEmpty callers each time the queue is seen empty.
                    notifyAll();
                    // Stop is checked only on an empty queue, so no queued task is dropped.
                    if (this.stopRequested) {
                        return;
                    }
                    try {
                        wait();
                    } catch (InterruptedException ex) {
                    }
                    continue;
                } else {
                    t = this.pending.get(0);
                }
            }
            // Saving runs outside the lock, so enqueue can add work while an image is being
            // written.
            saveImage(t.data, t.bitmap, t.uri, t.title, t.location, t.width, t.height, t.orientation);
            if (t.callback != null) {
                this.module.mainHandler.post(t.callback);
            }
            synchronized (this) {
                this.pending.remove(0);
                notifyAll();
            }
        }
    }

    public void waitForEmpty() {
        synchronized (this) {
            while (!this.pending.isEmpty()) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    public void shutdown() {
        waitForEmpty();
        synchronized (this) {
            this.stopRequested = true;
            notifyAll();
        }
        try {
            join();
        } catch (InterruptedException e) {
        }
    }

    private void saveImage(byte[] bytes, Bitmap bitmap, Uri uri, String title, Location location, int width, int height, int orientation) {
        // A null title gets a name from the current time. A null uri creates a new media entry
        // sized from the bitmap, so the bitmap must then be non-null.
        String filename = title == null ? FileNameGenerator.generateName(System.currentTimeMillis()) : title;
        Uri tempUri = uri == null ? ImageStorage.addImage(this.module.cameraHost.getCameraActivity().getContentResolver(), filename, System.currentTimeMillis(), bitmap.getWidth(), bitmap.getHeight()) : uri;
        // lastSavedUri changes only after a successful save.
        if (ImageStorage.saveImage(this.module.contentResolver, tempUri, filename, location, orientation, bytes, bitmap, width, height)) {
            Util.broadcastNewPicture(this.module.cameraHost.getCameraActivity(), tempUri);
            synchronized (this.module) {
                this.module.lastSavedUri = tempUri;
            }
        }
    }
}
