// Stand-in for the camera library and the camera device, which are not available here.
package com.otaliastudios.cameraview;

/**
 * Receives the camera's events on the main thread; each callback does nothing unless overridden.
 */
public abstract class CameraListener {

    public void onCameraOpened() {
    }

    public void onCameraClosed() {
    }

    public void onPictureTaken(byte[] jpeg) {
    }

    public void onCameraError(Exception error) {
    }
}
