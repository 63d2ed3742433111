/*
 * Checks that ShapeRipple paints something for every ripple shape: each of five shapes gets its
 * own view, laid out at 200x200 and drawn once into a bitmap of the same size. The center pixel
 * must then be non-transparent. Native graphics mode makes the canvas draw real pixels, so the
 * pixel read reflects what was drawn.
 */
package com.fenbetix.wallpaper.controls.shaperipplelibrary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.fenbetix.wallpaper.R;
import com.fenbetix.wallpaper.controls.shaperipplelibrary.model.BaseShapeRipple;
import com.fenbetix.wallpaper.controls.shaperipplelibrary.model.Circle;
import com.fenbetix.wallpaper.controls.shaperipplelibrary.model.Image;
import com.fenbetix.wallpaper.controls.shaperipplelibrary.model.Square;
import com.fenbetix.wallpaper.controls.shaperipplelibrary.model.Star;
import com.fenbetix.wallpaper.controls.shaperipplelibrary.model.Triangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeRippleTest {

    @Test
    public void drawsRipplesWithEachShape() {
        for (BaseShapeRipple shape : new BaseShapeRipple[]{new Circle(), new Square(), new Star(), new Triangle(), new Image(R.drawable.center_bg)}) {
            // A new view per shape, with no attributes, keeps one shape's settings and state from
            // leaking into the next check.
            ShapeRipple ripple = new ShapeRipple(RuntimeEnvironment.getApplication(), null);
            ripple.setRippleShape(shape);
            ripple.setRippleDuration(3000);
            ripple.setRippleInterval(2f);
            // Without a layout the view has zero width and height, so the ripple would have no
            // area to draw in.
            ripple.layout(0, 0, 200, 200);
            Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            ripple.draw(new Canvas(bitmap));

            String name = shape.getClass().getSimpleName();
            // The pixel (100, 100) is the center of the 200x200 bitmap. The shape's class name is
            // the failure message, so a failure names the shape that drew nothing there.
            assertTrue(name, Color.alpha(bitmap.getPixel(100, 100)) > 0);
        }
    }
}
