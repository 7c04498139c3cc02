/*
 * Background thread that opens the camera and takes the module from open to running preview,
 * reporting each stage to the main handler by number. It sends 9 once parameters are set, then 10
 * after the preview starts and 5 to begin rotation polling; hardware failure sends 11 and a
 * disabled camera sends 12. Other failures go to the event handler as 5006 or 5007. cancel() sets
 * a volatile flag that is checked between steps, so a cancelled open stops at the next check but
 * does not undo a step already taken.
 */
package com.tencent.zebra.camera.android;

import android.os.SystemClock;

import com.tencent.zebra.util.log.Logger;

class CameraOpenThread extends Thread {
    private volatile boolean cancelled;
    final CameraModule module;

    CameraOpenThread(CameraModule cameramodule) {
        this.module = cameramodule;
    }

    public void cancel() {
        this.cancelled = true;
    }

    @Override
    public void run() {
        try {
            if (!this.cancelled) {
                Logger.log("TencentModule", "[PhotoModule][run] trying open camera once");
                // A null device is only logged, and parameters then keep their earlier value.
                this.module.cameraDevice = AppInitializer.openCamera(this.module.cameraHost.getCameraActivity(), this.module.cameraId);
                if (this.module.cameraDevice == null) {
                    Logger.log("TencentModule", "[PhotoModule][run] trying open camera once but get null");
                } else {
                    Logger.log("TencentModule", "[PhotoModule][run] trying open camera once and get it!");
                    this.module.parameters = this.module.cameraDevice.getParameters();
                }
                // Waits until the module opens cameraReadyCondition, so capabilities are read only
                // after that signal.
                this.module.cameraReadyCondition.block();
                this.module.initializeCapabilities();
                // The focus manager is built only on the first open, so a reopen keeps the
                // existing one.
                if (this.module.focusManager == null) {
                    this.module.initializeFocusManager();
                }
                if (!this.cancelled) {
                    this.module.setCameraParameters(CameraModule.UPDATE_PARAM_ALL);
                    this.module.mainHandler.sendEmptyMessage(9);
                    if (!this.cancelled) {
                        finishOpening();
                    }
                }
            }
        } catch (CameraHardwareException e) {
            this.module.mainHandler.sendEmptyMessage(11);
        } catch (CameraDisabledException e) {
            this.module.mainHandler.sendEmptyMessage(12);
        } catch (AssertionError e) {
            if (this.module.eventHandler != null) {
                this.module.eventHandler.sendEmptyMessage(5007);
            }
        } catch (MyCamExceptipon e) {
            // openCamera hands a hardware failure on wrapped in this exception.
            if (e.getCause() instanceof CameraHardwareException) {
                this.module.mainHandler.sendEmptyMessage(11);
            } else if (this.module.eventHandler != null) {
                this.module.eventHandler.sendEmptyMessage(5006);
            }
        }
    }

    private void finishOpening() {
        this.module.startPreview();
        this.module.mainHandler.sendEmptyMessage(10);
        // Stamped before message 5 so that MainMessageHandler's five-second rotation-polling
        // window counts from the moment the preview starts.
        this.module.rotationCheckStartTime = SystemClock.uptimeMillis();
        this.module.mainHandler.sendEmptyMessage(5);
    }
}
