/*
 * Per-instance form of the same-second naming scheme that uses a date pattern chosen by the
 * caller. Each instance keeps its own last time and counter and is not synchronized.
 */
package com.tencent.zebra.camera.bitmap;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimestampNameFormatter {
    private SimpleDateFormat formatter;
    private long lastTimeMillis;
    private int counter;

    public TimestampNameFormatter(String pattern) {
        formatter = new SimpleDateFormat(pattern);
    }

    public String formatName(long milliseconds) {
        Date date = new Date(milliseconds);
        String filename = formatter.format(date);
        // lastTimeMillis starts at 0, so a first timestamp in the epoch's first second already
        // gets the _1 suffix.
        if (milliseconds / 1000 == lastTimeMillis / 1000) {
            counter++;
            filename += "_" + counter;
        } else {
            lastTimeMillis = milliseconds;
            counter = 0;
        }
        return filename;
    }
}
