/*
 * Turns a loaded photo into cartoon-style variants and lets the user save or share the current
 * one. initView asks Glide for a screen-width bitmap and hands it to a target built with this
 * activity. startRender computes effect 0 on the single worker thread and then, on the main
 * thread, adds a SweepView that wipes a white cover off the result before the thumbnail strip is
 * built. Each thumbnail tap renders effect i through applyEffect, which caches results per index,
 * and the save and share buttons write whatever cartoonBitmap holds last. The static bitmaps are
 * the state shared by the worker, the activity and the sweep view.
 */
package com.galrora.zoomcamera.hrt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import unnamed.CartoonConverter;
import unnamed.CartoonGenerator;
import unnamed.ThumbnailAdapter;
import unnamed.CartoonRenderer;
import unnamed.CartoonProcessor;
import com.bumptech.glide.Glide;
import unnamed.ToastUtils;
import unnamed.BaseActivity;
import unnamed.CartoonTransformer;
import unnamed.CartoonBitmapTarget;
import unnamed.MathUtils;
import com.bumptech.glide.request.RequestOptions;
import unnamed.BitmapUtils;
import unnamed.ToonEffect;

public class ZmbCartoonActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Static, so the worker thread, this activity and SweepView all read the same current result;
     * each render overwrites it, and save or share writes whatever it holds at that moment.
     */
    public static Bitmap cartoonBitmap;
    /**
     * The layer the sweep uncovers: SweepView paints it white, and each frame copies uncovered
     * cartoon pixels into it, so it must be mutable and set before a SweepView is built.
     */
    public static Bitmap coverBitmap;
    public static Bitmap originalBitmap;
    public Future renderTask;
    /**
     * One cache per effect index in applyEffect; once filled, the stored result is returned
     * whatever bitmap is passed in. cacheEffect6 also backs index 7.
     */
    public Bitmap cacheEffect0;
    public Bitmap cacheEffect2 = null;
    public Bitmap cacheEffect6 = null;
    public Bitmap cacheEffect1 = null;
    public Bitmap cacheEffect3 = null;
    public Bitmap cacheEffect4 = null;
    public Bitmap cacheEffect5 = null;
    /**
     * One thread, so renders and saves run in the order they were asked for and the last one
     * asked for sets cartoonBitmap. renderTask holds only the latest submission, so onDestroy
     * cancels only that one.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(1);
    public ImageView imageView;
    /**
     * Read by SweepView: sweepPending stays true until the row-by-row sweep starts and resets the
     * point to the top once; movingLeft and movingRight give the current scan direction, starting
     * rightwards.
     */
    public boolean sweepPending = true;
    public boolean movingLeft = false;
    public boolean movingRight = true;
    public LinearLayout loadingLayout;

    /**
     * Renders effect 0 on the worker, then on the main thread replaces the hidden image view with
     * the loading layout holding a new SweepView. The posted runnable runs only after
     * cartoonBitmap has been assigned, so the view can size and draw itself from it.
     */
    public static void startRender(ZmbCartoonActivity activity) {
        activity.showLoading();
        activity.renderTask = activity.executor.submit(() -> {
            cartoonBitmap = activity.applyEffect(activity.originalBitmap, 0);
            activity.getHandler().post(() -> {
                activity.hideLoading();
                activity.loadingLayout.setVisibility(View.VISIBLE);
                activity.loadingLayout.addView(activity.new SweepView(activity));
                activity.imageView.setVisibility(View.INVISIBLE);
            });
        });
    }

    /**
     * Fills the horizontal strip with one bitmap per file in the cartoon_zge asset folder, in the
     * order list() returns them. A thumbnail's position goes straight to applyEffect as the effect
     * index, so positions past 7 show the original image. If an IOException is thrown, the strip
     * shows only the items loaded before it.
     */
    public final void setupThumbnails() {
        List list = null;
        try {
            list = new ArrayList<>();
            String[] assetNames = getActivityContext().getAssets().list("cartoon_zge");
            if (assetNames != null) {
                for (int i = 0; i < assetNames.length; i++) {
                    list.add(BitmapUtils.loadAsset("cartoon_zge/" + assetNames[i]));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        RecyclerView recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext(), LinearLayoutManager.HORIZONTAL, false));
        ThumbnailAdapter adapter = new ThumbnailAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.itemClickListener = ((clickedAdapter, view, i) -> {
            // Tapping the already selected item does nothing, so it neither re-renders nor shows
            // the loading indicator.
            if (adapter.selectedPosition == i) {
                return;
            }
            adapter.selectedPosition = i;
            adapter.notifyDataSetChanged();
            showLoading();
            // Each tap queues a render on the single worker, so taps run one after another, and
            // only the latest submission is kept in renderTask.
            renderTask = executor.submit(() -> {
                cartoonBitmap = applyEffect(originalBitmap, i);
                getHandler().post(() -> {
                    hideLoading();
                    imageView.setImageBitmap(cartoonBitmap);
                });
            });
        });
    }

    @Override
    public void onClick(View view) {
        // Only the save and share buttons go on; any other view returns before the loading
        // indicator appears.
        boolean saveToAlbum = true;
        switch (view.getId()) {
            case R.id.bt_save_album:
                saveToAlbum = true;
                break;
            case R.id.bt_share:
                saveToAlbum = false;
                break;
            default:
                return;
        }
        showLoading();
        boolean toAlbum = saveToAlbum;
        // Saving runs on the worker, so it waits for any queued render and writes the
        // cartoonBitmap left by the last one.
        renderTask = executor.submit(() -> {
            // Sharing always writes to shareImagePath, overwriting the last shared file; album saves
            // get a millisecond timestamp in the name.
            String path = shareImagePath;
            if (toAlbum)
                path = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + getResources().getString(R.string.dir_zge) + getString(R.string.app_name) + getResources().getString(R.string.dir_zge_suffix) + System.currentTimeMillis() + ".jpg";
            BitmapUtils.saveBitmap(cartoonBitmap, path, toAlbum);
            hideLoading();
            if (!toAlbum) {
                BitmapUtils.shareImage(getActivityContext(), new File(path));
            } else getHandler().post(() -> {
                ToastUtils.show(getString(R.string.saved_to_album));
                ZmbCartoonActivity.this.finish();
            });
        });
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        toolbar.setTitle(getString(R.string.title_cc));
        String imagePath = getIntent().getStringExtra("zoe_imagePath");
        imageView = findViewById(R.id.imageview);
        findViewById(R.id.bt_save_album).setOnClickListener(this);
        findViewById(R.id.bt_share).setOnClickListener(this);
        loadingLayout = findViewById(R.id.layout_loading);
        CartoonBitmapTarget target = new CartoonBitmapTarget(this);
        // Requests a bitmap sized for a square whose side is the screen width; the decoded bitmap
        // goes to a target built around this activity.
        RequestOptions options = new RequestOptions().override(BitmapUtils.getScreenWidth(), BitmapUtils.getScreenWidth());
        Glide.with(this).asBitmap().load(imagePath).apply(options).into(target);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the latest task if it is running; shutdown() then rejects new
        // submissions while tasks already queued still run.
        if (renderTask != null)
            renderTask.cancel(true);
        executor.shutdown();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cartoon;
    }

    /**
     * Maps an effect index to a filter and keeps the result in the matching cache field. On any
     * Throwable, including OutOfMemoryError, the input comes back unchanged and nothing is cached,
     * so the next call tries again. Index 7 is sepia over the index-6 cartoon: the cartoon is
     * cached, the sepia copy is rebuilt on every call. Indices outside 0–7 return the input.
     */
    public Bitmap applyEffect(Bitmap bitmap, int index) {
        switch (index) {
            case 0:
                if (cacheEffect0 != null)
                    return cacheEffect0;
                try {
                    cacheEffect0 = new CartoonProcessor(this).process(bitmap);
                    return cacheEffect0;
                } catch (Throwable th) {
                    th.printStackTrace();
                    return bitmap;
                }
            case 1:
                if (cacheEffect1 != null)
                    return cacheEffect1;
                try {
                    cacheEffect1 = new CartoonConverter(this).convert(bitmap);
                    return cacheEffect1;
                } catch (Throwable th) {
                    th.printStackTrace();
                    return bitmap;
                }
            case 2:
                if (cacheEffect2 != null)
                    return cacheEffect2;
                try {
                    cacheEffect2 = new CartoonRenderer(this).render(bitmap);
                    return cacheEffect2;
                } catch (Throwable th) {
                    th.printStackTrace();
                    return bitmap;
                }
            case 3:
                if (cacheEffect3 != null)
                    return cacheEffect3;
                try {
                    cacheEffect3 = new CartoonTransformer(this).transform(bitmap);
                    return cacheEffect3;
                } catch (Throwable th) {
                    th.printStackTrace();
                    return bitmap;
                }
            case 4:
                if (cacheEffect4 != null)
                    return cacheEffect4;
                try {
                    cacheEffect4 = new CartoonGenerator(this).generate(bitmap);
                    return cacheEffect4;
                } catch (Throwable th) {
                    th.printStackTrace();
                    return bitmap;
                }
            case 5:
                if (cacheEffect5 != null)
                    return cacheEffect5;
                try {
                    // grayscale, inverted and blurred, then color-dodged onto the grayscale copy
                    Bitmap grayBitmap = toGrayscale(bitmap);
                    Bitmap invertedBitmap = invertColors(grayBitmap);
                    Bitmap blurredBitmap = stackBlur(invertedBitmap, 7);
                    // Freeing the intermediates here cannot change the result, because stackBlur
                    // and blendColorDodge each work on their own copies of their inputs.
                    if (!invertedBitmap.isRecycled()) {
                        invertedBitmap.recycle();
                        System.gc();
                    }
                    cacheEffect5 = blendColorDodge(blurredBitmap, grayBitmap);
                    if (!grayBitmap.isRecycled()) {
                        grayBitmap.recycle();
                        System.gc();
                    }
                    if (!blurredBitmap.isRecycled()) {
                        blurredBitmap.recycle();
                        System.gc();
                    }
                    // The dodge output is ARGB_8888; a final grayscale pass turns it into the
                    // RGB_565 bitmap that gets cached.
                    cacheEffect5 = toGrayscale(cacheEffect5);
                    return cacheEffect5;
                } catch (Throwable th) {
                    th.printStackTrace();
                    return bitmap;
                }
            case 6:
                if (cacheEffect6 != null)
                    return cacheEffect6;
                try {
                    cacheEffect6 = new ToonEffect().cartoonize(bitmap);
                    return cacheEffect6;
                } catch (Throwable th) {
                    th.printStackTrace();
                    return bitmap;
                }
            case 7:
                if (cacheEffect6 != null) {
                    return sepia(cacheEffect6);
                }
                try {
                    cacheEffect6 = new ToonEffect().cartoonize(bitmap);
                    return sepia(cacheEffect6);
                } catch (Throwable th) {
                    th.printStackTrace();
                    return bitmap;
                }
            default:
                return bitmap;
        }
    }

    /**
     * Works on a mutable ARGB_8888 copy, so the input is left intact. XOR with 0xFFFFFF flips the
     * 24 color bits and keeps the alpha byte: a red value of 200 becomes 55 (255 − 200).
     */
    public Bitmap invertColors(Bitmap bitmap) {
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[(width * height)];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = pixels[i] ^ (16777215);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Copies the input and redraws the copy onto itself through the color matrix. Each of the
     * first three rows builds one output channel from the input red, green and blue, and the alpha
     * row passes alpha through unchanged.
     */
    public Bitmap sepia(Bitmap bitmap) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.set(new float[]{0.393f, 0.769f, 0.189f, 0.0f, 0.0f, 0.349f, 0.686f, 0.168f, 0.0f, 0.0f, 0.272f, 0.534f, 0.131f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f});
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColorFilter(colorMatrixColorFilter);
        new Canvas(bitmap).drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return bitmap;
    }

    /**
     * Draws the input through a zero-saturation matrix into a new RGB_565 bitmap of the same size,
     * so the result has no alpha channel and 16-bit color.
     */
    public Bitmap toGrayscale(Bitmap bitmap) {
        Bitmap grayBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(grayBitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return grayBitmap;
    }

    /**
     * Color dodge for one channel: base scaled by 256/(255 − blend), clamped to 255. A blend of
     * 255 returns 255 directly, which also avoids dividing by zero. Base 50 with blend 55 gives
     * 12800/200 = 64; base 100 with blend 155 gives 25600/100 = 256, clamped to 255.
     */
    public final int blendChannel(int base, int blend) {
        return (int) ((blend != 255) ? Math.min(255.0f, (((long) base << 8) / (255.0f - blend))) : blend);
    }

    /**
     * Stack blur with the given radius; returns null for a radius below 1.
     */
    public Bitmap stackBlur(Bitmap bitmap, int radius) {
        // The copy keeps the input's config and is what gets blurred and returned; the input is
        // not modified.
        Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
        if (radius < 1) {
            return null;
        }
        int width = copy.getWidth();
        int height = copy.getHeight();
        int size = width * height;
        int[] pixels = new int[size];
        copy.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        int div = radius + radius + 1;

        int[] reds = new int[size];
        int[] greens = new int[size];
        int[] blues = new int[size];
        int[] vmin = new int[Math.max(width, height)];
        // divSum becomes (radius+1)², the total of the triangular weights radius+1−|k| over the
        // 2·radius+1 taps. With radius 7: div 15, divSum 64, table 16384 entries; the largest
        // weighted sum, 255·64 = 16320, stays inside, and divTable turns a sum into its average by
        // lookup.
        int divSum = (div + 1) >> 1;
        divSum *= divSum;
        int tableSize = divSum * 256;
        int[] divTable = new int[tableSize];
        for (int k = 0; k < tableSize; k++) {
            divTable[k] = k / divSum;
        }
        // Ring buffer holding the div samples currently in the window; stackPointer marks the
        // center entry.
        int[][] stack = new int[div][3];
        int radiusPlusOne = radius + 1;
        int yi = 0;
        int yw = 0;

        // horizontal pass
        for (int y = 0; y < height; y++) {
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            for (int k = -radius; k <= radius; k++) {
                // Reads left of the row start clamp to column 0 and reads past the end clamp to
                // widthMax, so edge pixels are repeated. The center and left half feed the out
                // sums, the right half the in sums.
                int pixel = pixels[yi + Math.min(widthMax, Math.max(k, 0))];
                int[] sir = stack[k + radius];
                sir[0] = (pixel & 0xff0000) >> 16;
                sir[1] = (pixel & 0xff00) >> 8;
                sir[2] = pixel & 0xff;
                int weight = radiusPlusOne - Math.abs(k);
                rSum += sir[0] * weight;
                gSum += sir[1] * weight;
                bSum += sir[2] * weight;
                if (k > 0) {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                } else {
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                }
            }
            int stackPointer = radius;
            // Sliding step: write the average, drop the outgoing half from the weighted sum,
            // replace the oldest sample with the pixel radius+1 to the right, add the incoming
            // half, then move the center sample from the in side to the out side. Each output
            // costs the same work whatever the radius.
            for (int x = 0; x < width; x++) {
                reds[yi] = divTable[rSum];
                greens[yi] = divTable[gSum];
                blues[yi] = divTable[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                int[] sir = stack[(stackPointer - radius + div) % div];
                rOutSum -= sir[0];
                gOutSum -= sir[1];
                bOutSum -= sir[2];
                if (y == 0) {
                    // vmin holds the clamped column to read for each x; it is the same for every
                    // row, so it is filled only on the first row.
                    vmin[x] = Math.min(x + radius + 1, widthMax);
                }
                int pixel = pixels[yw + vmin[x]];
                sir[0] = (pixel & 0xff0000) >> 16;
                sir[1] = (pixel & 0xff00) >> 8;
                sir[2] = pixel & 0xff;
                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                stackPointer = (stackPointer + 1) % div;
                sir = stack[stackPointer];
                rOutSum += sir[0];
                gOutSum += sir[1];
                bOutSum += sir[2];
                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];
                yi++;
            }
            yw += width;
        }

        // vertical pass
        for (int x = 0; x < width; x++) {
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            // yp starts radius rows above the top; Math.max(0, yp) clamps those reads to row 0,
            // and yp stops advancing at heightMax, so images shorter than the radius repeat their
            // last row instead of reading past it.
            int yp = -radius * width;
            for (int k = -radius; k <= radius; k++) {
                int index = Math.max(0, yp) + x;
                int[] sir = stack[k + radius];
                sir[0] = reds[index];
                sir[1] = greens[index];
                sir[2] = blues[index];
                int weight = radiusPlusOne - Math.abs(k);
                rSum += reds[index] * weight;
                gSum += greens[index] * weight;
                bSum += blues[index] * weight;
                if (k > 0) {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                } else {
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                }
                if (k < heightMax) {
                    yp += width;
                }
            }
            int pixelIndex = x;
            int stackPointer = radius;
            for (int y = 0; y < height; y++) {
                // Keeps each pixel's original alpha byte and replaces only the color bytes with
                // the averaged values.
                pixels[pixelIndex] = (pixels[pixelIndex] & 0xff000000) | (divTable[rSum] << 16) | (divTable[gSum] << 8) | divTable[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                int[] sir = stack[(stackPointer - radius + div) % div];
                rOutSum -= sir[0];
                gOutSum -= sir[1];
                bOutSum -= sir[2];
                if (x == 0) {
                    // Row offset, not row index, of the sample entering the window, clamped to the
                    // last row; filled on the first column and reused for the rest.
                    vmin[y] = Math.min(y + radiusPlusOne, heightMax) * width;
                }
                int p = vmin[y] + x;
                sir[0] = reds[p];
                sir[1] = greens[p];
                sir[2] = blues[p];
                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                stackPointer = (stackPointer + 1) % div;
                sir = stack[stackPointer];
                rOutSum += sir[0];
                gOutSum += sir[1];
                bOutSum += sir[2];
                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];
                pixelIndex += width;
            }
        }
        copy.setPixels(pixels, 0, width, 0, 0, width, height);
        return copy;
    }

    /**
     * Reads ARGB_8888 copies of both layers into int buffers, combines them pixel by pixel with
     * blendChannel (base channel from baseLayer, blend channel from blendLayer), forces alpha to
     * 255 and writes into the blendLayer copy, which is returned. The loop runs over the blend
     * layer's pixel count, so baseLayer needs at least as many pixels; in applyEffect both have
     * the source's size.
     */
    public Bitmap blendColorDodge(Bitmap blendLayer, Bitmap baseLayer) {
        blendLayer = blendLayer.copy(Bitmap.Config.ARGB_8888, true);
        baseLayer = baseLayer.copy(Bitmap.Config.ARGB_8888, false);
        IntBuffer blendPixels = IntBuffer.allocate(blendLayer.getWidth() * blendLayer.getHeight());
        blendLayer.copyPixelsToBuffer(blendPixels);
        blendPixels.rewind();
        IntBuffer basePixels = IntBuffer.allocate(baseLayer.getWidth() * baseLayer.getHeight());
        baseLayer.copyPixelsToBuffer(basePixels);
        basePixels.rewind();
        IntBuffer resultPixels = IntBuffer.allocate(blendLayer.getWidth() * blendLayer.getHeight());
        resultPixels.rewind();
        while (resultPixels.position() < resultPixels.limit()) {
            int baseColor = basePixels.get();
            int blendColor = blendPixels.get();
            int red = Color.red(baseColor);
            int green = Color.green(baseColor);
            int blue = Color.blue(baseColor);
            resultPixels.put(Color.argb(255, blendChannel(red, Color.red(blendColor)), blendChannel(green, Color.green(blendColor)), blendChannel(blue, Color.blue(blendColor))));
        }
        resultPixels.rewind();
        blendLayer.copyPixelsFromBuffer(resultPixels);
        baseLayer.recycle();
        return blendLayer;
    }

    /**
     * Loading animation that wipes a white cover off cartoonBitmap: for 400 frames an eraser
     * circle glides between random points, then it scans row by row in alternating directions, and
     * once it passes the bottom the plain image view takes over and the thumbnail strip is built.
     */
    public class SweepView extends View {
        public Canvas scratchCanvas;
        public Paint erasePaint;
        public Bitmap scratchLayer;

        public PointF currentPoint;
        public PointF startPoint;
        public PointF endPoint;

        public long lastMoveTime;
        public int frameCount = 0;

        public SweepView(Context context) {
            super(context);

            currentPoint = new PointF();
            startPoint = new PointF();
            endPoint = new PointF();

            setFocusable(true);
            setBackgroundColor(Color.TRANSPARENT);

            erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            erasePaint.setColor(Color.TRANSPARENT);
            // SRC_OUT with a transparent paint clears every pixel the circle covers, punching a
            // hole in scratchLayer.
            erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            erasePaint.setAntiAlias(true);


            scratchLayer = Bitmap.createBitmap(coverBitmap.getWidth(), coverBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            scratchCanvas = new Canvas(scratchLayer);

            // eraseColor needs a mutable bitmap; the cover starts fully white and opaque.
            coverBitmap.eraseColor(Color.WHITE);
        }

        /**
         * Measure and layout methods
         */
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the parent's measure specs and takes the cartoon's pixel size.
            setMeasuredDimension(cartoonBitmap.getWidth(), cartoonBitmap.getHeight());
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
        }

        /**
         * Drawing method
         */
        @SuppressLint("DrawAllocation")
        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // Each frame draws the cartoon underneath, copies the cover into scratchLayer and cuts
            // a hole at the current point with radius height/20, which is 54 px for a 1080-px-tall
            // cartoon.
            canvas.drawBitmap(cartoonBitmap, 0, 0, null);
            scratchCanvas.drawBitmap(coverBitmap, 0, 0, null);
            scratchCanvas.drawCircle(currentPoint.x, currentPoint.y, cartoonBitmap.getHeight() / 20, erasePaint);
            // The random phase counts frames, not time, so its length depends on how often the
            // view redraws; each leg within it lasts 200 ms.
            if (frameCount < 400) {
                long now = SystemClock.uptimeMillis();
                // Calculate the duration of one trajectory
                // If it exceeds the trajectory, a new set of trajectories will be generated
                if (now - lastMoveTime > 200) {
                    // The first frame always starts a new leg because lastMoveTime starts at 0;
                    // the previous end becomes the new start.
                    startPoint.set(endPoint);
                    endPoint.x = (float) (Math.random() * coverBitmap.getWidth());
                    endPoint.y = (float) (Math.random() * coverBitmap.getHeight());
                    lastMoveTime = now;
                }

                // Calculate the position of the current point in the current trajectory
                float progress = (now - lastMoveTime) / 200.0f;
                // Smoothstep easing 3p² − 2p³: p = 0.25 gives 0.15625 and p = 0.5 gives 0.5, so
                // the point speeds up and then slows toward each end.
                float eased = progress * progress * (3.0f - 2.0f * progress);
                currentPoint.x = MathUtils.lerp(endPoint.x, startPoint.x, eased, startPoint.x);
                currentPoint.y = MathUtils.lerp(endPoint.y, startPoint.y, eased, startPoint.y);
                frameCount++;
            } else {
                // If it is the first sweep, you need to set the starting point
                if (sweepPending) {
                    currentPoint.y = 0;
                    sweepPending = false;
                }
                // Each edge hit drops the line by height/20 and each frame moves x by width/20;
                // for height 1080 the drop is 54 px, so y still equals 1080 after 20 drops and
                // passes it after 21.
                if (currentPoint.y <= coverBitmap.getHeight()) {
                    // When the starting point reaches the edge of the drawing board, change
                    // the direction of sweeping, and the height should be moved down one
                    // line
                    if (currentPoint.x <= 0) {
                        movingRight = true;
                        movingLeft = false;
                        currentPoint.y += cartoonBitmap.getHeight() / 20;
                    } else if (currentPoint.x >= coverBitmap.getWidth()) {
                        movingRight = false;
                        movingLeft = true;
                        currentPoint.y += cartoonBitmap.getHeight() / 20;
                    }
                    // Direction comes from the activity fields flipped above, starting rightwards
                    // from wherever the random phase left x.
                    if (isMovingRight(ZmbCartoonActivity.this)) {
                        // move to right
                        currentPoint.x += coverBitmap.getWidth() / 20;
                    } else if (isMovingLeft(ZmbCartoonActivity.this)) {
                        // move to left
                        currentPoint.x -= cartoonBitmap.getWidth() / 20;
                    }
                } else {// finish sweep
                    // Sweep finished: hide the animation, show the image view with the cartoon and
                    // build the thumbnail strip.
                    getLoadingLayout(ZmbCartoonActivity.this).setVisibility(View.INVISIBLE);
                    getImageView(ZmbCartoonActivity.this).setVisibility(View.VISIBLE);
                    getImageView(ZmbCartoonActivity.this).setImageBitmap(cartoonBitmap);

                    showFinalImage(ZmbCartoonActivity.this);
                }

            }
            // Requests the next frame, so the animation keeps going without a timer.
            invalidate();

            canvas.drawBitmap(scratchLayer, 0, 0, null);

            // Copies the cartoon into the cover wherever scratchLayer has a hole; next frame the
            // cover, now holding those cartoon pixels, refills scratchLayer, so every uncovered
            // area stays uncovered.
            Canvas coverCanvas = new Canvas(coverBitmap);
            coverCanvas.drawBitmap(cartoonBitmap, 0, 0, null);
            coverCanvas.drawBitmap(scratchLayer, 0, 0, null);
            // The pointer image is decoded on every frame and drawn with its top-left corner at
            // the current point.
            Bitmap pointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.animation_img);
            canvas.drawBitmap(pointerBitmap, currentPoint.x, currentPoint.y, null);
        }
    }

    /**
     * Static accessors used by SweepView; each setter stores the value and returns it.
     */
    public static boolean isSweepPending(ZmbCartoonActivity activity) {
        return activity.sweepPending;
    }

    public static boolean setSweepPending(ZmbCartoonActivity activity, boolean b) {
        activity.sweepPending = b;
        return activity.sweepPending;
    }

    public static boolean isMovingLeft(ZmbCartoonActivity activity) {
        return activity.movingLeft;
    }

    public static boolean setMovingLeft(ZmbCartoonActivity activity, boolean b) {
        activity.movingLeft = b;
        return activity.movingLeft;
    }

    public static boolean setMovingRight(ZmbCartoonActivity activity, boolean b) {
        activity.movingRight = b;
        return activity.movingRight;
    }

    public static boolean isMovingRight(ZmbCartoonActivity activity) {
        return activity.movingRight;
    }

    public static LinearLayout getLoadingLayout(ZmbCartoonActivity activity) {
        return activity.loadingLayout;
    }

    /**
     * Called when the sweep finishes, so the thumbnail strip appears only after the reveal.
     */
    public static void showFinalImage(ZmbCartoonActivity activity) {
        activity.setupThumbnails();
    }

    public static ImageView getImageView(ZmbCartoonActivity activity) {
        return activity.imageView;
    }
}
