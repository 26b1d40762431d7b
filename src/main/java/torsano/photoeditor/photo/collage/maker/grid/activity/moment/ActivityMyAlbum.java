/*
 * Fills a grid with every entry of the app's folder on external storage, newest modification time
 * first, and rebuilds that list on each resume. The list and the tapped index are kept in static
 * fields instead of Intent extras, so the gallery screen reads them straight from this class after
 * startActivity. For that reason a list must be loaded before any tap.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.moment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import torsano.photoeditor.photo.collage.maker.grid.R;

/**
 * Lists the photos saved in external storage / folder_name, newest first. A tap opens
 * MyPhotoGalleryActivity on imagePaths at selectedPosition.
 */
public class ActivityMyAlbum extends AppCompatActivity {

    /**
     * Static and shared with the gallery screen. It is cleared and refilled in place on every
     * load, so every holder of this reference sees the new contents. The adapter reads it directly
     * on each call instead of keeping a copy.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Index into imagePaths as of the last tap. Nothing resets it when the list is rebuilt.
     */
    public static int selectedPosition;

    /**
     * Lets the anonymous listener and the inner adapter use the Activity as a Context.
     */
    Activity activity = this;
    GridView albumGrid;
    TextView noDataView;

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        ((TextView) toolbar.findViewById(R.id.txtToolbarTitle)).setText(getResources().getString(R.string.MyPhotoGalleryActivity_Title));
    }

    private void loadImages() {
        // Clearing first means a repeated resume replaces the entries instead of appending
        // duplicates.
        imagePaths.clear();
        // listFiles returns null when the folder does not exist or cannot be read. In that case
        // the list stays empty and the no-data view is shown.
        File[] files = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.folder_name)).listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File first, File second) {
                    // Arguments are reversed to sort newest first. For times 100 and 200,
                    // compare(file100, file200) is Long.compare(200, 100) = 1, so the older file
                    // sorts after the newer one.
                    return Long.compare(second.lastModified(), first.lastModified());
                }
            });
            for (File file : files) {
                imagePaths.add(file.getAbsolutePath());
            }
        }
        // A fresh adapter makes the grid redraw from the refilled list.
        albumGrid.setAdapter(new AlbumImageAdapter());
        noDataView.setVisibility(imagePaths.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
        setupToolbar();
        noDataView = findViewById(R.id.no_data);
        albumGrid = findViewById(R.id.gridAlbum);
        albumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The grid position equals the index in imagePaths, because the adapter serves
                // imagePaths in order.
                selectedPosition = position;
                startActivity(new Intent(activity, MyPhotoGalleryActivity.class));
            }
        });
    }

    /**
     * Rebuilt on every resume, so photos deleted in the gallery or saved meanwhile show as on disk.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadImages();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false for any other item so the framework can handle it.
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        onBackPressed();
        return true;
    }

    class AlbumImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int i) {
            return imagePaths.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is simply the position.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new view is inflated on every call and the recycled view is not reused. The root
            // of adapter_my_album must be an ImageView for this cast to succeed.
            ImageView imageView = (ImageView) LayoutInflater.from(activity).inflate(R.layout.adapter_my_album, parent, false);
            // Glide decodes the file asynchronously and shows the placeholder until the bitmap is
            // ready.
            Glide.with(activity).load(imagePaths.get(position)).placeholder(R.drawable.placeholder).into(imageView);
            return imageView;
        }
    }
}
