/*
 * Draws an upward isosceles triangle around the center, reusing one Path. Its apex sits radius
 * above the center, and its 2r-wide base sits radius below it.
 */
package com.fenbetix.wallpaper.controls.shaperipplelibrary.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Simple Triangle point up drawn at centered.
 */
public class Triangle extends BaseShapeRipple {

    private Path path;

    @Override
    public void onSetup(final Context context, final Paint paint) {
        path = new Path();
    }

    @Override
    public void draw(final Canvas canvas, final int centerX, final int centerY,
                     final float radius, final int color, final int alpha, final Paint paint) {

        // Truncated, so a radius of 7.9 uses 7 for both the half-width and the half-height.
        final int height = (int) radius;
        final int width = (int) radius;

        path.moveTo(centerX, centerY - height);
        path.lineTo(centerX - width, centerY + height);
        path.lineTo(centerX + width, centerY + height);
        path.close();

        paint.setColor(color);
        canvas.drawPath(path, paint);
        // Reset because the path is reused on the next call.
        path.reset();
    }

}
