// Stand-in for the camera library and the camera device, which are not available here.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.Audio;
import unnamed.Facing;
import unnamed.FlashState;
import unnamed.FocusMarker;
import unnamed.Hdr;

/**
 * Camera preview view. Opening and closing report to the listeners; a picture is a JPEG of a plain
 * frame whose colour follows the facing and the flash, delivered to the listeners on the main thread.
 */
public class CameraView extends FrameLayout {

    private final List<CameraListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Facing facing = Facing.BACK;
    private FlashState flash = FlashState.OFF;
    private boolean opened;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
    }

    public void setAudio(Audio audio) {
    }

    public void setAutoFocusMarker(FocusMarker marker) {
    }

    public void setHdr(Hdr hdr) {
    }

    public void setPreviewFrameRate(float fps) {
    }

    public void setPlaySounds(boolean playSounds) {
    }

    /** Adds a listener. */
    public void dAJq(CameraListener listener) {
        listeners.add(listener);
    }

    public void setFlash(FlashState flash) {
        this.flash = flash;
    }

    public Facing getFacing() {
        return facing;
    }

    public void setFacing(Facing facing) {
        this.facing = facing;
    }

    public void open() {
        opened = true;
        for (CameraListener listener : listeners) listener.onCameraOpened();
    }

    public void close() {
        opened = false;
        for (CameraListener listener : listeners) listener.onCameraClosed();
    }

    public void destroy() {
        listeners.clear();
    }

    /** Takes a picture; while the camera is closed the listeners get an error instead. */
    public void Ci3V() {
        if (!opened) {
            Exception error = new IllegalStateException("Camera is closed");
            handler.post(() -> {
                for (CameraListener listener : listeners) listener.onCameraError(error);
            });
            return;
        }
        // Back is bluish, front reddish; the flash doubles the brightness.
        int level = flash == FlashState.ON ? 200 : 100;
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(facing == Facing.FRONT ? Color.rgb(level, level / 2, level / 2)
                : Color.rgb(level / 2, level / 2, level));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte[] jpeg = out.toByteArray();
        handler.post(() -> {
            for (CameraListener listener : listeners) listener.onPictureTaken(jpeg);
        });
    }
}
