/*
 * Reads the pixels, blurs them at radius 1, then for each pixel pushes its colour away from its
 * grey and posterises it into a new bitmap of the same size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/** Pop-art poster: saturation doubled, then three levels a channel, without lines. */
public class CartoonConverter {

    public CartoonConverter(Context context) {
    }

    public Bitmap convert(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = ToonEffect.blur(ToonEffect.pixels(bitmap), w, h, 1);
        for (int i = 0; i < px.length; i++) {
            // Multiplying by 0x010101 copies the luma byte into red, green and blue: a luma of 100
            // gives 0x646464.
            int gray = ToonEffect.luma(px[i]) * 0x010101;
            px[i] = ToonEffect.posterize(ToonEffect.mix(gray, px[i], 2f), 3);
        }
        return ToonEffect.toBitmap(px, w, h);
    }
}
