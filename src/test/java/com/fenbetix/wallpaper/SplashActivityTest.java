/*
 * Robolectric tests of SplashActivity's two paths, chosen by the first_time flag in the pref
 * preferences. A first launch lists the bucket, caches one album row per folder and clears the
 * flag. A later launch reads the cached table instead. Each test checks which activity starts
 * next, the global title and folder lists, or the toast shown on failure.
 */
package com.fenbetix.wallpaper;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.fenbetix.wallpaper.database.DB;
import com.fenbetix.wallpaper.util.GlobalValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = app.getSharedPreferences("pref", Context.MODE_PRIVATE);

    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstLaunchCachesTheBucketFoldersAndOpensTheMainScreen() throws Exception {
        Stand.fillBucket("Abstract.png", "Abstract/a.png", "EditorChoice.png", "EditorChoice/e.png", "Sky/s.png");
        Robolectric.setupActivity(SplashActivity.class);
        // The bucket is listed off the main thread, so the test polls until some activity has been
        // started.
        Stand.await(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        // EditorChoice comes first with the title Editors' Choice, then the other folders in key
        // order; Sky counts even though it has no Sky.png.
        assertEquals(Arrays.asList("Editors' Choice", "Abstract", "Sky"), GlobalValues.albumNameList);
        // Folder names stay parallel to the titles above, index by index.
        assertEquals(Arrays.asList("EditorChoice", "Abstract", "Sky"), GlobalValues.categoryNameList);
        // One row per folder, so three here.
        assertEquals(3, DatabaseUtils.queryNumEntries(new DB(app).getReadableDatabase(), "album"));
        // The flag is now stored as false, so the next launch takes the cached path.
        assertFalse(pref.getBoolean("first_time", true));
    }

    @Test
    public void firstLaunchOfflineOnlyToasts() {
        // A null active network makes the connection check report offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.setupActivity(SplashActivity.class);
        // Five simulated seconds give any delayed work time to run, and still no activity may
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals("Internet Connection Error!", ShadowToast.getTextOfLatestToast());
        assertNull(nextActivity());
    }

    @Test
    public void firstLaunchOnAnEmptyBucketKeepsFirstTime() throws Exception {
        // No keys at all, so the listing yields no folders.
        Stand.fillBucket();
        Robolectric.setupActivity(SplashActivity.class);
        Stand.await(() -> ShadowToast.getLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Network connection error"));
        // The flag is never written, so the next launch tries the bucket again.
        assertFalse(pref.contains("first_time"));
        assertNull(nextActivity());
    }

    @Test
    public void laterLaunchReadsTheCacheAndOpensTheArabicScreen() {
        // Marking a previous launch sends Splash to the album table instead of the bucket.
        pref.edit().putBoolean("first_time", false).commit();
        SQLiteDatabase db = new DB(app).getWritableDatabase();
        // Rows are inserted with Nature first, yet the expected lists put EditorChoice first.
        for (String name : new String[]{"Nature", "EditorChoice"}) {
            ContentValues values = new ContentValues();
            values.put("album_key", name + ".png");
            values.put("album_name", name);
            values.put("album_title", name.contains("Editor") ? "Editors' Choice" : name);
            db.insert("album", null, values);
        }
        Locale locale = Locale.getDefault();
        // With Arabic as the default locale Splash should start MainArActivity; the finally
        // restores the locale so that later tests are not affected.
        Locale.setDefault(new Locale("ar"));
        try {
            Robolectric.setupActivity(SplashActivity.class);
            // Runs main-thread work due within 1.5 simulated seconds, which must include the start
            // of the next activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        } finally {
            Locale.setDefault(locale);
        }

        assertEquals(MainArActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals(Arrays.asList("Editors' Choice", "Nature"), GlobalValues.albumNameList);
        assertEquals(Arrays.asList("EditorChoice", "Nature"), GlobalValues.categoryNameList);
    }

    @Test
    public void laterLaunchWithAnEmptyCacheSetsFirstTimeAgain() {
        pref.edit().putBoolean("first_time", false).commit();
        // The album table is empty on this later launch, so the cached path has nothing to show.
        Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        // The flag goes back to true, so the next launch lists the bucket again.
        assertTrue(pref.getBoolean("first_time", false));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something went wrong"));
        assertNull(nextActivity());
    }
}
