/*
 * Lets the user pick one photo from the device's media store, browsed by album, and hands its path
 * to MirrorActivity. onCreate sets up the toolbar and views, then AsyncFetchImages runs loadAlbums
 * off the main thread and binds the resulting albums list to the album ListView in onPostExecute.
 * Tapping an album runs loadImages on the main thread and shows that album's photos in the grid.
 * Tapping a photo stores its path in Constants.selectedImagePath, starts MirrorActivity and
 * finishes this screen. The back key and the toolbar's up arrow switch from the grid back to the
 * album list before leaving the activity.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.mirror;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class ImageSelectionActivity extends AppCompatActivity {
    /**
     * Columns are read by position elsewhere: index 0 is the bucket id, 1 the bucket display name,
     * 2 the file path, so the order here must not change.
     */
    private final String[] projection = {MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
    Toolbar toolbar;
    LinearLayout albumNameLayout;
    TextView titleText;
    GridView imageGrid;
    ListView albumList;
    LinearLayout albumListLayout;
    int imageLimit;
    Animation slideUpAnimation;
    Animation slideDownAnimation;
    /**
     * Written by loadAlbums on the background thread and read in onPostExecute, where null means
     * the media query failed.
     */
    Cursor imageCursor;
    String selectedAlbumName;
    SpotsDialog loadingDialog;
    AlbumSelectAdapter albumSelectAdapter;
    GalleryImageAdapter albumImageAdapter;
    Activity activity = this;
    /**
     * Shared with AlbumSelectAdapter and GalleryImageAdapter by reference, so clearing and
     * refilling these lists changes what those adapters show.
     */
    ArrayList<Album> albums = new ArrayList<Album>();
    ArrayList<Image> images = new ArrayList<Image>();
    private AdView adView;

    /**
     * Hides the action bar's own title and uses the TextView inside the toolbar layout instead,
     * which later code switches between the album heading and the chosen album name.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        titleText = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        titleText.setText("Album");
        albumNameLayout = (LinearLayout) toolbar.findViewById(R.id.llAlbumName);
    }

    /**
     * Called only from doInBackground, so lowering the thread priority affects the worker thread,
     * not the UI.
     */
    private void loadAlbums() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // Rows come sorted by date_added ascending, so walking from the last row backwards visits
        // the newest photos first.
        imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, "date_added");
        if (imageCursor != null) {
            ArrayList<Album> mergedAlbums = new ArrayList<Album>(imageCursor.getCount());
            HashSet<Long> albumSet = new HashSet<Long>();
            // The first row seen for each bucket id adds that album, so the album's path is its
            // newest photo whose file still exists. For example, bucket 7 with photos dated 1, 5
            // and 9 uses the photo dated 9.
            if (imageCursor.moveToLast()) {
                do {
                    // On interruption the method returns without touching albums, leaving the
                    // previous list in place.
                    if (Thread.interrupted()) {
                        return;
                    }
                    long id = imageCursor.getLong(imageCursor.getColumnIndex(projection[0]));
                    String name = imageCursor.getString(imageCursor.getColumnIndex(projection[1]));
                    String path = imageCursor.getString(imageCursor.getColumnIndex(projection[2]));
                    if (!albumSet.contains(id) && new File(path).exists()) {
                        // Counts photos with a second query filtered on display name rather than
                        // bucket id, so two folders with the same name get the same combined
                        // count. The count is stored as a string.
                        Cursor imageCountCursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{name},
                                "date_added");
                        mergedAlbums.add(new Album(name, path, "" + imageCountCursor.getCount()));
                        albumSet.add(id);
                        imageCountCursor.close();
                    }
                } while (imageCursor.moveToPrevious());
            }
            imageCursor.close();
            this.albums.clear();
            this.albums.addAll(mergedAlbums);
            // Sorts the albums by name, ignoring case, so the list order does not depend on photo
            // dates.
            Collections.sort(this.albums, new Comparator<Album>() {
                @Override
                public int compare(Album lhs, Album rhs) {
                    return lhs.getAlbumName().compareToIgnoreCase(rhs.getAlbumName());
                }
            });
        }
    }

    /**
     * Runs on the main thread from the album click. It rebuilds images for one album while keeping
     * the selection flag of previously selected images whose files still exist.
     */
    private void loadImages(String albumName) {
        HashSet<Long> selectedImages = new HashSet<Long>();
        if (this.images != null) {
            int length = images.size();
            for (int i = 0; i < length; i++) {
                Image image = this.images.get(i);
                if (new File(image.path).exists() && image.isSelected) {
                    selectedImages.add(image.id);
                }
            }
        }
        Cursor imageCursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{albumName}, "date_added");
        ArrayList<Image> mergedImages = new ArrayList<Image>(imageCursor.getCount());
        if (imageCursor.moveToLast()) {
            do {
                if (Thread.interrupted())
                    return;
                // The id stored on each Image is the value of the first projection column, and it
                // is also the key used to restore selection.
                long id = imageCursor.getLong(imageCursor.getColumnIndex(projection[0]));
                String name = imageCursor
                        .getString(imageCursor.getColumnIndex(projection[1]));
                String path = imageCursor
                        .getString(imageCursor.getColumnIndex(projection[2]));
                boolean isSelected = selectedImages.contains(id);
                // Rows whose file no longer exists on disk are skipped, so the grid can hold fewer
                // images than the album count.
                if (new File(path).exists())
                    mergedImages.add(new Image(id, name, path, isSelected));

            } while (imageCursor.moveToPrevious());
        }
        imageCursor.close();
        if (this.images == null)
            this.images = new ArrayList<Image>();
        this.images.clear();
        this.images.addAll(mergedImages);

        // Binds a new adapter only when the album has at least one image. With no images the grid
        // keeps whatever adapter it already had.
        if (this.images.size() > 0) {
            albumImageAdapter = new GalleryImageAdapter(activity, this.images);
            imageGrid.setAdapter(albumImageAdapter);
        }
    }

    private void setupAlbumClickListener() {
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Hides the album list and shows the grid, so onBackPressed and onResume can use
                // the grid's visibility to tell which view is active.
                albumListLayout.startAnimation(slideDownAnimation);
                albumListLayout.setVisibility(View.INVISIBLE);
                imageGrid.startAnimation(slideUpAnimation);
                imageGrid.setVisibility(View.VISIBLE);

                selectedAlbumName = albums.get(i).getAlbumName();
                titleText.setText(albums.get(i).getAlbumName());

                loadImages(albums.get(i).getAlbumName());
            }
        });
    }

    private void initViews() {
        // Requires the starting intent to carry extras. The noOfImage value is read as a string,
        // defaults to "1", and must parse as an integer or Integer.valueOf throws.
        imageLimit = Integer.valueOf(getIntent().getExtras().getString("noOfImage", "1"));
        imageGrid = (GridView) findViewById(R.id.gridViewImages);
        albumList = (ListView) findViewById(R.id.listViewAlbumName);
        albumListLayout = (LinearLayout) findViewById(R.id.llListView);
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
    }

    @Override
    public void onBackPressed() {
        // When the grid is showing, back returns to the album list instead of closing the
        // activity. Only from the album list does it fall through to the default behaviour.
        if (imageGrid.getVisibility() == View.VISIBLE) {
            imageGrid.startAnimation(slideDownAnimation);
            imageGrid.setVisibility(View.GONE);
            albumListLayout.startAnimation(slideUpAnimation);
            albumListLayout.setVisibility(View.VISIBLE);
            titleText.setText("ALBUM");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection);
        initToolbar();
        initViews();
        loadingDialog = new SpotsDialog(this, "Fetch Album...", R.style.Custom);
        // Album loading starts before the click listener is set. That is harmless because the list
        // has no adapter, and so no rows to tap, until onPostExecute binds it.
        new AsyncFetchImages().execute();
        setupAlbumClickListener();

        adView = (AdView) findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("");
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);

        // The banner is made visible only once an ad has loaded. A failure just logs the error
        // code.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("GADS", "Failed To Load Ad : " + errorCode);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }
        });

    }


    /**
     * Sends the toolbar's up arrow to onBackPressed, so it follows the same grid-then-album-list
     * order as the back key. Other items return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    /**
     * Runs after onCreate and on every return to the screen, so the activity always reopens on the
     * album list, even if a grid was showing before.
     */
    @Override
    protected void onResume() {
        super.onResume();
        imageGrid.setVisibility(View.GONE);
        albumListLayout.setVisibility(View.VISIBLE);
        titleText.setText("ALBUM");
    }

    /**
     * Loads albums on a background thread and shows the blocking loading dialog until they are
     * ready.
     */
    private class AsyncFetchImages extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            loadAlbums();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A null cursor means the media query returned nothing usable. The only way out of the
            // non-cancelable dialog is its button, which finishes the activity.
            if (imageCursor == null) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setMessage(getResources().getString(R.string.sdcard_error));
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
                alertDialog.setCancelable(false);
                alertDialog.show();

            } else if (albums != null) {
                // With zero albums no adapter is set, so the list stays empty and only the heading
                // is updated.
                if (albums.size() > 0) {
                    albumSelectAdapter = new AlbumSelectAdapter(activity, albums);
                    albumList.setAdapter(albumSelectAdapter);
                }
                titleText.setText("ALBUM");
            }

            // Reached in both branches, so the loading dialog is dismissed whether or not an error
            // dialog is shown.
            Constants.dismissDialog(loadingDialog);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by touch or back, which keeps the user from acting
            // until loading ends.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }


    /**
     * Lists albums with their cover thumbnail, name and photo count in parentheses.
     */
    public class AlbumSelectAdapter extends BaseAdapter {
        Context context;
        ArrayList<Album> albums;

        public AlbumSelectAdapter(Context context, ArrayList<Album> albums) {
            this.albums = albums;
            this.context = context;
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        /**
         * Returns the position itself rather than the Album, and getItemId does the same, so any
         * caller wanting the album must index the list.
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
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Inflates a new row on every call and ignores the recycled view passed in, so each
            // scroll creates fresh views and holders.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_album_select, viewGroup, false);
            Holder holder = new Holder();
            holder.albumImage = (ImageView) view.findViewById(R.id.album_img);
            holder.albumName = (TextView) view.findViewById(R.id.album_name);
            holder.albumTotal = (TextView) view.findViewById(R.id.album_total);
            holder.albumName.setText(albums.get(position).getAlbumName());

            // Glide loads the image at getAlbumCover asynchronously and shows the placeholder
            // drawable until it arrives.
            DrawableRequestBuilder<String> thumbnailRequest = Glide
                    .with(context).load(albums.get(position).getAlbumCover());

            thumbnailRequest.placeholder(R.drawable.placeholder).into(holder.albumImage);

            holder.albumTotal.setText("(" + albums.get(position).getAlbumCount() + ")");
            return view;
        }

        /**
         * Groups one row's views, but is not stored as a tag, so it is rebuilt on each getView.
         */
        public class Holder {
            ImageView albumImage;
            TextView albumName, albumTotal;
        }

    }


    /**
     * Shows an album's photos as thumbnails. Tapping any one picks it immediately, so only a
     * single photo is ever passed on.
     */
    public class GalleryImageAdapter extends BaseAdapter {
        Context context;
        ArrayList<Image> images;

        public GalleryImageAdapter(Context context, ArrayList<Image> images) {
            this.context = context;
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // As in the album adapter, a new cell is inflated on every call rather than reusing
            // the recycled view.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_grid_image, viewGroup, false);
            final Holder holder = new Holder();
            holder.imageView = (ImageView) view.findViewById(R.id.imageView);
            holder.selectedLayout = (LinearLayout) view.findViewById(R.id.selectedLayout);

            // The handler captures this cell's holder and position, so it always refers to the
            // image this cell was built for.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.selectedLayout.setVisibility(View.VISIBLE);
                    // The chosen path travels through the shared static field in Constants rather
                    // than as an intent extra, so MirrorActivity has to read it from there.
                    Constants.selectedImagePath = images.get(position).path;

                    // Finishing right after starting the editor removes this picker from the back
                    // stack. Any exception is printed and reported to Crashlytics instead of
                    // crashing.
                    try {
                        Intent intent = new Intent(activity, MirrorActivity.class);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            });

            // Loads the photo file by path through Glide, with the same placeholder used while
            // loading.
            DrawableRequestBuilder<String> thumbnailRequest = Glide.with(context)
                    .load(images.get(position).path);

            thumbnailRequest.placeholder(R.drawable.placeholder).into(
                    holder.imageView);


            return view;
        }

        /**
         * Holds the thumbnail and the selection overlay that the click handler makes visible.
         */
        public class Holder {
            ImageView imageView;
            LinearLayout selectedLayout;
        }


    }
}
