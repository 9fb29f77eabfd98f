/*
 * Scrolls a list smoothly to its first item, doing nothing when the activity is finishing, the
 * list has no adapter or the adapter is empty.
 */
package unnamed;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

/** Brings the newest saved image, the list's first, into view. */
public class ScrollRunnable implements Runnable {

    private final Activity activity;
    private final RecyclerView list;

    public ScrollRunnable(Activity activity, RecyclerView list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || list.getAdapter() == null || list.getAdapter().getItemCount() == 0) return;
        list.smoothScrollToPosition(0);
    }
}
