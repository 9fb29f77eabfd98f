package unnamed;

import com.galrora.zoomcamera.hrt.R;
import com.galrora.zoomcamera.hrt.ZcbMainActivity;

/**
 * Run when the home screen comes back from another screen: brings the newest saved image into
 * view again, after the same 534 ms as the first scroll unless immediate. release() cancels a
 * scroll that has not run yet.
 */
public class PreviewTask {

    private final ZcbMainActivity activity;
    private final boolean scroll;
    private final boolean immediate;
    private Runnable pending;

    public PreviewTask(ZcbMainActivity activity, boolean scroll, boolean immediate) {
        this.activity = activity;
        this.scroll = scroll;
        this.immediate = immediate;
    }

    public void start() {
        if (!scroll) return;
        pending = new ScrollRunnable(activity, activity.findViewById(R.id.rr_save_image));
        activity.getHandler().postDelayed(pending, immediate ? 0 : 534);
    }

    public void release() {
        if (pending != null) activity.getHandler().removeCallbacks(pending);
        pending = null;
    }
}
