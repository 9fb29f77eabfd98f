// SKELETON: to be replaced
package unnamed;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.galrora.zoomcamera.hrt.ZoePhotosActivity;
import java.util.List;
public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<FolderItem> oiyI;
    public OnItemClickListener kHmHs;
    public FolderAdapter(List<FolderItem> list, ZoePhotosActivity activity) { oiyI = list; }
    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) { return null; }
    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {}
    @Override public int getItemCount() { return 0; }
}
