/*
 * Robolectric tests for the photo picker. A ContentProvider registered under the media authority
 * answers every query with the paths in Media.files. jpeg writes real 9×9 JPEGs under external
 * storage and prepends their paths, and open builds the activity after granting the given
 * permissions. load pokes the content observer and waits for the loader thread, and tap advances
 * the main looper by 400 ms. state folds the title, photo count, folders, selection and counter
 * into one string that each test compares.
 */
package com.galrora.zoomcamera.hrt;

import static android.Manifest.permission.*;
import static android.app.Activity.*;
import static android.graphics.Bitmap.*;
import static android.provider.MediaStore.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.*;
import android.view.View;
import android.widget.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import java.io.*;
import java.time.Duration;
import java.util.*;
import unnamed.PhotoStore;

@RunWith(RobolectricTestRunner.class)
public class ZoePhotosActivityTest {

    @Before
    public void reset() throws Exception {
        new HomeTest().reset();
    }

    /**
     * Ignores the URI, selection and sort order. Each row fills only the _data column, and only if
     * the caller asked for it, in Media.files order.
     */
    static class Media extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates and the test share one list.
         */
        static List<String> files = new ArrayList<>();
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            var c = new MatrixCursor(p);
            for (var f : files) c.newRow().add("_data", f);
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    static final String[] CAM = {CAMERA, READ_EXTERNAL_STORAGE};
    /**
     * Expected state for the three photos of open: All photos with 3, selected, with a null path,
     * then A with 2 and B with 1. Paths appear with the storage root removed.
     */
    static final String ALL = "All photos:3,All photos3*null,A2/A,B1/B";
    final String root = Environment.getExternalStorageDirectory().getPath();
    ActivityController<ZoePhotosActivity> c;
    ZoePhotosActivity a;

    void jpeg(String... names) throws IOException {
        for (var name : names) {
            var f = new File(root + name);
            f.getParentFile().mkdirs();
            try (var o = new FileOutputStream(f)) {
                createBitmap(9, 9, Config.ARGB_8888).compress(CompressFormat.JPEG, 90, o);
            }
            // Prepending puts the newest file first, so after open the cells show /A/3.jpg,
            // /B/2.jpg, /A/1.jpg.
            Media.files.add(0, f.getPath());
        }
    }

    /** Opens the picker on photos in A and B, loaded when permitted. */
    void open(int type, String... perms) throws Exception {
        // Registered under the media authority so that MediaStore queries reach Media. The files
        // and PhotoStore.photos are cleared so a second open in a test starts afresh.
        Robolectric.setupContentProvider(Media.class, "media");
        Media.files.clear();
        jpeg("/A/1.jpg", "/B/2.jpg", "/A/3.jpg");
        PhotoStore.photos.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        a = (c = Robolectric.buildActivity(ZoePhotosActivity.class, new Intent().putExtra("zoe_startType", type)
                .putExtra("zoe_className", ZkaViewImageActivity.class.getName())).setup()).get();
        // Without permissions nothing is loaded, so a test can check the request instead.
        if (perms.length > 0) load(false);
    }

    void load(boolean changed) throws Exception {
        // notifyChange reaches the activity's content observer and starts a reload.
        if (changed) a.getContentResolver().notifyChange(Images.Media.EXTERNAL_CONTENT_URI, null);
        // The first idle lets the loader start, join waits up to 5 s for its thread, and the
        // second idle delivers the result to the views.
        tap(null);
        a.imageLoader.loaderThread.join(5000);
        tap(null);
    }

    void tap(View v) {
        if (v != null) v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    ImageView cell(int i) {
        return (ImageView) a.photoList.getChildAt(i);
    }

    /** title:count,folders|selected counter */
    String state() {
        String s = a.titleView.getText() + ":" + a.photoAdapter.getItemCount();
        for (var f : a.folderAdapter.oiyI) s += "," + f.name + f.photos.size() + (f.selected ? "*" : "") + f.path;
        for (var p : PhotoStore.photos) s += "|" + p.path;
        var t = a.selectedCountText;
        // The counter reads "-" while hidden.
        return (s + " " + (t.isShown() ? t.getText() : "-")).replace(root, "");
    }

    @Test
    public void asksOrShowsFolders() throws Exception {
        open(0);
        assertNotNull(shadowOf(a).getLastRequestedPermission());
        // Denying both permissions under request code 1 must finish the picker.
        a.onRequestPermissionsResult(1, CAM, new int[]{-1, -1});
        assertTrue(a.isFinishing());
        open(0, CAM);
        assertEquals(ALL + " -", state());
        jpeg("/x/B/4.jpg");
        load(true);
        // With /x/B added, the two directories named B are expected to show as one B folder with 2
        // photos and a null path, listed ahead of A.
        assertEquals("All photos:4,All photos4*null,B2null,A2/A -", state());
        Media.files.clear();
        load(true);
        assertEquals("All photos:0,All photos0*null -", state());
    }

    @Test
    public void panelChoosesFolder() throws Exception {
        open(0, CAM);
        tap(a.findViewById(R.id.zxc_arrow));
        // Child 2 of the folder list is B, after All photos and A.
        tap(a.folderList.getChildAt(2));
        assertEquals("B:1,All photos3null,A2/A,B1*/B -", state());
        assertEquals(View.GONE, a.folderPanel.getVisibility());
        tap(a.titleView);
        // The reopened panel marks the chosen folder with its count and a check mark.
        assertEquals("B (1)  \u2713", ((TextView) a.folderList.getChildAt(2)).getText());
        tap(a.folderPanel);
        assertEquals(View.GONE, a.folderPanel.getVisibility());
    }

    @Test
    public void selectsUpToMaxOrOneAndDone() throws Exception {
        open(0, CAM);
        tap(cell(0));
        // The limit is raised to 2 after the first tap, so the third tap on /A/1.jpg is refused at
        // 2/2.
        a.maxCount = 2;
        tap(cell(1));
        tap(cell(2));
        assertEquals(ALL + "|/A/3.jpg|/B/2.jpg 2/2", state());
        tap(cell(0));
        assertEquals(ALL + "|/B/2.jpg 1/2", state());
        // The preview button is expected to clear the selection and remove the cell's colour
        // filter.
        tap(a.findViewById(R.id.zxc_preview_button));
        assertEquals(ALL + " -", state());
        assertNull(cell(1).getColorFilter());
        // Type 2 allows one photo, so tapping a second one replaces the first.
        open(2, CAM);
        tap(cell(0));
        tap(cell(1));
        assertEquals(ALL + "|/B/2.jpg 1/1", state());
        // Tapping the counter returns RESULT_OK with the chosen path under key_image_path.
        tap(a.selectedCountText);
        var r = shadowOf(a);
        assertEquals(RESULT_OK + root + "/B/2.jpg", r.getResultCode() + r.getResultIntent().getStringExtra(a.getString(R.string.key_image_path)));
        // Types 0 and 1 open targetClassName instead; only type 1 passes along the path of
        // /A/1.jpg.
        for (int type = 0; type < 2; type++) {
            open(type, CAM);
            tap(cell(2));
            tap(a.selectedCountText);
            var next = shadowOf(a).getNextStartedActivity();
            assertEquals(a.targetClassName + (type == 0 ? null : root + "/A/1.jpg"),
                    next.getComponent().getClassName() + next.getStringExtra("zoe_imagePath"));
        }
    }

    @Test
    public void takesPhotoAndReloads() throws Exception {
        open(0, CAM);
        tap(a.findViewById(R.id.zxc_take_photo_button));
        // Storage permissions granted under request code 1 start the camera intent, aimed at a new
        // empty file under DCIM/PhotoPuzzle.
        a.onRequestPermissionsResult(1, a.storagePermissions, new int[]{0, 0});
        var f = a.photoFile;
        var name = f.getPath().replace(root, "");
        assertTrue(name.startsWith("/DCIM/PhotoPuzzle/IMG_") && f.length() == 0);
        var shot = shadowOf(a).getNextStartedActivityForResult().intent.getParcelableExtra(EXTRA_OUTPUT);
        assertTrue(shot.toString().endsWith("fileProvider/external" + name));
        // A cancelled result under request code 2 must delete the empty file.
        a.onActivityResult(2, RESULT_CANCELED, null);
        assertFalse(f.exists());
        jpeg(name);
        // After recreate, the new instance still handles the OK result by selecting the new photo,
        // and the counter shows a limit of 9.
        c.recreate();
        a = c.get();
        a.onActivityResult(2, RESULT_OK, null);
        assertTrue(a.selectedCountText.isShown());
        load(true);
        assertTrue(state().matches("All photos:4,.*\\|" + name + " 1/9"));
        assertNotNull(cell(0).getColorFilter());
        // Destroying the activity must unregister its observer from the images URI.
        c.destroy();
        assertEquals(0, shadowOf(a.getContentResolver()).getContentObservers(Images.Media.EXTERNAL_CONTENT_URI).size());
    }
}
