package unnamed;

import com.galrora.zoomcamera.gei.ZxcPhotoBean;

import java.util.ArrayList;
import java.util.List;

/** The photos selected in the picker, shared with the screens it opens. */
public class PhotoStore {

    public static final List<ZxcPhotoBean> photos = new ArrayList<>();

    public static int count() {
        return photos.size();
    }
}
