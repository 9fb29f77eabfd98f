// SKELETON: to be replaced
package com.otaliastudios.cameraview;
import android.content.Context; import android.util.AttributeSet; import android.widget.FrameLayout;
import androidx.lifecycle.LifecycleOwner;
import unnamed.*;
public class CameraView extends FrameLayout {
    Facing facing = Facing.BACK;
    public CameraView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setLifecycleOwner(LifecycleOwner owner) {}
    public void setAudio(Audio audio) {}
    public void dAJq(CameraListener listener) {}
    public void setAutoFocusMarker(FocusMarker marker) {}
    public void setHdr(Hdr hdr) {}
    public void setPreviewFrameRate(float fps) {}
    public void setPlaySounds(boolean on) {}
    public void setFlash(FlashState flash) {}
    public Facing getFacing() { return facing; }
    public void setFacing(Facing f) { facing = f; }
    public void Ci3V() {}
    public void open() {}
    public void close() {}
    public void destroy() {}
}
