package com.galrora.zoomcamera.yru;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DrawableSticker;

/**
 * Draws the stickers, the last one on top. While unlocked a finger drags the sticker it lands on
 * and brings it to the front; locked, touches do nothing. The list may be drawn off the main
 * thread when the editor captures the puzzle.
 */
public class ZxnStickerView extends FrameLayout {

    private final List<DrawableSticker> stickers = new CopyOnWriteArrayList<>();
    private volatile boolean locked;
    private DrawableSticker touched;
    private float lastX, lastY;

    public ZxnStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lets the layout draw itself, so that the stickers show. */
    public void init() {
        setWillNotDraw(false);
    }

    /** Callable from any thread. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        postInvalidate();
    }

    /** Puts the sticker on top, at its own place (the top left corner for a new one). */
    public void addSticker(DrawableSticker sticker) {
        stickers.add(sticker);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (DrawableSticker sticker : stickers) sticker.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) return false;
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touched = null;
            for (int i = stickers.size() - 1; i >= 0 && touched == null; i--) {
                if (stickers.get(i).contains(x, y)) touched = stickers.get(i);
            }
            if (touched != null) {
                stickers.remove(touched);
                stickers.add(touched);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && touched != null) {
            touched.x += x - lastX;
            touched.y += y - lastY;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
