// SKELETON: to be replaced
package unnamed;
import android.content.Context; import android.graphics.Bitmap;
public class CartoonGenerator {
    public CartoonGenerator(Context context) {}
    public Bitmap generate(Bitmap bitmap) { return bitmap; }
}
