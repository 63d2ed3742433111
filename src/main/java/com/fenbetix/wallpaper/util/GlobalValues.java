/*
 * Static string lists shared across the app; each field stays null until some code assigns it.
 */
package com.fenbetix.wallpaper.util;

import java.util.ArrayList;

public class GlobalValues {
    public static ArrayList<String> imageUrlList;
    public static ArrayList<String> categoryNameList;
    public static ArrayList<String> photoSetIdList;
    public static ArrayList<String> albumNameList;
}
