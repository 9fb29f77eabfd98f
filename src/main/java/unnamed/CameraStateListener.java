/*
 * Ties the camera screen's capture button to the camera's open state, looking the button up by id
 * on every open and close event.
 */
package unnamed;

import com.galrora.zoomcamera.hrt.R;
import com.galrora.zoomcamera.hrt.ZomCameraActivity;
import com.otaliastudios.cameraview.CameraListener;

/** Enables the capture button only while the camera is open. */
public class CameraStateListener extends CameraListener {

    private final ZomCameraActivity activity;

    public CameraStateListener(ZomCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraOpened() {
        activity.findViewById(R.id.zxc_capture_button).setEnabled(true);
    }

    @Override
    public void onCameraClosed() {
        // The button stays disabled from a close until the next open event enables it again.
        activity.findViewById(R.id.zxc_capture_button).setEnabled(false);
    }
}
