package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galrora.zoomcamera.hrt.ZamFreePuzzleActivity;

/** Adds the loaded picture to the editor as a new sticker. */
public class StickerTarget extends CustomTarget<Bitmap> {

    public final ZamFreePuzzleActivity activity;

    public StickerTarget(ZamFreePuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        activity.setStickerBitmap(resource);
    }

    /** Cleared only when the editor closes, together with its stickers. */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
