/*
 * Binds a list of image names to a RecyclerView grid: each cell inflates item_grid_image_layout
 * and loads the image by URL through ImageLoader, with a placeholder shown while loading, when the
 * URI is empty, or on failure. One click listener from the caller is shared by all cells. The
 * position is stored as each thumbnail's tag so that the listener can tell which cell was tapped.
 */
package com.fenbetix.wallpaper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class WallpaperRecycleAdapter extends RecyclerView.Adapter<WallpaperRecycleAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<String> albumList;
    /**
     * AnimateFirstDisplayListener is created per adapter and receives the load events for every
     * thumbnail.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private DisplayImageOptions option;
    View.OnClickListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.picture);
        }
    }
    
    public WallpaperRecycleAdapter(Context mContext, ArrayList<String> albumList, View.OnClickListener listener) {
        this.mContext = mContext;
        this.albumList = albumList;

        option = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.grid_placeholder)
                .showImageForEmptyUri(R.drawable.grid_placeholder)
                .showImageOnFail(R.drawable.grid_placeholder)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grid_image_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        String imageName = albumList.get(position);
        String Url = "https://wallpapers.example/" + imageName;
        // Recycled holders are reused for new positions; displayImage handles the switch to the
        // new URL for the same ImageView.
        ImageLoader.getInstance().displayImage(Url, holder.thumbnail, option, animateFirstListener);
        holder.thumbnail.setOnClickListener(listener);
        // The tag is reset on every bind, so a recycled view always carries its current position
        // and not an earlier one.
        holder.thumbnail.setTag(position);
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }
}
