package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/** The popup window of an editor picker, around the content that the picker made. */
public class PopupHelper {

    public final Activity activity;
    public final View content;
    public PopupWindow window;

    public PopupHelper(Activity activity, View content) {
        this.activity = activity;
        this.content = content;
    }

    /** Builds the window on first use: as wide as the screen, as high as its content. */
    public void prepare() {
        if (window != null) return;
        window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    /** Only FLAG_LAYOUT_IN_SCREEN (256) is used: on, the popup is placed in the whole screen, bars included. */
    public void setFlag(int flag, boolean on) {
        if (flag == WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN) window.setLayoutInScreenEnabled(on);
    }

    /**
     * Shows the window below anchor, or at the bottom of the activity's window when anchor is null;
     * nothing happens while it is already showing.
     */
    public void tryToShow(View anchor, boolean focusable, boolean outsideTouchable) {
        if (window.isShowing()) return;
        window.setFocusable(focusable);
        window.setOutsideTouchable(outsideTouchable);
        if (anchor == null) {
            window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else {
            window.showAsDropDown(anchor);
        }
    }
}
