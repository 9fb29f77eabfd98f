/*
 * Shows a list of files as square thumbnails a third of the screen wide, loaded by Glide; a tap
 * starts the viewer with the file's absolute path under the zoe_imagePath extra. The static
 * imageHolder builds the same centre-cropped square ImageView at any size, and the grid picker
 * uses it too.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galrora.zoomcamera.hrt.ZkaViewImageActivity;

import java.io.File;
import java.util.List;

/** The saved works on the home screen; a tap opens the file in the viewer. */
public class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read at every bind and count, so whoever replaces or changes the list must notify the
     * adapter.
     */
    public List<File> files;

    public FileAdapter(List<File> files) {
        this.files = files;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A third of the screen width, e.g. 360 pixels on a 1080-pixel screen, with an 8-pixel
        // margin on each side.
        RecyclerView.ViewHolder holder = imageHolder(parent, BitmapUtils.getScreenWidth() / 3);
        ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(8, 8, 8, 8);
        return holder;
    }

    /** A holder for a square image of the given size, cropped to fill it; the lists share it. */
    public static RecyclerView.ViewHolder imageHolder(ViewGroup parent, int size) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An anonymous subclass because RecyclerView.ViewHolder is abstract; the ImageView is the
        // whole item view.
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        File file = files.get(position);
        ImageView imageView = (ImageView) holder.itemView;
        Glide.with(imageView).load(file).into(imageView);
        // Set on every bind so that a recycled view opens the file it now shows, not the one it
        // showed before.
        imageView.setOnClickListener(v -> {
            Context context = v.getContext();
            context.startActivity(new Intent(context, ZkaViewImageActivity.class)
                    .putExtra("zoe_imagePath", file.getAbsolutePath()));
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }
}
