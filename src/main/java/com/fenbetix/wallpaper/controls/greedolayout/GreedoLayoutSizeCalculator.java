/*
 * Declares the callback that supplies an aspect ratio per index.
 */
package com.fenbetix.wallpaper.controls.greedolayout;

public class GreedoLayoutSizeCalculator {

    public interface SizeCalculatorDelegate {
        double aspectRatioForIndex(int index);
    }
}
