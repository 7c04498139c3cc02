/*
 * Drives one camera from a set of state fields shared with its package helpers. onCreate builds
 * the views, and onResume starts a CameraOpenThread when no device is open. The opened camera
 * comes back on the main thread as onCameraOpened and, the first time, as initializeFirstTime.
 * cameraState and captureState gate every action: parameter changes wait while the camera is busy,
 * taps and the shutter are ignored, and a capture leaves the preview stopped until it is
 * restarted. onPause cancels and joins the open thread, stops the preview and closes the device
 * before it drops queued messages.
 */
package com.tencent.zebra.camera.android;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.zebra.camera.CameraFlashModeSelectionView;
import com.tencent.zebra.camera.CameraSettings;
import com.tencent.zebra.camera.ProgressListener;
import com.tencent.zebra.camera.android.ui.FocusOverlay;
import com.tencent.zebra.camera.android.ui.LayoutChangeListener;
import com.tencent.zebra.camera.android.ui.PreviewSurfaceView;
import com.tencent.zebra.camera.android.ui.RenderOverlay;
import com.tencent.zebra.camera.android.ui.ZoomControl;
import com.tencent.zebra.camera.gallery.state.GalleryState;
import com.tencent.zebra.camera.log.CameraErrorLogger;
import com.tencent.zebra.util.Util;
import com.tencent.zebrasdk.R;
import com.valtetor.filter.BaseFilterTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The photo module of the camera screen. It inflates the preview layout into the screen's frame,
 * opens the camera on a CameraOpenThread, runs the preview, tap focus, zoom, flash and capture,
 * and reports to the screen's handler (eventHandler): 5101 JPEG (obj bytes, arg1 orientation),
 * 5102 shutter clicked, 5103 control orientation (obj Integer), 5104 JPEG arrived, 5106 camera
 * opened, 5003/5004/5006/5007 open failures, 5005 out of memory. Its helpers in this package
 * (callbacks, handler, threads) take the module in their constructor.
 */
public class CameraModule implements SurfaceHolder.Callback, PhotoModuleListener, TapListener, ProgressListener,
        ShutterButtonListener, GestureTarget {
    private static final String TAG = "TencentModule";

    /**
     * Values of cameraState. IDLE and FOCUSING both count as idle for parameter changes.
     */
    static final int PREVIEW_STOPPED = 0;
    static final int IDLE = 1;
    static final int FOCUSING = 2;
    static final int SNAPSHOT_IN_PROGRESS = 3;
    static final int SWITCHING_CAMERA = 4;

    /**
     * Bit flags for setCameraParameters, combined with |. UPDATE_PARAM_ALL is -1, so every bit is
     * set. Example: ZOOM | PREFERENCE is 6 and writes zoom and flash but not sizes.
     */
    static final int UPDATE_PARAM_INITIALIZE = 1;
    static final int UPDATE_PARAM_ZOOM = 2;
    static final int UPDATE_PARAM_PREFERENCE = 4;
    static final int UPDATE_PARAM_ALL = -1;

    /**
     * Two minutes, 120000 ms, of screen kept on after the last interaction.
     */
    private static final long SCREEN_ON_DELAY = 2 * 60 * 1000L;
    /**
     * Largest gap allowed between a size's short/long ratio and the wanted one: 1440x1080 (0.75)
     * matches 0.75, and 1920x1080 (0.5625) does not.
     */
    private static final double ASPECT_TOLERANCE = 0.05;

    CameraListener cameraHost;
    /**
     * May be null; every send to it is guarded.
     */
    Handler eventHandler;
    /**
     * Carries the module's own numbered messages; onPause removes those still queued.
     */
    final Handler mainHandler = new MainMessageHandler(this);
    /**
     * Volatile so that a write on one thread is seen on others. Methods copy it into a local
     * before use, so a close between two reads does not leave them with null.
     */
    volatile CameraProxy cameraDevice;
    /**
     * Working copy, edited in place; setCameraParameters sends it to the device.
     */
    Camera.Parameters parameters;
    int cameraId;
    CameraOpenThread cameraOpenThread;
    /**
     * Opened at the end of onCreate and closed in onDestroy.
     */
    final ConditionVariable cameraReadyCondition = new ConditionVariable();
    FocusManager focusManager;
    /**
     * Points to the same object as focusManager; see initializeFocusManager.
     */
    FocusManager focusIndicator;
    ShutterButton shutterButton;
    BottomControls cameraUi;
    Uri lastSavedUri;
    ContentResolver contentResolver;
    PreviewFrameLayout previewFrame;
    PreviewSurface previewSurface;
    PreviewSurfaceView previewSurfaceView;
    View rootView;
    BaseFilterTool currentFilter;
    Camera.ErrorCallback errorCallback;
    Camera.AutoFocusMoveCallback autoFocusMoveCallback;

    /**
     * Volatile so that threads other than the main one see a pause; onPause sets it first.
     */
    volatile boolean paused;
    boolean openCameraFailed;
    boolean cameraDisabled;
    boolean jpegReceived;
    boolean focusIndicatorEnabled;
    boolean glEnabled;

    long autoFocusTime;
    long focusStartTime;
    long captureStartTime;
    long shutterCallbackTime;
    long shutterLag;
    long rawCallbackTime;
    long postViewCallbackTime;
    long jpegCallbackTime;
    long shutterToPictureDisplayedTime;
    long pictureDisplayedToJpegCallbackTime;
    long jpegCallbackFinishTime;
    long rotationCheckStartTime;

    /**
     * 0 when no picture is being taken; capture sets 1 and onPause puts it back to 0. Any other
     * value blocks taps, the shutter and a second capture.
     */
    volatile int captureState;
    int orientation;
    int displayRotation;
    int zoomValue;

    /**
     * Only changed through setCameraState.
     */
    private volatile int cameraState = PREVIEW_STOPPED;
    private int displayOrientation;
    /**
     * -1 is never a real compensation, so the first orientation event is always reported.
     */
    private int orientationCompensation = -1;
    /**
     * Parts asked for while the camera was busy, OR-ed together until they can be applied.
     */
    private int pendingUpdateSet;
    private boolean flipped;
    /**
     * Short side over long side: 0.75 means 4:3.
     */
    private float previewScale = 0.75F;
    private final Rect previewRect = new Rect();
    /**
     * Keeps initializeFirstTime to a single run across resumes and camera switches.
     */
    private boolean firstTimeInitialized;
    private boolean focusAreaSupported;
    private boolean meteringAreaSupported;
    private boolean zoomSupported;
    private int maxZoom;
    private int previewViewWidth;
    private int previewViewHeight;
    private SurfaceHolder surfaceHolder;
    private RenderOverlay renderOverlay;
    private FocusOverlay focusOverlay;
    private ZoomControl zoomControl;
    private TouchGestureHandler gestures;
    private CameraFlashModeSelectionView flashView;

    public CameraModule(Handler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public CameraModule() {
        this(null);
    }

    // ---- set up by the screen ----

    /** Whether front-camera photos are mirrored like the preview. */
    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    /** The wanted preview ratio, short side over long side (0.75 for 4:3). */
    public void setPreviewScale(float scale) {
        this.previewScale = scale;
    }

    /** Where the preview sits on the screen; its width guides the preview size. */
    public void setPreviewRect(int left, int top, int width, int height) {
        previewRect.set(left, top, left + width, top + height);
    }

    public void init(CameraListener host, FrameLayout frame) {
        onCreate(host, frame, false);
    }

    int getLayoutId() {
        return R.layout.qcamer_zebra_photo_module_2_3;
    }

    /**
     * Builds the preview views in parent and takes the screen's controls. The camera opens on
     * resume.
     */
    public void onCreate(CameraListener host, View parent, boolean editMode) {
        cameraHost = host;
        Activity activity = host.getCameraActivity();
        contentResolver = activity.getContentResolver();
        // Inflated with the parent, for its LayoutParams, but not attached, then added by hand.
        // The root must be a PreviewFrameLayout for the cast below.
        rootView = LayoutInflater.from(activity).inflate(getLayoutId(), (ViewGroup) parent, false);
        ((ViewGroup) parent).addView(rootView);
        previewFrame = (PreviewFrameLayout) rootView;
        // Keeps the view's size for focus mapping. Until a focus manager exists and the size is
        // positive, updateFocusMapping does nothing.
        previewFrame.setOnLayoutChangeListener(new LayoutChangeListener() {
            @Override
            public void onLayout(View view, int left, int top, int right, int bottom) {
                previewViewWidth = right - left;
                previewViewHeight = bottom - top;
                updateFocusMapping();
            }
        });
        previewSurfaceView = (PreviewSurfaceView) rootView.findViewById(R.id.preview_surface_view);
        // The module hears of surface creation and destruction through this callback.
        previewSurfaceView.getHolder().addCallback(this);
        // The GL surface stays hidden; the camera draws into the plain SurfaceView.
        rootView.findViewById(R.id.preview_glsurface_view).setVisibility(View.GONE);

        // Full-size overlay over the preview that draws the focus mark and is handed to the
        // gesture handler.
        renderOverlay = new RenderOverlay(activity, null);
        ((ViewGroup) rootView).addView(renderOverlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        focusOverlay = new FocusOverlay(activity);
        renderOverlay.addRenderer(focusOverlay);
        zoomControl = new ZoomControl(activity);
        zoomControl.setZoomListener(new ZoomChangeListener(this));
        // The frame may overhang the screen (the preview fills it), so the slider, drawn at the
        // right edge, gets an overlay of the visible preview area.
        RenderOverlay zoomOverlay = new RenderOverlay(activity, null);
        ((ViewGroup) parent).addView(zoomOverlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        zoomOverlay.addRenderer(zoomControl);
        // Touches reach the handler through dispatchTouchEvent; taps come back to onSingleTapUp.
        gestures = new TouchGestureHandler(host, this, zoomControl);
        gestures.setOverlay(renderOverlay);
        gestures.setListener(this);

        shutterButton = host.getShutterButton();
        shutterButton.setOnShutterButtonListener(this);
        cameraUi = new BottomControls(host, this, rootView, rootView);
        cameraUi.initBottomBar(editMode);
        cameraUi.initTouchTip();
        flashView = host.getCameraFlashModeSelectionView();
        if (flashView != null) {
            // A pick by the user asks only for the preference part, which is written once the
            // camera is idle.
            flashView.setOnFlashModeChangeListener(new CameraFlashModeSelectionView.OnFlashModeChangeListener() {
                @Override
                public void onFlashModeChanged(String flashMode) {
                    applyCameraParameters(UPDATE_PARAM_PREFERENCE);
                }
            });
        }
        // Camera errors become 5003 for the screen. The callback is set when a preview starts and
        // removed before the device is released, so a released device no longer reports through
        // it.
        errorCallback = new Camera.ErrorCallback() {
            @Override
            public void onError(int error, Camera camera) {
                CameraErrorLogger.error(TAG, "camera error " + error);
                if (eventHandler != null) {
                    eventHandler.sendEmptyMessage(5003);
                }
            }
        };
        autoFocusMoveCallback = new AutoFocusMoveListener(this);

        // A negative id means no back camera, so 0 is used instead.
        int backId = CameraDeviceManager.getInstance().getBackCameraId();
        cameraId = backId < 0 ? 0 : backId;
        setAssistLineVisible(isGridOn());
        cameraReadyCondition.open();
    }

    void setAssistLineVisible(boolean visible) {
        previewFrame.setAssistLine(visible);
    }

    private boolean isGridOn() {
        // A missing or non-Boolean setting reads as off.
        return Boolean.TRUE.equals(CameraSettings.getInstance().getSetting(CameraSettings.compositionKey));
    }

    // ---- lifecycle ----

    public void resume() {
        onResume();
    }

    public void onResume() {
        // Failure flags from the last run are cleared before the next open.
        paused = false;
        openCameraFailed = false;
        cameraDisabled = false;
        jpegReceived = false;
        resumePreviewEffects();
        // A new open thread starts only when no device is open and none is opening, so repeated
        // resumes start a single thread.
        if (cameraDevice == null && cameraOpenThread == null) {
            cameraOpenThread = new CameraOpenThread(this);
            cameraOpenThread.start();
        }
        keepScreenOnAwhile();
    }

    public void pause() {
        onPause();
    }

    /** Stops the preview and hands the camera back; it is kept open a moment for a quick return. */
    public void onPause() {
        // paused is set first, so code that checks it stops acting while the rest of the pause
        // runs.
        paused = true;
        suspendPreviewEffects();
        // The open thread is cancelled and joined first, so the close below runs only after that
        // thread has ended.
        waitCameraOpenThread();
        stopPreview();
        // keepAlive comes before closeCamera, which releases the device through the same manager.
        CameraDeviceManager.getInstance().keepAlive();
        closeCamera();
        cameraUi.getProgressBar().stop();
        cameraUi.getProgressBar().setVisibility(View.GONE);
        // A capture cut off by the pause no longer blocks the next one.
        captureState = 0;
        resetScreenOn();
        // Queued module messages are dropped, among them the deferred parameters (4) and the
        // delayed capture (26), so none runs on a closed camera.
        mainHandler.removeMessages(4);
        mainHandler.removeMessages(5);
        mainHandler.removeMessages(26);
        mainHandler.removeMessages(28);
    }

    /** The screen is hidden: the kept camera is released at once. */
    public void onStop() {
        // Only when the module has already closed its device: the keep-alive time goes to 0 and
        // the kept device is released.
        if (cameraDevice == null) {
            CameraDeviceManager.getInstance().setKeepAliveTime(0);
            CameraDeviceManager.getInstance().release();
        }
    }

    public void release() {
        onDestroy();
    }

    public void onDestroy() {
        // The pause runs only if it has not run already, so the device is closed once.
        if (!paused) {
            onPause();
        }
        onStop();
        cameraReadyCondition.close();
    }

    private void waitCameraOpenThread() {
        // Read into a local because the field is cleared after the join.
        CameraOpenThread thread = cameraOpenThread;
        if (thread != null) {
            // join blocks the calling thread until the open thread ends. An interrupt is restored
            // on the calling thread, and the field is cleared all the same.
            thread.cancel();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            cameraOpenThread = null;
        }
    }

    private void closeCamera() {
        if (cameraDevice != null) {
            // The error callback is removed before the release, so the released device no longer
            // reaches the screen as 5003.
            cameraDevice.setErrorCallback(null);
            CameraDeviceManager.getInstance().release();
            cameraDevice = null;
            setCameraState(PREVIEW_STOPPED);
        }
        // The focus manager is reset even when there was no device.
        if (focusManager != null) {
            focusManager.reset();
        }
    }

    /** Turns the grid and the preview display off while the screen leaves the camera. */
    void suspendPreviewEffects() {
        // A static flag, read outside this class.
        GalleryState.previewSuspended = true;
    }

    void resumePreviewEffects() {
        GalleryState.previewSuspended = false;
    }

    // ---- opening (CameraOpenThread) ----

    void initializeCapabilities() {
        // Does nothing until the parameters are read. Focus areas count only when auto focus is
        // also supported, and without zoom maxZoom is 0.
        if (parameters == null) {
            return;
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        focusAreaSupported = parameters.getMaxNumFocusAreas() > 0 && focusModes != null
                && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
        meteringAreaSupported = parameters.getMaxNumMeteringAreas() > 0;
        zoomSupported = parameters.isZoomSupported();
        maxZoom = zoomSupported ? parameters.getMaxZoom() : 0;
    }

    void initializeFocusManager() {
        // The focus manager draws into the overlay built in onCreate.
        focusManager = new FocusManager(this, focusOverlay);
        focusIndicator = focusManager;
        focusIndicatorEnabled = true;
    }

    /** Message 9, on the main thread: the camera is open and its parameters are set. */
    void onCameraOpened() {
        // The result can arrive after a pause or after the device was closed; then nothing is set
        // up.
        if (cameraDevice == null || paused) {
            return;
        }
        // The slider takes the new camera's range; switchCamera has set zoomValue to 0.
        zoomControl.setMaxZoom(maxZoom);
        zoomControl.setProgress(zoomValue);
        if (flashView != null) {
            // The flash control offers only this camera's modes and keeps the chosen one by name
            // when it is supported.
            flashView.setSupportedFlashModes(parameters.getSupportedFlashModes());
        }
        cameraHost.initSwitchControl(cameraId);
        cameraHost.changeCameraLayout();
        focusManager.reset();
        updateFocusMapping();
        // Message 2 is sent until initializeFirstTime has run once.
        if (!firstTimeInitialized) {
            mainHandler.sendEmptyMessage(2);
        }
    }

    /** Message 2: work done once, after the first open. */
    void initializeFirstTime() {
        if (firstTimeInitialized || paused) {
            return;
        }
        firstTimeInitialized = true;
        // The idle handler runs when the main queue next has nothing to do.
        Looper.myQueue().addIdleHandler(new CameraIdleHandler(this));
        mainHandler.sendEmptyMessage(6);
    }

    /** Message 6: shows the focus mark in the middle of the preview. */
    void showFocusHint() {
        focusOverlay.recenterFocus(true);
    }

    // ---- parameters ----

    /** Writes the given parts (UPDATE_PARAM_*) into the parameters and hands them to the device. */
    void setCameraParameters(int updateSet) {
        // Local copy of the volatile field, read once.
        CameraProxy device = cameraDevice;
        if (device == null || parameters == null) {
            return;
        }
        if ((updateSet & UPDATE_PARAM_INITIALIZE) != 0) {
            // Orientation, sizes and focus mode are set together on the initialize bit.
            setDisplayOrientation();
            onConfigure();
        }
        if ((updateSet & UPDATE_PARAM_ZOOM) != 0 && zoomSupported) {
            // Clamped to the camera's range: a zoomValue of 40 with maxZoom 30 sets 30.
            parameters.setZoom(Math.min(zoomValue, maxZoom));
        }
        if ((updateSet & UPDATE_PARAM_PREFERENCE) != 0) {
            updateCameraPreferences(device);
        }
        // The parameters are pushed even with updateSet 0, which is how focusOnArea sends its
        // focus areas.
        device.setParameters(parameters);
    }

    /** Applies the parts now when the camera is idle, otherwise once it is (message 4). */
    void setCameraParametersWhenIdle(int additionalUpdateSet) {
        // Bits are kept even with no device, so a request made before the open is applied later.
        pendingUpdateSet |= additionalUpdateSet;
        if (cameraDevice == null) {
            return;
        }
        if (isCameraIdle()) {
            setCameraParameters(pendingUpdateSet);
            pendingUpdateSet = 0;
        } else if (!mainHandler.hasMessages(4)) {
            // A pending message 4 is not doubled; the retry comes one second later.
            mainHandler.sendEmptyMessageDelayed(4, 1000L);
        }
    }

    /** A change from the controls (zoom, flash); the zoom slider follows the value. */
    void applyCameraParameters(int updateSet) {
        setCameraParametersWhenIdle(updateSet);
        // The slider is moved to zoomValue whenever the zoom part is asked for.
        if ((updateSet & UPDATE_PARAM_ZOOM) != 0) {
            zoomControl.setProgress(zoomValue);
        }
    }

    /** Preview and picture size of the wanted ratio, and the focus mode. */
    protected void onConfigure() {
        // The preview size comes first. The picture size is then matched to the preview size
        // actually set, with shortSide 0, so the first matching size in sorted order is taken.
        Camera.Size preview = choosePreviewSize(parameters.getSupportedPreviewSizes());
        if (preview != null) {
            parameters.setPreviewSize(preview.width, preview.height);
            // The ratio task runs later on mainHandler's thread, not within this call.
            mainHandler.post(new AspectRatioTask(this, preview));
        }
        Camera.Size current = parameters.getPreviewSize();
        Camera.Size picture = chooseSize(parameters.getSupportedPictureSizes(),
                (double) current.height / current.width, 0);
        if (picture != null) {
            parameters.setPictureSize(picture.width, picture.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous picture focus is preferred and auto comes next; with neither, the mode is
        // left as it is.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
    }

    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        // A preview rect that was never set has width 0, so shortSide is 0 and the first matching
        // size wins.
        return chooseSize(sizes, previewScale, Math.min(previewRect.width(), previewRect.height()));
    }

    /**
     * Of the sizes whose short/long ratio is within 0.05 of ratio, the one whose short side is
     * nearest shortSide (the largest when shortSide is 0); without such sizes, the largest.
     */
    private Camera.Size chooseSize(List<Camera.Size> sizes, double ratio, int shortSide) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // A sorted copy, so the camera's own list is not reordered.
        List<Camera.Size> sorted = new ArrayList<Camera.Size>(sizes);
        Collections.sort(sorted, new PreviewSizeComparator(this));
        Camera.Size best = null;
        for (Camera.Size size : sorted) {
            // Dividing min by max makes 1080x1440 and 1440x1080 the same ratio.
            double sizeRatio = (double) Math.min(size.width, size.height) / Math.max(size.width, size.height);
            if (Math.abs(sizeRatio - ratio) > ASPECT_TOLERANCE) {
                continue;
            }
            // With shortSide 0 the first match is kept. Otherwise the nearest short side wins, and
            // ties keep the earlier size: for 0.75 and 1080, 1600x1200 (off by 120) loses to
            // 1440x1080 (off by 0).
            if (best == null || (shortSide > 0 && Math.abs(Math.min(size.width, size.height) - shortSide)
                    < Math.abs(Math.min(best.width, best.height) - shortSide))) {
                best = size;
            }
        }
        // With no ratio match, the first sorted size is used, whatever its ratio.
        return best != null ? best : sorted.get(0);
    }

    /** Flash mode from the flash control and the shutter sound setting. */
    private void updateCameraPreferences(CameraProxy device) {
        String flashMode = flashView == null ? null : flashView.getFlashMode();
        List<String> flashModes = parameters.getSupportedFlashModes();
        // An unknown or unsupported mode leaves the flash setting as it was.
        if (flashMode != null && flashModes != null && flashModes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
        }
        // A missing sound setting turns the shutter sound off.
        device.enableShutterSound(Boolean.TRUE.equals(CameraSettings.getInstance().getSetting(CameraSettings.soundKey)));
    }

    private boolean isCameraIdle() {
        // FOCUSING counts as idle, so parameters can be set during a focus.
        return cameraState == IDLE || cameraState == FOCUSING;
    }

    void setCameraState(int state) {
        cameraState = state;
    }

    // ---- preview ----

    public void startPreview() {
        CameraProxy device = cameraDevice;
        // A paused module does not start a preview.
        if (device == null || paused) {
            return;
        }
        // A running preview is stopped first, so this also restarts it.
        if (cameraState != PREVIEW_STOPPED) {
            stopPreview();
        }
        setDisplayOrientation();
        // Before the surface exists no display is attached; surfaceCreated attaches it once the
        // state is no longer stopped.
        if (surfaceHolder != null) {
            attachPreviewDisplay(surfaceHolder);
        }
        device.startPreview();
        setCameraState(IDLE);
        onPreviewStarted();
    }

    public void stopPreview() {
        CameraProxy device = cameraDevice;
        if (device != null && cameraState != PREVIEW_STOPPED) {
            // A focus in progress is cancelled before the preview stops.
            if (cameraState == FOCUSING) {
                device.cancelAutoFocus();
            }
            device.stopPreview();
        }
        // The state becomes stopped and the hook runs even with no device.
        setCameraState(PREVIEW_STOPPED);
        onPreviewStopped();
    }

    /** Hook: the preview has started; the parameters hold its size. */
    void onPreviewStarted() {
        CameraProxy device = cameraDevice;
        if (device != null) {
            // The callbacks are set again on every start.
            device.setErrorCallback(errorCallback);
            device.setAutoFocusMoveCallback(autoFocusMoveCallback);
        }
    }

    /** Hook: the preview has stopped. */
    void onPreviewStopped() {
    }

    /** Message 1: a fresh preview with the focus reset. */
    void setupPreview() {
        if (focusManager != null) {
            focusManager.reset();
        }
        startPreview();
    }

    /** Message 13: restarts a stopped preview. */
    void resumePreview() {
        // After a capture the state is PREVIEW_STOPPED (see onCaptureDone), and this restarts the
        // preview.
        if (cameraState == PREVIEW_STOPPED) {
            startPreview();
        }
    }

    /** Restarts the preview so that new settings take effect. */
    void refreshPreview() {
        // A stopped preview is left stopped; new settings then take effect on the next start.
        if (cameraDevice != null && cameraState != PREVIEW_STOPPED) {
            stopPreview();
            startPreview();
        }
    }

    /** The GL preview is drawn by the filter module; here it only restarts the preview. */
    public void setGlEnabled(boolean enabled) {
        glEnabled = enabled;
        refreshPreview();
    }

    private void attachPreviewDisplay(SurfaceHolder holder) {
        try {
            cameraDevice.setPreviewDisplay(holder);
        } catch (IOException e) {
            // The preview is still started afterwards; the screen is told through 5006.
            CameraErrorLogger.error(TAG, "setPreviewDisplay failed " + e);
            if (eventHandler != null) {
                eventHandler.sendEmptyMessage(5006);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // Attaches only to a preview already running; otherwise startPreview attaches the kept
        // holder.
        if (cameraDevice != null && cameraState != PREVIEW_STOPPED) {
            attachPreviewDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that startPreview never attaches a destroyed surface.
        surfaceHolder = null;
    }

    // ---- orientation ----

    public void updateDisplayOrientation() {
        updateDisplayOrientation(false);
    }

    /** Turns the preview to the display; restartPreview restarts a running preview for it. */
    public void updateDisplayOrientation(boolean restartPreview) {
        if (cameraDevice == null) {
            return;
        }
        // Needs an open device; the method returns above without one.
        setDisplayOrientation();
        updateFocusMapping();
        if (restartPreview) {
            refreshPreview();
        }
    }

    private void setDisplayOrientation() {
        // Also kept in displayRotation.
        displayRotation = Util.getDisplayRotation(cameraHost.getCameraActivity());
        Camera.CameraInfo info = AppInitializer.getCameraInfo(cameraId);
        int sensor = info == null ? 0 : info.orientation;
        if (info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front: the display angle makes up for the mirror, so sensor 270 gives 90 at rotation
            // 0 and 0 at rotation 90. Back: sensor 90 gives 90 at rotation 0 and 0 at rotation 90.
            displayOrientation = (360 - (sensor + displayRotation) % 360) % 360;
        } else {
            displayOrientation = (sensor - displayRotation + 360) % 360;
        }
        cameraDevice.setDisplayOrientation(displayOrientation);
    }

    private void updateFocusMapping() {
        if (focusManager != null && previewViewWidth > 0 && previewViewHeight > 0) {
            // Focus mapping needs both the view size and the display orientation, so it is redone
            // after either one changes.
            focusManager.setPreviewSize(previewViewWidth, previewViewHeight, displayOrientation, isFrontCamera());
        }
    }

    /** Device orientation in degrees; the controls are turned through message 5103. */
    public void onOrientationChanged(int deviceOrientation) {
        if (deviceOrientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        // The rounded value depends on the previous one as well as on the new reading.
        orientation = Util.roundOrientation(deviceOrientation, orientation);
        // Device angle plus display rotation: the device at 90 with rotation 0 gives 90. Only a
        // change is passed to the overlay and the screen.
        int compensation = (orientation + Util.getDisplayRotation(cameraHost.getCameraActivity())) % 360;
        if (compensation != orientationCompensation) {
            orientationCompensation = compensation;
            focusOverlay.rotateTo(compensation);
            if (eventHandler != null) {
                eventHandler.obtainMessage(5103, Integer.valueOf(compensation)).sendToTarget();
            }
        }
    }

    // ---- sizes and state for the screen ----

    /** Preview width as shown on the screen (the sensor size turned by the display orientation). */
    public int getPreviewWidth() {
        Camera.Size size = previewSize();
        if (size == null) {
            return 0;
        }
        // At 90 or 270 degrees the sensor's width is the screen's height: 1440x1080 at 90 gives
        // width 1080 and height 1440.
        return displayOrientation % 180 == 0 ? size.width : size.height;
    }

    public int getPreviewHeight() {
        Camera.Size size = previewSize();
        if (size == null) {
            return 0;
        }
        return displayOrientation % 180 == 0 ? size.height : size.width;
    }

    private Camera.Size previewSize() {
        return parameters == null ? null : parameters.getPreviewSize();
    }

    public boolean isFrontCamera() {
        return CameraDeviceManager.isFrontCamera(cameraId);
    }

    public boolean isZooming() {
        // Zooming means the slider is showing.
        return zoomControl != null && zoomControl.isVisible();
    }

    /** A picture is being taken or the camera is being switched. */
    public boolean isBusy() {
        return captureState != 0 || cameraState == SNAPSHOT_IN_PROGRESS || cameraState == SWITCHING_CAMERA;
    }

    public boolean isCapturing() {
        return captureState != 0;
    }

    boolean isMirrorSupported() {
        // Follows setFlipped.
        return flipped;
    }

    // ---- switching ----

    /** Opens the other camera (front or back). */
    public void switchCamera() {
        // No switch while paused, without a device, while an open thread is still running, or when
        // there is no camera to switch to.
        if (paused || cameraDevice == null || cameraOpenThread != null || !CameraFlashModeSelectionView.canSwitchCamera) {
            return;
        }
        CameraDeviceManager manager = CameraDeviceManager.getInstance();
        // From the front camera the target is the back one; from any other, the front one. A
        // missing camera gives a negative id, and the switch is dropped.
        int target = cameraId == manager.getFrontCameraId() ? manager.getBackCameraId() : manager.getFrontCameraId();
        if (target < 0 || target == cameraId) {
            return;
        }
        // The old device is stopped and closed before the new id is opened on a fresh thread.
        setCameraState(SWITCHING_CAMERA);
        stopPreview();
        closeCamera();
        cameraId = target;
        // Zoom starts at 0 on the new camera.
        zoomValue = 0;
        cameraOpenThread = new CameraOpenThread(this);
        cameraOpenThread.start();
    }

    // ---- focus ----

    @Override
    public void onSingleTapUp(View view, int x, int y) {
        // Taps focus only on a running preview that is idle or focusing, with no capture under
        // way.
        if (paused || cameraDevice == null || focusManager == null || captureState != 0
                || cameraState == PREVIEW_STOPPED || cameraState == SNAPSHOT_IN_PROGRESS || cameraState == SWITCHING_CAMERA) {
            return;
        }
        focusManager.onSingleTapUp(x, y);
    }

    /** A touch ended that was not a tap (moved, held or pinched): nothing to focus. */
    void onTouchUp() {
    }

    /** The focus manager's tap: auto focus mode where areas are supported, then the area. */
    void focusOnArea() {
        // Auto mode is set only where focus areas work. The area is then written, and
        // setCameraParameters(0) sends the parameters with no other part changed.
        if (focusAreaSupported) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        applyTouchFocusArea();
        setCameraParameters(0);
    }

    /** Writes the focus manager's area as focus and metering area. */
    void applyTouchFocusArea() {
        Rect rect = focusManager.getFocusRect();
        if (rect == null) {
            return;
        }
        // One area with weight 1 serves as both focus and metering area, each only where
        // supported; a null rect leaves both unchanged.
        List<Camera.Area> areas = Collections.singletonList(new Camera.Area(rect, 1));
        if (focusAreaSupported) {
            parameters.setFocusAreas(areas);
        }
        if (meteringAreaSupported) {
            parameters.setMeteringAreas(areas);
        }
    }

    void autoFocus() {
        // FOCUSING is set before the request, so stopPreview knows to cancel it.
        setCameraState(FOCUSING);
        cameraDevice.autoFocus(new AutoFocusListener(this));
    }

    void cancelAutoFocus() {
        cameraDevice.cancelAutoFocus();
        // Back to IDLE, so deferred parameters can go through.
        setCameraState(IDLE);
    }

    // ---- capture ----

    @Override
    public void onShutterButtonClick(boolean longClick) {
        // Refused while paused, during a capture, with no preview or during a switch.
        if (paused || captureState != 0 || cameraState == PREVIEW_STOPPED || cameraState == SWITCHING_CAMERA) {
            return;
        }
        if (eventHandler != null) {
            eventHandler.sendEmptyMessage(5102);
        }
        // With a focus manager, it decides when to capture; without one, the picture is taken at
        // once.
        if (focusManager != null) {
            focusManager.doSnap();
        } else {
            capture();
        }
    }

    @Override
    public void onShutterButtonDown() {
        // Each press restarts the two-minute keep-on period.
        keepScreenOnAwhile();
    }

    @Override
    public void onShutterButtonUp() {
    }

    /** The click takes the picture; pressing alone does nothing. */
    @Override
    public void onShutterButtonFocus(boolean pressed) {
    }

    /** Takes a picture; the JPEG callback sends it to the screen as 5101. */
    boolean capture() {
        CameraProxy device = cameraDevice;
        // Same guards as the shutter, plus a missing device; false tells the caller that nothing
        // was taken.
        if (device == null || paused || captureState != 0 || cameraState == PREVIEW_STOPPED
                || cameraState == SWITCHING_CAMERA) {
            return false;
        }
        captureStartTime = System.currentTimeMillis();
        postViewCallbackTime = 0;
        jpegReceived = false;
        // captureState and the snapshot state together block taps, the shutter and parameter
        // changes until the picture is done.
        captureState = 1;
        setCameraState(SNAPSHOT_IN_PROGRESS);
        cameraUi.getProgressBar().setVisibility(View.VISIBLE);
        // The ring starts from empty.
        cameraUi.getProgressBar().start();
        previewFrame.setDrawTakePicture(true);
        // The device calls these in order: shutter, raw, then JPEG.
        device.takePicture(new ShutterCallbackHandler(this), new RawPictureCallback(this), new JpegPictureCallback(this, null));
        return true;
    }

    /** The JPEG has arrived: the device has stopped its preview. */
    void onCaptureDone() {
        // The state follows the device, since taking a picture stops its preview. The ring stops
        // but stays shown until onFinish.
        setCameraState(PREVIEW_STOPPED);
        cameraUi.getProgressBar().stop();
    }

    /** Message 26: 1 takes the picture that waited for the focus. */
    void handleDelayedAction(int action) {
        // Other action values are ignored.
        if (action == 1) {
            capture();
        }
    }

    /** Message 14: grid and camera preferences from the settings. */
    void refreshSettings() {
        setAssistLineVisible(isGridOn());
        // Preferences wait for an idle camera like any other change.
        setCameraParametersWhenIdle(UPDATE_PARAM_PREFERENCE);
    }

    /** Message 24: the controls follow the capture state. */
    void updateCaptureControls() {
        mainHandler.post(new UiUpdateTask(this));
    }

    /** Message 29: the album shows the last saved picture. */
    void updateThumbnail() {
        mainHandler.post(new GalleryUpdateTask(this));
    }

    @Override
    public void onFinish() {
        // Hides the ring.
        cameraUi.getProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void onProgress(int progress, int max) {
    }

    // ---- GL preview callbacks (the filter module draws through them) ----

    @Override
    public void onBitmapReady(Bitmap bitmap) {
    }

    @Override
    public void onBitmapSaved(Bitmap bitmap) {
    }

    @Override
    public void onFilterChanged(int filter) {
    }

    @Override
    public void onFpsUpdated(int fps) {
        // Only logged.
        CameraErrorLogger.debug(TAG, "preview fps " + fps);
    }

    @Override
    public void onFrameSnapped(Bitmap frame) {
    }

    // ---- input ----

    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returns false before the camera is ready, so the event is left to other views.
        if (paused || gestures == null || cameraDevice == null) {
            return false;
        }
        return gestures.onTouch(event);
    }

    /** While the watermark pages are flipped, touches do not focus or zoom. */
    public void setFlipStatus(boolean flipping) {
        if (gestures != null) {
            // Gestures are off while flipping and back on afterwards.
            gestures.setEnabled(!flipping);
        }
    }

    @Override
    public View getTargetView() {
        // Gestures use the bottom bar as their target view.
        return cameraUi.getBottomBar();
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public void onGestureCancel() {
    }

    /** The camera and focus keys take and focus pictures. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_CAMERA:
                // Only the first key-down acts; repeats from a held key are consumed without a
                // second shot.
                if (event.getRepeatCount() == 0) {
                    onShutterButtonClick(false);
                }
                return true;
            case KeyEvent.KEYCODE_FOCUS:
                if (event.getRepeatCount() == 0) {
                    onShutterButtonFocus(true);
                }
                return true;
            default:
                return false;
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_FOCUS:
                onShutterButtonFocus(false);
                return true;
            // The camera key's up event is consumed to match its down.
            case KeyEvent.KEYCODE_CAMERA:
                return true;
            default:
                return false;
        }
    }

    /** Back is held while a picture is being taken. */
    public boolean onBackPressed() {
        // Returns true, consuming the key, exactly while captureState is non-zero.
        return isCapturing();
    }

    public void onUserInteraction() {
        keepScreenOnAwhile();
    }

    /** Keeps the screen on for two minutes; message 3 lets it go. */
    private void keepScreenOnAwhile() {
        // Any pending message 3 is removed first, so the two minutes count from the last call.
        mainHandler.removeMessages(3);
        cameraHost.getCameraActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mainHandler.sendEmptyMessageDelayed(3, SCREEN_ON_DELAY);
    }

    private void resetScreenOn() {
        // The flag is cleared at once and the pending release is dropped.
        mainHandler.removeMessages(3);
        cameraHost.getCameraActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
