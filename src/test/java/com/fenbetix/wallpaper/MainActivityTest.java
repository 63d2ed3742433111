/*
 * Robolectric tests of the category screen. Before each test the bucket is seeded through Stand,
 * and the global title and folder lists the screen reads are set. pick clicks a category row and
 * runs the main looper until the grid holds one child per listed key. The tests cover a tile
 * opening the viewer, an album with no objects, the disclaimer's mail and back actions, and
 * PhotosAdapter's tile ratio.
 */
package com.fenbetix.wallpaper;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.fenbetix.wallpaper.util.GlobalValues;
import com.fenbetix.wallpaper.util.PhotosAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        // Sky.png lies outside the Nature/ prefix, so listing Nature yields only a.png and b.png.
        Stand.fillBucket("Nature/a.png", "Nature/b.png", "Sky.png");
        // Titles and folder names are parallel, and the bucket holds no keys under Empty/.
        GlobalValues.albumNameList = new ArrayList<>(Arrays.asList("Nature", "Empty"));
        GlobalValues.categoryNameList = new ArrayList<>(Arrays.asList("Nature", "Empty"));
        activity = Robolectric.setupActivity(MainActivity.class);
        grid = (RecyclerView) activity.findViewById(R.id.grid);
    }

    private void pick(int category) throws Exception {
        shadowOf((ListView) activity.findViewById(R.id.categories)).performItemClick(category);
        // Waiting until the child count matches the item count makes sure tiles are laid out
        // before a test clicks them; with no items both counts are zero.
        Stand.await(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getItemCount());
    }

    @Test
    public void pickingACategoryFillsTheGridAndAThumbnailOpensTheViewer() throws Exception {
        pick(0);
        // Child 1 is Nature/b.png, so the viewer should receive position 1.
        grid.getChildAt(1).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals(Arrays.asList("Nature/a.png", "Nature/b.png"), intent.getStringArrayListExtra("thumb"));
        assertEquals(Arrays.asList("Nature/a.png", "Nature/b.png"), intent.getStringArrayListExtra("image"));
    }

    @Test
    public void anAlbumWithNoObjectsLeavesTheGridEmpty() throws Exception {
        pick(1);
        // Listing Empty/ finds no keys, so the adapter is set with zero items.
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void theDisclaimerContactsByMailAndGoesBack() {
        Stand.click(activity, R.string.disclaimer);
        Intent open = shadowOf(app).getNextStartedActivity();
        DesclaimerActivity disclaimer = Robolectric.buildActivity(DesclaimerActivity.class, open).setup().get();

        // The disclaimer is expected to send a mailto view intent carrying the app's subject line.
        Stand.click(disclaimer, R.string.contact);
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Wallpaper App", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        Stand.click(disclaimer, R.string.back);
        assertTrue(disclaimer.isFinishing());
    }

    @Test
    public void photosAdapterTilesAreNineBySixteen() {
        PhotosAdapter adapter = new PhotosAdapter(app, new ArrayList<>(Arrays.asList("Nature/a.png")), 1080, 1920);
        // A 1080 by 1920 screen is nine by sixteen, and the expected 360/640 is the same ratio,
        // 0.5625.
        assertEquals(360 / 640d, adapter.aspectRatioForIndex(0), 0);
    }
}
