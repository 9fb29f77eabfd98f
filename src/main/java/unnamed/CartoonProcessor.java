package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

/** Classic cartoon: smoothed colours posterised to six levels a channel, with black ink lines. */
public class CartoonProcessor {

    public CartoonProcessor(Context context) {
    }

    public Bitmap process(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = ToonEffect.blur(ToonEffect.pixels(bitmap), w, h, 2);
        boolean[] edge = ToonEffect.edges(px, w, h, 120);
        for (int i = 0; i < px.length; i++) {
            px[i] = edge[i] ? Color.BLACK : ToonEffect.posterize(px[i], 6);
        }
        return ToonEffect.toBitmap(px, w, h);
    }
}
