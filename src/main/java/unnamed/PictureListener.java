// SKELETON: to be replaced
package unnamed;
import com.galrora.zoomcamera.hrt.ZomCameraActivity;
import com.otaliastudios.cameraview.CameraListener;
public class PictureListener extends CameraListener {
    public PictureListener(ZomCameraActivity activity) {}
}
