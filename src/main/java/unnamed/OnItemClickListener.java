package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A tap on a list item, as the adapters report it. */
public interface OnItemClickListener {
    void onItemClick(RecyclerView.Adapter<?> adapter, View view, int position);
}
