// SKELETON: to be replaced
package unnamed;
import android.animation.AnimatorListenerAdapter;
import com.galrora.zoomcamera.hrt.ZoePhotosActivity;
public class PanelAnimatorListener extends AnimatorListenerAdapter {
    public PanelAnimatorListener(ZoePhotosActivity activity) {}
}
