/*
 * Lists folder groups as padded text rows with name, photo count, and a check mark and orange tint
 * on the selected group. Taps go to kHmHs with this adapter, the row view and the row's position.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrora.zoomcamera.hrt.ZoePhotosActivity;

import java.util.List;

/** The folder panel's rows: name and count, the selected one marked. */
public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read at each bind; selection lives in each FolderItem's selected flag, so changing it needs
     * a notify to redraw the mark.
     */
    public List<FolderItem> oiyI;
    /**
     * Must be set before any row is tapped, as the click handler calls it directly.
     */
    public OnItemClickListener kHmHs;

    public FolderAdapter(List<FolderItem> list, ZoePhotosActivity activity) {
        oiyI = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setPadding(32, 32, 32, 32);
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FolderItem item = oiyI.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setText(item.name + " (" + item.photos.size() + ")" + (item.selected ? "  \u2713" : ""));
        // Colour 0 is fully transparent, clearing a tint a recycled row may still carry from a
        // selected group.
        textView.setBackgroundColor(item.selected ? 0xFFFFE0B2 : 0);
        // The position is captured at bind time, so the list must be rebound when items move.
        textView.setOnClickListener(v -> kHmHs.onItemClick(this, v, position));
    }

    @Override
    public int getItemCount() {
        return oiyI.size();
    }
}
