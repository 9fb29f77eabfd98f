/*
 * Gives the puzzle screen a horizontal strip of four grid images read from assets as grid_0.png to
 * grid_3.png. The adapter keeps the chosen index and marks it with a blue background. A tap
 * records the new index, rebinds every item to move the mark, asks the activity to preview the
 * chosen image, then dismisses the popup. The activity can read or set the index through the
 * adapter field.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galrora.zoomcamera.hrt.ZamFreePuzzleActivity;

/** A row of the grid images in assets/grid; a tap selects one, previews it and closes the popup. */
public class GridPicker {

    public final ZamFreePuzzleActivity activity;
    /**
     * A field initialiser runs before the constructor body, so the list can attach the adapter at
     * once.
     */
    public final GridAdapter adapter = new GridAdapter();
    public PopupHelper popupHelper;

    public GridPicker(ZamFreePuzzleActivity activity) {
        this.activity = activity;
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        popupHelper = new PopupHelper(activity, list);
    }

    public void tryToShow(View anchor, boolean focusable, boolean outsideTouchable) {
        popupHelper.tryToShow(anchor, focusable, outsideTouchable);
    }

    public class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * -1 matches no position, so nothing is marked until a tap or setSelectedPosition.
         */
        private int selectedPosition = -1;

        /** The selected grid, -1 for none. */
        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // A quarter of the screen width, e.g. 270 pixels on a 1080-pixel screen, with 8 pixels
            // of padding on each side.
            RecyclerView.ViewHolder holder = FileAdapter.imageHolder(parent, BitmapUtils.getScreenWidth() / 4);
            holder.itemView.setPadding(8, 8, 8, 8);
            return holder;
        }

        /** The selected grid is framed. */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = (ImageView) holder.itemView;
            Uri uri = Uri.parse("file:///android_asset/grid/grid_" + position + ".png");
            imageView.setBackgroundColor(position == selectedPosition ? 0xFF2196F3 : 0);
            Glide.with(imageView).load(uri).into(imageView);
            imageView.setOnClickListener(v -> {
                setSelectedPosition(position);
                // A full rebind is needed because both the previously marked item and the new one
                // change colour.
                notifyDataSetChanged();
                activity.showPreview(uri);
                popupHelper.window.dismiss();
            });
        }

        @Override
        public int getItemCount() {
            // Fixed at four, so the assets grid_0.png to grid_3.png must exist.
            return 4;
        }
    }
}
