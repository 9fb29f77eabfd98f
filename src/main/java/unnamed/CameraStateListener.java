// SKELETON: to be replaced
package unnamed;
import com.galrora.zoomcamera.hrt.ZomCameraActivity;
import com.otaliastudios.cameraview.CameraListener;
public class CameraStateListener extends CameraListener {
    public CameraStateListener(ZomCameraActivity activity) {}
}
