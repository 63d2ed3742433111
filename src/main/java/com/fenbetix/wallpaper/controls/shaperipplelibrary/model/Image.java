/*
 * Draws each ripple as a bitmap that onSetup decodes once and draw stretches into a square around
 * the ripple center, so onSetup must run before draw.
 */
package com.fenbetix.wallpaper.controls.shaperipplelibrary.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Simple drawing of a drawable image from the configured resource in the constructor.
 */
public class Image extends BaseShapeRipple {

    private final int bitmapResource;

    /**
     * This rectangle is reused, so draw does not create a new Rect each frame.
     */
    private Rect rect;
    private Bitmap bitmap;

    /**
     * Image resource to draw for each ripple.
     * @param bitmapResource: R.drawable.XXX
     */
    public Image(int bitmapResource) {
        this.bitmapResource = bitmapResource;
    }

    @Override
    public void onSetup(final Context context, final Paint paint) {

        rect = new Rect();
        bitmap = BitmapFactory.decodeResource(context.getResources(), bitmapResource);
    }

    @Override
    public void draw(final Canvas canvas, final int centerX, final int centerY,
                     final float radius, final int color, final int alpha, final Paint paint) {

        // The radius is truncated, so a radius of 10.7 gives a 20 by 20 square.
        final int halfDiameter = (int) radius;

        // Opacity comes from the top byte of color, so 0x80FFFFFF gives 128; the alpha argument
        // and the color's RGB bits are not applied.
        paint.setAlpha((color >> 24) & 0xff);

        rect.set(centerX - halfDiameter, centerY - halfDiameter, centerX + halfDiameter, centerY + halfDiameter);
        // A null source rectangle scales the whole bitmap into rect.
        canvas.drawBitmap(bitmap, null, rect, paint);
    }

}
