// SKELETON: to be replaced
package unnamed;
import android.content.Context; import android.graphics.Bitmap;
public class CartoonRenderer {
    public CartoonRenderer(Context context) {}
    public Bitmap render(Bitmap bitmap) { return bitmap; }
}
