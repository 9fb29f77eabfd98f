package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Flat paint: twice, each pixel becomes the mean of the pixels within two steps whose colour is
 * close to its own (so regions flatten and their borders stay sharp), at eight levels a channel.
 */
public class CartoonRenderer {

    public CartoonRenderer(Context context) {
    }

    public Bitmap render(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = ToonEffect.pixels(bitmap);
        for (int pass = 0; pass < 2; pass++) {
            int[] out = new int[px.length];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int c = px[y * w + x], red = 0, green = 0, blue = 0, n = 0;
                    for (int v = Math.max(0, y - 2); v <= Math.min(h - 1, y + 2); v++) {
                        for (int u = Math.max(0, x - 2); u <= Math.min(w - 1, x + 2); u++) {
                            int d = px[v * w + u];
                            if (ToonEffect.distance(c, d) < 80) {
                                red += d >> 16 & 255;
                                green += d >> 8 & 255;
                                blue += d & 255;
                                n++;
                            }
                        }
                    }
                    out[y * w + x] = ToonEffect.posterize(ToonEffect.rgb(red / n, green / n, blue / n), 8);
                }
            }
            px = out;
        }
        return ToonEffect.toBitmap(px, w, h);
    }
}
