package com.galrora.zoomcamera.hrt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

import com.bumptech.glide.RequestBuilder;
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
        return 2131427361;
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
        final RequestBuilder<Bitmap> request = Glide.with(this).asBitmap();
        request.load(imagePath);
        // No size override is set, so the image is sized for the PhotoView target.
        request.into(photoView);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        toolbar.setTitle(getString(2131558407));

        // Setup photo view
        setupPhotoView();

        findViewById(2131230956).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == 2131230956) {
            BitmapUtils.shareImage(this, new File(imagePath));
        }
    }
}
