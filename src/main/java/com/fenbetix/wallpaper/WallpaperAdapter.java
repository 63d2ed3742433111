/*
 * Supplies the pager with one FragmentWallpaper per image name, passing the name under the "url"
 * argument. The page count follows the list size, and FragmentPagerAdapter keeps the fragments it
 * creates in memory.
 */
package com.fenbetix.wallpaper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenbetix.wallpaper.fragment.FragmentWallpaper;

import java.util.ArrayList;

public class WallpaperAdapter extends FragmentPagerAdapter {

    ArrayList<String> list;

    public WallpaperAdapter(FragmentManager fm, ArrayList<String> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {

        Bundle args = new Bundle();
        args.putString("url", list.get(position));

        Fragment fr = new FragmentWallpaper();
        fr.setArguments(args);

        return fr;
    }


    @Override
    public int getCount() {
        return list.size();
    }
}
