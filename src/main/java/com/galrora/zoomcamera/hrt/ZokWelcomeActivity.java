/*
 * Splash screen that waits 1584 ms on the activity handler, then starts ZcbMainActivity and
 * finishes itself so that Back does not return to it.
 */
package com.galrora.zoomcamera.hrt;

import android.os.Bundle;

import androidx.annotation.Nullable;

import unnamed.BaseActivity;

public class ZokWelcomeActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.zxc_activity_welcome;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        getHandler().postDelayed(() -> {
            ZcbMainActivity.start(getActivityContext());
            finish();
        }, 1584);
    }

}
