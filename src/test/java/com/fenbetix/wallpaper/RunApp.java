/*
 * Drives one pass through the app: SplashActivity, the screen it starts, that screen's first
 * category grid, and the viewer on the first tile. follow waits for the next started intent and
 * builds whatever activity it names. print gives loading time, then writes the visible texts and
 * bitmap sizes of an activity's view tree to standard output.
 */
package com.fenbetix.wallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric, its host here (README: "Run the app"): seeds the bucket, launches
 * SplashActivity, follows each activity that the app starts and prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        // Each folder has a top-level PNG beside its images; listing a folder such as Nature/
        // leaves Nature.png out.
        Stand.fillBucket("EditorChoice.png", "EditorChoice/e1.png", "EditorChoice/e2.png",
                "Nature.png", "Nature/n1.png", "Nature/n2.png", "Nature/n3.png");
        // Granting storage up front lets the viewer run without the permission-denied dialog that
        // WallpaperActivityTest exercises.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        print(Robolectric.setupActivity(SplashActivity.class));
        Activity main = follow();
        print(main);

        // Row 0 is the first cached category; SplashActivityTest shows that EditorChoice is placed
        // first.
        shadowOf((ListView) main.findViewById(R.id.categories)).performItemClick(0);
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.grid);
        Stand.await(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getItemCount());
        print(main);

        // Tile 0 opens the viewer at position 0.
        grid.getChildAt(0).performClick();
        print(follow());
    }

    private static Activity follow() throws Exception {
        // peek leaves the intent queued, so the getNextStartedActivity call below still receives
        // it.
        Stand.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class is looked up from the intent's component name, so any screen the app starts
        // can be built here.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, with this intent as the activity's own.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void print(Activity activity) throws Exception {
        // A real sleep lets background threads such as image loads make progress; idleFor then
        // runs main-looper tasks due within one simulated second.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> shown = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), shown);
        System.out.println("== " + activity.getClass().getName() + ": " + shown);
    }

    private static void collect(View view, List<String> shown) {
        // isShown is false when this view or an ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView) shown.add(((TextView) view).getText().toString());
        // Only bitmap drawables are reported, as their pixel width by height.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            shown.add("[image " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), shown);
        }
    }
}
