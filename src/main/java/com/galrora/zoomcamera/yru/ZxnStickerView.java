// SKELETON: to be replaced
package com.galrora.zoomcamera.yru;
import android.content.Context; import android.util.AttributeSet; import android.widget.FrameLayout;
import unnamed.DrawableSticker;
public class ZxnStickerView extends FrameLayout {
    public ZxnStickerView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void init() {}
    public void setLocked(boolean locked) {}
    public void addSticker(DrawableSticker sticker) {}
}
