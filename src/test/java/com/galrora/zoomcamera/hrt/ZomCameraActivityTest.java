/*
 * Robolectric tests for the camera screen, run against the CameraView shown here, which turns each
 * shot into a one-colour JPEG: blue-led for the back camera, red-led for the front, and brighter
 * with the flash on. capture taps the shutter, expects the loader at once, and waits through
 * editorPath for the ZamFreePuzzleActivity intent. grant feeds a permission result straight to the
 * activity, while tests that need permissions to hold later also grant them on the application.
 */
package com.galrora.zoomcamera.hrt;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import unnamed.Facing;
import unnamed.FlashState;

@RunWith(RobolectricTestRunner.class)
public class ZomCameraActivityTest {

    private ActivityController<ZomCameraActivity> controller;
    private ZomCameraActivity activity;

    @Before
    public void setUp() {
        // Each test gets a fresh activity that has already gone through create, start and resume.
        controller = Robolectric.buildActivity(ZomCameraActivity.class).setup();
        activity = controller.get();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    /** The loader that BaseActivity adds last to the content. */
    private boolean loading() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        // With a single child, the last view is the content itself, so the result is false and not
        // a false positive.
        return last != content.getChildAt(0) && last.getVisibility() == View.VISIBLE;
    }

    /** Waits for the editor; returns its path. */
    private String editorPath() throws InterruptedException {
        // Polls up to 200 times at 20 ms, about 4 s. idle(0) runs main-thread tasks already due,
        // such as the posted onPictureTaken.
        for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            idle(0);
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZamFreePuzzleActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("zoe_imagePath");
    }

    private String capture() throws InterruptedException {
        tap(R.id.zxc_capture_button);
        assertTrue(loading());
        return editorPath();
    }

    private static int pixel(String path) throws Exception {
        byte[] jpeg = Files.readAllBytes(new File(path).toPath());
        // Returns the top-left pixel as ARGB; the frames are one colour, so any pixel would do.
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getPixel(0, 0);
    }

    private void grant() {
        activity.onRequestPermissionsResult(1, activity.cameraPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
    }

    private void assertFlash(FlashState state, int icon) {
        ImageView flash = activity.findViewById(R.id.zxc_flash_image);
        // The flash icon carries its FlashState as a tag, and its drawable must come from the
        // given resource.
        assertSame(state, flash.getTag());
        assertEquals(icon, shadowOf(flash.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void opensWithTitleOnResumeAndClosesOnPause() {
        assertEquals(activity.getString(R.string.zom_lkd_phe_cinir), activity.getTitle().toString());
        View capture = activity.findViewById(R.id.zxc_capture_button);
        // Pausing disables the shutter and resuming enables it again; destroying must shut down
        // the executor.
        controller.pause();
        assertFalse(capture.isEnabled());
        controller.resume();
        assertTrue(capture.isEnabled());
        controller.pause().stop().destroy();
        assertTrue(activity.executor.isShutdown());
    }

    @Test
    public void flipSwitchesFacingAndFlashSwapsAndReachesTheCamera() throws Exception {
        tap(R.id.zxc_flip_image);
        assertEquals(Facing.FRONT, activity.cameraView.getFacing());
        tap(R.id.zxc_flip_image);
        assertEquals(Facing.BACK, activity.cameraView.getFacing());

        tap(R.id.zxc_flash_image);
        assertFlash(FlashState.ON, R.drawable.ic_flash_on_white_24dp);
        tap(R.id.zxc_flash_image);
        assertFlash(FlashState.OFF, R.drawable.ic_flash_off_white_24dp);
        // The third tap must bring back ON, the only state that brightens the frame. The threshold
        // of 150 sits midway, which leaves room for JPEG loss.
        tap(R.id.zxc_flash_image);
        shadowOf(activity.getApplication()).grantPermissions(activity.cameraPermissions);
        // The back camera's blue is 100 without the flash, 200 with it.
        assertTrue((pixel(capture()) & 0xFF) > 150);
    }

    @Test
    public void captureAsksForPermissionAndGoesOn376msAfterTheGrant() throws Exception {
        // Without permissions, the tap only requests them and shows no loader.
        tap(R.id.zxc_capture_button);
        assertArrayEquals(activity.cameraPermissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(loading());
        shadowOf(activity).clearNextStartedActivities();
        // The save waits behind a gate, so its hideLoading can't run within the idle below.
        CountDownLatch gate = new CountDownLatch(1);
        // The replacement executor's only thread is held by the gate task, so the capture's save
        // queues behind it.
        activity.executor = Executors.newSingleThreadExecutor();
        activity.executor.submit(() -> { gate.await(); return null; });
        grant();
        // The capture runs 376 ms after the grant: at 375 ms the loader is still hidden, and one
        // more millisecond shows it.
        idle(375);
        assertFalse(loading());
        idle(1);
        assertTrue(loading());
        gate.countDown();
        // Opening the gate lets the save run, and the editor must receive the path of a written
        // file.
        assertTrue(new File(editorPath()).isFile());
    }

    @Test
    public void capturesOnEachFacingIntoFilesAndOpensTheEditorOnTheLast() throws Exception {
        // Granted on the application so that capture proceeds without a request.
        shadowOf(activity.getApplication()).grantPermissions(activity.cameraPermissions);
        String back = capture();
        tap(R.id.zxc_flip_image);
        String front = capture();
        assertFalse(loading());
        activity.captureTask.get(); // the editor can open before the task has returned

        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/PhotoPuzzle");
        String[] names = dir.list();
        // Sorting is expected to put the front capture, taken second, last.
        Arrays.sort(names);
        assertEquals(2, names.length);
        assertEquals(new File(dir, names[1]).getPath(), front);
        assertTrue(names[0].matches("IMG_\\d+\\.jpg"));
        // Both files must reach the media scanner, and the back and front shots must differ in
        // colour.
        assertEquals(new HashSet<>(Arrays.asList(back, front)), ShadowMediaScannerConnection.getSavedPaths());
        assertNotEquals(pixel(back), pixel(front));
    }

    @Test
    public void cameraErrorHidesTheLoaderAndToasts() {
        grant();
        // Pausing right after the grant is expected to close the camera before the delayed
        // capture, so it gets a camera error. By 400 ms, past the 376 ms delay, the loader is
        // hidden, a toast shows and no editor opens.
        controller.pause();
        idle(400);
        assertFalse(loading());
        assertEquals(activity.getString(R.string.camera_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }
}
