/*
 * Robolectric tests of the wallpaper viewer, each opening it at position 0 over three Nature keys
 * that setUp also puts in the bucket with storage permission granted. menu taps the menu text,
 * then clicks a button in the popup that appears. deny revokes the permission and reports the
 * request as denied, which brings up the dialog. The tests cover the page counter, per-page
 * bookmarks, setting and downloading the wallpaper, sharing, both dialog buttons and the loading
 * ripple.
 */
package com.fenbetix.wallpaper;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenbetix.wallpaper.controls.like.LikeButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenbetix.wallpaper.database.DB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept as a field so a test can change an entry before open passes the list on.
     */
    private final ArrayList<String> images = new ArrayList<>(Arrays.asList("Nature/a.png", "Nature/b.png", "Nature/c.png"));

    @Before
    public void setUp() throws Exception {
        Stand.fillBucket("Nature/a.png", "Nature/b.png", "Nature/c.png");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private WallpaperActivity open() {
        // Carries the same three extras that MainActivity sends.
        Intent intent = new Intent(app, WallpaperActivity.class).putExtra("position", 0)
                .putStringArrayListExtra("thumb", images).putStringArrayListExtra("image", images);
        return Robolectric.buildActivity(WallpaperActivity.class, intent).setup().get();
    }

    private void menu(WallpaperActivity activity, int button) {
        Stand.click(activity, R.string.menu);
        // The popup sits outside the activity's view tree, so it is fetched as the app's latest
        // popup window.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
    }

    @Test
    public void theCounterFollowsThePage() {
        WallpaperActivity activity = open();
        TextView pageText = (TextView) activity.findViewById(R.id.pageText);
        // The counter is one-based: page index 0 reads 1 of 3.
        assertEquals("1 of 3", pageText.getText().toString());
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        // Moving to index 2 updates the counter to 3 of 3.
        assertEquals("3 of 3", pageText.getText().toString());
    }

    @Test
    public void theHeartBookmarksEachPageOnItsOwn() {
        WallpaperActivity activity = open();
        LikeButton heart = (LikeButton) activity.findViewById(R.id.heart_button);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Liking page 0 stores one bookmark row whose thumb and image are both Nature/a.png.
        heart.performClick();
        assertEquals(1, DatabaseUtils.queryNumEntries(new DB(app).getReadableDatabase(), "bookmark",
                "album_thumb = ? and album_image = ?", new String[]{"Nature/a.png", "Nature/a.png"}));

        // Leaving page 0 and coming back shows that the heart's state is loaded per page from that
        // page's bookmark.
        pager.setCurrentItem(1);
        assertFalse(heart.isSelected());
        pager.setCurrentItem(0);
        assertTrue(heart.isSelected());

        heart.performClick();
        // Unliking deletes the row, leaving the table empty.
        assertEquals(0, DatabaseUtils.queryNumEntries(new DB(app).getReadableDatabase(), "bookmark"));
    }

    @Test
    @Config(shadows = WallpaperManagerStandIn.class)
    public void setAsWallpaperHandsTheImageToWallpaperManager() throws Exception {
        // The static bitmap persists between tests, so it is cleared first.
        WallpaperManagerStandIn.bitmap = null;
        menu(open(), R.id.wallpaper);
        // Still null right after the click, which shows the wallpaper is set in the background.
        assertNull(WallpaperManagerStandIn.bitmap);
        Stand.await(() -> WallpaperManagerStandIn.bitmap != null);
        // The success toast follows once the bitmap has been handed over.
        assertEquals(app.getString(R.string.wallpaper_changed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anImageTheHostLacksGivesTheErrorToast() throws Exception {
        // Replacing entry 0 before open makes page 0 point at a key that is not in the bucket.
        images.set(0, "Nature/missing.png");
        menu(open(), R.id.wallpaper);
        Stand.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadWritesAJpegIntoWallpaperApp() throws Exception {
        menu(open(), R.id.download);
        // No toast appears yet, because the download finishes later.
        assertNull(ShadowToast.getLatestToast());
        Stand.await(() -> ShadowToast.getLatestToast() != null);
        // The file takes the key's last path segment as its name, inside WallpaperApp on external
        // storage.
        File file = new File(Environment.getExternalStorageDirectory(), "WallpaperApp/a.png");
        try (FileInputStream in = new FileInputStream(file)) {
            // 0xFF followed by 0xD8 is the JPEG start-of-image marker, so the file holds JPEG data
            // despite its .png name.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        assertEquals(app.getString(R.string.wallpaper_downloaded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheSavedImageThroughTheFileProvider() throws Exception {
        Stand.click(open(), R.string.share);
        Stand.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose stream extra must be a content URI.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The URI's authority equals the package name.
        assertEquals("com.fenbetix.wallpaper", uri.getAuthority());
    }

    private WallpaperActivity deny(int button) {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallpaperActivity activity = open();
        // Called directly with request code 1001 and a denied result, as the system would after a
        // refusal.
        activity.onRequestPermissionsResult(1001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(button).performClick();
        // Runs the work the button click posted, such as finishing the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aDeniedPermissionShowsTheDialogWhoseNegativeButtonClosesTheViewer() {
        assertTrue(deny(DialogInterface.BUTTON_NEGATIVE).isFinishing());
    }

    @Test
    public void theDialogsRetryOpensTheAppsSettings() {
        // The settings screen is started for a result, so it is read from the for-result queue.
        Intent settings = shadowOf(deny(DialogInterface.BUTTON_POSITIVE)).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // A package URI opens this app's own details page.
        assertEquals("package:com.fenbetix.wallpaper", settings.getData().toString());
    }

    @Test
    public void theRippleShowsWhileTheImageLoads() throws Exception {
        // Pausing ImageLoader holds the image load, so the loading state can be checked before it
        // finishes.
        ImageLoader.getInstance().pause();
        WallpaperActivity activity = open();
        // Fragment 0 holds the page at position 0.
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        View loading = page.findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, loading.getVisibility());
        ImageLoader.getInstance().resume();
        // Resuming lets the load finish, after which the ripple must be gone and a bitmap shown.
        Stand.await(() -> loading.getVisibility() == View.GONE);
        assertTrue(((ImageView) page.findViewById(R.id.wallpaper_image)).getDrawable() instanceof BitmapDrawable);
    }
}
