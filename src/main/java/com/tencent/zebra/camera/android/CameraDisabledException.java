package com.tencent.zebra.camera.android;

/** The device policy has disabled the camera. */
public class CameraDisabledException extends RuntimeException {
}
