/*
 * Shared fixture code for the start program and the tests. It starts one local server per sandbox
 * and publishes its base address, and it registers fake cameras and storage with Robolectric
 * shadows. It also advances the main looper in step with real time, so background threads and
 * delayed posts interleave as they would on a device. await and rows let tests wait for effects in
 * the program's database and count them.
 */
package com.tencent.zebra;

import android.database.Cursor;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import com.tencent.zebra.server.ZebraServer;
import com.tencent.zebra.util.AddressUtil;
import com.tencent.zebra.util.data.database.DbHelper;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests and the start: the device (a back and a front camera, mounted
 * storage) and the server replacement on this machine, which AddressUtil is pointed at.
 */
public final class TestHost {
    /**
     * Held in a static field, so every test in one sandbox shares the same server; nothing here
     * stops it.
     */
    private static ZebraServer server;

    private TestHost() {
    }

    /**
     * The server replacement, started once per Robolectric sandbox. Call it before anything loads
     * AddressUtil: the addresses are read once, when that class loads.
     */
    public static synchronized ZebraServer server() throws Exception {
        if (server == null) {
            server = new ZebraServer();
            String base = server.start(0);
            // The property is set before AddressUtil is touched, and reading ONLINE_URL_PREFIX on
            // the next line loads that class if needed. A prefix other than base therefore means
            // the class had already loaded with a different address.
            System.setProperty("zebra.server.base", base);
            if (!AddressUtil.ONLINE_URL_PREFIX.equals(base)) {
                throw new IllegalStateException("AddressUtil was loaded before the server started");
            }
        }
        return server;
    }

    /**
     * A device with a back (id 0) and a front (id 1) camera and mounted storage with 256 MiB free,
     * also in the DCIM folder that photos go to.
     */
    public static void device() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        // The ids given here, 0 for back and 1 for front, are the ids the tests pass to
        // Camera.open.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 65536, 65536, 65536);
        ShadowStatFs.registerStats(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 65536, 65536, 65536);
    }

    /**
     * Lets background threads post back and runs the main looper until it is idle; the looper's
     * clock moves on by exactly the time waited, so delayed posts fall due as on a device.
     */
    public static void settle(long millis) throws InterruptedException {
        long start = System.currentTimeMillis();
        long waited = 0;
        do {
            Thread.sleep(20);
            // Each pass advances the looper clock by the real time elapsed since the previous
            // pass, capped at millis. For settle(50) with passes ending at 21 ms, 43 ms and 64 ms,
            // the looper moves 21, 22 and then 7 ms, for 50 in total.
            long now = Math.min(System.currentTimeMillis() - start, millis);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - waited));
            waited = now;
        } while (waited < millis);
        // A final idle runs whatever is due at the time reached, including tasks posted during the
        // last step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles in steps of 50 ms until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before any settling, so a condition that already holds returns
        // at once. Otherwise each 50 ms settle is followed by another check, until the real-time
        // deadline fails the assertion.
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            settle(50);
        }
    }

    /** The number of rows of a table of the program's database (where may be null). */
    public static int rows(String table, String where) {
        try (Cursor c = DbHelper.getInstance().query(table, where)) {
            // A null cursor gives -1, so a failed query can be told apart from an empty table;
            // try-with-resources closes only a non-null cursor.
            return c == null ? -1 : c.getCount();
        }
    }
}
