/*
 * Listens to the folder panel's hide animation and, when it ends, sets the panel from the
 * activity's static getter to GONE, so it no longer takes space or touches.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.galrora.zoomcamera.hrt.ZoePhotosActivity;

/** Hides the folder panel when its hide animation ends. */
public class PanelAnimatorListener extends AnimatorListenerAdapter {

    private final ZoePhotosActivity activity;

    public PanelAnimatorListener(ZoePhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Also runs after a cancel, since a cancelled animator still reports its end.
        ZoePhotosActivity.getFolderPanel(activity).setVisibility(View.GONE);
    }
}
