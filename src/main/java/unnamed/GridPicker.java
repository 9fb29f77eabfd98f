// SKELETON: to be replaced
package unnamed;
import android.view.View; import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.galrora.zoomcamera.hrt.ZamFreePuzzleActivity;
public class GridPicker {
    public PopupHelper popupHelper = new PopupHelper();
    public GridAdapter adapter = new GridAdapter();
    public GridPicker(ZamFreePuzzleActivity activity) {}
    public void tryToShow(View anchor, boolean a, boolean b) {}
    public static class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int selected = -1;
        public int getSelectedPosition() { return selected; }
        public void setSelectedPosition(int p) { selected = p; }
        @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) { return null; }
        @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {}
        @Override public int getItemCount() { return 0; }
    }
}
