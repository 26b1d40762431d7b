/*
 * Lets the user pick one image from the device's MediaStore albums. onCreate starts
 * AsyncFetchImages: it shows a loading dialog, runs loadAlbums off the UI thread, then on the UI
 * thread either fills the album list or shows an error that closes the activity. Tapping an album
 * swaps the list for an image grid and loads that album's images; back swaps them again. Tapping
 * an image either hands the path back through Constants.selectedImagePath with RESULT_OK (when
 * secondarySelection is set), or saves it to SharedPref and opens PIPActivity; both routes finish
 * this activity. A banner ad becomes visible only once it loads.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.pip;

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
import torsano.photoeditor.photo.collage.maker.grid.utils.SharedPref;

public class ImageSelectionActivity extends AppCompatActivity {

    Activity activity = this;
    /**
     * The column order is bucket id, bucket display name, file path; both loaders read rows
     * through projection[0], [1] and [2].
     */
    private final String[] projection = {MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA};
    /**
     * Filled on the background thread by loadAlbums and read on the UI thread once onPostExecute
     * has run.
     */
    ArrayList<Album> albums = new ArrayList<>();
    ArrayList<Image> images = new ArrayList<>();
    Toolbar toolbar;
    GalleryImageAdapter imageAdapter;
    GridView imageGrid;
    Animation slideUpAnim;
    Animation slideDownAnim;
    /**
     * Kept as a field so onPostExecute can tell a failed album query (null) from a successful one.
     */
    Cursor cursor;
    TextView titleText;
    LinearLayout albumLayout;
    LinearLayout albumListLayout;
    ListView albumList;
    AlbumSelectAdapter albumAdapter;
    SpotsDialog loadingDialog;
    /**
     * Holds at most one path, because it is cleared before each add.
     */
    ArrayList<String> selectedPaths = new ArrayList<>();
    String selectedAlbumName;
    /**
     * Parsed from the string extra "noOfImage", defaulting to "1"; a non-numeric value makes
     * Integer.valueOf throw.
     */
    int noOfImage;
    /**
     * Chooses how a picked image is delivered: a result to the caller, or a new PIPActivity.
     */
    boolean secondarySelection;

    private AdView adView;


    private void setupToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        titleText = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        titleText.setText("Album");

        albumLayout = (LinearLayout) toolbar.findViewById(R.id.llAlbumName);


    }


    /**
     * Runs from doInBackground at background priority. Rows are sorted by date_added ascending and
     * walked from the last, so the newest row seen for each bucket id becomes that album's cover.
     * Rows whose file is missing are skipped, so an older existing file can become the cover. An
     * interrupted thread returns early and leaves albums unchanged.
     */
    private void loadAlbums() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_added");
        if (cursor != null) {
            ArrayList<Album> foundAlbums = new ArrayList<>(cursor.getCount());
            HashSet<Long> albumIds = new HashSet<>();
            if (cursor.moveToLast()) {
                do {
                    if (Thread.interrupted()) {
                        return;
                    }
                    long bucketId = cursor.getLong(cursor.getColumnIndex(projection[0]));
                    String bucketName = cursor.getString(cursor.getColumnIndex(projection[1]));
                    String coverPath = cursor.getString(cursor.getColumnIndex(projection[2]));
                    if (!albumIds.contains(bucketId) && new File(coverPath).exists()) {
                        // The count comes from a second query by display name, not bucket id, so
                        // buckets that share a name report the combined count. It also counts rows
                        // whose files no longer exist.
                        Cursor countCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{bucketName}, "date_added");
                        foundAlbums.add(new Album(bucketName, coverPath, "" + countCursor.getCount()));
                        albumIds.add(bucketId);
                        countCursor.close();
                    }
                } while (cursor.moveToPrevious());
            }
            cursor.close();
            // The list is replaced wholesale and then sorted by name, ignoring case, so its order
            // does not follow date.
            albums.clear();
            albums.addAll(foundAlbums);
            Collections.sort(albums, new Comparator<Album>() {
                @Override
                public int compare(Album album, Album t1) {
                    return album.getAlbumName().compareToIgnoreCase(t1.getAlbumName());
                }
            });
        }
    }

    /**
     * Runs on the UI thread from the album click. It first collects the ids of existing images
     * marked selected in the current list, then reloads. The id stored in each Image is the bucket
     * id from projection[0], so a carried-over selection applies to every image sharing that
     * bucket id.
     */
    private void loadImagesForAlbum(String albumName) {
        HashSet<Long> selectedImgIdList = new HashSet();
        if (images != null) {
            int count = images.size();
            for (int i = 0; i < count; i++) {
                Image image = images.get(i);
                if (new File(image.path).exists() && image.isSelected) {
                    selectedImgIdList.add(image.id);
                }
            }
        }


        // Images are matched by album display name and listed newest first, because the rows are
        // walked backwards.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{albumName}, "date_added");
        ArrayList<Image> foundImages = new ArrayList<>(cursor.getCount());
        if (cursor.moveToLast()) {
            do {
                if (Thread.interrupted()) {
                    return;
                }
                long bucketId = cursor.getLong(cursor.getColumnIndex(projection[0]));
                String bucketName = cursor.getString(cursor.getColumnIndex(projection[1]));
                String path = cursor.getString(cursor.getColumnIndex(projection[2]));
                boolean isSelected = selectedImgIdList.contains(bucketId);
                if (new File(path).exists()) {
                    foundImages.add(new Image(bucketId, bucketName, path, isSelected));
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();
        if (images == null) {
            images = new ArrayList();
        }

        images.clear();
        images.addAll(foundImages);

        // When the album yields no existing files, the adapter is not replaced, so the grid keeps
        // whatever it showed before.
        if (images.size() > 0) {
            imageAdapter = new GalleryImageAdapter(activity, images);
            imageGrid.setAdapter(imageAdapter);
        }
    }

    private void setupAlbumClickListener()
    {
        // Hides the album list and shows the grid with slide animations, then sets the title and
        // loads that album's images.
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener()
                                   {
                                       @Override
                                       public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                           albumListLayout.startAnimation(slideDownAnim);
                                           albumListLayout.setVisibility(View.INVISIBLE);
                                           imageGrid.startAnimation(slideUpAnim);
                                           imageGrid.setVisibility(View.VISIBLE);
                                           selectedAlbumName = albums.get(position).getAlbumName();
                                           titleText.setText(albums.get(position).getAlbumName());
                                           loadImagesForAlbum(albums.get(position).getAlbumName());

                                       }
                                   }
        );

    }

    private void initViews() {
        // getExtras() is used without a null check, so this activity expects to be started with
        // extras.
        noOfImage = Integer.valueOf(getIntent().getExtras().getString("noOfImage", "1"));
        secondarySelection = getIntent().getExtras().getBoolean("secondarySelection", false);
        imageGrid = (GridView) findViewById(R.id.gridViewImages);
        albumList = (ListView) findViewById(R.id.listViewAlbumName);
        albumListLayout = (LinearLayout) findViewById(R.id.llListView);


        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);


    }

    /**
     * While the grid is showing, back returns to the album list instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if (imageGrid.getVisibility() == View.VISIBLE) {
            imageGrid.startAnimation(slideDownAnim);
            imageGrid.setVisibility(View.GONE);
            albumListLayout.startAnimation(slideUpAnim);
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
        setupToolbar();
        initViews();
        // Created before execute() because onPreExecute shows this dialog.
        loadingDialog = new SpotsDialog(this, "Fetch Album...", R.style.Custom);
        new AsyncFetchImages().execute();
        // The listener is attached before the albums arrive; the list has no adapter until
        // onPostExecute sets one.
        setupAlbumClickListener();

        /**Banner Ad*/
        adView = (AdView) findViewById(R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("");
        AdRequest adRequest = adRequestBuilder.build();
        adView.loadAd(adRequest);
        // The banner is made visible only in onAdLoaded; a load failure is logged with its error
        // code.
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
        /**Banner Ad*/
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Releases the ad view before the activity is destroyed.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return false;
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Each resume resets the screen to the album list with the grid hidden, whichever view was
     * showing before.
     */
    @Override
    protected void onResume() {
        super.onResume();
        imageGrid.setVisibility(View.GONE);
        albumListLayout.setVisibility(View.VISIBLE);
        titleText.setText("ALBUM");
    }

    /**
     * Grid adapter over the current album's images. getItem returns the position, not the Image.
     */
    public class GalleryImageAdapter extends BaseAdapter {

        ArrayList<Image> images;
        Context context;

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

        public class Holder {
            ImageView imageView;
            LinearLayout selectedLayout;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Inflates a new row on each call without reusing the recycled view. The Holder only
            // groups the lookups for the click listener.
            View rowView = LayoutInflater.from(context).inflate(R.layout.adapter_grid_image, parent, false);
            final Holder holder = new Holder();
            holder.imageView = (ImageView) rowView.findViewById(R.id.imageView);
            holder.selectedLayout = (LinearLayout) rowView.findViewById(R.id.selectedLayout);

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows the selection overlay and makes the tapped path the only entry in
                    // selectedPaths.
                    holder.selectedLayout.setVisibility(View.VISIBLE);
                    selectedPaths.clear();
                    selectedPaths.add(images.get(position).path);
                    try {
                        // In secondary mode the caller reads the path from the static
                        // Constants.selectedImagePath after RESULT_OK.
                        if (secondarySelection) {
                            Constants.selectedImagePath = selectedPaths.get(0);
                            setResult(Activity.RESULT_OK);
                        } else {
                            // PIPActivity gets the path through SharedPref under
                            // "selectedImgList", plus the currentPipName extra passed through from
                            // this activity's own intent and activityfrom set to true.
                            Intent intent = new Intent(activity, PIPActivity.class);
                            SharedPref.saveImageList(activity, selectedPaths, "selectedImgList");
                            intent.putExtra("currentPipName", getIntent().getExtras().getString("currentPipName"));
                            intent.putExtra("activityfrom", true);
                            startActivity(intent);
                        }
                        // Finishes in both modes. If anything above throws, the error is logged
                        // and the activity stays open.
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }


                }
            });

            // Glide loads the thumbnail asynchronously and shows the placeholder until it is
            // ready.
            DrawableRequestBuilder<String> thumbnailRequest = Glide
                    .with(context)
                    .load(images.get(position).path);

            thumbnailRequest.placeholder(R.drawable.placeholder);
            thumbnailRequest.into(holder.imageView);

            return rowView;
        }
    }

    /**
     * List adapter for albums: cover image, name and image count per row, inflated fresh on each
     * call.
     */
    public class AlbumSelectAdapter extends BaseAdapter {
        ArrayList<Album> albums;
        Context context;

        public class Holder {
            ImageView imageView;
            TextView nameText;
            TextView totalText;
        }

        public AlbumSelectAdapter(Context context, ArrayList<Album> albums) {
            this.albums = albums;
            this.context = context;
        }

        @Override
        public int getCount() {
            return albums.size();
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
        public View getView(int i, View view, ViewGroup parent) {
            View rowView = LayoutInflater.from(context).inflate(R.layout.adapter_album_select, parent, false);
            Holder holder = new Holder();
            holder.imageView = (ImageView) rowView.findViewById(R.id.album_img);
            holder.nameText = (TextView) rowView.findViewById(R.id.album_name);
            holder.totalText = (TextView) rowView.findViewById(R.id.album_total);
            holder.nameText.setText(albums.get(i).getAlbumName());
            DrawableRequestBuilder<String> thumbnailRequest = Glide
                    .with(context)
                    .load(albums.get(i).getAlbumCover());

            thumbnailRequest.placeholder(R.drawable.placeholder);
            thumbnailRequest.into(holder.imageView);
            // The count is shown in parentheses, for example "(12)".
            holder.totalText.setText("(" + albums.get(i).getAlbumCount() + ")");
            return rowView;
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground does not, so only the
     * album query runs off the main thread.
     */
    private class AsyncFetchImages extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voidArr) {
            loadAlbums();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A null cursor means the MediaStore query gave nothing back. The user sees the
            // storage error, and OK finishes the activity.
            if (cursor == null) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setMessage(getResources().getString(R.string.sdcard_error));
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                alertDialog.setCancelable(false);
                alertDialog.show();
            } else if (albums != null) {
                // With zero albums no adapter is set and the list stays empty.
                if (albums.size() > 0) {
                    albumAdapter = new AlbumSelectAdapter(activity, albums);
                    albumList.setAdapter(albumAdapter);
                }
                titleText.setText("ALBUM");
            }
            // The loading dialog is dismissed on every path out of this method.
            Constants.dismissDialog(loadingDialog);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }
}
