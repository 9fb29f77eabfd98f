package unnamed;

import com.galrora.zoomcamera.hrt.ZamFreePuzzleActivity;

/** The target of a picture chosen in the picker: added as a sticker like the first one. */
public class PickedImageTarget extends StickerTarget {

    public PickedImageTarget(ZamFreePuzzleActivity activity) {
        super(activity);
    }
}
