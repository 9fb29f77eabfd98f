/*
 * Shows a grid of photo beans, either the full list or only those in one parent folder. A tap adds
 * or removes the photo in the static PhotoStore.photos list, where photos are matched by path.
 * Binding reads that shared list to tint the selected cells, so each accepted tap redraws the
 * whole grid and then runs onChangeListener.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galrora.zoomcamera.gei.ZxcPhotoBean;
import com.galrora.zoomcamera.hrt.ZoePhotosActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The photo grid; a tap selects or unselects the photo in PhotoStore. */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When true, picking a new photo replaces the whole selection, so at most one stays selected.
     * When false, the activity's maxCount caps the selection size.
     */
    public boolean singleMode;
    /** Run after each change of the selection. */
    public Runnable onChangeListener;

    private final ZoePhotosActivity activity;
    private List<ZxcPhotoBean> all;
    /**
     * all holds the full list. shown is what the grid binds: either the same list object as all,
     * or a filtered copy built by loadFolder.
     */
    private List<ZxcPhotoBean> shown;

    public PhotoAdapter(List<ZxcPhotoBean> list, ZoePhotosActivity activity) {
        this.activity = activity;
        all = shown = list;
    }

    /** Shows the whole list. */
    public void dAJq(List<ZxcPhotoBean> list) {
        all = shown = list;
        notifyDataSetChanged();
    }

    /** Shows only the photos of that folder; null shows them all. */
    public void loadFolder(String path) {
        shown = new ArrayList<>();
        for (ZxcPhotoBean photo : all) {
            // Compares the photo file's parent path as a string, e.g. /a/b/c.jpg has parent /a/b,
            // so loadFolder("/a/b") keeps it but loadFolder("/a") does not.
            if (path == null || path.equals(new File(photo.path).getParent())) {
                shown.add(photo);
            }
        }
        notifyDataSetChanged();
    }

    /** The photo's place in PhotoStore, matched by path, or -1. */
    private static int indexOf(ZxcPhotoBean photo) {
        for (int i = 0; i < PhotoStore.count(); i++) {
            // Matching by path rather than by identity lets a bean from another list count as the
            // same selected photo.
            if (PhotoStore.photos.get(i).path.equals(photo.path)) {
                return i;
            }
        }
        return -1;
    }

    private void toggle(ZxcPhotoBean photo) {
        int index = indexOf(photo);
        if (index >= 0) {
            PhotoStore.photos.remove(index);
        }
        else if (singleMode) {
            PhotoStore.photos.clear();
            PhotoStore.photos.add(photo);
        }
        else if (PhotoStore.count() < activity.maxCount) {
            PhotoStore.photos.add(photo);
        }
        else {
            return;
        }
        // The whole grid is refreshed because other cells' tint can change too, e.g. in single
        // mode the previously selected photo loses its tint.
        notifyDataSetChanged();
        onChangeListener.run();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each cell is sized from a third of the screen width.
        return FileAdapter.imageHolder(parent, BitmapUtils.getScreenWidth() / 3);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ZxcPhotoBean photo = shown.get(position);
        ImageView imageView = (ImageView) holder.itemView;
        Glide.with(imageView).load(photo.path).into(imageView);
        // A selected photo is tinted.
        if (indexOf(photo) >= 0) {
            imageView.setColorFilter(0x99FF9800);
        }
        else {
            imageView.clearColorFilter();
        }
        // The lambda captures the bean bound at this time, so a tap toggles the photo this cell
        // currently shows.
        imageView.setOnClickListener(v -> toggle(photo));
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }
}
