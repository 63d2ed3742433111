/*
 * Shows the images passed in the launching Intent in a swipeable pager, with a "n of m" label and
 * a like button that mirrors a row in the bookmark table. The "thumb" and "image" lists are
 * parallel by index, and every action reads pager.getCurrentItem() as the index into them. The
 * current image can be set as the device wallpaper, saved as a JPEG on external storage, or saved
 * and then shared through FileProvider. Each of these loads the full image through ImageLoader and
 * finishes in a callback. Write access to external storage is requested on creation, and a
 * permanent denial leads to a dialog that opens the app's settings page.
 */
package com.fenbetix.wallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sdsmdg.tastytoast.TastyToast;
import com.fenbetix.wallpaper.controls.WallpaperCardpopup;
import com.fenbetix.wallpaper.controls.like.LikeButton;
import com.fenbetix.wallpaper.controls.like.OnLikeListener;
import com.fenbetix.wallpaper.database.DB;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class WallpaperActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, OnLikeListener {

    WallpaperAdapter wallpaperAdapter;
    ViewPager pager;
    /**
     * The index of the starting page, taken from the "position" extra; after onCreate the pager's
     * current item is used instead.
     */
    int position = 0;
    TextView pageText;
    private ArrayList<String> thumbList;
    private ArrayList<String> imageList;
    BlurView blurView;
    LikeButton likeButton;
    /**
     * Screen width in pixels, read once in onCreate; onWallpaper uses it to choose the suggested
     * wallpaper size.
     */
    int displayWidth;
    /**
     * Shared load options for the full-size images: black while loading or on failure, cached on
     * disk but not in memory.
     */
    DisplayImageOptions option;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        getSupportActionBar().hide();

        pager = (ViewPager) findViewById(R.id.pager);
        pageText = (TextView) findViewById(R.id.pageText);

        likeButton = (LikeButton) findViewById(R.id.heart_button);
        likeButton.setOnLikeListener(this);

        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        thumbList = intent.getStringArrayListExtra("thumb");
        imageList = intent.getStringArrayListExtra("image");

        wallpaperAdapter = new WallpaperAdapter(getSupportFragmentManager(), imageList);

        pager.setAdapter(wallpaperAdapter);
        pager.setPageTransformer(true, new PageTransformer(7));
        pager.setOnPageChangeListener(this);
        pager.setCurrentItem(position);

        // The label and like state are set here for the starting page; onPageSelected keeps them
        // current on each later swipe.
        pageText.setText((position + 1) + " " + getString(R.string.of) + " " + imageList.size());
        isImageBookmarked(position);

        blurView = (BlurView) findViewById(R.id.blurLayout);
        View decorView = getWindow().getDecorView();
        View rootView = decorView.findViewById(android.R.id.content);
        Drawable windowBackground = decorView.getBackground();
        blurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurAlgorithm(new RenderScriptBlur(this, true))
                .blurRadius(16);

        // Forces the blur to redraw once, one second after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                blurView.invalidate();
            }
        }, 1000);

        checkPermission();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        displayWidth = displayMetrics.widthPixels;

        option = new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.black)
                .showImageForEmptyUri(android.R.color.black)
                .showImageOnFail(android.R.color.black)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    private boolean checkPermission() {
        // Below API 23 the method returns true without consulting permissionCheck, since access
        // there is decided at install time.
        int permissionCheck = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // Request code 1001 is matched in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1001);
                return false;
            }
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            // An empty grantResults counts as a denial, as well as an explicit refusal.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // When the system still allows a rationale, the user refused without choosing
                // "don't ask again", so the request is simply repeated.
                if (ActivityCompat.shouldShowRequestPermissionRationale(WallpaperActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1001);
                    }
                } else {
                    // Otherwise the request cannot be shown again, so the dialog offers the app
                    // settings page (result code 101) or closing the activity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
                    builder.setPositiveButton(R.string.re_try, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Intent intent = new Intent();
                            intent.setAction(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package",
                                    getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, 101);
                        }
                    });

                    builder.setNegativeButton(R.string.im_sure, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }
                    });
                    builder.setTitle(R.string.permission_denied);
                    builder.setMessage(R.string.permission_denied_message);
                    // Not cancelable, so the user must pick either settings or finishing the
                    // activity.
                    builder.setCancelable(false);
                    builder.show();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            // Coming back from the settings page checks again, which requests the permission once
            // more if it is still missing.
            checkPermission();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pages are zero-based, so page index 0 of 12 images reads "1 of 12".
        pageText.setText((position + 1) + " " + getString(R.string.of) + " " + imageList.size());
        isImageBookmarked(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void onWallpaper(View view) {
        int i = pager.getCurrentItem();
        String imageName = imageList.get(i);
        String Url = "https://wallpapers.example/" + imageName;
        // loadImage fetches on ImageLoader's own threads and calls back on the main thread; a
        // failed load goes on with no bitmap.
        ImageLoader.getInstance().loadImage(Url, option, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                try {
                    if (loadedImage != null) {
                        WallpaperManager manager = WallpaperManager.getInstance(WallpaperActivity.this);
                        manager.setBitmap(loadedImage);

                        // Known widths map to fixed sizes: 320 gives 305x480, 480 gives 475x800,
                        // 540 gives 540x960, and 720 or wider gives 720x1280. Other widths, such
                        // as 600, get no suggestion. The suggestion is made after setBitmap has
                        // already applied the image.
                        if (displayWidth == 320) {
                            manager.suggestDesiredDimensions(305, 480);
                        }
                        if (displayWidth == 480) {
                            manager.suggestDesiredDimensions(475, 800);
                        }
                        if (displayWidth == 720) {
                            manager.suggestDesiredDimensions(720, 1280);
                        }
                        if (displayWidth == 540) {
                            manager.suggestDesiredDimensions(540, 960);
                        }
                        if (displayWidth > 720) {
                            manager.suggestDesiredDimensions(720, 1280);
                        }

                        TastyToast.makeText(getApplicationContext(), getString(R.string.wallpaper_changed), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                    } else {
                        TastyToast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    }
                } catch (Exception e) {
                    TastyToast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Failures are forwarded with a null bitmap so that they show the same error
                // toast.
                onLoadingComplete(imageUri, view, null);
            }
        });
    }

    public void onDownload(View view) {
        int i = pager.getCurrentItem();
        String imageName = imageList.get(i);
        final String Url = "https://wallpapers.example/" + imageName;
        ImageLoader.getInstance().loadImage(Url, option, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // onLoadingFailed is not overridden here, so only a completed load with a bitmap
                // leads to a toast.
                if (loadedImage != null) {
                    // The name keeps its leading slash, e.g. ".../dir/pic.jpg" gives "/pic.jpg",
                    // which File(path, name) then joins under the folder.
                    String name = Url.substring(Url.lastIndexOf("/"));
                    if (save_file(loadedImage, name) != null) {
                        TastyToast.makeText(getApplicationContext(), getString(R.string.wallpaper_downloaded), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                    } else {
                        TastyToast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    }
                }
            }
        });
    }

    public void onShareClick(View view) {
        int i = pager.getCurrentItem();
        String imageName = imageList.get(i);
        final String Url = "https://wallpapers.example/" + imageName;

        // Unlike the other two actions, this call uses ImageLoader's default options rather than
        // option.
        ImageLoader.getInstance().loadImage(Url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    try {
                        String name = Url.substring(Url.lastIndexOf("/"));
                        // save_file returns null if writing fails; getUriForFile then throws, and
                        // the catch below shows the error toast.
                        File file = save_file(loadedImage, name);

                        // The authority string must match a FileProvider declared in the app
                        // manifest, or getUriForFile throws.
                        Uri fileUri = FileProvider.getUriForFile(WallpaperActivity.this, "com.fenbetix.wallpaper", file);

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                        // The flag grants the chosen receiving app read access to the content URI
                        // for this share.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.setType("image/*");
                        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));
                    } catch (Exception e) {
                        TastyToast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    }
                } else {
                    TastyToast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                onLoadingComplete(imageUri, view, null);
            }
        });
    }


    /**
     * This writes the bitmap as JPEG at quality 100 to WallpaperApp on external storage and
     * replaces any existing file of the same name. It returns null if writing failed.
     */
    public File save_file(Bitmap bm, String name) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WallpaperApp/";

        File dir = new File(path);
        File file = new File(path, name);
        try {
            if (!dir.exists()) {
                // mkdir creates only the last folder level, which is enough because external
                // storage's root already exists.
                dir.mkdir();
            }
            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();
            FileOutputStream fOut = new FileOutputStream(file);

            // Quality 100 is the highest JPEG setting; the source format of the loaded image is
            // not kept.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    public void onBack(View view) {
        onBackPressed();
    }

    public void onMenuClick(View view) {
        final WallpaperCardpopup popup = new WallpaperCardpopup(this);
        // The popup is dismissed before the action runs; the clicked item view is passed on, and
        // neither onDownload nor onWallpaper reads it.
        popup.showOnAnchor(view, 1, 1);
        popup.getContentView().findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                onDownload(v);
            }
        });

        popup.getContentView().findViewById(R.id.wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                onWallpaper(v);
            }
        });
    }

    private void isImageBookmarked(int position) {
        try {
            SQLiteDatabase db = new DB(WallpaperActivity.this).getReadableDatabase();
            // A row counts as bookmarked only when both the thumb and the image match.
            Cursor cursor = db.query("bookmark", null, "album_thumb = ? and album_image = ? ", new String[]{thumbList.get(position), imageList.get(position)}, null, null, null);
            if (cursor.moveToFirst()) {
                likeButton.setLiked(true);
            } else {
                likeButton.setLiked(false);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts without checking for an existing row; the like button state is what keeps this from
     * being called for a page that is already bookmarked.
     */
    private void addBookmark(int position) {
        SQLiteDatabase db = new DB(WallpaperActivity.this).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("album_thumb", thumbList.get(position));
        values.put("album_image", imageList.get(position));
        db.insert("bookmark", null, values);
        db.close();
    }

    private void removeBookmark(int position) {
        SQLiteDatabase db = new DB(WallpaperActivity.this).getWritableDatabase();
        // Deletes every row matching the pair, so any duplicates are removed together.
        db.delete("bookmark", "album_thumb = ? and album_image = ? ", new String[]{thumbList.get(position), imageList.get(position)});
        db.close();
    }

    @Override
    public void liked(LikeButton likeButton) {
        // Both callbacks use the page on screen when the button is tapped, not the page that set
        // the button's state.
        addBookmark(pager.getCurrentItem());
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        removeBookmark(pager.getCurrentItem());
    }
}
