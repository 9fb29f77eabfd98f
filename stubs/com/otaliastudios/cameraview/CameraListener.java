// SKELETON: to be replaced
package com.otaliastudios.cameraview;
public abstract class CameraListener {
    public void onCameraOpened() {}
    public void onCameraClosed() {}
    public void onPictureTaken(byte[] jpeg) {}
    public void onCameraError(Exception error) {}
}
