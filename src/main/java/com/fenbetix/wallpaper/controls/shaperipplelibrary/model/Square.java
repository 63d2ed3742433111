/*
 * Draws each ripple as an axis-aligned square whose side is twice the radius, centered on the
 * ripple and reusing one Rect.
 */
package com.fenbetix.wallpaper.controls.shaperipplelibrary.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Simple drawing of a Rect for the ripple shape.
 */
public class Square extends BaseShapeRipple {

    private Rect rect;

    @Override
    public void onSetup(final Context context, final Paint paint) {

        rect = new Rect();
    }

    @Override
    public void draw(final Canvas canvas, final int centerX, final int centerY,
                     final float radius, final int color, final int alpha, final Paint paint) {

        // Each edge is truncated toward zero, so centerX 100 with radius 10.5 gives left 89 and
        // right 110.
        rect.left = (int) (centerX - radius);
        rect.right = (int) (centerX + radius);
        rect.top = (int) (centerY - radius);
        rect.bottom = (int) (centerY + radius);

        paint.setColor(color);
        canvas.drawRect(rect, paint);

    }

}
