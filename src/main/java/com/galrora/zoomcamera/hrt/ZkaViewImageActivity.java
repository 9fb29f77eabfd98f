package com.galrora.zoomcamera.hrt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

import com.bumptech.glide.Glide;
import unnamed.BaseActivity;
import unnamed.BitmapUtils;

/**
 * Shows one image file as a zoomable photo, with a share button.
 */
public class ZkaViewImageActivity extends BaseActivity implements View.OnClickListener {
    public String imagePath;

    @Override
    public int getLayoutId() {
        return R.layout.zxc_activity_view_image;
    }

    @Override
    public void readIntent(Intent intent) {
        // If the extra is missing, imagePath stays null, and new File(null) in onClick throws a
        // NullPointerException.
        imagePath = intent.getStringExtra("zoe_imagePath");
    }

    private void setupPhotoView() {
        // Get photo view
        PhotoView photoView = findViewById(R.id.photo_view);
        // Get image bitmap from path and set to photo view
        // No size override is set, so the image is sized for the PhotoView target.
        Glide.with(this).asBitmap().load(imagePath).into(photoView);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        toolbar.setTitle(getString(R.string.title_view_image));

        // Setup photo view
        setupPhotoView();

        findViewById(R.id.share_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_button) {
            BitmapUtils.shareImage(this, new File(imagePath));
        }
    }
}
