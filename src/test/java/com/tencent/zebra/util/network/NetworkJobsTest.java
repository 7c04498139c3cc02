/*
 * Checks DataManager's network jobs (catalogue sync, watermark pack downloads, report upload and
 * the device blacklist) against ZebraServer from TestHost. Results are judged by TestHost.rows
 * counts, files on disk, the reports the server received, and the messages sent to the camera
 * handler. setUp installs that handler, which records each message's what, arg1 and arg2. The
 * setUp sequence already starts a catalogue sync, so tests that need the catalogue call sync()
 * first: it waits for that sync and clears the recorded messages, leaving received() to see only
 * what the test itself caused.
 */
package com.tencent.zebra.util.network;

import DCClientInterface.stDataPackage;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.tencent.cameraui.MqqCameraActivity;
import com.tencent.component.plugin.PluginDAO;
import com.tencent.zebra.TestHost;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.server.ZebraServer;
import com.tencent.zebra.ui.ScreenHost;
import com.tencent.zebra.ui.ZebraQZonePlugin;
import com.tencent.zebra.ui.ZebraQZonePluginDAO;
import com.tencent.zebra.ui.camera.CameraActivity;
import com.tencent.zebra.util.BlackList;
import com.tencent.zebra.util.data.database.WaterMarkItem;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import static com.tencent.zebra.TestHost.await;
import static com.tencent.zebra.TestHost.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Catalogue sync, downloads, reports and the blacklist against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
    /**
     * Appended to by the camera handler on the main looper and scanned from inside await;
     * copy-on-write keeps a scan from failing while an append happens. Each entry is {what, arg1,
     * arg2}.
     */
    private final List<int[]> messages = new CopyOnWriteArrayList<>();
    private ZebraServer server;
    private DataManager dm;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
        TestHost.device();
        ScreenHost.cameraPart();
        dm = DataManager.getInstance();
        dm.setCameraHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                messages.add(new int[] {m.what, m.arg1, m.arg2});
            }
        });
    }

    @After
    public void tearDown() {
        DataManager.getInstance().destroy();
    }

    @Test
    public void syncStoresCatalogueAndSecondSyncChangesNothing() throws Exception {
        sync();
        await(() -> rows("TABLE_MARK_TYPE", "TID = 'food'") == 1 && rows("TABLE_AD_ITEM", null) == 4
                && rows("TABLE_OPDATA", null) == 1 && rows("TABLE_WM_RES_ITEM", null) == 2);
        // Taken once the first sync has settled, as the baseline that the second sync must leave
        // unchanged.
        int marks = rows("TABLE_WATERMARK", null);

        dm.updateGalleryData();
        // sync() cleared messages, so this 4097/4129 pair can only come from the second refresh.
        await(() -> received(4097, 4129));
        // Gives late messages time to arrive. Without this pause the negative check below could
        // pass merely because 4097/4119 had not been delivered yet.
        TestHost.settle(300);
        assertFalse(received(4097, 4119));
        assertEquals(marks, rows("TABLE_WATERMARK", null));
        assertEquals(2, rows("TABLE_WATERMARK", "TID = 'travel'"));
    }

    /**
     * Performs no action of its own: the test passes once the start-up sync alone has set the
     * update flag and change version 3, within await's time limit.
     */
    @Test
    public void changeFlagAtStartRaisesTheNewWatermarkBadge() throws Exception {
        // setUp's initData is the camera screen's start.
        await(() -> dm.isHasWatermarkUpdate() && dm.getCurChangeVersion() == 3);
    }

    @Test
    public void zipDownloadUnzipsAndALaterResourceUpdateReplacesIt() throws Exception {
        sync();
        // A pack cut off before its declared length is removed, not unpacked.
        ByteArrayOutputStream pack = new ByteArrayOutputStream();
        // A well-formed zip with a single entry holding one byte, so only the short transfer can
        // make this download fail.
        try (ZipOutputStream zip = new ZipOutputStream(pack)) {
            zip.putNextEntry(new ZipEntry("background"));
            zip.write(1);
        }
        // Port 0 lets the system pick a free port. The socket closes when this block ends, after
        // the failure has been awaited.
        try (ServerSocket cut = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket client = cut.accept()) {
                    // One read of up to 4096 bytes takes in the request; nothing more is read
                    // before answering.
                    client.getInputStream().read(new byte[4096]);
                    // Declares 100 bytes more than it sends, and closing the client socket at the
                    // end of the try block ends the stream early. For example, a 150-byte pack is
                    // announced as 250.
                    client.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + (pack.size() + 100) + "\r\n\r\n").getBytes());
                    pack.writeTo(client.getOutputStream());
                } catch (IOException e) {
                    // Thrown on the helper thread only, so it cannot fail the test directly; the
                    // await below would time out instead.
                    throw new UncheckedIOException(e);
                }
            }).start();
            WaterMarkItem ticket = find("travel", "travel_ticket");
            ticket.setUrl("http://127.0.0.1:" + cut.getLocalPort() + "/cut.zip");
            dm.doDownloadZip(ticket, true);
            // Waits until exactly one 4099 message with arg2 4118 has been recorded; a second one
            // arriving afterwards is not checked.
            await(() -> messages.stream().filter(m -> m[0] == 4099 && m[2] == 4118).count() == 1);
        }

        WaterMarkItem item = find("travel", "travel_stamp");
        dm.doDownloadZip(item, true);
        // (4099, 0, 4119) is the outcome awaited for this download. By then the 4098 message with
        // arg1 0 and arg2 100 must already have been recorded.
        await(() -> received(4099, 0, 4119));
        assertTrue(received(4098, 0, 100));
        File folder = new File(DataManager.WATERMARK_ROOT_PATH, "travel_stamp");
        assertEquals(folder.getPath(), item.getResPath());
        // Once the pack is unpacked into the sid folder, the downloaded zip under watermarkcache
        // must be gone.
        assertFalse(new File(DataManager.WATERMARK_ROOT_PATH + "/watermarkcache/travel_stamp.zip").exists());
        // Images are unpacked without their extension.
        File art = new File(folder, "background");
        // Kept to compare with the bytes the resource update later writes to the same path.
        byte[] packed = Files.readAllBytes(art.toPath());
        // The next refresh brings the watermark's resource update (version 2) into its folder.
        dm.updateGalleryData();
        // Polls the item object obtained before the refresh, so the refresh must update this
        // WaterMarkItem itself, not only the database.
        await(() -> item.getNowVer() == 2);
        assertFalse(Arrays.equals(packed, Files.readAllBytes(art.toPath())));
    }

    @Test
    public void missingFileStoppedServerAndFullStorageReachTheListener() throws Exception {
        ZebraServer stopped = new ZebraServer();
        // start(0) takes a free port and returns its base URL; stopping the server right away
        // leaves a URL with nothing listening.
        String stoppedBase = stopped.start(0);
        stopped.stop();
        // A file the server does not serve and a server that no longer listens must each end in a
        // 4099 message with arg2 4118; the await below counts both.
        dm.doDownloadZip(item("missing", server.getBaseUrl() + "/files/pack/missing.zip"), true);
        dm.doDownloadZip(item("stopped", stoppedBase + "/files/pack/travel_ticket.zip"), true);
        await(() -> messages.stream().filter(m -> m[0] == 4099 && m[2] == 4118).count() == 2);
        // Reports 65536 blocks with none free and none available at the external storage root, so
        // the next download meets full storage.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 65536, 0, 0);
        dm.doDownloadZip(item("full", server.getBaseUrl() + "/files/pack/food_menu.zip"), true);
        // arg2 4120 separates this failure from the two network failures above.
        await(() -> received(4099, 0, 4120));
    }

    @Test
    public void reportUploadArrivesAtTheServer() throws Exception {
        // A fresh reporter made on the main thread, as the camera screen makes it.
        DataReport.getInstance().destroy();
        // Taken after destroy and initialised here on the test's thread, which Robolectric runs as
        // the main thread.
        DataReport report = DataReport.getInstance();
        report.init(RuntimeEnvironment.getApplication());
        ReportInfo info = ReportInfo.create(10, 39);
        info.setWmid("report_probe");
        report.reportSync(info);
        // Checked before sending, so a refusal to start shows up as this assertion rather than as
        // an await timeout.
        assertTrue(report.canStartReport());
        report.sendReport();
        // The upload is asynchronous; uploaded() scans the reports the server has received for the
        // probe's wmid.
        await(() -> uploaded("report_probe"));
    }

    @Test
    public void blacklistedModelTurnsTheDownStrategyOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PluginDAO dao = new ZebraQZonePlugin().getDAO();
        // Sets flag 1 for this device model on the server. finally puts it back to 0 so the flag
        // cannot leak into another test.
        server.setDeviceFlags(Build.MODEL, 1);
        try {
            // Starting the plugin application triggers the blacklist check here; each await poll
            // builds a new BlackList to ask.
            dao.set(ZebraQZonePluginDAO.DAO_APPLICATION_START, context);
            await(() -> new BlackList(context).isInBlackList());
            // Only create() is run on the activity, and that is already enough for mIsDownStrategy
            // to be set.
            CameraActivity camera = Robolectric.buildActivity(MqqCameraActivity.class, new Intent()).create().get();
            assertTrue(camera.mIsDownStrategy);
            // An answer with no flag set takes the model off the list again.
            server.setDeviceFlags(Build.MODEL, 0);
            dao.set(ZebraQZonePluginDAO.DAO_APPLICATION_START, context);
            await(() -> !new BlackList(context).isInBlackList());
        } finally {
            server.setDeviceFlags(Build.MODEL, 0);
        }
    }

    private boolean uploaded(String wmid) {
        for (stDataPackage p : server.getReports()) {
            // Matches the wmid entry of each package's strData map; a report without that entry
            // does not match.
            if (wmid.equals(p.strData.get("wmid"))) return true;
        }
        return false;
    }

    /**
     * A bare download item: sid names the pack, tid is always travel, and no version is set.
     */
    private static WaterMarkItem item(String sid, String url) {
        WaterMarkItem item = new WaterMarkItem();
        item.setSid(sid);
        item.setTid("travel");
        item.setUrl(url);
        return item;
    }

    private WaterMarkItem find(String tid, String sid) {
        for (WaterMarkItem item : dm.getSingleTypeWaterMarks(tid)) {
            if (sid.equals(item.getSid())) return item;
        }
        // Fails with the missing sid as its message when the catalogue does not contain it.
        throw new AssertionError(sid);
    }

    /** The sync begun by setUp's initData (the camera screen's start), done once the catalogue and last version are stored. */
    private void sync() throws InterruptedException {
        // Both values must be reached before the sync counts as stored. Clearing messages
        // afterwards drops everything the start-up sync sent.
        await(() -> dm.getVersions().opVersion == 1 && rows("TABLE_WATERMARK", "TID = 'travel'") == 2);
        messages.clear();
    }

    /** Whether a message arrived that starts with these values (what, arg1, arg2). */
    private boolean received(int... values) {
        for (int[] m : messages) {
            // Compares only the first values.length entries, so received(4097, 4129) matches
            // {4097, 4129, 7}. Passing more than three values makes copyOf pad the recorded triple
            // with zeros.
            if (Arrays.equals(values, Arrays.copyOf(m, values.length))) return true;
        }
        return false;
    }
}
