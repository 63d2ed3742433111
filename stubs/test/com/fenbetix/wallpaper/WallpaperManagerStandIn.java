package com.fenbetix.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the device's wallpaper service: Robolectric 4.18.1's own WallpaperManager shadow
 * needs a class that SDK 35 lacks. It keeps the bitmap that the app sets.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerStandIn {
    static Bitmap bitmap;

    @Implementation
    protected static WallpaperManager getInstance(Context context) {
        return ReflectionHelpers.callConstructor(WallpaperManager.class);
    }

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        WallpaperManagerStandIn.bitmap = bitmap;
    }

    /**
     * Ignored here; Android forwards the size onward.
     */
    @Implementation
    protected void suggestDesiredDimensions(int width, int height) {
    }
}
