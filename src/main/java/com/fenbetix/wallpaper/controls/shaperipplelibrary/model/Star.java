/*
 * Builds a five-pointed star path inside the 2r by 2r box around the center and draws it, reusing
 * one Path across calls.
 */
package com.fenbetix.wallpaper.controls.shaperipplelibrary.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Simple five-pointed star drawn centered.
 */
public class Star extends BaseShapeRipple {

    private Path path;

    @Override
    public void onSetup(final Context context, final Paint paint) {
        path = new Path();
    }

    @Override
    public void draw(final Canvas canvas, final int centerX, final int centerY,
                     final float radius, final int color, final int alpha, final Paint paint) {

        // Top-left corner of that box; every point below is an offset from it in multiples of
        // radius.
        final float left = centerX - radius;
        final float top = centerY - radius;

        // Looks complicated however it's simple basics of drilling down each of the points of the star
        // Then drawing it
        path.moveTo(left + (0.5f * radius),top + (0.84f * radius));
        // Points are joined in star order: left arm to right arm, then the lower-left tip, then
        // the top tip at (centerX, centerY - 0.5r), then the lower-right tip, and back to the
        // start.
        path.lineTo(left + (1.5f * radius), top + (0.84f*radius));
        path.lineTo(left + (0.68f * radius), top + (1.45f*radius));
        path.lineTo(left + (1f * radius), top + (0.5f*radius));
        path.lineTo(left + (1.32f * radius), top + (1.45f*radius));
        path.lineTo(left + (0.5f * radius),top + (0.84f*radius));
        path.close();

        paint.setColor(color);
        canvas.drawPath(path, paint);
        // The path must be reset because it is reused; without this, the next draw would add to
        // this star.
        path.reset();
    }

}
