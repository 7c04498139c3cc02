/*
 * Worker that keeps at most one placeholder media entry. Each enqueue overwrites the stored
 * request, and the worker deletes the previous entry before adding a new one named from the
 * capture time. Requests that arrive before the worker wakes are merged, so only the last one is
 * created. finish() ends the loop, and the last entry is deleted on the way out.
 */
package com.tencent.zebra.camera.android;

import android.content.ContentResolver;
import android.net.Uri;

import com.tencent.zebra.camera.bitmap.FileNameGenerator;

class ThumbnailSaveThread extends Thread {
    private long dateTaken;
    private String fileName;
    private boolean finished;
    private int height;
    private boolean pending;
    private ContentResolver resolver;
    private Uri uri;
    private int width;

    public ThumbnailSaveThread() {
        // Starts in the constructor, so the thread is waiting before any enqueue.
        start();
    }

    public synchronized void enqueue(ContentResolver resolver, long dateTaken, int height, int width, int orientation) {
        // Width and height arrive swapped for orientations that are a multiple of 180 degrees.
        if (orientation % 180 == 0) {
            // With orientation 0, height 1080 and width 1920 are stored as width 1080 and height
            // 1920.
            int temp = width;
            width = height;
            height = temp;
        }
        this.pending = true;
        this.resolver = resolver;
        this.dateTaken = dateTaken;
        this.width = width;
        this.height = height;
        notifyAll();
    }

    @Override
    public synchronized void run() {
        while (!this.finished) {
            if (this.pending) {
                removeThumbnail();
                createThumbnail();
                this.pending = false;
                notifyAll();
            } else {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
        }
        removeThumbnail();
    }

    public synchronized void finish() {
        this.finished = true;
        notifyAll();
    }

    private void createThumbnail() {
        this.fileName = FileNameGenerator.generateName(this.dateTaken);
        this.uri = ImageStorage.addImage(this.resolver, this.fileName, this.dateTaken, this.width, this.height);
    }

    private void removeThumbnail() {
        if (this.uri != null) {
            ImageStorage.deleteImage(this.resolver, this.uri);
            this.uri = null;
        }
    }
}
