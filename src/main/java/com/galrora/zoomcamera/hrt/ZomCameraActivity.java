/*
 * Camera screen built on CameraView, with audio off, HDR on, a preview frame rate of 30 and
 * shutter sounds off, where the user can flip cameras, toggle the flash and capture. CameraView
 * gets the activity as lifecycle owner and is also opened in onResume, closed in onPause and
 * destroyed in onDestroy. State, picture and error listeners each receive this activity. The
 * executor and captureTask are reached through static accessors, and onDestroy cancels the task
 * and shuts the pool down. Capturing needs camera permission, and a grant leads to a delayed
 * capture.
 */
package com.galrora.zoomcamera.hrt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.otaliastudios.cameraview.CameraView;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import unnamed.Audio;
import unnamed.BaseActivity;
import unnamed.CameraStateListener;
import unnamed.ErrorListener;
import unnamed.Facing;
import unnamed.FlashState;
import unnamed.FocusMarker;
import unnamed.Hdr;
import unnamed.PermissionUtils;
import unnamed.PictureListener;
import unnamed.ToastUtils;

public class ZomCameraActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, ZomCameraActivity.class);
        context.startActivity(intent);
    }

    /**
     * Static accessor for the executor, for objects that hold only the activity.
     */
    public static ExecutorService getExecutor(ZomCameraActivity activity) {
        return activity.executor;
    }

    /**
     * Stores the future so onDestroy can cancel it, and returns the same future to the caller.
     */
    public static Future setCaptureTask(ZomCameraActivity activity, Future future) {
        activity.captureTask = future;
        return future;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zxc_activity_camera;
    }

    public CameraView cameraView;
    public ImageView flashButton;

    /**
     * Fixed pool of 8 threads, shut down in onDestroy. captureTask holds the last task set through
     * setCaptureTask, so onDestroy can cancel it.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(8);
    public Future captureTask;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        toolbar.setTitle(getString(R.string.zom_lkd_phe_cinir));

        cameraView = findViewById(R.id.zxc_camera_view);
        cameraView.setLifecycleOwner(this);
        cameraView.setAudio(Audio.OFF);

        flashButton = findViewById(R.id.zxc_flash_image);
        // The tag holds the current FlashState and is the toggle's only state; it starts at OFF.
        flashButton.setTag(FlashState.OFF);

        findViewById(R.id.zxc_flip_image).setOnClickListener(this);
        findViewById(R.id.zxc_flash_image).setOnClickListener(this);
        findViewById(R.id.zxc_capture_button).setOnClickListener(this);

        // Registers three listeners, each given this activity.
        cameraView.dAJq(new CameraStateListener(this));
        cameraView.dAJq(new PictureListener(this));
        cameraView.dAJq(new ErrorListener(this));

        cameraView.setAutoFocusMarker(new FocusMarker());

        cameraView.setHdr(Hdr.ON);
        cameraView.setPreviewFrameRate(30);

        cameraView.setPlaySounds(false);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (perms.contains(cameraPermissions[0])) {
            // After camera permission is granted, waits 376 ms and then shows loading and calls
            // Ci3V, the same calls the capture button makes.
            getHandler().postDelayed(() -> {
                showLoading();
                cameraView.Ci3V();
            }, 376);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // On permanent denial the toast is shown whatever perms holds; otherwise it is shown only
        // when camera is among the denied permissions.
        int toastId = 0;

        if (perms.contains(cameraPermissions[0])) {
            toastId = R.string.zom_brg_fcuc_to_use_camera;
        }

        if (PermissionUtils.isPermanentlyDenied(this, perms)) {
            ToastUtils.showToast(toastId);
        }
        else {
            if (perms.contains(cameraPermissions[0])) {
                ToastUtils.showToast(toastId);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zxc_flip_image:
                // Flipping only swaps BACK and FRONT; any other facing is left as it is.
                if (cameraView.getFacing() == Facing.BACK) {
                    cameraView.setFacing(Facing.FRONT);
                }
                else if (cameraView.getFacing() == Facing.FRONT) {
                    cameraView.setFacing(Facing.BACK);
                }
                break;

            case R.id.zxc_flash_image:
                // The tag is compared by identity with the enum constants, flipped with its icon,
                // and then applied to the camera.
                if (flashButton.getTag() == FlashState.ON) {
                    flashButton.setTag(FlashState.OFF);
                    flashButton.setImageResource(R.drawable.ic_flash_off_white_24dp);
                }
                else if (flashButton.getTag() == FlashState.OFF) {
                    flashButton.setTag(FlashState.ON);
                    flashButton.setImageResource(R.drawable.ic_flash_on_white_24dp);
                }
                cameraView.setFlash((FlashState) flashButton.getTag());
                break;

            case R.id.zxc_capture_button:
                // Without permission the capture becomes a request with code 1, and
                // onPermissionsGranted performs the capture after the grant.
                if (!PermissionUtils.hasPermissions(this, cameraPermissions)) {
                    PermissionUtils.requestPermissions(this, getString(R.string.zom_brg_fcuc_to_use_camera), 1, cameraPermissions);
                }
                else {
                    showLoading();

                    cameraView.Ci3V();
                }
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        cameraView.destroy();

        if (captureTask != null) {
            // Cancelling with true interrupts the task if it is running; shutdown then refuses new
            // tasks but lets queued ones finish.
            captureTask.cancel(true);
        }
        executor.shutdown();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the camera while the screen is paused, and onResume opens it again.
        cameraView.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraView.open();
    }

}
