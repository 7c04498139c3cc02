/*
 * Wraps the deletion of one folder, fixed at construction, as a Runnable, so it can be handed to
 * another thread.
 */
package com.tencent.zebra.logic.config;

import com.tencent.zebra.util.Util;

import java.io.File;

/**
 * Deletes a watermark pack folder and everything in it off the calling thread.
 */
class FolderDeleteTask implements Runnable {
    final DataManager owner;
    final File folder;

    FolderDeleteTask(DataManager owner, File folder) {
        this.owner = owner;
        this.folder = folder;
    }

    @Override
    public void run() {
        Util.RecursionDeleteFile(folder);
    }
}
