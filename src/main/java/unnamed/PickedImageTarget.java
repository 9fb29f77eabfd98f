// SKELETON: to be replaced
package unnamed;
import com.galrora.zoomcamera.hrt.ZamFreePuzzleActivity;
public class PickedImageTarget extends StickerTarget {
    public PickedImageTarget(ZamFreePuzzleActivity activity) { super(activity); }
}
