/*
 * Keeps the process's Application in one public static field that any code can read.
 */
package com.tencent.zebra.camera;

import android.app.Application;

/** The running Application, set once at process start by GalleryAppImpl. */
public class AppContext {
    public static Application application;
}
