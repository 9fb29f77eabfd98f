/*
 * Handles each picture the camera delivers as JPEG bytes. A task on the activity's executor writes
 * the bytes to a timestamped file and registers it with the gallery, then on the UI thread hides
 * the loader and opens the puzzle editor with the path. The submitted Future is handed back to the
 * activity through setCaptureTask.
 */
package unnamed;

import android.os.Environment;

import com.galrora.zoomcamera.hrt.R;
import com.galrora.zoomcamera.hrt.ZamFreePuzzleActivity;
import com.galrora.zoomcamera.hrt.ZomCameraActivity;

import com.otaliastudios.cameraview.CameraListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves each shot on the screen's executor into the app's camera folder, adds it to the gallery,
 * then hides the loader and opens the editor with it.
 */
public class PictureListener extends CameraListener {

    private final ZomCameraActivity activity;

    public PictureListener(ZomCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] jpeg) {
        ZomCameraActivity.setCaptureTask(activity, ZomCameraActivity.getExecutor(activity).submit(() -> {
            // The folder is built from string resources under external storage, and the
            // millisecond timestamp gives each shot its own file name.
            String path = Environment.getExternalStorageDirectory() + activity.getString(R.string.zom_zrk_com)
                    + activity.getString(R.string.app_name) + activity.getString(R.string.zom_mks)
                    + System.currentTimeMillis() + ".jpg";
            File file = new File(path);
            // Creates the folders on first use, since FileOutputStream does not create missing
            // parent folders.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(jpeg);
            } catch (IOException e) {
                e.printStackTrace();
                activity.hideLoading();
                // On a write failure the gallery step and the editor are both skipped.
                return;
            }
            BitmapUtils.addToGallery(path);
            // Opening the editor and hiding the loader touch the UI, so they are posted back to
            // the main thread.
            activity.runOnUiThread(() -> {
                activity.hideLoading();
                ZamFreePuzzleActivity.launch(activity, path);
            });
        }));
    }
}
