/*
 * A process-wide singleton that owns the one Android camera device and works out the camera count
 * and the first back and front camera ids. openCamera either opens a device for the requested id
 * or reconnects to the cached one and reapplies its saved parameters. release either closes the
 * device or, inside the keep-alive window set by keepAlive or setKeepAliveTime, only stops the
 * preview and posts a delayed MSG_RELEASE to a handler on its own thread. Every open and release
 * records the calling stack in a short shared history, which is dumped when a double open happens.
 * setMockCameras replaces the hardware with given infos and devices.
 */
package com.tencent.zebra.camera.android;

import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.zebra.camera.DeviceConfig;
import com.tencent.zebra.camera.gallery.config.BuildFlags;
import com.tencent.zebra.camera.trace.TimeLogger;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CameraDeviceManager {
    private static CameraDeviceManager sHolder;
    /**
     * -1 means no device is cached; it is set only after a successful open.
     */
    private int currentCameraId;
    private CameraProxy camera;
    private Camera.Parameters parameters;
    private int numberOfCameras;
    /**
     * Holds Camera.CameraInfo elements. It is null when BuildFlags reports no camera-info API, and
     * then getCameraInfos returns null.
     */
    private final Object[] cameraInfos;
    private int backCameraId;
    private int frontCameraId;
    /**
     * True from a successful openCamera until the next release, including a deferred release.
     */
    boolean isOpened;
    private Handler handler;
    /**
     * Wall-clock millisecond time before which release only stops the preview; every open resets
     * it to 0.
     */
    private long releaseTime;
    private static final boolean ENABLED = true;
    private static final String TAG = "CameraHolder";
    private static final int RELEASE_DELAY_MS = 3000;
    private static final int MSG_RELEASE = 1;
    /**
     * Shared by all instances and trimmed in recordState, so it holds at most 11 records.
     */
    private static ArrayList<CameraStateRecord> stateHistory = new ArrayList<>();
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    private static Object[] mockCameraInfos = null;
    private static CameraProxy[] mockCameras = null;

    /**
     * Without the camera-info API the ids are fixed: back is 0, and front is 1 only when
     * DeviceConfig reports a front camera.
     */
    private CameraDeviceManager() {
        super();
        this.currentCameraId = -1;
        this.backCameraId = -1;
        this.frontCameraId = -1;
        HandlerThread thread = new HandlerThread("CameraHolder");
        thread.start();
        this.handler = new ReleaseHandler(this, thread.getLooper());
        if(!BuildFlags.hasCameraInfoApi) {
            if(DeviceConfig.getInstance().hasFrontCamera()) {
                this.numberOfCameras = 2;
                this.frontCameraId = 1;
                this.backCameraId = 0;
            } else {
                this.backCameraId = 0;
                this.numberOfCameras = 1;
            }

            this.cameraInfos = null;
        } else {
            if(mockCameraInfos != null) {
                this.numberOfCameras = mockCameraInfos.length;
                this.cameraInfos = mockCameraInfos;
            } else {
                this.numberOfCameras = Camera.getNumberOfCameras();
                if(DeviceConfig.getInstance().isSingleCameraForced()) {
                    this.numberOfCameras = 1;
                }
                
                // Guards against a negative count coming back from the platform, so the array
                // below always gets a length of at least zero.
                if(this.numberOfCameras < 0) {
                    this.numberOfCameras = 1;
                }

                this.cameraInfos = new Camera.CameraInfo[this.numberOfCameras];
             
                if(Build.VERSION.SDK_INT >= 9) {
                    for(int index = 0; index < this.numberOfCameras; ++index) {
                        this.cameraInfos[index] = new Camera.CameraInfo();
                        Camera.getCameraInfo(index, (Camera.CameraInfo) this.cameraInfos[index]);
                    }
                }
            }

            // Example: facings [front, back, back] give frontCameraId 0 and backCameraId 1, and
            // index 2 is ignored.
            for(int index = 0; index < this.numberOfCameras; ++index) {
                Object cameraInfo = this.cameraInfos[index];
                // The first camera of each facing wins.
                if(this.backCameraId == -1 && ((Camera.CameraInfo)cameraInfo).facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    this.backCameraId = index;
                } else if(this.frontCameraId == -1 && ((Camera.CameraInfo)cameraInfo).facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    this.frontCameraId = index;
                }
            }
        }

    }

    /**
     * Stores the time, the id, the device's toString (or "(null)") and the current thread's stack
     * as strings.
     */
    private static synchronized void recordState(int cameraId, CameraProxy device) {
       
    	CameraStateRecord record = new CameraStateRecord();
        record.time = System.currentTimeMillis();
        record.cameraId = cameraId;
        if(device == null) {
            record.device = "(null)";
        } else {
            record.device = device.toString();
        }

        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        String[] stacksDesc = new String[stacks.length];

        for(int index = 0; index < stacks.length; ++index) {
            stacksDesc[index] = stacks[index].toString();
        }

        record.stack = stacksDesc;
        // The oldest record is removed before adding only when there are more than 10, so the list
        // settles at 11 entries.
        if(stateHistory.size() > 10) {
            stateHistory.remove(0);
        }

        stateHistory.add(record);
    }

    /**
     * Logs the records newest first; each one's index is its position in the list.
     */
    private static synchronized void dumpStateHistory() {
        for(int i = stateHistory.size() - 1; i >= 0; --i) {
            CameraStateRecord record = stateHistory.get(i);
            TimeLogger.debug("CameraHolder", "State " + i + " at " + DATE_FORMAT.format(new Date(record.time)));
            TimeLogger.debug("CameraHolder", "mCameraId = " + record.cameraId + ", mCameraDevice = " + record.device);
            TimeLogger.debug("CameraHolder", "Stack:");

            for(int line = 0; line < record.stack.length; ++line) {
                TimeLogger.debug("CameraHolder", "  " + record.stack[line]);
            }
        }

    }

    public static synchronized CameraDeviceManager getInstance() {
        if(sHolder == null) {
            sHolder = new CameraDeviceManager();
        }

        return sHolder;
    }

    /**
     * Always builds a new singleton, even if one exists. Passing null infos sends the new instance
     * back to probing the hardware.
     */
    public static void setMockCameras(Camera.CameraInfo[] infos, CameraProxy[] cameras) {
        mockCameraInfos = infos;
        mockCameras = cameras;
        sHolder = new CameraDeviceManager();
    }

    public int getNumberOfCameras() {
        return this.numberOfCameras;
    }

    public Camera.CameraInfo[] getCameraInfos() {
        return (Camera.CameraInfo[]) this.cameraInfos;
    }

    /**
     * Precondition: the device is not already open. The state is recorded and the double open is
     * logged and dumped before the assertion checks this.
     */
    public synchronized CameraProxy openCamera(int cameraId) {
        recordState(cameraId, this.camera);
        if(this.isOpened) {
            TimeLogger.warn("CameraHolder", "double open");
            dumpStateHistory();
        }

        CameraUtil.assertTrue(!this.isOpened);
        // A device cached for a different id is released before opening; the same id is reused
        // through reconnect below.
        if(this.camera != null && this.currentCameraId != cameraId) {
            this.camera.release();
            this.camera = null;
            this.currentCameraId = -1;
        }

        if(this.camera == null) {
            try {
                TimeLogger.info("CameraHolder", "open camera " + cameraId);

                if(mockCameraInfos == null) {
                    this.camera = CameraFactory.getInstance().open(cameraId);
                } else {
                    if(mockCameras == null) {
                        throw new MyCamExceptipon(30004, new RuntimeException("mMockCamera == null"));
                    }

                    this.camera = mockCameras[cameraId];
                }

                this.currentCameraId = cameraId;
            } catch (RuntimeException exception) {
                TimeLogger.error("CameraHolder", "fail to connect Camera", exception);
                throw new MyCamExceptipon(30005, new CameraHardwareException(exception));
            }

            if(this.camera == null) {
                throw new MyCamExceptipon(30004, new RuntimeException("mMockCamera == null"));
            }

            // These parameters are kept so that a later reconnect of the same device can reapply
            // them.
            this.parameters = this.camera.getParameters();
        } else {
            try {
                this.camera.reconnect();
            } catch (IOException exception) {
                TimeLogger.warn("CameraHolder", "reconnect failed.");
                throw new MyCamExceptipon(30005, new CameraHardwareException(exception));
            }

            this.camera.setParameters(this.parameters);
        }

        this.isOpened = true;
        // Removes any pending MSG_RELEASE and clears the keep-alive window, so a release scheduled
        // earlier does not act on the reopened device.
        this.handler.removeMessages(MSG_RELEASE);
        this.releaseTime = 0L;
        return this.camera;
    }

    /**
     * Returns null when the device is already open, or when opening fails with a hardware cause on
     * a non-"eng" build. Other MyCamExceptipon errors are rethrown, and on "eng" builds a hardware
     * failure is rethrown as code 30004.
     */
    public synchronized CameraProxy tryOpenCamera(int cameraId) {
        CameraProxy device = null;
        try {
            if(!this.isOpened) {
                device = openCamera(cameraId);
            }
        } catch (MyCamExceptipon exception) {
            if(!(exception.getCause() instanceof CameraHardwareException)) {
                throw exception;
            }

            if("eng".equals(Build.TYPE)) {
                throw new MyCamExceptipon(30004, new RuntimeException(exception.getCause()));
            }
        }

        return device;
    }

    /**
     * Example: keepAlive at t=1000 sets releaseTime to 4000. A release at t=2500 stops the preview
     * and posts MSG_RELEASE with a 1500 ms delay; a release at 4000 or later closes the device at
     * once.
     */
    public synchronized void release() {
        recordState(this.currentCameraId, this.camera);
        if(this.camera != null) {
            long now = System.currentTimeMillis();
            if(now < this.releaseTime) {
                if(this.isOpened) {
                    this.isOpened = false;
                    this.camera.stopPreview();
                }

                this.handler.sendEmptyMessageDelayed(MSG_RELEASE, this.releaseTime - now);
            } else {
                this.isOpened = false;
                this.camera.release();
                this.camera = null;
                this.parameters = null;
                this.currentCameraId = -1;
            }
        }

    }

    /**
     * Opens a 3000 ms keep-alive window measured from now.
     */
    public void keepAlive() {
        this.setKeepAliveTime(RELEASE_DELAY_MS);
    }

    public synchronized void setKeepAliveTime(int keepAliveMs) {
        this.releaseTime = System.currentTimeMillis() + (long)keepAliveMs;
    }

    public int getBackCameraId() {
        return this.backCameraId;
    }

    public int getFrontCameraId() {
        return this.frontCameraId;
    }

    /**
     * Static lookup on the singleton; it returns false until getInstance or setMockCameras has
     * created one.
     */
    public static boolean isFrontCamera(int cameraId) {
        boolean isFrontCamera;
        if(sHolder != null && sHolder.frontCameraId == cameraId) {
            isFrontCamera = true;
        } else {
            isFrontCamera = false;
        }

        return isFrontCamera;
    }
}
