// SKELETON: to be replaced
package unnamed;
import com.galrora.zoomcamera.hrt.ZomCameraActivity;
import com.otaliastudios.cameraview.CameraListener;
public class ErrorListener extends CameraListener {
    public ErrorListener(ZomCameraActivity activity) {}
}
