package com.fenbetix.wallpaper;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.fenbetix.wallpaper.util.Constants;
import com.fenbetix.wallpaper.util.Util;

import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the bucket on the S3 stand-in, and waiting for the app's background work. */
public class Stand {

    /** Empties the app's bucket, then puts a generated PNG under each key. */
    public static void fillBucket(String... keys) throws Exception {
        // Earlier keys are removed so each test sees only its own.
        AmazonS3Client s3 = Util.getS3Client(RuntimeEnvironment.getApplication());
        for (S3ObjectSummary summary : s3.listObjects(Constants.WALLPAPER_APP_BUCKET_NAME).getObjectSummaries()) {
            s3.deleteObject(Constants.WALLPAPER_APP_BUCKET_NAME, summary.getKey());
        }
        for (String key : keys) {
            BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            // The colour comes from the key's hash, so each key gets a fixed, usually distinct
            // colour; 90 by 160 is 9:16.
            graphics.setColor(new Color(key.hashCode()));
            graphics.fillRect(0, 0, 90, 160);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            ObjectMetadata metadata = new ObjectMetadata();
            // Setting the length means the SDK needn't buffer the stream to learn it.
            metadata.setContentLength(png.size());
            s3.putObject(Constants.WALLPAPER_APP_BUCKET_NAME, key, new ByteArrayInputStream(png.toByteArray()), metadata);
        }
    }

    /** Runs the main looper until the condition holds, failing after 20 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked before each round. idle runs posted results such as
        // onPostExecute, and the sleep gives background threads time.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Clicks the view of the activity that shows the given text. */
    public static void click(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        // Takes the first match; findViewsWithText matches by case-insensitive containment, and
        // get(0) throws if nothing matched.
        found.get(0).performClick();
    }
}
