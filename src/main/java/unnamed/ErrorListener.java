/*
 * Handles camera view errors on the camera screen by hiding the activity's loader and showing the
 * camera_error text as a toast.
 */
package unnamed;

import com.galrora.zoomcamera.hrt.R;
import com.galrora.zoomcamera.hrt.ZomCameraActivity;
import com.otaliastudios.cameraview.CameraListener;

/** A camera error hides the loader and tells the user. */
public class ErrorListener extends CameraListener {

    private final ZomCameraActivity activity;

    public ErrorListener(ZomCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraError(Exception error) {
        // hideLoading posts to the UI thread, so this works on whatever thread the error arrives.
        activity.hideLoading();
        ToastUtils.showToast(R.string.camera_error);
    }
}
