/*
 * Stand-in for the scanner module's CameraManager: the camera is a device that is not here, so
 * this only says whether a preview is open. Frames reach the screen through
 * BaseCaptureActivity.decodeFrame.
 */
package com.google.zxing.client.android.camera;

public class CameraManager {

    public boolean previewing;
}
