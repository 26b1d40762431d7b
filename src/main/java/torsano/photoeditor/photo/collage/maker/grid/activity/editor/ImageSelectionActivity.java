/*
 * Loads image albums from MediaStore on a background AsyncTask while a non-cancelable loading
 * dialog is shown, then lists them sorted by name. Picking an album slides the list away and fills
 * a GridView with that album's images on the main thread. Back from the grid, and every onResume,
 * return to the album list. The fields albums, images and cursor are shared between the background
 * fetch and the UI callbacks, and onPostExecute uses cursor to tell a failed query apart from one
 * that returned rows. A banner ad is requested in onCreate and shown only once it loads.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.editor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.model.Album;
import torsano.photoeditor.photo.collage.maker.grid.model.Image;
import torsano.photoeditor.photo.collage.maker.grid.utils.Constants;

/**
 * Lists the image albums from MediaStore, then the images of the chosen album. Tapping an image
 * puts its path in Constants.selectedImagePath, opens EditorActivity and closes this screen.
 */
public class ImageSelectionActivity extends AppCompatActivity {
    /**
     * Points at this activity so anonymous listeners, adapters and the AsyncTask can use it as a
     * Context.
     */
    Activity activity = this;
    ArrayList<Album> albums = new ArrayList<>();
    AlbumSelectAdapter albumAdapter;
    GalleryImageAdapter galleryAdapter;
    Cursor cursor;
    /**
     * Both queries read columns by index into this array: 0 is the bucket id, 1 is the bucket
     * display name and 2 is the file path (DATA). Reordering it changes what every read gets.
     */
    private final String[] projection = {MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA};
    GridView imageGrid;
    /**
     * Holds the images of the album now open. loadAlbumImages refills this same list object, and
     * the grid adapter holds a reference to it.
     */
    ArrayList<Image> images = new ArrayList<>();
    ListView albumList;
    private AdView adView;
    LinearLayout albumListLayout;

    Animation slideUpAnimation;
    Animation slideDownAnimation;
    TextView titleText;
    Toolbar toolbar;
    String selectedAlbum;
    LinearLayout albumNameLayout;
    int imageCount;

    /**
     * Shown in onPreExecute and dismissed in onPostExecute through Constants.dismissDialog.
     */
    SpotsDialog loadingDialog;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        setContentView(R.layout.activity_image_selection);

        setupToolbar();

        findViews();

        // The dialog must exist before execute, because onPreExecute shows it at once on the main
        // thread.
        loadingDialog = new SpotsDialog(this, "Fetch Album...", R.style.Custom);

        // albums stays empty until the background fetch ends and onPostExecute binds the list
        // adapter.
        new AsyncFetchImages().execute();

        setupAlbumClickListener();

        adView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("");

        final AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);

        // The ad view is made visible only in onAdLoaded. A failed load only logs the error code.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("GADS", "Failed To Load Ad : " + errorCode);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked() {

            }
        });

    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The default title is blanked so that only the custom txtToolbarTitle text appears.
        getSupportActionBar().setTitle("");
        titleText = toolbar.findViewById(R.id.txtToolbarTitle);
        titleText.setText("Album");
        albumNameLayout = toolbar.findViewById(R.id.llAlbumName);
    }

    public class AlbumSelectAdapter extends BaseAdapter {
        Context context;
        ArrayList<Album> albums;

        public AlbumSelectAdapter(Context context, ArrayList<Album> albums) {
            this.albums = albums;
            this.context = context;
        }

        /**
         * Returns the position itself rather than an Album; the item click listener looks albums
         * up by index.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_album_select, parent, false);
            final Holder holder = new Holder();
            holder.albumImage = convertView.findViewById(R.id.album_img);
            holder.albumName = convertView.findViewById(R.id.album_name);
            holder.albumTotal = convertView.findViewById(R.id.album_total);
            holder.albumName.setText(albums.get(position).getAlbumName());

            DrawableRequestBuilder builder = Glide.with(context).load(albums.get(position).getAlbumCover());
            builder.placeholder(R.drawable.placeholder);
            builder.into(holder.albumImage);
            // The count string is shown in parentheses, for example "(12)".
            holder.albumTotal.setText("(" + albums.get(position).getAlbumCount() + ")");

            return convertView;
        }

        public class Holder {
            ImageView albumImage;
            TextView albumName, albumTotal;
        }
    }

    /**
     * Runs on the AsyncTask worker thread at background priority. Builds one Album per distinct
     * bucket id, then replaces albums with the result sorted by name.
     */
    private void fetchAlbums() {

        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // Rows are sorted by date_added ascending, so walking from moveToLast visits the newest
        // image first. The first existing file seen for a bucket becomes its cover. For example,
        // in a bucket with images added at times 1, 2 and 3, the cover is image 3 if its file
        // exists.
        this.cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.projection, null, null, "date_added");

        if (this.cursor != null) {

            ArrayList<Album> temp = new ArrayList<>(this.cursor.getCount());
            HashSet<Long> albumSet = new HashSet<>();

            if (this.cursor.moveToLast()) {

                do {
                    if (Thread.interrupted()) {
                        // An interrupt returns at once, leaving albums as it was.
                        return;
                    }
                    long albumId = this.cursor.getLong(this.cursor.getColumnIndex(this.projection[0]));
                    String albumName = this.cursor.getString(this.cursor.getColumnIndex(this.projection[1]));
                    String albumCover = this.cursor.getString(this.cursor.getColumnIndex(this.projection[2]));
                    // A bucket id is recorded only after an album is added. If the newest row's
                    // file is missing, the next older row of that bucket whose file exists becomes
                    // the cover.
                    if (!albumSet.contains(albumId) && new File(albumCover).exists()) {
                        // The count comes from a second query that matches bucket_display_name. It
                        // counts every row with that name, whether or not the file exists.
                        Cursor countCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.projection, "bucket_display_name =?", new String[]{albumName}, "date_added");
                        temp.add(new Album(albumName, albumCover, "" + countCursor.getCount()));
                        albumSet.add(albumId);
                        countCursor.close();
                    }
                } while (this.cursor.moveToPrevious());
            }
            this.cursor.close();
            // The list is cleared and refilled rather than replaced, so the same list object is
            // kept. The sort ignores case, so "beach" comes before "Camera".
            this.albums.clear();
            this.albums.addAll(temp);
            Collections.sort(this.albums, new Comparator<Album>() {
                public int compare(Album album, Album album2) {
                    return album.getAlbumName().compareToIgnoreCase(album2.getAlbumName());
                }
            });
        }
    }

    /**
     * Called on the main thread from the album click. It first gathers the ids of images in the
     * previous list that were selected and whose file still exists, so those flags carry over to
     * the new list.
     */
    private void loadAlbumImages(String albumName) {

        HashSet<Long> selectedImageIds = new HashSet<>();

        if (this.images != null) {
            int size = this.images.size();
            for (int i = 0; i < size; i++) {
                Image image = this.images.get(i);

                if (new File(image.path).exists() && image.isSelected) {
                    selectedImageIds.add(image.id);
                }
            }
        }
        Cursor query = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.projection, "bucket_display_name =?", new String[]{albumName}, "date_added");
        ArrayList<Image> temp = new ArrayList<>(query.getCount());
        if (query.moveToLast()) {

            do {

                if (Thread.interrupted()) {
                    return;
                }

                // The id stored in each Image, and matched against selectedImageIds, is read from
                // column projection[0].
                long imageId = query.getLong(query.getColumnIndex(this.projection[0]));
                String name = query.getString(query.getColumnIndex(this.projection[1]));
                String path = query.getString(query.getColumnIndex(this.projection[2]));
                boolean isSelected = selectedImageIds.contains(imageId);

                // Rows whose file no longer exists are skipped, so the grid can hold fewer images
                // than the album count shown in the list.
                if (new File(path).exists()) {
                    temp.add(new Image(imageId, name, path, isSelected));
                }
            } while (query.moveToPrevious());
        }
        query.close();

        if (this.images == null) {
            this.images = new ArrayList<>();
        }
        this.images.clear();
        this.images.addAll(temp);
        // The adapter is built and attached only when at least one image remains.
        if (this.images.size() > 0) {
            this.galleryAdapter = new GalleryImageAdapter(this.activity, images);
            this.imageGrid.setAdapter(this.galleryAdapter);
        }
    }

    public class GalleryImageAdapter extends BaseAdapter {
        ArrayList<Image> images;
        Context context;

        public GalleryImageAdapter(Context context, ArrayList<Image> images) {
            this.context = context;
            this.images = images;
        }

        public int getCount() {
            return images.size();
        }

        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_grid_image, parent, false);
            final Holder holder = new Holder();
            holder.image = convertView.findViewById(R.id.imageView);
            holder.selectedLayout = convertView.findViewById(R.id.selectedLayout);
            holder.image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    holder.selectedLayout.setVisibility(View.VISIBLE);
                    // EditorActivity gets the image path through the static Constants.selectedImagePath, so it
                    // must be set before startActivity.
                    Constants.selectedImagePath = images.get(position).path;
                    try {
                        Intent intent = new Intent(activity, EditorActivity.class);
                        startActivity(intent);
                        // finish removes this screen from the back stack, so back from the editor
                        // does not return to this picker.
                        finish();
                    } catch (Exception e) {
                        // If starting the editor throws, the error is sent to Crashlytics and this
                        // screen stays open.
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            });
            DrawableRequestBuilder builder = Glide.with(context).load(images.get(position).path);
            builder.placeholder(R.drawable.placeholder);
            builder.into(holder.image);
            return convertView;
        }

        public class Holder {
            ImageView image;
            LinearLayout selectedLayout;
        }
    }

    private void setupAlbumClickListener() {

        this.albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // The album list becomes INVISIBLE, which keeps its space, while the grid slides
                // up into view.
                albumListLayout.startAnimation(slideDownAnimation);
                albumListLayout.setVisibility(View.INVISIBLE);
                imageGrid.startAnimation(slideUpAnimation);
                imageGrid.setVisibility(View.VISIBLE);
                selectedAlbum = albums.get(i).getAlbumName();
                titleText.setText(albums.get(i).getAlbumName());
                // The album is looked up by name, and its images are queried synchronously on the
                // main thread.
                loadAlbumImages(albums.get(i).getAlbumName());
            }
        });
    }

    private void findViews() {

        // The launching intent must carry extras: a missing bundle throws, and a non-numeric
        // "noOfImage" value throws NumberFormatException. A missing key falls back to "1".
        imageCount = Integer.valueOf(getIntent().getExtras().getString("noOfImage", "1"));

        this.imageGrid = findViewById(R.id.gridViewImages);
        this.albumList = findViewById(R.id.listViewAlbumName);
        this.albumListLayout = findViewById(R.id.llListView);

        this.slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        this.slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
    }

    public void onBackPressed() {
        // While the grid is open, back returns to the album list. Only from the list does back
        // close the activity.
        if (this.imageGrid.getVisibility() == View.VISIBLE) {
            this.imageGrid.startAnimation(this.slideDownAnimation);
            this.imageGrid.setVisibility(View.GONE);
            this.albumListLayout.startAnimation(this.slideUpAnimation);
            this.albumListLayout.setVisibility(View.VISIBLE);
            this.titleText.setText("ALBUM");
            return;
        }
        super.onBackPressed();
    }

    protected void onResume() {
        super.onResume();

        // Every resume, including the first one after onCreate, resets the screen to the album
        // list with the grid GONE.
        this.imageGrid.setVisibility(View.GONE);
        this.albumListLayout.setVisibility(View.VISIBLE);
        this.titleText.setText("ALBUM");
    }

    private class AsyncFetchImages extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            fetchAlbums();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The user cannot dismiss the dialog; only onPostExecute does.
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // cursor is null only when the album query returned null. A closed cursor is still
            // non-null, so a normal fetch never reaches this branch. The dialog's only button
            // closes the screen.
            if (cursor == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(getResources().getString(R.string.sdcard_error));
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            } else if (albums != null) {
                // With no albums, no adapter is set and the list stays empty.
                if (albums.size() > 0) {
                    albumAdapter = new AlbumSelectAdapter(activity, albums);
                    albumList.setAdapter(albumAdapter);
                }
                titleText.setText("ALBUM");
            }
            // The dialog is dismissed on both the error path and the success path.
            Constants.dismissDialog(loadingDialog);
        }
    }
}
