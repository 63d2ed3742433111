/*
 * Adapts a list of image names to a RecyclerView, giving each item its own center-cropped
 * ImageView. Each image is loaded through ImageLoader from a fixed base URL joined with the name,
 * with a placeholder shown while loading, for an empty URI or on failure. The adapter also acts as
 * the Greedo size-calculator delegate: it serves one aspect ratio per index. Every ratio is the
 * same, taken from a portrait tile size worked out in the constructor.
 */
package com.fenbetix.wallpaper.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenbetix.wallpaper.R;
import com.fenbetix.wallpaper.controls.greedolayout.GreedoLayoutSizeCalculator;

import java.util.ArrayList;

public class PhotosAdapter
    extends RecyclerView.Adapter<PhotosAdapter.PhotoViewHolder>
    implements GreedoLayoutSizeCalculator.SizeCalculatorDelegate {
  private Context mContext;
  private ArrayList<String> mImageNames;
  private double[] mImageAspectRatios;
  private DisplayImageOptions option;


  /**
   * Tile size in pixels, used only to derive the shared aspect ratio.
   */
  int width, height;

  @Override
  public double aspectRatioForIndex(int index) {
    // Indices past the list get a square ratio rather than reading beyond the array.
    if (index >= getItemCount()) return 1d;
    return mImageAspectRatios[getLoopedIndex(index)];
  }

  public PhotosAdapter(Context context, ArrayList<String> imageNames, int width, int height) {
    mContext = context;
    mImageNames = imageNames;
    mImageAspectRatios = new double[imageNames.size()];
    option = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.grid_placeholder)
        .showImageForEmptyUri(R.drawable.grid_placeholder)
        .showImageOnFail(R.drawable.grid_placeholder)
        .cacheInMemory(false)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .build();

    // Tiles are a third of the given width, in a 9:16 portrait shape
    this.width = width/3;
    // Integer math: for a width of 1080 the tile is 360 wide and 360*16/9 = 640 high.
    this.height = this.width*16/9;
    // Must run after width and height are set, because the ratios are computed from them.
    calculateImageAspectRatios();
  }

  @Override
  public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ImageView imageView = new ImageView(mContext);
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    return new PhotoViewHolder(imageView);
  }

  @Override public void onBindViewHolder(PhotoViewHolder holder, int position) {
    ImageLoader.getInstance().displayImage("https://wallpaper-images.example/"+mImageNames.get(position),holder.mImageView,option);
  }

  @Override public int getItemCount() {
    return mImageNames.size();
  }

  private void calculateImageAspectRatios() {
    for (int index = 0; index < mImageNames.size(); index++) {
      // The cast comes before the division; int division would give 360/640 = 0, whereas this
      // gives 0.5625.
      mImageAspectRatios[index] = (double) width/height;
    }
  }

  private int getLoopedIndex(int index) {
    // For non-negative indices, the guard in aspectRatioForIndex returns first on an empty list,
    // so no modulo by zero occurs.
    return index % mImageNames.size();
  }

  public class PhotoViewHolder extends RecyclerView.ViewHolder {
    private ImageView mImageView;

    public PhotoViewHolder(ImageView imageView) {
      super(imageView);
      mImageView = imageView;
    }
  }
}
