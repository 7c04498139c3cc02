/*
 * Stream helpers: copy moves bytes through an 8 KB buffer until end of stream, and readAll gathers
 * them in memory.
 */
package com.tencent.zebra.camera.secure;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Reading and copying whole streams. */
public class StreamUtils {
    private static final int BUFFER_SIZE = 8192;

    /** All bytes left in the stream, or null when it cannot be read. */
    public static byte[] readAll(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Neither method closes the stream. On a read failure the trace is printed and null is
            // returned, not a partial array, so null means failure and an empty array means an
            // empty stream.
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return out.toByteArray();
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        // -1 marks end of stream, and a read of 0 bytes just loops again.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
