// SKELETON: to be replaced
package unnamed;
import android.content.Context; import android.graphics.Bitmap;
public class CartoonTransformer {
    public CartoonTransformer(Context context) {}
    public Bitmap transform(Bitmap bitmap) { return bitmap; }
}
