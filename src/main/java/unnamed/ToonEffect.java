package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Cel shading: smoothed colours lit in four brightness bands, with ink lines. Also holds the pixel
 * helpers that the other cartoon effects share; every effect returns a new opaque bitmap of the
 * input's size.
 */
public class ToonEffect {

    public Bitmap cartoonize(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = blur(pixels(bitmap), w, h, 2);
        boolean[] edge = edges(px, w, h, 100);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            float scale = (quantize(luma(c), 4) + 32) / (luma(c) + 32f);
            px[i] = edge[i] ? Color.BLACK : rgb((c >> 16 & 255) * scale, (c >> 8 & 255) * scale, (c & 255) * scale);
        }
        return toBitmap(px, w, h);
    }

    static int[] pixels(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        return px;
    }

    static Bitmap toBitmap(int[] px, int w, int h) {
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    /** An opaque colour, each channel clamped to 0..255. */
    static int rgb(float r, float g, float b) {
        return 0xff000000 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    static int clamp(float v) {
        return Math.max(0, Math.min(255, (int) v));
    }

    static int luma(int c) {
        return ((c >> 16 & 255) * 77 + (c >> 8 & 255) * 150 + (c & 255) * 29) >> 8;
    }

    /** The sum of the channels' differences. */
    static int distance(int c, int d) {
        int sum = 0;
        for (int k = 0; k < 24; k += 8) sum += Math.abs((c >> k & 255) - (d >> k & 255));
        return sum;
    }

    /** The nearest of levels evenly spaced values from 0 to 255. */
    static int quantize(int v, int levels) {
        int step = 255 / (levels - 1);
        return Math.min(255, (v + step / 2) / step * step);
    }

    static int posterize(int c, int levels) {
        int out = 0xff000000;
        for (int k = 0; k < 24; k += 8) out |= quantize(c >> k & 255, levels) << k;
        return out;
    }

    /** c moved toward d by t (0 keeps c, 1 gives d). */
    static int mix(int c, int d, float t) {
        int out = 0xff000000;
        for (int k = 0; k < 24; k += 8) out |= clamp((c >> k & 255) + ((d >> k & 255) - (c >> k & 255)) * t) << k;
        return out;
    }

    /** Box blur of radius r, one pass along the rows, then one along the columns. */
    static int[] blur(int[] px, int w, int h, int r) {
        return blurPass(blurPass(px, h, w, r, 1, w), w, h, r, w, 1);
    }

    /** Averages each pixel over r neighbours each side along lines of len pixels, step apart. */
    static int[] blurPass(int[] px, int lines, int len, int r, int step, int stride) {
        int[] out = new int[px.length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                int red = 0, green = 0, blue = 0, n = 0;
                for (int j = Math.max(0, i - r); j <= Math.min(len - 1, i + r); j++, n++) {
                    int c = px[l * stride + j * step];
                    red += c >> 16 & 255;
                    green += c >> 8 & 255;
                    blue += c & 255;
                }
                out[l * stride + i * step] = rgb(red / n, green / n, blue / n);
            }
        }
        return out;
    }

    /** Where the Sobel gradient of the brightness exceeds threshold; the border is never an edge. */
    static boolean[] edges(int[] px, int w, int h, int threshold) {
        int[] l = new int[px.length];
        for (int i = 0; i < px.length; i++) l[i] = luma(px[i]);
        boolean[] edge = new boolean[px.length];
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                int gx = l[i - w + 1] + 2 * l[i + 1] + l[i + w + 1] - l[i - w - 1] - 2 * l[i - 1] - l[i + w - 1];
                int gy = l[i + w - 1] + 2 * l[i + w] + l[i + w + 1] - l[i - w - 1] - 2 * l[i - w] - l[i - w + 1];
                edge[i] = Math.abs(gx) + Math.abs(gy) > threshold;
            }
        }
        return edge;
    }
}
