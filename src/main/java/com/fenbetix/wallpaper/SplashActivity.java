/*
 * Decides on each launch whether to download the album list or read it from the local database,
 * then fills the shared GlobalValues lists and opens the main screen. On the first run, or after a
 * failed local read, GetFileListTask lists the top-level folders of the S3 bucket, rewrites the
 * album table from them and sets "first_time" to false on success. Later launches wait 1.5 s and
 * call run(), which rebuilds the same four lists from the stored albums. Both paths put an album
 * whose name contains "Editor" at index 0 and look up display names through getStringField.
 */
package com.fenbetix.wallpaper;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ListObjectsRequest;
import com.amazonaws.services.s3.model.ObjectListing;
import com.sdsmdg.tastytoast.TastyToast;
import com.fenbetix.wallpaper.database.DB;
import com.fenbetix.wallpaper.util.ConnectionDetector;
import com.fenbetix.wallpaper.util.Constants;
import com.fenbetix.wallpaper.util.GlobalValues;
import com.fenbetix.wallpaper.util.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Runnable is implemented so that onCreate can post the activity itself to a Handler; run() then
 * executes on the main thread, including its database read.
 */
public class SplashActivity extends AppCompatActivity implements Runnable {

    private AmazonS3Client s3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();


        ConnectionDetector cd = new ConnectionDetector(this);
        SharedPreferences dataPref = getSharedPreferences("pref", MODE_PRIVATE);
        // The flag defaults to true when it was never written, so a fresh install always takes the
        // network path.
        boolean first_time = dataPref.getBoolean("first_time", true);

        if (first_time) {

            if (cd.isConnectingToInternet()) {
                new GetFileListTask().execute();
            } else {
                // With no connection on the first run, only a toast appears and no activity is
                // started, so the splash screen stays up.
                Toast.makeText(SplashActivity.this, "Internet Connection Error!", Toast.LENGTH_SHORT).show();
            }
        } else {
            new Handler().postDelayed(this, 1500);
        }
    }

    @Override
    public void run() {

        SQLiteDatabase db = new DB(this).getReadableDatabase();
        // The first argument requests DISTINCT rows, and passing null for the columns returns
        // every column of the album table.
        Cursor cursor = db.query(true, "album", null, null, null, null, null, null, null);

        // The lists are replaced, not cleared, so any earlier references to the old lists keep
        // their contents.
        GlobalValues.categoryNameList = new ArrayList<>();
        GlobalValues.imageUrlList = new ArrayList<>();
        GlobalValues.albumNameList = new ArrayList<>();
        GlobalValues.photoSetIdList = new ArrayList<>();

        if (cursor.moveToFirst()) {

            do {
                // Columns are read by index 0 to 2 rather than by name, so this depends on the
                // album table's column order.
                String albumKey = cursor.getString(0);
                String albumName = cursor.getString(1);
                String albumTitle = cursor.getString(2);

                if (albumName.contains("Editor")) {
                    // Hyphens become underscores because resource names must be valid Java
                    // identifiers; for example "Editors-Choice" gives the key "c_Editors_Choice".
                    String k = "c_" + albumName.replaceAll("-", "_");
                    String category_name = getStringField(k, "Editors' Choice");


                    // Inserting at index 0 keeps the Editors' Choice album first; if several names
                    // contain "Editor", the last one read ends up at the front.
                    GlobalValues.albumNameList.add(0, category_name);
                    GlobalValues.categoryNameList.add(0, albumName);
                    GlobalValues.photoSetIdList.add(0, "Editors' Choice");

                } else {
                    String k = "c_" + albumName.replaceAll("-", "_");
                    String category_name = getStringField(k, albumName);
                    GlobalValues.albumNameList.add(category_name);
                    GlobalValues.categoryNameList.add(albumTitle);
                    GlobalValues.photoSetIdList.add(albumName);
                }

            } while (cursor.moveToNext());

            // Devices whose default language code contains "ar" get MainArActivity instead of
            // MainActivity.
            if (Locale.getDefault().getLanguage().contains("ar")) {
                Intent i = new Intent(SplashActivity.this, MainArActivity.class);
                startActivity(i);
                finish();
            } else {
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        } else {

            SharedPreferences dataPref = getSharedPreferences("pref", MODE_PRIVATE);
            // An empty album table resets the flag, so the next launch downloads the list again
            // instead of reading the empty table once more.
            dataPref.edit().putBoolean("first_time", true).commit();

            TastyToast.makeText(getApplicationContext(), "Something went wrong.\nPlease try again after some time.", TastyToast.LENGTH_SHORT, TastyToast.INFO);
        }
        cursor.close();
        db.close();
    }

    protected String getStringField(String name, String defval) {
        try {
            // Looks up a string resource by its field name, falling back to defval
            Field field = R.string.class.getDeclaredField(name);
            field.setAccessible(true);
            // Generated R.string fields are static ints, so the field is read with a null
            // receiver.
            int resourceId = field.getInt(null);
            return getString(resourceId);
        } catch (NoSuchFieldException e) {
            return defval;
        } catch (IllegalAccessException e) {
            return defval;
        }
    }

    private class GetFileListTask extends AsyncTask<Void, String, Void> {

        @Override
        protected void onPreExecute() {
            // The lists are reset on the main thread before doInBackground starts filling them on
            // the worker thread.
            GlobalValues.categoryNameList = new ArrayList<>();
            GlobalValues.imageUrlList = new ArrayList<>();
            GlobalValues.albumNameList = new ArrayList<>();
            GlobalValues.photoSetIdList = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            SQLiteDatabase db = null;
            try {
                s3 = Util.getS3Client(SplashActivity.this);

                ListObjectsRequest listObjectsRequest = new ListObjectsRequest();
                listObjectsRequest.withDelimiter("/");
                listObjectsRequest.withBucketName(Constants.WALLPAPER_APP_BUCKET_NAME);

                // With "/" as the delimiter, getCommonPrefixes returns only the folder-style
                // prefixes one level below the bucket root.
                ObjectListing objectListing = s3.listObjects(listObjectsRequest);
                List<String> folders = objectListing.getCommonPrefixes();

                db = new DB(SplashActivity.this).getWritableDatabase();
                // The album and image tables are wiped only after the listing call has returned,
                // so a failed listing leaves the stored data in place.
                db.delete("album", null, null);
                db.delete("image", null, null);

                ContentValues values = new ContentValues();

                // Each prefix is one album, whatever objects lie at the bucket root.
                for (int i = 0; i < folders.size(); i++) {

                    String album_name = folders.get(i);
                    // Drops the trailing delimiter: "Nature/" becomes "Nature", while album_key
                    // keeps the full "Nature/".
                    album_name = album_name.substring(0, album_name.length() - 1);

                    values.put("album_key", folders.get(i));
                    values.put("album_name", album_name);

                    if (album_name.contains("Editor")) {
                        values.put("album_title", "Editors' Choice");
                        String k = "c_" + album_name.replaceAll("-", "_");
                        String category_name = getStringField(k, "Editors' Choice");

                        GlobalValues.albumNameList.add(0, category_name);
                        GlobalValues.categoryNameList.add(0, album_name);
                        GlobalValues.photoSetIdList.add(0, "Editors' Choice");

                    } else {
                        values.put("album_title", album_name);

                        String k = "c_" + album_name.replaceAll("-", "_");
                        String category_name = getStringField(k, album_name);

                        GlobalValues.albumNameList.add(category_name);
                        GlobalValues.categoryNameList.add(album_name);
                        GlobalValues.photoSetIdList.add(album_name);
                    }

                    db.insert("album", null, values);
                    // The same ContentValues is reused for each row, so it is cleared to stop keys
                    // carrying over to the next insert.
                    values.clear();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                // An empty categoryNameList is what onPostExecute treats as failure, so clearing
                // it here routes any exception to the error toast.
                GlobalValues.categoryNameList.clear();
                publishProgress(exception.getMessage());
            } finally {
                if (db != null) {
                    db.close();
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Zero folders in the bucket also lands here, and "first_time" then stays true so the
            // next launch retries.
            if (GlobalValues.categoryNameList.size() == 0) {
                TastyToast.makeText(getApplicationContext(), "Network connection error.\nPlease try again latter.", TastyToast.LENGTH_SHORT, TastyToast.INFO);
            } else {
                SharedPreferences dataPref = getSharedPreferences("pref", MODE_PRIVATE);
                dataPref.edit().putBoolean("first_time", false).commit();

                if (Locale.getDefault().getLanguage().contains("ar")) {
                    Intent intent = new Intent(SplashActivity.this, MainArActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }
}
