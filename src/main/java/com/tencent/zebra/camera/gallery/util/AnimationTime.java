/*
 * One shared uptime stamp, volatile so a reader on another thread sees the latest update. get
 * never reads the clock itself.
 */
package com.tencent.zebra.camera.gallery.util;

import android.os.SystemClock;

/**
 * The frame clock: update() once per drawn frame, so every animation of the frame steps with the
 * same time.
 */
public class AnimationTime {
    private static volatile long now = SystemClock.uptimeMillis();

    public static void update() {
        now = SystemClock.uptimeMillis();
    }

    public static long get() {
        return now;
    }
}
