package com.fenbetix.wallpaper.controls.shaperipplelibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.fenbetix.wallpaper.controls.shaperipplelibrary.model.BaseShapeRipple;

/**
 * While shown, keeps drawing ripples that grow from its centre to its edge and fade, each through
 * the given shape. A ripple takes the duration to grow, and the interval ripples share it.
 */
public class ShapeRipple extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseShapeRipple shape;
    private int duration = 1500;
    private float interval = 1f;

    public ShapeRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRippleShape(BaseShapeRipple shape) {
        this.shape = shape;
        // onSetup runs at once on the view's single Paint, so shape must not be null.
        shape.onSetup(getContext(), paint);
        invalidate();
    }

    /**
     * Read on the next frame; no redraw is requested here.
     */
    public void setRippleDuration(int duration) {
        this.duration = duration;
    }

    public void setRippleInterval(float interval) {
        this.interval = interval;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shape == null) return;
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        // With 1500 ms and interval 3, step is 500, so ripples aged t%500, +500 and +1000 show at
        // once. The step is at least 1 ms, so the modulo and the loop stay finite.
        long step = Math.max(1, (long) (duration / interval));
        // age is how long each live ripple has grown; a new one starts every step ms
        for (long age = SystemClock.uptimeMillis() % step; age < duration; age += step) {
            float progress = age / (float) duration;
            // Goes from 255 at the centre to 0 at the edge, and 127 halfway.
            int alpha = (int) (255 * (1 - progress));
            shape.draw(canvas, getWidth() / 2, getHeight() / 2, progress * maxRadius,
                    Color.argb(alpha, 255, 255, 255), alpha, paint);
        }
        // Asks for the next frame every time, so drawing goes on for as long as a shape is set.
        postInvalidateOnAnimation();
    }
}
