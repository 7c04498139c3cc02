/*
 * Starts a HandlerThread in its constructor and binds a Handler to its looper, so post runs tasks
 * in order on that one thread.
 */
package com.tencent.zebra.util.report;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A named background thread that runs posted tasks one after another.
 */
class CommonTaskThread extends HandlerThread {
    private final Handler handler;

    CommonTaskThread(String name) {
        super(name);
        // start must come before getLooper, which waits until the thread has created its looper.
        start();
        handler = new Handler(getLooper());
    }

    void post(Runnable task) {
        handler.post(task);
    }
}
