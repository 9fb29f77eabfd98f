// SKELETON: to be replaced
package unnamed;
import android.content.Context; import android.graphics.Bitmap;
public class CartoonConverter {
    public CartoonConverter(Context context) {}
    public Bitmap convert(Bitmap bitmap) { return bitmap; }
}
