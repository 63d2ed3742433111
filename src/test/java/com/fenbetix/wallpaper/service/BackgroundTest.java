/*
 * Runs the app's background services under Robolectric. A connectivity broadcast must start
 * UpdateCategoryService only while a network is active, and that service must rewrite the album
 * table from the bucket's folders. UploadService must store two files under uploads/, post a
 * completion notification and delete the local copies. The helpers read the album table and create
 * small cache files.
 */
package com.fenbetix.wallpaper.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.fenbetix.wallpaper.Stand;
import com.fenbetix.wallpaper.database.DB;
import com.fenbetix.wallpaper.util.Constants;
import com.fenbetix.wallpaper.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads every album row in query order, joining the columns at index 1 and 2 with "|", for
     * example "Nature|Nature".
     */
    private List<String> albumNames() {
        List<String> names = new ArrayList<>();
        Cursor cursor = new DB(app).getReadableDatabase().query("album", null, null, null, null, null, null);
        while (cursor.moveToNext()) names.add(cursor.getString(1) + "|" + cursor.getString(2));
        cursor.close();
        return names;
    }

    @Test
    public void aNetworkChangeWhileConnectedRefreshesTheAlbums() throws Exception {
        // The bucket keys name three folders: EditorChoice, Nature and Sky. The expected list
        // holds exactly those three.
        Stand.fillBucket("EditorChoice.png", "EditorChoice/e.png", "Nature.png", "Nature/n.png", "Sky/s.png");
        SQLiteDatabase db = new DB(app).getWritableDatabase();
        // A "Gone" row is added before the refresh. Because the expected list lacks it, the test
        // passes only if the refresh removes rows that are not in the bucket.
        ContentValues old = new ContentValues();
        old.put("album_name", "Gone");
        db.insert("album", null, old);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is only delivered once the main looper runs. Without idling, no service
        // would have been started yet.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateCategoryService.class.getName(), started.getComponent().getClassName());

        Robolectric.buildService(UpdateCategoryService.class, started).create().startCommand(0, 1);
        List<String> expected = Arrays.asList("EditorChoice|Editors' Choice", "Nature|Nature", "Sky|Sky");
        // The comparison is List.equals, so row order and count must match exactly.
        Stand.await(() -> albumNames().equals(expected));
    }

    @Test
    public void aNetworkChangeWhileOfflineStartsNothing() {
        // With no active network info the device is offline, so the receiver must start no
        // service.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void uploadPutsBothFilesNotifiesAndDeletesThem() throws Exception {
        // Called with no keys, so the listing under uploads/ later counts only this test's two
        // files.
        Stand.fillBucket();
        File first = write("first.jpg"), second = write("second.jpg");
        Intent intent = new Intent(app, UploadService.class)
                .putExtra("filename", "uploads/first.jpg").putExtra("filepath", first.getPath())
                .putExtra("filename2", "uploads/second.jpg").putExtra("filepath2", second.getPath());
        Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);

        // Both local files are gone once the service has deleted them after uploading.
        Stand.await(() -> !first.exists() && !second.exists());
        // Two objects must exist under uploads/, one for each of the filename extras.
        Stand.await(() -> Util.getS3Client(app).listObjects(Constants.WALLPAPER_APP_BUCKET_NAME, "uploads/").getObjectSummaries().size() == 2);
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertTrue(posted.size() > 0);
        assertEquals("Upload completed", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /**
     * Writes the file name's bytes as its content, so each upload is a small, non-empty file in
     * the cache directory.
     */
    private File write(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        return file;
    }
}
