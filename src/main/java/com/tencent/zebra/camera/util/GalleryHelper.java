/*
 * Notifies observers through the content resolver that a saved picture changed.
 */
package com.tencent.zebra.camera.util;

import android.app.Activity;
import android.net.Uri;

/** Tells the gallery side of the screen about pictures the camera saved. */
public class GalleryHelper {

    /** Notifies the observers of the picture (the album thumbnail) that it is the latest one. */
    public static void updateLatestPicture(Activity activity, Uri uri) {
        // A null observer excludes no one, so every observer registered for this URI hears the
        // change.
        activity.getContentResolver().notifyChange(uri, null);
    }
}
