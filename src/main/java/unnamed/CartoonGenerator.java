package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

/** Colouring book: fine ink lines over a pale, strongly smoothed wash of five levels a channel. */
public class CartoonGenerator {

    public CartoonGenerator(Context context) {
    }

    public Bitmap generate(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = ToonEffect.pixels(bitmap);
        boolean[] edge = ToonEffect.edges(ToonEffect.blur(px, w, h, 1), w, h, 80);
        int[] wash = ToonEffect.blur(px, w, h, 4);
        for (int i = 0; i < px.length; i++) {
            px[i] = edge[i] ? Color.DKGRAY : ToonEffect.mix(ToonEffect.posterize(wash[i], 5), Color.WHITE, 0.55f);
        }
        return ToonEffect.toBitmap(px, w, h);
    }
}
