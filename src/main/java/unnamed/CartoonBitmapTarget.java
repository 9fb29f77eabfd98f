// SKELETON: to be replaced
package unnamed;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull; import androidx.annotation.Nullable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galrora.zoomcamera.hrt.ZmbCartoonActivity;
public class CartoonBitmapTarget extends CustomTarget<Bitmap> {
    public CartoonBitmapTarget(ZmbCartoonActivity activity) {}
    @Override public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {}
    @Override public void onLoadCleared(@Nullable Drawable placeholder) {}
}
