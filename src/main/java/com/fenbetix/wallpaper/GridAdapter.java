/*
 * Supplies grid cells whose images come from a list of strings, each appended to a fixed base URL
 * and loaded by the shared ImageLoader singleton. Cells are inflated once and reused through a
 * holder kept in the view tag, and every load shares one set of display options and one
 * first-display listener.
 */
package com.fenbetix.wallpaper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class GridAdapter extends BaseAdapter {
    List<String> list;
    LayoutInflater inflater;
    int column_width;
    int column_height;
    private DisplayImageOptions option;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public GridAdapter(List<String> list, LayoutInflater inflater, int width, int height) {
        this.list = list;
        this.inflater = inflater;
        this.column_width = width;
        this.column_height = height;
        // Images are cached on disk only, and one placeholder covers loading, an empty URI and
        // failure.
        this.option =new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.grid_placeholder)
                .showImageForEmptyUri(R.drawable.grid_placeholder)
                .showImageOnFail(R.drawable.grid_placeholder)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids follow list order.
        return i;
    }


    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        View view = v;
        RecordHolder holder = null;

        if (view == null) {

            view = inflater.inflate(
                    R.layout.item_grid_image_layout, parent, false);

            holder = new RecordHolder();
            holder.imageItem=(ImageView) view.findViewById(R.id.picture);

            view.setTag(holder);

        } else {
            holder = (RecordHolder) view.getTag();

        }
       // Runs for new and reused cells alike, so a recycled ImageView is rebound to this
       // position's image.
       ImageLoader.getInstance().displayImage("https://images.example/" + getItem(position), holder.imageItem, option, animateFirstListener);

        return view;
    }


    /**
     * Holds the cell's ImageView so reuse skips findViewById.
     */
    static class RecordHolder {
        ImageView imageItem;
    }

}
