package com.fenbetix.wallpaper.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fenbetix.wallpaper.R;

/**
 * The viewer's menu: a popup with the download and wallpaper buttons.
 */
public class WallpaperCardpopup extends PopupWindow {

    public WallpaperCardpopup(Context context) {
        // Inflated without a parent, so the size comes from WRAP_CONTENT here. true makes the
        // popup focusable, so a back press dismisses it.
        super(LayoutInflater.from(context).inflate(R.layout.popup_wallpaper, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /** Shows the popup below the anchor, moved by the given offsets in pixels. */
    public void showOnAnchor(View anchor, int yOffset, int xOffset) {
        // The offsets arrive y first, but showAsDropDown takes x first.
        showAsDropDown(anchor, xOffset, yOffset);
    }
}
