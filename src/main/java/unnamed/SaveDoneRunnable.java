package unnamed;

import com.galrora.zoomcamera.hrt.R;
import com.galrora.zoomcamera.hrt.ZamFreePuzzleActivity;

/** Run on the main thread after a gallery save: tells the user and unlocks the stickers. */
public class SaveDoneRunnable implements Runnable {

    public final ZamFreePuzzleActivity activity;

    public SaveDoneRunnable(ZamFreePuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtils.showToast(R.string.saved_to_album);
        activity.setStickerLocked(false);
    }
}
