// SKELETON: to be replaced
package unnamed;
import android.app.Activity;
import com.galrora.zoomcamera.gei.ZxcPhotoBean;
import java.util.LinkedHashMap; import java.util.List; import java.util.Map;
public class ImageLoader {
    public Thread loaderThread = new Thread();
    public void load(Activity activity, Runnable callback) {}
    public Map<String, List<ZxcPhotoBean>> getResult() { return new LinkedHashMap<>(); }
}
