package unnamed;

import com.galrora.zoomcamera.gei.ZxcPhotoBean;

import java.io.File;
import java.util.ArrayList;

/** One group of the folder panel. */
public class FolderItem {

    public String name;
    /** The folder of all its photos, or null (all) when they span several folders or there are none. */
    public String path;
    public boolean selected;
    public ArrayList<ZxcPhotoBean> photos;

    public FolderItem(String name, ArrayList<ZxcPhotoBean> photos) {
        this.name = name;
        this.photos = photos;
        for (int i = 0; i < photos.size(); i++) {
            String parent = new File(photos.get(i).path).getParent();
            if (i > 0 && !parent.equals(path)) {
                path = null;
                break;
            }
            path = parent;
        }
    }
}
