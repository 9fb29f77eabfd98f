// SKELETON: to be replaced
package unnamed;
import com.galrora.zoomcamera.gei.ZxcPhotoBean;
import java.util.ArrayList; import java.util.List;
public class PhotoStore {
    public static final List<ZxcPhotoBean> photos = new ArrayList<>();
    public static int count() { return photos.size(); }
}
