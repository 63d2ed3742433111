/*
 * Uploads two files to the wallpaper S3 bucket with public-read access, taking keys and paths from
 * the intent extras filename, filepath, filename2 and filepath2. One notification builder, with
 * the second file as its large icon, is shared by the first upload's listener. That listener posts
 * progress, completion and error text. Each local file is deleted after its upload completes.
 */
package com.fenbetix.wallpaper.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.fenbetix.wallpaper.R;
import com.fenbetix.wallpaper.util.Constants;
import com.fenbetix.wallpaper.util.Util;

import java.io.File;

public class UploadService extends IntentService {

    public UploadService() {
        super("UploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // All four extras are expected; a null path makes the File constructor throw a
        // NullPointerException.
        String filename = intent.getStringExtra("filename");
        String filepath = intent.getStringExtra("filepath");
        String filename2 = intent.getStringExtra("filename2");
        String filepath2 = intent.getStringExtra("filepath2");


        final File f1 = new File(filepath);
        final File f2 = new File(filepath2);
        TransferUtility transferUtility = Util.getTransferUtility(this);

        // Declared final so the anonymous listeners below can update and post the same
        // notification.
        final NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle(getString(R.string.wallpaper_upload))
                .setContentText(getString(R.string.upload_in_progress))
                .setSmallIcon(android.R.drawable.ic_menu_upload)
                .setLargeIcon(BitmapFactory.decodeFile(filepath2));

        // The second upload is started first, and its file is deleted when that upload completes.
        // Notifications follow only the first file's transfer.
        transferUtility.upload(Constants.WALLPAPER_APP_BUCKET_NAME, filename2, f2, CannedAccessControlList.PublicRead).setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED deletes the file; on error it stays on disk.
                if (state.equals(TransferState.COMPLETED)){
                    f2.delete();
                }
            }

            @Override
            public void onProgressChanged(int id, long current, long total) {
            }

            @Override
            public void onError(int id, Exception ex) {
            }
        });
        // Uploaded under the key filename; this observer drives the notification.
        TransferObserver observer = transferUtility.upload(Constants.WALLPAPER_APP_BUCKET_NAME, filename, f1, CannedAccessControlList.PublicRead);

        observer.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                // When the observed upload completes, its local file is deleted.
                if (state.equals(TransferState.COMPLETED)){
                    // Swaps in the completion text and removes the progress bar by passing zero
                    // for max and progress.
                    mBuilder.setContentText(getString(R.string.upload_completed))
                            .setProgress(0,0,false);
                    // The transfer id is used as the notification id, so each post replaces the
                    // previous one for this transfer.
                    mNotifyManager.notify(id, mBuilder.build());
                    try {
                        f1.delete();
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onProgressChanged(int id, long current, long total) {
                // Values are compared after casting to int. Equal values count as finished and
                // also delete the file, so deletion can run again on COMPLETED.
                if ((int)current == (int)total){
                    mBuilder.setContentText(getString(R.string.upload_completed))
                            .setProgress(0,0,false);
                    mNotifyManager.notify(id, mBuilder.build());
                    try {
                        f1.delete();
                    } catch (Exception e) {

                    }
                }
                else{
                    // Progress uses the int-cast byte counts, so 500000 of 2000000 bytes fills a
                    // quarter of the bar.
                    mBuilder.setProgress((int)total, (int)current, false);
                    mNotifyManager.notify(id, mBuilder.build());
                }
            }

            @Override
            public void onError(int id, Exception ex) {
                // On error, the text changes and the bar is removed; the local file is kept.
                ex.printStackTrace();
                mBuilder.setContentText(getString(R.string.something_went_wrong))
                        .setProgress(0,0,false);
                mNotifyManager.notify(id, mBuilder.build());
            }
        });

    }
}
