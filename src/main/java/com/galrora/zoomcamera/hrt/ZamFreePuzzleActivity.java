package com.galrora.zoomcamera.hrt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrora.zoomcamera.yru.ZxnStickerView;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import unnamed.SaveDoneRunnable;
import unnamed.PickedImageTarget;
import unnamed.DrawableSticker;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.StickerTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import unnamed.ToastUtils;
import unnamed.BaseActivity;
import unnamed.GridPicker;
import unnamed.ColorPicker;
import unnamed.PermissionUtils;
import com.bumptech.glide.request.RequestOptions;
import unnamed.BitmapUtils;

/**
 * Editor screen: stickers are arranged over puzzleLayout, which is then captured to a JPEG either
 * for the gallery or for sharing.
 */
public class ZamFreePuzzleActivity extends BaseActivity implements View.OnClickListener {

    public ZxnStickerView stickerView;
    public String imagePath;
    public ImageView previewImage;
    public FrameLayout puzzleLayout;
    public ColorPicker colorPicker;
    /**
     * Remembers which button started the save, so onPermissionsGranted can resume that same action
     * after the permission prompt.
     */
    public boolean saveToGallery;
    /**
     * Only the latest submitted save is kept in saveTask, so only that one is cancelled in
     * onDestroy.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(5);
    public Future saveTask;

    @Override
    public int getLayoutId() {
        return R.layout.zxc_activity_puzzle;
    }

    public GridPicker gridPicker;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        toolbar.setTitle(getString(R.string.title_puzzle));

        // Get sticker view from layout
        stickerView = findViewById(R.id.sticker_view);
        stickerView.init();
        // Unlocked so stickers can be moved and tapped until saveImage locks them.
        stickerView.setLocked(false);
        // If an image path was passed, load it as a bitmap for the sticker view
        if (!TextUtils.isEmpty(imagePath)) {
            StickerTarget target = new StickerTarget(this);
            // The memory cache is skipped but the disk cache is kept; the decoded size is capped
            // by getImageTargetSize on both sides.
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(BitmapUtils.getImageTargetSize(), BitmapUtils.getImageTargetSize());
            Glide.with(this).asBitmap().load(imagePath).apply(options).into(target);
        }

        previewImage = findViewById(R.id.preview_image);
        puzzleLayout = findViewById(R.id.puzzle_layout);

        findViewById(R.id.background_button).setOnClickListener(this);
        findViewById(R.id.grid_button).setOnClickListener(this);
        findViewById(R.id.photo_button).setOnClickListener(this);
        findViewById(R.id.save_button).setOnClickListener(this);
        findViewById(R.id.share_button).setOnClickListener(this);

        colorPicker = new ColorPicker(this);
        // Choosing a colour replaces any grid background: the preview image is hidden and the grid
        // selection is reset to -1 (none).
        colorPicker.colorListener = color -> {
            puzzleLayout.setBackgroundColor(color);
            previewImage.setVisibility(View.GONE);
            // Clear the selection in the grid picker
            if (gridPicker.adapter.getSelectedPosition() != -1) {
                gridPicker.adapter.setSelectedPosition(-1);
                gridPicker.adapter.notifyDataSetChanged();
            }
        };

        // Created after the colour listener is set; that is fine because the listener only uses
        // gridPicker when it fires, after initView has returned.
        gridPicker = new GridPicker(this);
    }

    @Override
    public void readIntent(Intent intent) {
        // The key must match the one written by launch.
        imagePath = getIntent().getStringExtra("zoe_imagePath");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Show grid picker
            case R.id.grid_button:
                gridPicker.popupHelper.prepare();
                gridPicker.popupHelper.setFlag(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, false);
                gridPicker.tryToShow(null, false, false);
                break;

            case R.id.background_button:
                // Show color picker
                colorPicker.popupHelper.prepare();
                colorPicker.popupHelper.setFlag(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, false);
                colorPicker.tryToShow(null, false, false);
                break;

            case R.id.save_button:
                // Set before the permission check so onPermissionsGranted knows to save to the
                // gallery.
                saveToGallery = true;
                if (!PermissionUtils.hasPermissions(this, storagePermissions)) {
                    PermissionUtils.requestPermissions(this, getString(R.string.zom_brg_fcuc_to_use_storage), 1, storagePermissions);
                    // If the user grants the permission, the save resumes from
                    // onPermissionsGranted.
                    return;
                }

                saveImage(saveToGallery);
                break;

            case R.id.share_button:
                saveToGallery = false;
                if (!PermissionUtils.hasPermissions(this, storagePermissions)) {
                    PermissionUtils.requestPermissions(this, getString(R.string.zom_brg_fcuc_to_use_storage), 1, storagePermissions);
                    return;
                }

                saveImage(saveToGallery);
                break;

            // Open image picker
            case R.id.photo_button:
                // Request code 2; the result comes back in onActivityResult, which does not check
                // the code.
                ZoePhotosActivity.start(this, 2, ZamFreePuzzleActivity.class.getName());
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only the first storage permission entry decides whether the pending save runs.
        if (perms.contains(storagePermissions[0])) saveImage(saveToGallery);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Stays 0 when the storage permission is not in the denied list.
        int rationale = 0;

        // Get rationale string for permissions
        if (perms.contains(storagePermissions[0])) {
            rationale = R.string.zom_brg_fcuc_to_use_storage;
        }
        // Check whether permissions are permanently denied
        if (PermissionUtils.isPermanentlyDenied(this, perms)) {
            ToastUtils.showToast(rationale);
            return;
        }

        // If not permanently denied, show the message as well
        if (perms.contains(storagePermissions[0])) {
            ToastUtils.showToast(rationale);
        }
    }

    /**
     * Locking, the progress bar and the capture happen on the calling thread; file writing runs on
     * the executor. Gallery saves go to a timestamped file, shares go to shareImagePath.
     */
    public final void saveImage(boolean isSave) {
        // Lock sticker view. No more events like click and drag
        setStickerLocked(true);
        // Show saving progress bar
        showLoading();
        // Convert view to bitmap
        Bitmap bitmap = captureView(puzzleLayout);
        // Save the puzzle image in the background
        saveTask = executor.submit(() -> {
            // Get file path
            String path = (isSave) ? Environment.getExternalStorageDirectory().getAbsolutePath()
                    + getResources().getString(R.string.dir_zge)
                    + getString(R.string.app_name)
                    + getResources().getString(R.string.dir_zge_suffix)
                    + System.currentTimeMillis() + ".jpg" : shareImagePath;

            // Save image to that file
            BitmapUtils.saveBitmap(bitmap, path, isSave);
            // Dismiss saving progress bar
            hideLoading();
            // If saved to be shared
            if (!isSave) {
                // Share image
                BitmapUtils.shareImage(getActivityContext(), new File(path));
                // Unlock sticker view on the main thread
                getHandler().post(() -> stickerView.setLocked(false));
                // If saved to the gallery
            } else {
                // Post the saving result to the main thread
                getHandler().post(new SaveDoneRunnable(ZamFreePuzzleActivity.this));
            }
        });
    }

    /**
     * Get Bitmap of the view
     * @param view Layer of the view
     * @return Bitmap image
     */
    @NonNull
    public Bitmap captureView(@NonNull View view) {
        // Create a bitmap with the view size
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth() * 2, view.getHeight() * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scale must come before draw so the view's coordinates fill the doubled bitmap.
        canvas.scale(2.0f, 2.0f);
        // Add view to canvas
        view.draw(canvas);
        return bitmap;
    }

    /**
     * An empty or null path opens the editor with no starting sticker.
     */
    public static void launch(Context context, String path) {
        Intent intent = new Intent(context, ZamFreePuzzleActivity.class);
        intent.putExtra("zoe_imagePath", path);
        context.startActivity(intent);
    }

    /**
     * Lock sticker view
     * @param isLocked true to lock
     */
    public void setStickerLocked(boolean isLocked) {
        stickerView.setLocked(isLocked);
    }

    /**
     * Add bitmap image to sticker view
     * @param bitmap image to add
     */
    public synchronized void setStickerBitmap(Bitmap bitmap) {
        stickerView.addSticker(new DrawableSticker(new BitmapDrawable(bitmap)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // If an image has been chosen
        if (resultCode == RESULT_OK && data != null) {
            // Get path
            String path = data.getStringExtra(getString(R.string.key_image_path));

            // Load the chosen image
            PickedImageTarget target = new PickedImageTarget(this);
            // Only the size is capped here; unlike the initial load, the default caching applies.
            RequestOptions options = new RequestOptions().override(BitmapUtils.getImageTargetSize(), BitmapUtils.getImageTargetSize());
            Glide.with(this).asBitmap().load(path).apply(options).into(target);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupts an unfinished save; a task that has already finished ignores the cancel.
        if (saveTask != null) saveTask.cancel(true);
        executor.shutdown();
    }

    public void showPreview(Uri uri) {
        previewImage.setVisibility(View.VISIBLE);
        Glide.with(this).asDrawable().load(uri).transition(DrawableTransitionOptions.withCrossFade()).into(previewImage);
    }
}
