/*
 * Lists album titles, and when one is tapped, a background task lists that folder's object keys
 * from the wallpaper bucket and shows them in a three-column grid. The task's result replaces
 * imageList. The grid's tile clicks read imageList to start WallpaperActivity with the tapped
 * index and the whole key list. The title list and the folder list in GlobalValues are read at the
 * same position, so they must stay parallel.
 */
package com.fenbetix.wallpaper;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.amazonaws.services.s3.model.ListObjectsRequest;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.fenbetix.wallpaper.util.Constants;
import com.fenbetix.wallpaper.util.GlobalValues;
import com.fenbetix.wallpaper.util.Util;

import java.util.ArrayList;

/**
 * The categories in a list; picking one lists that album's objects from the bucket into a grid,
 * and tapping a thumbnail opens the viewer on it.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    RecyclerView grid;
    /**
     * Holds the keys from the last finished listing, and stays empty until one completes.
     */
    ArrayList<String> imageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ListView categories = (ListView) findViewById(R.id.categories);
        categories.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, GlobalValues.albumNameList));
        categories.setOnItemClickListener(this);

        grid = (RecyclerView) findViewById(R.id.grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The trailing slash limits the listing to keys inside the folder: for Nature it matches
        // Nature/a.png but not Nature.png.
        new GetImageListTask().execute(GlobalValues.categoryNameList.get(position) + "/");
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this, WallpaperActivity.class);
        // The tile's tag must hold an Integer index into imageList, which the cast unboxes.
        intent.putExtra("position", (int) view.getTag());
        intent.putStringArrayListExtra("thumb", imageList);
        // The same keys are sent as both the thumb list and the full image list.
        intent.putStringArrayListExtra("image", imageList);
        startActivity(intent);
    }

    public void onDisclaimer(View view) {
        startActivity(new Intent(this, DesclaimerActivity.class));
    }

    private class GetImageListTask extends AsyncTask<String, Void, ArrayList<String>> {

        @Override
        protected ArrayList<String> doInBackground(String... prefix) {
            ArrayList<String> keys = new ArrayList<>();
            try {
                ListObjectsRequest request = new ListObjectsRequest()
                        .withBucketName(Constants.WALLPAPER_APP_BUCKET_NAME).withPrefix(prefix[0]);
                for (S3ObjectSummary summary : Util.getS3Client(MainActivity.this).listObjects(request).getObjectSummaries()) {
                    keys.add(summary.getKey());
                }
            } catch (Exception exception) {
                // A failed listing returns whatever keys were gathered, often none, so the grid
                // shows fewer tiles or none instead of an error.
                exception.printStackTrace();
            }
            return keys;
        }

        @Override
        protected void onPostExecute(ArrayList<String> keys) {
            // Runs on the main thread; the list is replaced before the adapter so that taps on the
            // new tiles index into matching keys.
            imageList = keys;
            grid.setAdapter(new WallpaperRecycleAdapter(MainActivity.this, keys, MainActivity.this));
        }
    }
}
