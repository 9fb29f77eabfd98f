package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** A picture on the sticker view at its natural size; x and y place its top left corner. */
public class DrawableSticker {

    public final Drawable drawable;
    public float x, y;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public boolean contains(float px, float py) {
        return px >= x && py >= y && px < x + drawable.getIntrinsicWidth() && py < y + drawable.getIntrinsicHeight();
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(x, y);
        drawable.draw(canvas);
        canvas.restore();
    }
}
