package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Comic print: four levels a channel with halftone dots (larger where the picture is darker) on a
 * grid of cells, and black ink lines.
 */
public class CartoonTransformer {

    public CartoonTransformer(Context context) {
    }

    public Bitmap transform(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = ToonEffect.blur(ToonEffect.pixels(bitmap), w, h, 1);
        boolean[] edge = ToonEffect.edges(px, w, h, 140);
        int cell = Math.max(4, w / 60);
        int[] out = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            int x = i % w, y = i / w;
            int cx = Math.min(w - 1, x / cell * cell + cell / 2), cy = Math.min(h - 1, y / cell * cell + cell / 2);
            float radius = cell * 0.6f * (255 - ToonEffect.luma(px[cy * w + cx])) / 255f;
            int c = ToonEffect.posterize(px[i], 4);
            boolean dot = (x - cx) * (x - cx) + (y - cy) * (y - cy) < radius * radius;
            out[i] = edge[i] ? Color.BLACK : dot ? ToonEffect.mix(c, Color.BLACK, 0.5f) : c;
        }
        return ToonEffect.toBitmap(out, w, h);
    }
}
