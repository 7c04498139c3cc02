/*
 * Builds image file names from a timestamp and appends a running counter when names fall in the
 * same second; the formatter, last time and counter are static and shared, hence the synchronized
 * method.
 */
package com.tencent.zebra.camera.bitmap;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FileNameGenerator {
    private static final String PATTERN = "'IMG'_yyyyMMdd_HHmmss";
    private static long lastTimeMillis = 0;
    private static int counter = 0;
    private static SimpleDateFormat formatter = new SimpleDateFormat(PATTERN);

    public static synchronized String generateName(long milliseconds) {
        String filename;
        Date date = new Date(milliseconds);
        filename = formatter.format(date);
        // Names within the same second get a running suffix.
        if (milliseconds / 1000 == lastTimeMillis / 1000) {
            counter++;
            filename = filename + "_" + counter;
        } else {
            // Only the first time seen in each second is stored, so 10:00:00.100 then 10:00:00.900
            // give IMG_..._100000 and IMG_..._100000_1.
            lastTimeMillis = milliseconds;
            counter = 0;
        }
        return filename;
    }
}
