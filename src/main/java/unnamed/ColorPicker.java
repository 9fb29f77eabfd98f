/*
 * Builds the swatch row once in the constructor and wraps it in a PopupHelper; callers must set
 * colorListener before showing it, because a tap calls it directly.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.function.IntConsumer;

/** A row of colour swatches; a tap hands its colour to colorListener and closes the popup. */
public class ColorPicker {

    private static final int[] COLORS = {0xFFFFFFFF, 0xFF000000, 0xFFF44336, 0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3};

    public PopupHelper popupHelper;
    public IntConsumer colorListener;

    public ColorPicker(Activity activity) {
        LinearLayout row = new LinearLayout(activity);
        // Each swatch's height is the screen width divided by the six colours, e.g. 180 on a
        // 1080-pixel screen; zero width with weight 1 shares the row equally.
        int size = BitmapUtils.getScreenWidth() / COLORS.length;
        for (int color : COLORS) {
            View swatch = new View(activity);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> {
                colorListener.accept(color);
                popupHelper.window.dismiss();
            });
            row.addView(swatch, new LinearLayout.LayoutParams(0, size, 1));
        }
        popupHelper = new PopupHelper(activity, row);
    }

    public void tryToShow(View anchor, boolean focusable, boolean outsideTouchable) {
        popupHelper.tryToShow(anchor, focusable, outsideTouchable);
    }
}
