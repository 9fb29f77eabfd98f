// SKELETON: to be replaced
package unnamed;
import com.galrora.zoomcamera.gei.ZxcPhotoBean;
import java.util.ArrayList;
public class FolderItem {
    public String name; public String path; public boolean selected;
    public FolderItem(String name, ArrayList<ZxcPhotoBean> photos) { this.name = name; }
}
