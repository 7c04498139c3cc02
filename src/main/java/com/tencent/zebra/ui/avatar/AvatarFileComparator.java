/*
 * Comparator that sorts files newest first. Swapping the arguments to Long.compare reverses the
 * order, and missing files, with lastModified 0, sort last.
 */
package com.tencent.zebra.ui.avatar;

import java.io.File;
import java.util.Comparator;

/**
 * Orders avatar files newest first, by last modification time.
 */
class AvatarFileComparator implements Comparator<File> {

    @Override
    public int compare(File left, File right) {
        return Long.compare(right.lastModified(), left.lastModified());
    }
}
