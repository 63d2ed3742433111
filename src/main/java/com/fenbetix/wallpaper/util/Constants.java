/*
 * Static string constants giving the app's image bucket name and pool id.
 */
package com.fenbetix.wallpaper.util;

public class Constants {
    public final static String WALLPAPER_APP_BUCKET_NAME = "demo-image-bucket";
    public final static String WALLPAPER_APP_POOL_ID = "YOUR_COGNITO_IDENTITY_POOL_ID";
}
