// SKELETON: to be replaced
package unnamed;
import android.graphics.drawable.Drawable;
public class DrawableSticker {
    public DrawableSticker(Drawable drawable) {}
}
