/*
 * Lets the user pick images from device storage, first by album and then by image, and passes the
 * chosen file paths on. onCreate builds the views and starts AsyncFetchImages, which runs
 * loadAlbums on a worker thread and binds the album list in onPostExecute. Tapping an album calls
 * loadImagesForAlbum to fill the grid, and tapping a grid cell appends its path to selectedPaths,
 * which SelectedImageAdapter shows as a horizontal strip. selectedPaths and selectedCount are
 * shared by the three adapters and the listeners and are kept in step by hand. The Next button
 * either returns a single path through Constants or starts Film_Strip_Activity with the whole
 * list.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.filmstrip;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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
     * Index 0 is the bucket id, 1 the bucket display name and 2 the file path; loadAlbums and
     * loadImagesForAlbum read columns by these positions.
     */
    private final String[] projection = new String[]{MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
    GalleryImageAdapter galleryAdapter;
    GridView imageGrid;
    ListView albumListView;
    LinearLayout recyclerLayout, albumListLayout, selectedImageLayout, albumNameLayout;
    RecyclerView selectedImageRecycler;
    /**
     * Assigned by loadAlbums on the worker thread; onPostExecute treats a null value as storage
     * being unavailable, and a closed but non-null cursor as success.
     */
    Cursor cursor;
    AlbumSelectAdapter albumAdapter;
    String selectedAlbumName;
    SpotsDialog progressDialog;
    TextView titleText, selectedCountText, clearAllText;
    Button nextButton;
    SelectedImageAdapter selectedAdapter;
    Activity activity = this;
    /**
     * maxImageCount comes from the "noOfImage" extra. selectedCount is shown as text in
     * selectedCountText, and the click handlers test that text rather than the list size, so the
     * two must be updated together.
     */
    int maxImageCount, selectedCount = 0;
    Animation slideUpAnimation, slideDownAnimation;
    ArrayList<Album> albums = new ArrayList<>();
    ArrayList<Image> images = new ArrayList<>();
    /**
     * Paths in the order they were tapped; the same list instance is handed to
     * SelectedImageAdapter, so removals made there are seen here and by the Next button.
     */
    ArrayList<String> selectedPaths = new ArrayList<>();
    Toolbar toolbar;
    private AdView adView;

    /**
     * Must run before initViews and onResume, because it sets titleText, which both the album
     * click handler and onResume write to.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        titleText = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        titleText.setText("Album");
        albumNameLayout = toolbar.findViewById(R.id.llAlbumName);
    }

    /**
     * Runs on the AsyncTask worker thread. It queries every image in ascending DATE_ADDED order
     * and walks from the last row back, so the first row met for each bucket is its newest image,
     * and that image becomes the album cover. For example, bucket A with rows a1 (older) and a2
     * (newer) yields cover a2. The result is sorted and only then copied into albums.
     */
    private void loadAlbums() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED);
        // Leaving cursor null here is the signal onPostExecute uses to show the storage error
        // dialog.
        if (cursor == null) {
            return;
        }
        final ArrayList<Album> temp = new ArrayList<>(cursor.getCount());
        HashSet<Long> albumSet = new HashSet<>();

        // Walk from the newest image, keeping one entry per bucket
        File file;
        if (cursor.moveToLast()) {
            do {
                // On interruption the method returns before albums is replaced, so the list keeps
                // its previous contents.
                if ((Thread.interrupted())) {
                    return;
                }
                long albumId = cursor.getLong(cursor.getColumnIndex(projection[0]));
                String albumName = cursor.getString(cursor.getColumnIndex(projection[1]));
                String albumArt = cursor.getString(cursor.getColumnIndex(projection[2]));

                // A bucket is marked as seen only after a cover file is found to exist. If the
                // newest file is gone, an older row of the same bucket can still supply the cover.
                if (!albumSet.contains(albumId)) {
                    file = new File(albumArt);
                    if (file.exists()) {
                        Cursor temps = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?", new String[]{albumName},
                                MediaStore.Images.Media.DATE_ADDED);


                        // The count is the number of rows whose display name matches, stored as a
                        // string. Two buckets with the same display name therefore each report
                        // their combined total.
                        temp.add(new Album(albumName, albumArt, "" + temps.getCount()));
                        albumSet.add(albumId);
                        temps.close();
                    }
                }

            } while (cursor.moveToPrevious());
        }
        cursor.close();
        // clear plus addAll keeps the same list instance that AlbumSelectAdapter is later built
        // over and that the click handler indexes by position.
        albums.clear();
        albums.addAll(temp);
        // The comparison ignores case, so "camera" sorts before "Downloads".
        Collections.sort(albums, new Comparator<Album>() {
            @Override
            public int compare(Album o1, Album o2) {
                return o1.getAlbumName().compareToIgnoreCase(o2.getAlbumName());
            }
        });

    }

    /**
     * Called on the main thread from the album click handler. It first collects the ids of current
     * images that are flagged selected and still exist on disk. It then queries the named album's
     * rows, walks them newest first, keeps only rows whose file exists, and carries the selected
     * flag over by id.
     */
    private void loadImagesForAlbum(String albumName) {

        // Ids of images that are still on disk and marked as selected
        HashSet<Long> selectedImageId = new HashSet<>();
        if (images != null) {
            int count = images.size();
            for (int i = 0; i < count; i++) {
                Image image = images.get(i);
                File file = new File(image.path);
                if (file.exists()) {
                    if (image.isSelected) {
                        selectedImageId.add(image.id);
                    }
                }
            }
        }

        // Matches on display name rather than bucket id, the same way loadAlbums counts images, so
        // the grid size agrees with the count shown in the album list.
        Cursor tempCursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?", new String[]{albumName}, MediaStore.Images.Media.DATE_ADDED);
        final ArrayList<Image> temp = new ArrayList<>(tempCursor.getCount());
        File file;
        if (tempCursor.moveToLast()) {
            do {
                if ((Thread.interrupted())) {
                    return;
                }
                long imageId = tempCursor.getLong(tempCursor.getColumnIndex(projection[0]));
                String name = tempCursor.getString(tempCursor.getColumnIndex(projection[1]));
                String path = tempCursor.getString(tempCursor.getColumnIndex(projection[2]));
                boolean isSelected = selectedImageId.contains(imageId);
                file = new File(path);
                if (file.exists()) {
                    temp.add(new Image(imageId, name, path, isSelected));
                }
            } while (tempCursor.moveToPrevious());
        }
        tempCursor.close();
        if (images == null) {
            images = new ArrayList<>();
        }
        images.clear();
        images.addAll(temp);
        // When the album has no existing files, no new adapter is set and the grid keeps whatever
        // it showed before.
        if (images.size() > 0) {
            galleryAdapter = null;
            galleryAdapter = new GalleryImageAdapter(activity, images);
            imageGrid.setAdapter(galleryAdapter);
        }
    }

    /**
     * Uses views that initViews looks up, so it must run after initViews.
     */
    private void setListeners() {
        albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                albumListLayout.startAnimation(slideDownAnimation);
                albumListLayout.setVisibility(View.GONE);
                imageGrid.startAnimation(slideUpAnimation);
                imageGrid.setVisibility(View.VISIBLE);
                selectedImageLayout.setVisibility(View.VISIBLE);
                recyclerLayout.setVisibility(View.VISIBLE);
                // The position indexes albums directly, which works because the adapter was built
                // over this same sorted list.
                selectedAlbumName = albums.get(position).getAlbumName();
                titleText.setText(selectedAlbumName);
                loadImagesForAlbum(selectedAlbumName);
            }
        });

        clearAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the shared list empties the strip, and notifying the gallery adapter
                // redraws the grid cells. The counter is then reset to match.
                if (null != selectedPaths && selectedPaths.size() > 0) {
                    selectedPaths.clear();
                    selectedAdapter.notifyDataSetChanged();
                    galleryAdapter.notifyDataSetChanged();
                    selectedCount = 0;
                    selectedCountText.setText("" + selectedCount);
                } else {
                    Toast.makeText(ImageSelectionActivity.this, "No Image To Clear", Toast.LENGTH_LONG).show();
                }

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed count "0" stands for an empty selection.
                if (!selectedCountText.getText().equals("0")) {
                    // Single-image mode hands the path back through the static Constants field
                    // with RESULT_OK, so the calling screen reads it after this activity finishes.
                    if(maxImageCount==1){
                        Constants.selectedImagePath=selectedPaths.get(0);
                        setResult(RESULT_OK);
                        finish();
                    }else {
                        try {
                            Intent startEditting = new Intent(activity,
                                    Film_Strip_Activity.class);
                            // Film_Strip_Activity receives the paths under the key
                            // "selectedImgList", in the order they were tapped.
                            startEditting.putStringArrayListExtra("selectedImgList", selectedPaths);
                            startActivity(startEditting);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(activity, "Please select image(s)", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initViews() {
        nextButton = (Button) findViewById(R.id.txtNext);
        // The extra is a string parsed to int, defaulting to "1" when the key is absent. getExtras
        // must be non-null, and a non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        maxImageCount = Integer.valueOf(getIntent().getExtras().getString("noOfImage", "1"));
        imageGrid = (GridView) findViewById(R.id.gridViewImages);
        albumListView = (ListView) findViewById(R.id.listViewAlbumName);
        albumListLayout = (LinearLayout) findViewById(R.id.llListView);
        selectedImageLayout = (LinearLayout) findViewById(R.id.llSelectedImage);
        recyclerLayout = (LinearLayout) findViewById(R.id.llRecyclerView);
        selectedImageRecycler = (RecyclerView) findViewById(R.id.rvSelectedImage);
        // The horizontal layout gives the selected images a single scrolling row.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        selectedImageRecycler.setLayoutManager(mLayoutManager);
        selectedCountText = (TextView) findViewById(R.id.txtSelectedImgCount);
        selectedCountText.setText("" + selectedCount);
        clearAllText = (TextView) findViewById(R.id.txtClearAllImage);
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
    }

    @Override
    public void onBackPressed() {
        // While the grid is showing, back returns to the album list instead of leaving. Only when
        // the album list is showing does the activity close. The toolbar home button takes the
        // same path through onOptionsItemSelected.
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
        setContentView(R.layout.activity_collage_image_selection);
        initToolbar();
        initViews();
        // The dialog must exist before execute, because onPreExecute shows it at once.
        progressDialog = new SpotsDialog(this, "Fetch Album...", R.style.Custom);
        new AsyncFetchImages().execute();
        setListeners();
        adView = findViewById(R.id.adView);
        // The ad view is made visible only in onAdLoaded; a failure just logs the error code under
        // the tag "GADS".
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("");
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.d("GADS", "Failed To Load Ad : " + i);
            }
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }
        });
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
    protected void onResume() {
        super.onResume();
        // Every resume, including the first, resets the screen to the album list, even if the grid
        // was open before pausing.
        imageGrid.setVisibility(View.GONE);
        albumListLayout.setVisibility(View.VISIBLE);
        titleText.setText("ALBUM");
    }

    /**
     * onPreExecute shows a non-cancelable progress dialog, doInBackground runs loadAlbums off the
     * main thread, and onPostExecute runs back on the main thread to bind the results or report
     * failure. The dialog is dismissed in both outcomes.
     */
    private class AsyncFetchImages extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            loadAlbums();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The error dialog cannot be cancelled, so the only way out is Ok, which finishes the
            // activity.
            if (cursor == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(getResources().getString(R.string.sdcard_error));
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            } else {
                if (null != albums) {
                    // With no albums, no adapter is set and the list stays empty.
                    if (albums.size() > 0) {
                        albumAdapter = new AlbumSelectAdapter(activity, albums);
                        albumListView.setAdapter(albumAdapter);
                    }
                    titleText.setText("ALBUM");
                }
            }
            Constants.dismissDialog(progressDialog);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * getItem and getItemId both return the position rather than the Album. getView inflates a
     * fresh row on every call without using convertView. The count is shown in parentheses, for
     * example "(12)".
     */
    public class AlbumSelectAdapter extends BaseAdapter {
        ArrayList<Album> albums;
        Context context;

        public AlbumSelectAdapter(Context context, ArrayList<Album> albums) {
            this.albums = albums;
            this.context = context;
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_album_select, parent,
                    false);
            final Holder holder = new Holder();
            holder.image = (ImageView) view.findViewById(R.id.album_img);
            holder.name = (TextView) view.findViewById(R.id.album_name);
            holder.count = (TextView) view.findViewById(R.id.album_total);
            holder.name.setText(albums.get(position).getAlbumName());
            Glide.with(context).load(albums.get(position).getAlbumCover()).placeholder(R.drawable.placeholder).into(holder.image);
            holder.count.setText("" + "(" + albums.get(position).getAlbumCount() + ")");
            return view;
        }

        public class Holder {

            TextView name, count;

            ImageView image;
        }
    }

    /**
     * Each tap on a cell appends that image's path to the shared selectedPaths, shows the cell's
     * selected overlay and bumps the counter. A new SelectedImageAdapter is built over the same
     * list every time, so the strip always reflects the whole selection.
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
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_grid_image, parent,
                    false);
            final Holder holder = new Holder();
            holder.image = (ImageView) view.findViewById(R.id.imageView);
            holder.selectedLayout = (LinearLayout) view.findViewById(R.id.selectedLayout);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The limit compares the displayed count with maxImageCount. With a maximum of
                    // 3, once the text reads "3" further taps only show the toast.
                    if (!selectedCountText.getText().equals("" + maxImageCount)) {
                        holder.selectedLayout.setVisibility(View.VISIBLE);
                        selectedCount++;
                        selectedCountText.setText("" + selectedCount);
                        selectedPaths.add(images.get(position).path);
                        selectedAdapter = new SelectedImageAdapter(activity, selectedPaths);
                        selectedImageRecycler.setAdapter(selectedAdapter);
                        selectedAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(ImageSelectionActivity.this, "Can't select more than 9 Images", Toast.LENGTH_LONG).show();
                    }
                }
            });
            Glide.with(context).load(images.get(position).path).placeholder(R.drawable.placeholder).into(holder.image);
            return view;
        }

        public class Holder {

            ImageView image;
            LinearLayout selectedLayout;
        }
    }

    /**
     * Feeds the horizontal strip of selected paths. Each row's delete button removes its entry
     * from the shared list and lowers the shared counter, which keeps the Next button's check and
     * the grid's limit check in step.
     */
    public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.ViewHolder> {
        Context context;
        ArrayList<String> paths;

        public SelectedImageAdapter(Context context, ArrayList<String> paths) {
            this.paths = paths;
            this.context = context;
        }

        @Override
        public SelectedImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.adapter_selected_image, parent, false);
            return new SelectedImageAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SelectedImageAdapter.ViewHolder holder, final int position) {

            Glide.with(context).load(paths.get(position)).placeholder(R.drawable.placeholder).into(holder.image);
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != paths && paths.size() > 0) {
                        // The position is the one captured when the row was bound, which is why
                        // the range notification below must rebind the later rows.
                        paths.remove(position);
                        notifyItemRemoved(position);
                        // Rebinding the rows from the removal point onward gives their delete
                        // listeners fresh positions. After removing index 1 of three, the old
                        // index 2 is rebound as index 1.
                        notifyItemRangeChanged(position, getItemCount());
                        selectedCount--;
                        selectedCountText.setText("" + selectedCount);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return null != paths ? paths.size() : 0;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView image;
            RelativeLayout deleteLayout;

            /**
             * Looks up the image and delete views once per holder, so onBindViewHolder only loads
             * the image and attaches the listener.
             */
            public ViewHolder(View itemView) {
                super(itemView);

                image = (ImageView) itemView.findViewById(R.id.imageView);
                deleteLayout = (RelativeLayout) itemView.findViewById(R.id.delete_img);
            }
        }
    }

}
