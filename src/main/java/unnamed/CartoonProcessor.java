// SKELETON: to be replaced
package unnamed;
import android.content.Context; import android.graphics.Bitmap;
public class CartoonProcessor {
    public CartoonProcessor(Context context) {}
    public Bitmap process(Bitmap bitmap) { return bitmap; }
}
