/*
 * Binds a list of bitmaps into image cells sized from a fifth of the screen width.
 * selectedPosition decides which cell gets the selected state and the yellow background. Taps are
 * passed to itemClickListener with the adapter position.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The row of effect thumbnails; the selected one is framed, and a tap reports its position. */
public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public OnItemClickListener itemClickListener;
    /** The effect shown; effect 0 is the one shown first. */
    public int selectedPosition = 0;
    private final List<Bitmap> thumbnails;

    public ThumbnailAdapter(List<Bitmap> thumbnails) {
        this.thumbnails = thumbnails;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = FileAdapter.imageHolder(parent, BitmapUtils.getScreenWidth() / 5);
        // The 6 px padding leaves a rim where the background colour shows around the bitmap, which
        // is what makes the yellow frame visible.
        holder.itemView.setPadding(6, 6, 6, 6);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        imageView.setImageBitmap(thumbnails.get(position));
        imageView.setSelected(position == selectedPosition);
        imageView.setBackgroundColor(position == selectedPosition ? Color.YELLOW : Color.TRANSPARENT);
        // The position is read at tap time rather than captured at bind time, so it stays right
        // after items shift. Setting selectedPosition triggers no redraw here.
        imageView.setOnClickListener(v -> itemClickListener.onItemClick(this, v, holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return thumbnails.size();
    }
}
