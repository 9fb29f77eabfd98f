/*
 * Robolectric tests of the free puzzle editor. Each opens it through ZamFreePuzzleActivity.launch
 * with a generated solid-colour JPEG, then drives it with clicks, popup choices, synthetic drags
 * and faked permission results. Sticker placement is checked by drawing the sticker view into a
 * bitmap and reading one pixel on row Y with a colour tolerance. Saving is checked through
 * saveTask, the written file, the media scanner paths and the last toast.
 */
package com.galrora.zoomcamera.hrt;

import static android.graphics.Color.*;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.*;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import unnamed.BitmapUtils;
import unnamed.PopupHelper;

import java.io.*;
import java.util.function.BooleanSupplier;

/** A 200px picture is a 160px sticker at the top left; pixels are read on row Y. */
@RunWith(RobolectricTestRunner.class)
public class ZamFreePuzzleActivityTest {

    /**
     * GREEN is the colour expected from the colour popup's choice at index 4.
     */
    static final int Y = 80, GREEN = 0xFF4CAF50;

    @Before
    public void reset() throws Exception {
        // Reuses HomeTest's reset of Glide and the FileProvider cache.
        new HomeTest().reset();
    }

    @Test
    public void openedPictureIsStickerDraggedUntilLocked() throws Exception {
        var a = openRed();
        // Dragging from x 80 to 150 moves the sticker 70 px right, from 0..160 to 70..230. x 220
        // turns red and x 30 is left uncovered.
        drag(a, 80, 150);
        assertTrue(is(px(a, 220), RED));
        assertFalse(is(px(a, 30), RED));
        a.stickerView.setLocked(true);
        // Once the view is locked the drag is ignored, so x 220 stays red.
        drag(a, 150, 50);
        assertTrue(is(px(a, 220), RED));
    }

    @Test
    public void gridPreviewThenColourReplacesIt() throws Exception {
        var a = open("");
        click(a, R.id.grid_button);
        idle();
        // The grid popup's child at index 2 is grid 2, which turns on the preview image.
        choose(a.gridPicker.popupHelper, 2);
        assertEquals(2, a.gridPicker.adapter.getSelectedPosition());
        assertEquals(View.VISIBLE, a.previewImage.getVisibility());
        // The preview image loads asynchronously, so the test waits for its drawable.
        await(() -> a.previewImage.getDrawable() != null);
        pickColour(a);
        assertEquals(GREEN, ((ColorDrawable) a.puzzleLayout.getBackground()).getColor());
        // Choosing a colour hides the grid preview and resets the grid selection to -1.
        assertEquals(View.GONE, a.previewImage.getVisibility());
        assertEquals(-1, a.gridPicker.adapter.getSelectedPosition());
    }

    @Test
    public void pickedPhotoGoesOnTopAndTapBringsToFront() throws Exception {
        var a = openRed();
        addPhoto(a);
        // The drag from 80 grabs the blue photo on top and moves it to 70..230. The drag at 30
        // touches only the red sticker and moves nothing, but it brings red to the front, so red
        // covers x 100 where the two overlap.
        drag(a, 80, 150);
        drag(a, 30, 30);
        assertTrue(is(px(a, 100), RED));
    }

    @Test
    public void saveAfterGrantWritesDoubleSizeJpegThenUnlocks() throws Exception {
        var a = openRed();
        addPhoto(a);
        pickColour(a);
        click(a, R.id.save_button);
        // Without storage permission the click only requests it, so no save task exists yet.
        assertNull(a.saveTask);
        shadowOf(a.getApplication()).grantPermissions(a.storagePermissions);
        // Permission is granted on the shadow application first, then the result is delivered with
        // both entries granted (0).
        a.onRequestPermissionsResult(1, a.storagePermissions, new int[]{0, 0});
        a.saveTask.get(10, SECONDS);
        drag(a, 80, 150);
        // The stickers are still locked right after saving, so the drag moves nothing and x 220
        // stays transparent (0).
        assertEquals(0, px(a, 220));
        File[] saved = new File(Environment.getExternalStorageDirectory() + a.getString(R.string.dir_zge)
                + a.getString(R.string.app_name) + a.getString(R.string.dir_zge_suffix)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        Bitmap b = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
        assertEquals(2 * a.puzzleLayout.getWidth(), b.getWidth());
        assertEquals(2 * a.puzzleLayout.getHeight(), b.getHeight());
        // At (600, 600) only the green background shows. At (160, 160), which is the point (80,
        // 80) doubled, the blue sticker shows.
        assertTrue(is(b.getPixel(600, 600), GREEN));
        assertTrue(is(b.getPixel(2 * Y, 2 * Y), BLUE));
        // Draining the looper runs the post-save runnable that shows the toast and unlocks the
        // stickers, so the same drag then moves blue over x 220.
        idle();
        assertEquals(a.getString(R.string.saved_to_album), ShadowToast.getTextOfLatestToast());
        drag(a, 80, 150);
        assertTrue(is(px(a, 220), BLUE));
    }

    @Test
    public void shareAfterDenialToastsThenSendsFile() throws Exception {
        var a = open("");
        click(a, R.id.share_button);
        // -1 is PERMISSION_DENIED: the storage message is shown as a toast and no task starts.
        a.onRequestPermissionsResult(1, a.storagePermissions, new int[]{-1, -1});
        assertEquals(a.getString(R.string.zom_brg_fcuc_to_use_storage), ShadowToast.getTextOfLatestToast());
        assertNull(a.saveTask);
        shadowOf(a.getApplication()).grantPermissions(a.storagePermissions);
        click(a, R.id.share_button);
        a.saveTask.get(10, SECONDS);
        // The chooser wraps an ACTION_SEND intent, and the shared file is non-empty.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(new File(a.shareImagePath).length() > 0);
    }

    static ZamFreePuzzleActivity open(String path) {
        Activity from = Robolectric.setupActivity(Activity.class);
        ZamFreePuzzleActivity.launch(from, path);
        // launch only starts an intent, so it is caught from a plain activity and the editor is
        // set up with it.
        return Robolectric.buildActivity(ZamFreePuzzleActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    static ZamFreePuzzleActivity openRed() throws Exception {
        var a = open(jpeg(RED));
        // Waits until the red picture is loaded as a sticker covering x 80.
        await(() -> is(px(a, 80), RED));
        return a;
    }

    static void addPhoto(ZamFreePuzzleActivity a) throws Exception {
        click(a, R.id.photo_button);
        var r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ZoePhotosActivity.class.getName(), r.intent.getComponent().getClassName());
        // The photo button asks the picker for a result with start type 2. The result is faked
        // under the key_image_path key with a blue JPEG.
        assertEquals(2, r.intent.getIntExtra("zoe_startType", 0));
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra(a.getString(R.string.key_image_path), jpeg(BLUE)));
        // Blue at x 80 shows the new photo lies over the red one.
        await(() -> is(px(a, 80), BLUE));
    }

    /** Picks the green swatch. */
    static void pickColour(ZamFreePuzzleActivity a) {
        click(a, R.id.background_button);
        choose(a.colorPicker.popupHelper, 4);
    }

    static String jpeg(int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        // The file goes in the temp folder, apart from the works folder whose files the save test
        // counts.
        String path = File.createTempFile("pic", ".jpg").getPath();
        BitmapUtils.saveBitmap(b, path, false);
        return path;
    }

    static int px(ZamFreePuzzleActivity a, int x) {
        // A 320x200 canvas holds the top strip of the sticker view, and only row Y of it is read.
        Bitmap b = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        a.stickerView.draw(new Canvas(b));
        return b.getPixel(x, Y);
    }

    static boolean is(int p, int c) {
        // Colours match when the channel differences sum to less than 90, allowing for JPEG loss,
        // e.g. pure red against (250, 10, 5) differs by 20.
        return Math.abs(red(p) - red(c)) + Math.abs(green(p) - green(c)) + Math.abs(blue(p) - blue(c)) < 90;
    }

    static void drag(ZamFreePuzzleActivity a, float from, float to) {
        // The down lands at from, and the move and up land at to, all on row Y, so each call is
        // one straight horizontal drag.
        for (int action : new int[]{0, 2, 1}) { // down, move, up
            a.stickerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == 0 ? from : to, Y, 0));
        }
    }

    /**
     * Assumes the popup content is a ViewGroup whose children are the choices, in order.
     */
    static void choose(PopupHelper popup, int i) {
        ((ViewGroup) popup.window.getContentView()).getChildAt(i).performClick();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times with 20 ms sleeps, about 4 s, draining the looper each time so
        // posted loads can finish. The final assert fails the test if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
