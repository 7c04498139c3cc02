/*
 * Boots the program in a Robolectric sandbox as a plain JVM program: main runs the single JUnit
 * test. The test starts the local server and fakes the device through TestHost, then builds the
 * entry activity up to window focus. After letting the main looper settle for two seconds, it
 * prints the decor view's tree with one indented line per view and renders that view into a PNG.
 * The server is stopped in a finally block, so a failed start or draw still releases it.
 */
package com.tencent.zebra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.tencent.zebra.server.ZebraServer;
import com.tencent.zebra.ui.ZebraQZonePlugin;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the host's part (a device with a back and a front camera, mounted storage, the
 * server replacement on this machine) and opens the plug-in's launcher activity as the host would,
 * then prints the view tree and writes target/start.png.
 * Run: mvn -q test-compile exec:exec@start   (-Dentry=qzone opens the Qzone plug-in's camera instead)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    public static void main(String[] args) {
        // The process exit code mirrors the test outcome: 0 when the start test passes and 1 on
        // any failure, so a build step can act on it.
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The server must start before anything loads the program's address settings, and so
        // before the activity is built, because TestHost checks the address it hands out.
        ZebraServer server = TestHost.server();
        TestHost.device();
        try {
            // setup runs the activity from create through resume, visible attaches its window, and
            // windowFocusChanged(true) delivers focus, so code waiting for window focus also runs.
            Activity activity = Robolectric.buildActivity(entryClass(), new Intent()).setup().visible().windowFocusChanged(true).get();
            // Two seconds of looper time let delayed posts, and background work that posts back,
            // finish before the tree is read.
            TestHost.settle(2000);
            System.out.println("Started " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            print(root, "");
            // The bitmap takes the decor view's laid-out size, which is 720x1280 pixels for the
            // configured 360x640 dp screen at xhdpi density. createBitmap rejects a zero size, so
            // the view must already have been laid out by the steps above.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            // The shot system property overrides the output path. The relative default resolves
            // against the working directory, and the stream fails to open if the target folder
            // does not exist.
            File png = new File(System.getProperty("shot", "target/start.png"));
            try (FileOutputStream out = new FileOutputStream(png)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** The activity the host starts: the launcher, or the Qzone plug-in's fragment. */
    @SuppressWarnings("unchecked")
    static Class<? extends Activity> entryClass() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With -Dentry=qzone, the class named by the plug-in's getFragment is loaded by name and
        // cast without a check, so a class that is not an Activity is not caught here.
        if ("qzone".equals(System.getProperty("entry"))) {
            return (Class<? extends Activity>) Class.forName(new ZebraQZonePlugin().getFragment());
        }
        // Otherwise the launcher activity is found the way a home screen finds it: a MAIN/LAUNCHER
        // intent limited to this package, taking the first match. With no match, get(0) throws.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        return (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
    }

    private static void print(View v, String indent) {
        String id = "";
        // Views without an id return View.NO_ID, which is -1, so only positive ids are looked up.
        if (v.getId() > 0) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception ignored) {
                // framework or generated ids have no entry name here
            }
        }
        // A printed line looks like an indented TextView #title "OK" 200x48 (gone). The id, the
        // quoted text and the visibility mark each appear only when they apply.
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String shown = v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
        System.out.println(indent + v.getClass().getSimpleName() + id + text + " " + v.getWidth() + "x" + v.getHeight() + shown);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are printed depth-first, and each level is indented two more spaces.
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
