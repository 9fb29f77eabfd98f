// SKELETON: to be replaced
package unnamed;
import android.graphics.Bitmap;
public class ToonEffect {
    public Bitmap cartoonize(Bitmap bitmap) { return bitmap; }
}
