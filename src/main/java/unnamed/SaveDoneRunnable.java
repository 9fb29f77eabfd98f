// SKELETON: to be replaced
package unnamed;
import com.galrora.zoomcamera.hrt.ZamFreePuzzleActivity;
public class SaveDoneRunnable implements Runnable {
    public SaveDoneRunnable(ZamFreePuzzleActivity activity) {}
    @Override public void run() {}
}
