package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galrora.zoomcamera.hrt.ZmbCartoonActivity;

/**
 * Takes the decoded picture for the cartoon screen: it becomes the original, a mutable copy
 * becomes the sweep's cover, then effect 0 is rendered.
 */
public class CartoonBitmapTarget extends CustomTarget<Bitmap> {

    private final ZmbCartoonActivity activity;

    public CartoonBitmapTarget(ZmbCartoonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        ZmbCartoonActivity.originalBitmap = resource;
        ZmbCartoonActivity.coverBitmap = resource.copy(Bitmap.Config.ARGB_8888, true);
        ZmbCartoonActivity.startRender(activity);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
