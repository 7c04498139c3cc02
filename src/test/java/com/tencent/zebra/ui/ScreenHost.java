/*
 * Static helpers that set up what the secondary screens expect around them. They cover the camera
 * devices, a started camera activity or only its data start, location results, a capture app, JPEG
 * files, network loss and touch input. Each acts on the Robolectric application and its shadows,
 * so its effect lasts for the rest of the test. camera() opens camera ids 0 and 1, so the device
 * must provide both.
 */
package com.tencent.zebra.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.tencent.map.zebraloc.api.SOSOMapLBSApiListener;
import com.tencent.map.zebraloc.api.SOSOMapLBSApiResult;
import com.tencent.zebra.TestHost;
import com.tencent.zebra.camera.android.CameraDeviceManager;
import com.tencent.zebra.camera.android.CameraProxy;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.GlobalConfig;
import com.tencent.zebra.util.LocationInfo;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import javax.imageio.ImageIO;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/** What the secondary screens' tests need around a screen: the camera that opens it, or its part, and a finger. */
public final class ScreenHost {
    private ScreenHost() {
    }

    /** The device's back and front cameras (TestHost.device()), as the camera layer opens them. */
    public static void cameras(CameraProxy back, CameraProxy front) {
        // Info for ids 0 and 1 is read in that order, matching the back-then-front order of the
        // proxies handed over with it.
        Camera.CameraInfo[] infos = new Camera.CameraInfo[2];
        for (int i = 0; i < 2; i++) {
            infos[i] = new Camera.CameraInfo();
            Camera.getCameraInfo(i, infos[i]);
        }
        CameraDeviceManager.setMockCameras(infos, new CameraProxy[] {back, front});
    }

    /** Opens a camera screen as the host does, on the device's back and front cameras. */
    public static <T extends Activity> ActivityController<T> camera(Class<T> screen) throws Exception {
        // Both cameras are opened and wrapped before the activity is built, so the camera layer
        // finds them when the screen starts.
        cameras(new CameraProxy(Camera.open(0)), new CameraProxy(Camera.open(1)));
        // Setup, visible and window focus take the screen to the state it has when shown; the long
        // settle gives its start-up work time to finish.
        ActivityController<T> camera = Robolectric.buildActivity(screen).setup().visible().windowFocusChanged(true);
        TestHost.settle(1500);
        return camera;
    }

    /** Without the camera: the part of its start that a screen it opens relies on (DataManager and its database). */
    public static void cameraPart() {
        Context context = RuntimeEnvironment.getApplication();
        DataManager dm = DataManager.getInstance();
        dm.setContextAndInitPrefs(context);
        GlobalConfig.setContext(context);
        // Here initWithContext runs without the isDbReady check the camera start makes.
        dm.initWithContext(context);
        dm.initData();
    }

    /** Hands a fix to the listener LocationInfo made, as the location SDK would (its licence check refuses). */
    public static void fix(double latitude, double longitude) throws Exception {
        // mListener is private, so it is read by reflection from the LocationInfo singleton; the
        // result goes to the listener the app itself registered.
        Field field = LocationInfo.class.getDeclaredField("mListener");
        field.setAccessible(true);
        SOSOMapLBSApiResult result = new SOSOMapLBSApiResult();
        result.Latitude = latitude;
        result.Longitude = longitude;
        result.isMars = true;
        ((SOSOMapLBSApiListener) field.get(LocationInfo.getInstance())).onLocationUpdate(result);
    }

    /** A camera app on the device: it answers MediaStore.ACTION_IMAGE_CAPTURE. */
    public static void cameraApp() {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.android.camera";
        app.activityInfo.name = "com.android.camera.Camera";
        // Registered for a capture intent with no data, so a query for that action resolves to
        // this app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), app);
    }

    /** A picture of the given size written as a JPEG file, its folder made. */
    public static File jpeg(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        // A new BufferedImage has all pixels zero, so the file is a plain black picture; only its
        // size matters to callers.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Takes the device off its networks; returns them for online(). */
    public static NetworkInfo[] offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The networks as they were before the change, returned so online() can put the same
        // objects back.
        NetworkInfo[] networks = cm.getAllNetworkInfo();
        for (NetworkInfo info : networks) {
            // Each network is replaced by a disconnected info of the same type.
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        }
        return networks;
    }

    public static void online(NetworkInfo[] networks) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : networks) {
            shadowOf(cm).setNetworkInfo(info.getType(), info);
        }
    }

    /** The window system creates a shown surface view's surface once the view is laid out. */
    public static void surfaceCreated(SurfaceView view) throws Exception {
        // Waits at most 20 rounds of 10 ms for layout to give the view a width; the callbacks are
        // still called if it never does.
        for (int i = 0; i < 20 && view.getWidth() == 0; i++) {
            TestHost.settle(10);
        }
        // Every callback registered on the view's holder is given surfaceCreated, as the window
        // system would call it.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
    }

    /** A finger dragging down from y = top. */
    public static void pullDown(View view, int top) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, top, 0));
        // For top = 0 the moves land at y = 30, 90, 150, 210, 270, 330 and 390, seven steps of 60,
        // and the finger lifts at 400. Event times are offset by y, so each move comes later than
        // the one before.
        for (int y = top + 30; y <= top + 400; y += 60) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, top + 400, 0));
    }
}
