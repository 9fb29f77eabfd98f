/*
 * Queries MediaStore for all images, newest first by date added, into an ordered map. Its first
 * key is the all-photos group, and the later keys are parent folder names in the order they first
 * appear. The first load call registers a content observer on the main looper, plus a lifecycle
 * observer that unregisters it on destroy; each later change calls load again with the same
 * activity and callback. Every load runs on a fresh thread and swaps in the whole map with one
 * volatile write. The callback runs on that thread, so UI work in it must be posted.
 */
package unnamed;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.galrora.zoomcamera.gei.ZxcPhotoBean;
import com.galrora.zoomcamera.hrt.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the gallery's photos, newest first, grouped by folder name after the all-photos group.
 * It loads again whenever the images change, until the activity is destroyed.
 */
public class ImageLoader {

    /**
     * Replaced on each load; an older thread may still be running when a change starts a new one.
     */
    public Thread loaderThread;

    /**
     * Volatile so that the map written on the loader thread is seen by the thread calling
     * getResult; it starts empty.
     */
    private volatile Map<String, List<ZxcPhotoBean>> result = new LinkedHashMap<>();
    private ContentObserver observer;

    /** Loads on a new loaderThread, then runs the callback there. */
    public void load(ComponentActivity activity, Runnable callback) {
        // Only the first call registers, so repeated loads do not pile up observers.
        if (observer == null) {
            observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    load(activity, callback);
                }
            };
            activity.getContentResolver().registerContentObserver(Media.EXTERNAL_CONTENT_URI, true, observer);
            activity.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    activity.getContentResolver().unregisterContentObserver(observer);
                }
            });
        }
        loaderThread = new Thread(() -> {
            result = query(activity);
            callback.run();
        });
        loaderThread.start();
    }

    public Map<String, List<ZxcPhotoBean>> getResult() {
        return result;
    }

    private static Map<String, List<ZxcPhotoBean>> query(ComponentActivity activity) {
        Map<String, List<ZxcPhotoBean>> groups = new LinkedHashMap<>();
        List<ZxcPhotoBean> all = new ArrayList<>();
        // Put in first so that the linked map keeps the all-photos group ahead of every folder.
        groups.put(activity.getString(R.string.zom_f10), all);
        Uri uri = Media.EXTERNAL_CONTENT_URI;
        String[] columns = {Media.DATA, Media.DISPLAY_NAME, Media.DATE_ADDED, Media.WIDTH, Media.HEIGHT, Media.SIZE, Media.MIME_TYPE};
        try (Cursor c = activity.getContentResolver().query(uri, columns, null, null, Media.DATE_ADDED + " DESC")) {
            // A null cursor leaves only the empty all-photos group.
            while (c != null && c.moveToNext()) {
                // Column indexes follow the projection order: 0 is the path, 1 the display name, 2
                // the date added, and so on; duration is passed as 0.
                ZxcPhotoBean photo = new ZxcPhotoBean(c.getString(1), c.getString(0), c.getLong(2),
                        c.getInt(3), c.getInt(4), c.getLong(5), 0, c.getString(6));
                all.add(photo);
                // Groups by the folder's own name, not its full path, so two folders with the same
                // name in different places share one group.
                String folder = new File(photo.path).getParentFile().getName();
                groups.computeIfAbsent(folder, k -> new ArrayList<>()).add(photo);
            }
        }
        return groups;
    }
}
