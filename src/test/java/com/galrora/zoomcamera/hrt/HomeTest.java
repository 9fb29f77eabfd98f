/*
 * Robolectric tests of the splash and home screens. They cover the splash delay, the list of saved
 * works ordered by modification time, the viewer and its share intent, the refresh on resume, what
 * each button opens, the camera permission flow and the scroll back to the newest work on return.
 * savedJpeg writes real JPEG files into the folder the home screen lists, building the path from
 * the same string resources. idle and started drive the main looper and read the recorded start
 * intents.
 */
package com.galrora.zoomcamera.hrt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Glide and FileProvider keep state in statics, while each test has its own folders. */
    @Before
    public void reset() throws Exception {
        // Drops the Glide singleton so the next test builds a fresh one.
        Glide.tearDown();
        // FileProvider keeps a static map in its private field sCache. It is read by reflection
        // and cleared so that an entry built from an earlier test's folders is not reused.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static File savedJpeg(String name, long modified) throws Exception {
        // The welcome activity is built but never set up; it only supplies getString.
        Activity c = Robolectric.buildActivity(ZokWelcomeActivity.class).get();
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + c.getString(R.string.dir_zge)
                + c.getString(R.string.app_name) + c.getString(R.string.dir_zge_suffix) + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The modification time sets the order on the home screen, newest first.
        file.setLastModified(modified);
        return file;
    }

    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensHomeAfterItsDelay() {
        ZokWelcomeActivity welcome = Robolectric.buildActivity(ZokWelcomeActivity.class).setup().get();
        // Nothing has started at 1500 ms, but the home screen has 100 ms later, so the delay ends
        // after 1500 ms and by 1600 ms.
        idle(1500);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        idle(100);
        assertEquals(ZcbMainActivity.class.getName(), started(welcome));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void savedWorksAreListedNewestFirstAndATapOpensTheViewerThatShares() throws Exception {
        File older = savedJpeg("1.jpg", 1_000_000L);
        File newer = savedJpeg("2.jpg", 2_000_000L);
        ZcbMainActivity home = Robolectric.buildActivity(ZcbMainActivity.class).setup().get();
        // newer (2,000,000 ms) is listed before older (1,000,000 ms).
        assertEquals(Arrays.asList(newer, older), home.fileAdapter.files);

        // Lets the list lay out its children so that child 0 exists to be clicked.
        idle(100);
        RecyclerView list = home.findViewById(R.id.rr_save_image);
        list.getChildAt(0).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(newer.getAbsolutePath(), view.getStringExtra("zoe_imagePath"));

        ZkaViewImageActivity viewer = Robolectric.buildActivity(ZkaViewImageActivity.class, view).setup().get();
        assertEquals(viewer.getString(R.string.title_view_image), viewer.getTitle());
        ImageView photo = viewer.findViewById(R.id.photo_view);
        // Glide decodes off the main thread, so the loop sleeps 20 ms and drains the looper up to
        // 250 times, about 5 s, until a drawable arrives.
        for (int i = 0; i < 250 && photo.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertNotNull(photo.getDrawable());
        viewer.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // Sharing goes through a chooser: the ACTION_SEND intent rides in its EXTRA_INTENT, and
        // the stream is a content: URI rather than a file path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void aMissingOrEmptyFolderListsNothingAndEachResumeRefreshes() throws Exception {
        ActivityController<ZcbMainActivity> controller = Robolectric.buildActivity(ZcbMainActivity.class).setup();
        // When the folder is missing at start, the list is empty and nothing fails.
        assertTrue(controller.get().fileAdapter.files.isEmpty());
        File first = savedJpeg("1.jpg", 1_000_000L);
        // Writing and then deleting a file leaves the folder existing but empty, which is the
        // second case.
        assertTrue(first.delete());
        controller.pause().resume();
        assertTrue(controller.get().fileAdapter.files.isEmpty());
        savedJpeg("3.jpg", 3_000_000L);
        // Each pause and resume rereads the folder, so the file written in between appears.
        controller.pause().resume();
        assertEquals(1, controller.get().fileAdapter.files.size());
    }

    @Test
    public void buttonsOpenTheirScreensAndTheCameraAsksForItsPermissionFirst() {
        ZcbMainActivity home = Robolectric.buildActivity(ZcbMainActivity.class).setup().get();
        int width = home.getResources().getDisplayMetrics().widthPixels;
        // Button sizes are set from the display width, e.g. a 480 px wide display gives a 60 px
        // camera button and a 48 px puzzle button.
        assertEquals(width / 8, home.findViewById(R.id.camera).getLayoutParams().width);
        assertEquals(width / 10, home.findViewById(R.id.puzzle).getLayoutParams().width);

        home.findViewById(R.id.cartoon).performClick();
        Intent picker = shadowOf(home).getNextStartedActivity();
        // The cartoon button opens the photo picker with start type 1 and the class name of the
        // screen that follows the pick.
        assertEquals(1, picker.getIntExtra("zoe_startType", -1));
        assertEquals(ZmbCartoonActivity.class.getName(), picker.getStringExtra("zoe_className"));
        home.findViewById(R.id.puzzle).performClick();
        // The puzzle button opens the editor with an empty image path.
        assertEquals("", shadowOf(home).getNextStartedActivity().getStringExtra("zoe_imagePath"));

        home.findViewById(R.id.camera).performClick();
        // Robolectric records a permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        home.onRequestPermissionsResult(1, asked, denied);
        String rationale = home.getString(R.string.zom_brg_fcuc_to_use_camera);
        // After a denial, the camera rationale appears as a toast.
        assertEquals(rationale, ShadowToast.getTextOfLatestToast());

        // Denied once, the system asks for a rationale before the next request.
        ShadowToast.reset();
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        home.findViewById(R.id.camera).performClick();
        // With a rationale due, the click shows it at once, before any result comes back.
        assertEquals(rationale, ShadowToast.getTextOfLatestToast());
        // Consumes the second permission request, so the next intent read is the camera screen.
        shadowOf(home).getNextStartedActivity();
        home.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(ZomCameraActivity.class.getName(), started(home));
    }

    @Test
    public void aReturnFromAnotherScreenBringsTheNewestIntoViewAndBackFinishes() throws Exception {
        // Modification times run from 1,000,000 to 12,000,000 ms, so 11.jpg is the newest and sits
        // at position 0.
        for (int i = 0; i < 12; i++) savedJpeg(i + ".jpg", 1_000_000L * (i + 1));
        ActivityController<ZcbMainActivity> controller = Robolectric.buildActivity(ZcbMainActivity.class).setup();
        ZcbMainActivity home = controller.get();
        // 600 ms covers the 534 ms delay of the first scroll.
        idle(600);
        RecyclerView list = home.findViewById(R.id.rr_save_image);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        assertEquals(0, layout.findFirstVisibleItemPosition());

        home.findViewById(R.id.puzzle).performClick();
        // Scrolls to the far end while the screen is away, so the return has a scroll to undo.
        list.scrollToPosition(11);
        controller.pause().stop();
        idle(100);
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        controller.restart().start().resume();
        // 2000 ms covers the 534 ms delay and the smooth scroll itself.
        idle(2000);
        assertEquals(0, layout.findFirstVisibleItemPosition());

        home.onBackPressed();
        assertTrue(home.isFinishing());
        controller.destroy();
        // Destroying the screen leaves previewTask null.
        assertNull(home.previewTask);
    }
}
