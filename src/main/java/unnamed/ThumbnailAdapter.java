// SKELETON: to be replaced
package unnamed;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;
public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public OnItemClickListener itemClickListener;
    public int selectedPosition;
    public ThumbnailAdapter(List<Bitmap> list) {}
    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) { return null; }
    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {}
    @Override public int getItemCount() { return 0; }
}
