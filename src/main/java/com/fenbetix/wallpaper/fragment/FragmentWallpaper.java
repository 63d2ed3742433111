/*
 * Shows one wallpaper image loaded over the network with Universal Image Loader, along with a
 * ripple animation and a loading view. onCreateView inflates the layout and finds the views.
 * onActivityCreated runs afterwards in the fragment lifecycle; it reads the url argument and
 * starts loading the image into those views.
 */
package com.fenbetix.wallpaper.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenbetix.wallpaper.R;
import com.fenbetix.wallpaper.controls.shaperipplelibrary.ShapeRipple;
import com.fenbetix.wallpaper.controls.shaperipplelibrary.model.Image;

public class FragmentWallpaper extends Fragment {
	/**
	 * Set in onCreateView and used later by the loader and its listener.
	 */
	ImageView iv;
	String url;
	LinearLayout squareLoading;

	DisplayImageOptions option;


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Arguments must be present and must hold a url string, which is appended to the fixed
		// host prefix below.
		Bundle b = getArguments();
		url = b.getString("url");

		// Loading, empty and failed URIs all show a black placeholder. Images are cached on disk
		// but not in memory, and EXIF orientation is applied.
		option = new DisplayImageOptions.Builder().
				showImageOnLoading(android.R.color.black)
				.showImageForEmptyUri(android.R.color.black)
				.showImageOnFail(android.R.color.black).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true).build();

		ImageLoader.getInstance().displayImage("https://media-store.example/"+url, iv, option, new ImageLoadingListener() {

			// The loading view appears when loading starts and is hidden again on failure,
			// completion or cancellation.
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				squareLoading.setVisibility(View.VISIBLE);

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				squareLoading.setVisibility(View.GONE);

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				squareLoading.setVisibility(View.GONE);

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				squareLoading.setVisibility(View.GONE);

			}
		});
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.content_wallpaper, container, false);
		iv = (ImageView) view.findViewById(R.id.wallpaper_image);
		squareLoading = (LinearLayout) view.findViewById(R.id.progressBar);

		ShapeRipple ripple = (ShapeRipple)view.findViewById(R.id.ripple);
		// Ripples use the center_bg drawable through the Image shape, with a duration of 3000 and
		// an interval of 2.
		ripple.setRippleShape(new Image(R.drawable.center_bg));
		ripple.setRippleDuration(3000);
		ripple.setRippleInterval(2f);
		return view;
	}

}
