/*
 * Serves as the home screen: it lists images saved in the app's external storage folder, sizes the
 * three entry buttons to the screen width, and opens the cartoon picker, the camera (after a
 * camera permission check) or an empty puzzle. initView builds the adapter once, and onResume
 * refills that same adapter list from disk each time the screen comes back. A click sets
 * awaitingResult, and onRestart uses that flag to release and rebuild the preview task once;
 * onDestroy releases it too. Camera permission results come back through onPermissionsGranted and
 * onPermissionsDenied.
 */
package com.galrora.zoomcamera.hrt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.FileTimeComparator;
import unnamed.ToastUtils;
import unnamed.BaseActivity;
import unnamed.FileAdapter;
import unnamed.PreviewTask;
import unnamed.ScrollRunnable;
import unnamed.BitmapUtils;
import unnamed.PermissionUtils;

public class ZcbMainActivity extends BaseActivity implements View.OnClickListener {

    public FileAdapter fileAdapter;
    /**
     * Set by every click before the switch, so a camera click that stops for a permission request
     * also counts; cleared by the first onRestart that follows.
     */
    public boolean awaitingResult;
    /**
     * Owned by this activity: replaced in onRestart and released there and in onDestroy; null when
     * none has been created or after release.
     */
    public PreviewTask previewTask;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ZcbMainActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.zxc_activity_main;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Setup RecyclerView
        ImageView bgImage = findViewById(R.id.main_bg);
        // Starts empty and is filled by onResume, which clears and refills this same list instance
        // instead of replacing it.
        fileAdapter = new FileAdapter(new ArrayList<>());
        RecyclerView saveImages = findViewById(R.id.rr_save_image);
        saveImages.setAdapter(fileAdapter);

        // Once laid out, size the save area from the image height and scroll the list after a delay
        bgImage.post(() -> {
            FrameLayout savePlaceFrameLayout = findViewById(R.id.save_place);
            // Runs after layout, when getHeight is known; e.g. a 1024 px tall image gives 1024 ×
            // 0.4390625 ≈ 449.6, cast to 449 px. Because the posted action runs after initView
            // returns, this replaces the width-based minimum set below.
            savePlaceFrameLayout.setMinimumHeight((int) (bgImage.getHeight() * 0.4390625F));

            // Hands the list to ScrollRunnable only after layout plus a 534 ms delay.
            getHandler().postDelayed(new ScrollRunnable(ZcbMainActivity.this, saveImages), 534);
        });

        findViewById(R.id.cartoon).setOnClickListener(this);
        findViewById(R.id.camera).setOnClickListener(this);
        findViewById(R.id.puzzle).setOnClickListener(this);
        FrameLayout savePlace = findViewById(R.id.save_place);
        // Provisional minimum used until the posted action runs: on a 1080 px wide screen, 1080 ×
        // 0.4 gives 432 px.
        savePlace.setMinimumHeight((int) (BitmapUtils.getScreenWidth() * 0.4));

        sizeIconButton( findViewById(R.id.cartoon));
        sizeIconButton( findViewById(R.id.camera));
        sizeIconButton( findViewById(R.id.puzzle));
    }

    /**
     * Makes the view a square of screen width / 8 for the camera button and / 10 for the others,
     * padded by a quarter of that on each side. For example, at 1080 px the camera button is 135
     * px with 33 px padding (integer division) and the others are 108 px with 27 px padding. The
     * cast requires the parent to be a LinearLayout.
     */
    public final void sizeIconButton( ImageView v) {
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        int denominator;
        if (v.getId() == R.id.camera) {
            denominator = 8;
        } else {
            denominator = 10;
        }
        int size = BitmapUtils.getScreenWidth() / denominator;
        layoutParams.height = size;
        layoutParams.width = size;
        final int padding = size / 4;
        v.setPadding(padding, padding, padding, padding);
    }



    @Override
    public void onClick(View v) {
        awaitingResult = true;
        switch (v.getId()) {
            case R.id.cartoon:
                ZoePhotosActivity.start(this, 1, ZmbCartoonActivity.class.getName());
                break;

            case R.id.camera:
                // If camera permissions not granted
                if (!PermissionUtils.hasPermissions(this, cameraPermissions)) {
                    // Request permissions to access camera
                    PermissionUtils.requestPermissions(this, getString(R.string.zom_brg_fcuc_to_use_camera), 1, cameraPermissions);
                    // Return when permissions not granted
                    return;
                }
                // When camera permissions has granted, go to ZomCameraActivity to open camera
                ZomCameraActivity.start(this);
                break;

            case R.id.puzzle:
                // The empty path makes the puzzle screen skip its initial image load, since it
                // checks the path with TextUtils.isEmpty.
                ZamFreePuzzleActivity.launch(this, "");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Recreate the preview task after a click led to another screen
        if (awaitingResult) {
            awaitingResult = false;
            // Exceptions from release or start are swallowed so a restart never fails here, which
            // can leave previewTask pointing at a task that did not start.
            try {
                releasePreviewTask();
                previewTask = new PreviewTask(this, true, false);
                previewTask.start();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns early if onResume runs before initView has built the adapter.
        if (fileAdapter == null) return;

        // Refresh the saved image list
        // Get saved files from external storage
        File[] files = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + getResources().getString(R.string.dir_zge)
                + getString(R.string.app_name)
                + getString(R.string.dir_zge_suffix)).listFiles();

        List<File> fileList = null;
        // listFiles returns null when the folder is missing or unreadable; both that case and an
        // empty folder end with an empty list.
        if (files != null && files.length != 0) {
            // Sort files
            Arrays.sort(files, new FileTimeComparator(this));
            fileList = new ArrayList<>();
            // Convert files array to arraylist
            Collections.addAll(fileList, files);
        }

        if (fileList == null) {
            fileList = new ArrayList<>();
        }

        // Update image list to adapter
        // fileList is always a new list, so the check always passes. The adapter's own list
        // instance is refilled in place rather than replaced.
        if (fileList != fileAdapter.files) {
            fileAdapter.files.clear();
            fileAdapter.files.addAll(fileList);
        }
        fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only the first entry of cameraPermissions is checked before the camera opens.
        if (perms.contains(cameraPermissions[0])) ZomCameraActivity.start(ZcbMainActivity.this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        int rationale = 0;

        // Get rationale string for permissions
        if (perms.contains(cameraPermissions[0])) {
            rationale = R.string.zom_brg_fcuc_to_use_camera;
        }
        // Check whether permissions are permanently denied
        if (PermissionUtils.isPermanentlyDenied(this, perms)) {
            ToastUtils.showToast(rationale);
            return;
        }

        // If not permanently denied, show the message as well
        if (perms.contains(cameraPermissions[0])) {
            ToastUtils.showToast(rationale);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePreviewTask();
    }

    /**
     * Can be called repeatedly: after the first successful call previewTask is null and later
     * calls return at once. An exception from release is swallowed and leaves the field set.
     */
    public final void releasePreviewTask() {
        try {
            if (previewTask == null)
                return;
            previewTask.release();
            previewTask = null;
        } catch (Exception ignore) {
        }
    }


}
