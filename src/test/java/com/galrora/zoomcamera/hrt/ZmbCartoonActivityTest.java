/*
 * Robolectric tests for the cartoon screen. open saves a picture as a JPEG and launches the
 * activity on its path. sweep draws the loading view frame by frame until the image view appears.
 * item lays out the thumbnail row so every holder exists, and share scores how alike two bitmaps
 * are. Work on other threads is awaited through waitFor, which sleeps and drains the main looper
 * in turn, so results posted to the main thread reach the views before an assertion reads them.
 */
package com.galrora.zoomcamera.hrt;

import static com.galrora.zoomcamera.hrt.ZmbCartoonActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.*;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ZmbCartoonActivityTest {

    @Before
    public void reset() throws Exception {
        new HomeTest().reset();
    }

    @Test
    public void openSweepsEffect0InThenShowsThumbnails() throws Exception {
        ZmbCartoonActivity a = open();
        assertEquals(a.getResources().getDisplayMetrics().widthPixels, originalBitmap.getWidth());
        assertSame(a.cacheEffect0, cartoonBitmap);
        assertEquals(View.INVISIBLE, a.imageView.getVisibility());
        // sweep returns only the opening frame, so the white check at (100, 100) reads the view
        // before any sweeping has happened.
        Bitmap first = sweep(a);
        assertEquals(Color.WHITE, first.getPixel(100, 100));
        assertTrue(share(coverBitmap, cartoonBitmap) > 0.95);
        assertEquals(View.INVISIBLE, a.loadingLayout.getVisibility());
        assertSame(cartoonBitmap, shown(a));
        assertEquals(8, ((RecyclerView) a.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        // The original is apart from the painted cover; effect 0 changed it.
        assertTrue(share(originalBitmap, cartoonBitmap) < 0.5);
    }

    @Test
    public void sameThumbnailDoesNothingAnotherShowsItsEffect() throws Exception {
        ZmbCartoonActivity a = open();
        sweep(a);
        RecyclerView rv = a.findViewById(R.id.rv_list);
        Future task = a.renderTask;
        // Clicking the thumbnail that is already selected must leave the same Future in
        // renderTask, so no new render starts.
        item(rv, 0).performClick();
        assertSame(task, a.renderTask);
        item(rv, 5).performClick();
        // Effect 5 is started and at once replaced by effect 0; once both tasks end, the view must
        // show the cached effect 0, so a render that finishes late must not overwrite a newer
        // choice.
        Future slow = a.renderTask;
        item(rv, 0).performClick();
        waitFor(() -> slow.isDone() && a.renderTask.isDone());
        assertSame(a.cacheEffect0, shown(a));
        // Each pass must show exactly what applyEffect gives for that index (share of 1 with no
        // tolerance). The order ends on 0, so the checks below expect 0 selected and 3 cleared.
        for (int i : new int[]{3, 1, 2, 4, 5, 6, 7, 0}) {
            item(rv, i).performClick();
            waitFor(() -> a.renderTask.isDone());
            assertEquals(1, share(shown(a), a.applyEffect(originalBitmap, i)), 0);
        }
        assertFalse(item(rv, 3).isSelected());
        assertTrue(item(rv, 0).isSelected());
    }

    @Test
    public void saveWritesToAlbumAndShareSendsIt() throws Exception {
        ZmbCartoonActivity a = open();
        a.findViewById(R.id.bt_save_album).performClick();
        // Saving finishes the activity, so waiting on isFinishing also covers the background
        // write.
        waitFor(a::isFinishing);
        File saved = new File(Environment.getExternalStorageDirectory() + a.getString(R.string.dir_zge)
                + a.getString(R.string.app_name) + a.getString(R.string.dir_zge_suffix)).listFiles()[0];
        assertEquals(Set.of(saved.getPath()), ShadowMediaScannerConnection.getSavedPaths());
        assertEquals(a.getString(R.string.saved_to_album), ShadowToast.getTextOfLatestToast());
        assertTrue(share(BitmapFactory.decodeStream(new FileInputStream(saved)), originalBitmap) < 0.5);
        // A second activity is opened for sharing because the first one has finished.
        ZmbCartoonActivity b = open();
        b.findViewById(R.id.bt_share).performClick();
        waitFor(() -> b.renderTask.isDone());
        assertTrue(new File(b.shareImagePath).length() > 0);
        Intent chooser = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void effectsDifferEachInItsOwnWayAndKeepTheSize() {
        ZmbCartoonActivity a = Robolectric.buildActivity(ZmbCartoonActivity.class).setup().get();
        Bitmap picture = picture(150, 100);
        // seen starts with an untouched copy of the input, so each effect is compared with the
        // original and with every earlier effect. A share below 0.8 means more than 20% of pixels
        // differ by over 24.
        List<Bitmap> seen = new ArrayList<>(List.of(picture.copy(picture.getConfig(), false)));
        for (int i = 0; i < 8; i++) {
            Bitmap out = a.applyEffect(picture, i);
            assertEquals("150x100", out.getWidth() + "x" + out.getHeight());
            for (Bitmap o : seen) assertTrue("effect " + i, share(out, o) < 0.8);
            seen.add(out);
        }
        // The input bitmap must be unchanged after all eight effects.
        assertEquals(1, share(picture, seen.get(0)), 0);
    }

    /** A colour gradient with a dark disc. */
    static Bitmap picture(int w, int h) {
        // For the 640×640 picture from open, the disc is centred near (213, 320) with radius 160,
        // over a gradient from rgb(200, 60, 40) at the top left to rgb(40, 120, 220) at the bottom
        // right.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        p.setShader(new LinearGradient(0, 0, w, h, Color.rgb(200, 60, 40), Color.rgb(40, 120, 220), Shader.TileMode.CLAMP));
        c.drawPaint(p);
        p.setShader(null);
        p.setColor(Color.rgb(30, 90, 30));
        c.drawCircle(w / 3f, h / 2f, h / 4f, p);
        return b;
    }

    static ZmbCartoonActivity open() throws Exception {
        // The photo is saved in the app's cache directory as a lossy JPEG at quality 95, and its
        // path goes in the zoe_imagePath extra.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture(640, 640).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ZmbCartoonActivity a = Robolectric.buildActivity(ZmbCartoonActivity.class,
                new Intent().putExtra("zoe_imagePath", photo.getPath())).setup().get();
        // Returns once the loading layout has a child, which is the view that sweep draws.
        waitFor(() -> a.loadingLayout.getChildCount() > 0);
        return a;
    }

    /** Draws the sweep until the image view shows; its first frame. */
    static Bitmap sweep(ZmbCartoonActivity a) {
        View v = a.loadingLayout.getChildAt(0);
        // measure(0, 0) passes UNSPECIFIED specs in both directions, so the view takes its own
        // preferred size.
        v.measure(0, 0);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap first = Bitmap.createBitmap(v.getWidth(), v.getHeight(), coverBitmap.getConfig());
        v.draw(new Canvas(first));
        Canvas c = new Canvas(first.copy(first.getConfig(), true));
        // Later frames go into a copy so first keeps the opening frame. The loop stops when the
        // image view turns visible, or after 5000 draws.
        for (int i = 0; i < 5000 && a.imageView.getVisibility() != View.VISIBLE; i++) v.draw(c);
        return first;
    }

    /** The item at i, in a row laid out wide enough for all. */
    static View item(RecyclerView rv, int i) {
        // An exact 2000-pixel width with an UNSPECIFIED height lays out the whole row, so
        // findViewHolderForAdapterPosition finds a holder for each of the 8 positions.
        rv.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), 0);
        rv.layout(0, 0, 2000, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static Bitmap shown(ZmbCartoonActivity a) {
        return ((BitmapDrawable) a.imageView.getDrawable()).getBitmap();
    }

    /** The share of pixels where x and y differ by 24 at most. */
    static double share(Bitmap x, Bitmap y) {
        // Both bitmaps are read over x's size, so y must be at least as large.
        int n = 0, w = x.getWidth(), h = x.getHeight();
        for (int j = 0; j < h; j++)
            for (int i = 0; i < w; i++) {
                int p = x.getPixel(i, j), q = y.getPixel(i, j), d = 0;
                // k = 0, 8, 16 take the blue, green and red bytes; alpha is ignored. For
                // 0xFF102030 against 0xFF10202A the sum is 6, so that pixel counts as alike.
                for (int k = 0; k < 24; k += 8) d += Math.abs((p >> k & 255) - (q >> k & 255));
                if (d <= 24) n++;
            }
        // An empty bitmap gives 0 / 0, which is NaN.
        return (double) n / (w * h);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times at 20 ms, about 10 seconds, draining the main looper on each
        // pass. It returns without failing on timeout and leaves the caller's assertion to catch
        // it.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last drain runs anything posted in the same pass that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
