package com.fenbetix.wallpaper.controls.shaperipplelibrary.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Simple drawing of a circle for the ripple shape.
 */
public class Circle extends BaseShapeRipple {

    /**
     * Setup is empty because drawing needs no cached objects.
     */
    @Override
    public void onSetup(final Context context, final Paint paint) {
        // Nothing needs to be done
    }

    @Override
    public void draw(final Canvas canvas, final int centerX, final int centerY,
                     final float radius, final int color, final int alpha, final Paint paint) {

        // The paint color is replaced on each draw, so transparency comes only from the top byte
        // of color.
        paint.setColor(color);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

}
