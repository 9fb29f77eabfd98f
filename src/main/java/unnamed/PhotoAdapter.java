// SKELETON: to be replaced
package unnamed;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.galrora.zoomcamera.gei.ZxcPhotoBean;
import com.galrora.zoomcamera.hrt.ZoePhotosActivity;
import java.util.List;
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public boolean singleMode;
    public Runnable onChangeListener;
    public PhotoAdapter(List<ZxcPhotoBean> list, ZoePhotosActivity activity) {}
    public void dAJq(List<ZxcPhotoBean> list) {}
    public void loadFolder(String path) {}
    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) { return null; }
    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {}
    @Override public int getItemCount() { return 0; }
}
