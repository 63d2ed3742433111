/*
 * Refreshes the album table from the top-level folders of the wallpaper S3 bucket. onHandleIntent
 * starts a new thread that runs updateList. updateList lists the bucket with a / delimiter,
 * deletes every album row, and inserts one row per common prefix. UpdateList repeats the same
 * steps as an AsyncTask.
 */
package com.fenbetix.wallpaper.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ListObjectsRequest;
import com.amazonaws.services.s3.model.ObjectListing;
import com.fenbetix.wallpaper.database.DB;
import com.fenbetix.wallpaper.util.Constants;
import com.fenbetix.wallpaper.util.Util;

import java.util.List;

public class UpdateCategoryService extends IntentService {

    public UpdateCategoryService() {
        super("UpdateCategoryService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // The work runs on its own thread, so onHandleIntent returns without waiting for it.
        Thread t=new Thread(new Runnable() {
            @Override
            public void run() {
                updateList();
            }
        });
        t.start();
    }

    /**
     * Performs the same listing and table rewrite as updateList, inside doInBackground.
     */
    class UpdateList extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            AmazonS3Client s3Client = Util.getS3Client(UpdateCategoryService.this);
            SQLiteDatabase db = new DB(UpdateCategoryService.this).getWritableDatabase();


            ObjectListing list = null;
            try {
                ListObjectsRequest listObject = new ListObjectsRequest();
                // With a / delimiter, keys such as Nature/a.jpg are grouped under the common
                // prefix Nature/.
                listObject.withDelimiter("/");
                listObject.withBucketName(Constants.WALLPAPER_APP_BUCKET_NAME);
                list = s3Client.listObjects(listObject);

                List<String> keyList = list.getCommonPrefixes();


                // Old rows are removed only after the listing succeeds, so if listObjects throws,
                // the existing albums remain.
                db.delete(DB.TAB_ALBUM, null, null);

                ContentValues values = new ContentValues();
                String key;
                String name;
                for (int i = 0; i < keyList.size(); i++) {
                    key = keyList.get(i);
                    name = key.substring(0, key.length() - 1);

                    values.put(DB.ALBUM_COL1_KEY, key);
                    values.put(DB.ALBUM_COL2_NAME, name);
                    if (name.contains("Editor")){
                        values.put(DB.ALBUM_COL3_TITLE, "Editors' Choice");

                    }
                    else {
                        values.put(DB.ALBUM_COL3_TITLE, name);

                    }
                    db.insert(DB.TAB_ALBUM, null, values);
                    values.clear();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            db.close();

            return null;
        }
    }

    /**
     * Replaces the album table with the bucket's top-level prefixes. The database is closed after
     * the try block whether or not listing or inserting failed.
     */
    private void updateList() {
        AmazonS3Client s3Client = Util.getS3Client(UpdateCategoryService.this);
        SQLiteDatabase db = new DB(UpdateCategoryService.this).getWritableDatabase();


        ObjectListing list = null;
        try {
            ListObjectsRequest listObject = new ListObjectsRequest();
            listObject.withDelimiter("/");
            listObject.withBucketName(Constants.WALLPAPER_APP_BUCKET_NAME);
            list = s3Client.listObjects(listObject);

            List<String> keyList = list.getCommonPrefixes();


            // The delete and the inserts are not in a transaction, so an exception partway through
            // the loop leaves only the rows inserted so far.
            db.delete(DB.TAB_ALBUM, null, null);

            ContentValues values = new ContentValues();
            String key;
            String name;
            // Each common prefix is one album, whatever objects lie at the bucket root.
            for (int i = 0; i < keyList.size(); i++) {
                key = keyList.get(i);
                // Each common prefix ends with the delimiter, so dropping the last character
                // removes the slash; Nature/ becomes Nature.
                name = key.substring(0, key.length() - 1);

                values.put(DB.ALBUM_COL1_KEY, key);
                values.put(DB.ALBUM_COL2_NAME, name);
                // Any name containing Editor anywhere gets the fixed title Editors' Choice, and
                // the match is case-sensitive; all other names are used as their own title.
                if (name.contains("Editor")){
                    values.put(DB.ALBUM_COL3_TITLE, "Editors' Choice");

                }
                else {
                    values.put(DB.ALBUM_COL3_TITLE, name);

                }
                db.insert(DB.TAB_ALBUM, null, values);
                // The same ContentValues object is reused, so it is cleared before the next row.
                values.clear();
            }
        } catch (Exception ex) {
            // Failures are only printed; nothing is rethrown.
            ex.printStackTrace();
        }
        db.close();

    }

}
