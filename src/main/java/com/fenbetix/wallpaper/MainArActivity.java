package com.fenbetix.wallpaper;

/**
 * The main screen for the Arabic locale; right-to-left comes from the locale.
 */
public class MainArActivity extends MainActivity {
}
