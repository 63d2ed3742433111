package com.fenbetix.wallpaper.controls.shaperipplelibrary.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A shape that ShapeRipple draws for each ripple: onSetup once, then draw for every ripple.
 */
public abstract class BaseShapeRipple {

    public abstract void onSetup(Context context, Paint paint);

    /**
     * radius runs from 0 to half the view's smaller side; color already carries alpha, which is
     * also passed on its own.
     */
    public abstract void draw(Canvas canvas, int centerX, int centerY, float radius, int color, int alpha, Paint paint);
}
