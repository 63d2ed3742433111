package com.fenbetix.wallpaper;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Turns a page by up to the given degrees as it moves off screen.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    private final int degrees;

    public PageTransformer(int degrees) {
        this.degrees = degrees;
    }

    @Override
    public void transformPage(View page, float position) {
        // Clamped to -1..1, so with 30 degrees a page halfway off turns 15, and any page farther
        // out stays at 30.
        page.setRotation(Math.max(-1f, Math.min(1f, position)) * degrees);
    }
}
